/*
 * App detail screen for packages in the traffic zone. It shows an AppDetailFragment2, set up with
 * an institution code and an app key, under a custom top bar whose left button goes back.
 * handleIntent fills those two fields from the saved state or the launching intent, and initData
 * hands them to the fragment. onSaveInstanceState stores them again under "instCode" and "appKey".
 */
package com.fenneza.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fenneza.appstore.detail.AppDetailFragment2;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.PreferenceUtil;

public class TrafficZoneAppDetailActivity extends BaseActivity {
    private static final String TAG = TrafficZoneAppDetailActivity.class.getSimpleName();

    private String institutionCode;

    private int appKey;

    @Override
    protected void initTopBar() {
        // The built-in home, up and title parts are turned off so that only the custom view is
        // shown.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // The view is inflated with no parent, so its layout params are supplied when it is set as
        // the custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.fenneza_topbar_app_detail, null);
        Button button = (Button) view.findViewById(R.id.topbar_left_btn);
        button.setOnClickListener(new TrafficZoneBackListener(this));
        // The two -1 values are MATCH_PARENT, so the custom bar fills the action bar in both
        // directions.
        actionBar.setCustomView(view, new ActionBar.LayoutParams(-1, -1));
        actionBar.show();
        fixToolbarPadding();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        AppDetailFragment2 fragment = new AppDetailFragment2();
        // setInstallParams returns the fragment, which is why its result can be passed straight to
        // replaceFragment.
        replaceFragment(259, fragment.setInstallParams(institutionCode, appKey));

        if (PreferenceUtil.getBoolean("is_first_time", true)) {
            PreferenceUtil.putBoolean("is_first_time", false);
        }
    }

    @Override
    protected boolean handleIntent(Bundle savedInstanceState) {
        // After recreation the saved values are used as they are. False is returned without the
        // appKey check and without the base handleIntent call.
        if (savedInstanceState != null) {
            institutionCode = savedInstanceState.getString("instCode");
            // getInt returns 0 when "appKey" is absent, unlike the -1 default used for the intent.
            appKey = savedInstanceState.getInt("appKey");
        } else {
            Intent intent = getIntent();
            institutionCode = intent.getStringExtra("instCode");
            appKey = intent.getIntExtra("appKey", -1);
            // A missing app key, which defaults to -1, or any negative key returns true. Otherwise
            // the base class decides the result.
            return appKey < 0 ? true : super.handleIntent(savedInstanceState);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("instCode", institutionCode);
        outState.putInt("appKey", appKey);
    }
}
