/*
 * Pages through images, one zoomable view per page, each loaded by Glide from its ImageHandler's
 * path. instantiateItem inflates a page, adds it to the container and returns the view itself as
 * the page key. isViewFromObject therefore matches by identity, and destroyItem removes that same
 * view.
 */
package com.telvolor.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.handler.ImageHandler;
import com.telvolor.util.ZoomableImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private final String TAG = this.getClass().getSimpleName();

    private BaseActivity mActivity;
    private ArrayList<ImageHandler> mList;

    public ImagePagerAdapter(BaseActivity activity){
        mActivity = activity;
        mList = new ArrayList<>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.content_gallery, container, false);

        ImageHandler info = mList.get(position);

        ZoomableImageView ziv_img = view.findViewById(R.id.ziv_img);

        Log.d(TAG, "TEST" + info.getImagePath());

        // The image is scaled to fit inside the view, and the dummy drawable shows while it loads
        // and if the load fails.
        Glide.with(ziv_img.getContext())
                .load(info.getImagePath())
                .apply(RequestOptions.centerInsideTransform()
                        .fitCenter()
                        .placeholder(R.drawable.dummy)
                        .error(R.drawable.dummy))
                .into(ziv_img);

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

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Live list that callers fill; the pager must be notified after changes.
     */
    public ArrayList<ImageHandler> getList() {
        return mList;
    }
}
