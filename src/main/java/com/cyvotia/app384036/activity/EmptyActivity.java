/*
 * A bare screen that only shows the fortestsonly layout, with the title bar hidden by
 * BaseActivity.
 */
package com.cyvotia.app384036.activity;

import android.os.Bundle;

import com.cyvotia.app384036.R;

public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortestsonly);

    }
}
