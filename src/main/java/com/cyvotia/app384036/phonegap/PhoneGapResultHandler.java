package com.cyvotia.app384036.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app384036.config.ModuleConfig;
import com.cyvotia.app384036.navigation.SectionClickListener;

/**
 * Makes a section tap return to the caller instead of opening the section here.
 */
public final class PhoneGapResultHandler extends SectionClickListener {
    public PhoneGapResultHandler(Activity activity, View adView) {
        super(activity, adView);
    }

    @Override
    protected final void openSection(ModuleConfig section, int position) {
        // The caller receives RESULT_FIRST_USER + position as the result code and opens the
        // section itself; Back leaves RESULT_CANCELED (0), which would otherwise be the first
        // section.
        this.activity.setResult(Activity.RESULT_FIRST_USER + position);
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
