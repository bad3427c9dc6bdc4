// Stand-in for the Socialize SDK (com.socialize.ui.actionbar): options of the action bar.
package com.socialize.ui.actionbar;

public class ActionBarOptions {

    private boolean addScrollView = true;

    /** Whether the action bar puts the screen's content in a scroll view of its own. */
    public void setAddScrollView(boolean addScrollView) {
        this.addScrollView = addScrollView;
    }

    public boolean isAddScrollView() {
        return addScrollView;
    }
}
