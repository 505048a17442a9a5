/*
 * Pages through video entries, one inflated page per ImageHandler. Each page shows a Glide-loaded
 * thumbnail taken from the image path and a caption taken from the video title. Both the thumbnail
 * and the play button open VideoScreen with that entry's video path. Callers fill the list from
 * getList, and the ViewPager creates and removes pages through instantiateItem and destroyItem.
 */
package com.telvolor.adapter;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.handler.ImageHandler;
import com.telvolor.main.activity.VideoScreen;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ProjDetailsVideoPagerAdapter extends PagerAdapter {

    private final String TAG = this.getClass().getSimpleName();
    private BaseActivity mActivity;
    /**
     * The pager's count and pages come from this live list. Callers who change it must call
     * notifyDataSetChanged() so the pager sees the new size.
     */
    private ArrayList<ImageHandler> mList;
    /**
     * Only the setters write currentPosition and title, and the adapter itself reads neither.
     */
    private int currentPosition;
    private String title;

    public ProjDetailsVideoPagerAdapter(BaseActivity mActivity) {
        this.mActivity = mActivity;
        mList = new ArrayList<ImageHandler>();
    }

    /**
     * The returned view is its own page key, which lets isViewFromObject compare by identity and
     * destroyItem cast the key back to a View.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.content_proj_videos, container, false);
        final ImageHandler handler = mList.get(position);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        ImageButton btnPlay = view.findViewById(R.id.btn_play);
        TextView tvCaption = view.findViewById(R.id.tv_caption);

        Glide.with(mActivity).load(handler.getImagePath()).apply(RequestOptions.fitCenterTransform()).into(ivImage);
        // The caption uses the video title while the picture uses the image path, so each entry
        // needs both fields set.
        tvCaption.setText(handler.getVideoTitle());

        // The thumbnail and the play button share the same action, so tapping either starts
        // playback of this entry's video path.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.BUNDLE_VIDEO_PATH, handler.getVideoPath());
                mActivity.switchScreen(VideoScreen.class, AppConstants.BUNDLE_NAME, bundle, false);
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.BUNDLE_VIDEO_PATH, handler.getVideoPath());
                mActivity.switchScreen(VideoScreen.class, AppConstants.BUNDLE_NAME, bundle, false);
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
