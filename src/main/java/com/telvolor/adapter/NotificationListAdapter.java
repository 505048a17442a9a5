/*
 * Lists notifications by title and date and opens the detail screen for the one tapped. Rows are
 * bound straight from the NotificationHandler list that callers fill through getList. A tap on a
 * row's container puts that notification's id in a bundle and starts NotificationDetailsScreen
 * with it. getDateDiff is a separate helper that turns a date string in the database format into a
 * count of whole days up to today.
 */
package com.telvolor.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.handler.NotificationHandler;
import com.telvolor.main.activity.NotificationDetailsScreen;
import com.telvolor.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ItemViewHolder> {
    private final String TAG = this.getClass().getSimpleName();

    private BaseActivity mActivity;
    private ArrayList<NotificationHandler> mList;
    private String cityNameSelected;
    private int cityIdSelected;

    private int currentPosition;
    private ImageView imgSelected;


    public NotificationListAdapter(BaseActivity activity){
        mActivity = activity;
        mList = new ArrayList<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.content_notification, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        NotificationHandler item = mList.get(position);


        holder.tvNotif.setText(item.getNotifTitle());

        // The date is shown as stored, not as a day count.
        holder.tvTime.setText(item.getNotifDate());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ArrayList<NotificationHandler> getList() {
        return mList;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout containerItem;
        private TextView tvNotif;
        private TextView tvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            containerItem = itemView.findViewById(R.id.container_item);
            tvNotif = itemView.findViewById(R.id.tv_notif);
            tvTime = itemView.findViewById(R.id.tv_time);

            containerItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.container_item:
                    switchToDetails();
                    break;
            }
        }

        private void switchToDetails(){
            Bundle bundle = new Bundle();
            // The id is read at tap time from the holder's current adapter position, so it belongs
            // to the notification the row now shows.
            bundle.putInt(AppConstants.BUNDLE_KEY_ID, mList.get(getAdapterPosition()).getId());

            mActivity.switchScreen(NotificationDetailsScreen.class, AppConstants.BUNDLE_NAME, bundle, false);
        }
    }

    public String getCityNameSelected() {
        return cityNameSelected;
    }

    public void setCityNameSelected(String cityNameSelected) {
        this.cityNameSelected = cityNameSelected;
    }

    public int getCityIdSelected() {
        return cityIdSelected;
    }

    public void setCityIdSelected(int cityIdSelected) {
        this.cityIdSelected = cityIdSelected;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getDateDiff(String postDateString) {
        DateUtil.getDate(AppConstants.DATE_FORMAT_DB, DateUtil.parseDate(AppConstants.DATE_FORMAT_DB, postDateString));
        // Both dates go through one pattern: today is formatted and parsed back, which drops
        // whatever the pattern does not hold, so both values share the same precision.
        SimpleDateFormat dateFormat = new SimpleDateFormat(AppConstants.DATE_FORMAT_DB);
        String todayDate = dateFormat.format(new Date());

        Date postDate;
        Date currDate = null;
        try {
            // A string that does not match the pattern leaves postDate null.
            postDate = dateFormat.parse(postDateString);
        } catch (ParseException e) {
            e.printStackTrace();
            postDate = null;
        }

        try {
            currDate = dateFormat.parse(todayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Example: a post three days before today gives 259200000 ms, and 259200000 / 86400000.0 =
        // 3.0. Across a daylight-saving change, 71 hours give about 2.96, which rounds to 3. A
        // post date after today gives a negative count.
        long diff = currDate.getTime() - postDate.getTime();

        // whole days between the post date and today, rounded so that a daylight-saving hour
        // between them does not cost a day
        return String.valueOf(Math.round(diff / 86400000.0));
    }

}
