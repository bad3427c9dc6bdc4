// Stand-in for the Socialize SDK (com.socialize.ui.actionbar): the type of the listener passed
// to SocializeUI.showActionBar. The app passes none, so it has no members here.
package com.socialize.ui.actionbar;

public interface ActionBarListener {
}
