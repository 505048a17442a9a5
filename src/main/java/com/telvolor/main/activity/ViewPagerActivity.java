package com.telvolor.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.adapter.ImagePagerAdapter;
import com.telvolor.main.controller.ViewPagerController;

/**
 * Full-screen pager of a project's floor plans, gallery or construction updates, as chosen by
 * the flags of the "bundle_avidaland" extra it is started with.
 */
public class ViewPagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        ImagePagerAdapter adapter = new ImagePagerAdapter(this);
        ((ViewPager) findViewById(R.id.vp_images)).setAdapter(adapter);
        new ViewPagerController(this).setFields(getIntent().getBundleExtra(AppConstants.BUNDLE_NAME), adapter);
    }
}
