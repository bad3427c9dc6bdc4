/*
 * Handles a tap on a section row by closing the sliding drawer if the activity has one, reloading
 * an ad when one was given, and then opening the tapped module's URL through the navigator. The
 * section list is built from the same map values as SectionAdapter's list. A tapped position
 * therefore matches its row only while both copies see the same iteration order.
 */
package com.cyvotia.app384036.navigation;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.config.ModuleConfig;
import com.cyvotia.app384036.module.ScreenSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Default click listener for sections.  Simply opens the a new Section page and closes the sliding drawer
 *
 */
public class SectionClickListener implements AdapterView.OnItemClickListener {

  protected Activity activity;
  private List sections;
  private View adView;

  public SectionClickListener(Activity activity, View adView){
    this.activity = activity;
    this.sections = new ArrayList(ModuleManager.getInstance().getConfigModule().getConfig().getModules().values());
    this.adView =adView;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.slider);
    if (drawer != null) {
      drawer.close();
    }

    // An ad is reloaded only when an ad view was given.
    if(adView != null){
      ModuleManager.getInstance().getAdsModule().showAd(adView, null);
    }

    openSection((ModuleConfig) sections.get(position), position);
  }

  /**
   * The activity must be a BaseActivity, or the cast throws. Subclasses can override this method
   * to open a section differently.
   */
  protected void openSection(ModuleConfig section, int position){
    ModuleManager.getInstance().getScreenSwitcher();
    int viewId = ScreenSwitcher.getViewId(section.getType());
    ModuleManager.getInstance().getNavigator().openLink((BaseActivity) activity, section.getUrl(), section.getName(), viewId);
  }
}
