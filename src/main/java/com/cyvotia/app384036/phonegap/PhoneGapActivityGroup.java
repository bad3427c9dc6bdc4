/*
 * Activity group that embeds a PhoneGapActivity, started with this group's own intent extras and
 * FLAG_ACTIVITY_CLEAR_TOP under the fixed local id "PhoneGapActivity".
 */
package com.cyvotia.app384036.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

public class PhoneGapActivityGroup extends ActivityGroup {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PhoneGapActivity.class);
        intent.putExtras(getIntent().getExtras());
        // The embedded activity's decor view becomes this group's layout.
        setContentView(getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
    }
}
