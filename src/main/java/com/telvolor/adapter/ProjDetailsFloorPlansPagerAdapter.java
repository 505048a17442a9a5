/*
 * Pages through floor-plan images, one inflated page per ImageHandler, each with a Glide-loaded
 * picture and a caption rendered from HTML. Callers fill the list from getList, and the ViewPager
 * creates and removes page views through instantiateItem and destroyItem. Tapping a plan opens
 * ViewPagerActivity with the project id and the floor-plans flag.
 */
package com.telvolor.adapter;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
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

public class ProjDetailsFloorPlansPagerAdapter extends PagerAdapter {

    private final String TAG = this.getClass().getSimpleName();
    private BaseActivity mActivity;
    /**
     * Page count and content come straight from this live list. Callers who change it must call
     * notifyDataSetChanged() so the ViewPager picks up the new size.
     */
    private ArrayList<ImageHandler> mList;
    /**
     * Only the setters write currentPosition and title, and the adapter reads neither.
     */
    private int currentPosition;
    private String title;

    public ProjDetailsFloorPlansPagerAdapter(BaseActivity mActivity) {
        this.mActivity = mActivity;
        mList = new ArrayList<ImageHandler>();
    }

    /**
     * The returned view serves as its own page key, which is what the identity check in
     * isViewFromObject and the cast in destroyItem depend on.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.content_proj_floorplans, container, false);
        final ImageHandler handler = mList.get(position);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        TextView tvCaption = view.findViewById(R.id.tv_caption);

        Glide.with(mActivity).load(handler.getImagePath()).apply(RequestOptions.fitCenterTransform()).into(ivImage);
        // Html.fromHtml turns markup in the title into styled text. For example, "<b>2 BHK</b>"
        // shows as bold 2 BHK instead of literal tags.
        tvCaption.setText(Html.fromHtml(handler.getImageTitle()));

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id must parse as a decimal integer, otherwise parseInt throws
                // NumberFormatException. The flag is stored as the String "true".
                bundle.putInt(AppConstants.BUNDLE_KEY_ID, Integer.parseInt(handler.getProjId()));
                bundle.putString(AppConstants.BUNDLE_VIEW_FLOOR_PLANS, "true");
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
