/*
 * Pages through construction-update images, one inflated page per ImageHandler, each with a
 * Glide-loaded picture and a plain-text caption. Callers fill the list that getList returns. The
 * ViewPager then calls instantiateItem and destroyItem as pages enter and leave its window.
 * Tapping a picture opens ViewPagerActivity with the project id and the construction-update flag.
 */
package com.telvolor.adapter;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.handler.ImageHandler;
import com.telvolor.main.activity.ViewPagerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ProjDetailsConsUpdatePagerAdapter extends PagerAdapter {

    private final String TAG = this.getClass().getSimpleName();
    private BaseActivity mActivity;
    /**
     * This is the live backing list, and the page count and each page's content come from it.
     * After changing it, callers must call notifyDataSetChanged() before the ViewPager reads the
     * new size.
     */
    private ArrayList<ImageHandler> mList;
    /**
     * Only the setters write currentPosition and title, and nothing else in this class reads them.
     */
    private int currentPosition;
    private String title;

    public ProjDetailsConsUpdatePagerAdapter(BaseActivity mActivity) {
        this.mActivity = mActivity;
        mList = new ArrayList<ImageHandler>();
    }

    /**
     * The inflated view itself is returned as the page key. That is why isViewFromObject compares
     * by identity and destroyItem can cast the key back to a View.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.content_proj_gallery, container, false);
        final ImageHandler handler = mList.get(position);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        TextView tvCaption = view.findViewById(R.id.tv_caption);

        // Glide ties the load to the activity's lifecycle, and fitCenterTransform scales the image
        // to fit inside the view while keeping its aspect ratio.
        Glide.with(mActivity).load(handler.getImagePath()).apply(RequestOptions.fitCenterTransform()).into(ivImage);
        tvCaption.setText(handler.getImageTitle());

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // parseInt throws NumberFormatException unless the project id is a decimal integer
                // such as "42". The id is carried as an int, and the flag is the String "true",
                // not a boolean.
                bundle.putInt(AppConstants.BUNDLE_KEY_ID, Integer.parseInt(handler.getProjId()));
                bundle.putString(AppConstants.BUNDLE_VIEW_CONS_UPDATE, "true");
                mActivity.switchScreen(ViewPagerActivity.class, AppConstants.BUNDLE_NAME, bundle, false);
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public ArrayList<ImageHandler> getList() {
        return mList;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
