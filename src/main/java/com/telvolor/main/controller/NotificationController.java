/*
 * Sets up the notification screens' toolbar and list, and fills the screens from the model through
 * callbacks. requestItem shows a progress bar. When the callback runs, it appends the
 * notifications, shows the empty container or shows the error container. setFields loads one
 * notification's details and reveals the scroll view only when they were retrieved.
 */
package com.telvolor.main.controller;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvolor.BaseActivity;
import com.telvolor.adapter.NotificationListAdapter;
import com.telvolor.handler.NotificationHandler;
import com.telvolor.main.model.NotificationModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Controller Class for controlling the contents and views of the notification list and details
 */
public class NotificationController {

    private final String TAG = getClass().getSimpleName();
    private BaseActivity mActivity;

    private NotificationModel mModel;

    public NotificationController(BaseActivity activity) {
        mActivity = activity;

        // Initialize Model
        mModel = new NotificationModel(mActivity);
    }

    /**
     * getSupportActionBar returns the bar only after setSupportActionBar has run, so this order is
     * needed before the up button is enabled.
     */
    public void initToolbar(Toolbar toolbar) {
        mActivity.setSupportActionBar(toolbar);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActivity.getSupportActionBar().setHomeButtonEnabled(true);
    }

    public void initRecyclerView(RecyclerView recyclerView,
                                 NotificationListAdapter adapter) {
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The progress bar stays visible until the model's callback runs. The callback then shows
     * exactly one of the three outcomes.
     */
    public void requestItem(final NotificationListAdapter adapter,
                            final ProgressBar pbLoading,
                            final LinearLayout containerMessageError,
                            final LinearLayout containerEmpty) {
        pbLoading.setVisibility(View.VISIBLE);

        mModel.getNotificationList(new NotificationModel.onDataRetrieve() {
            @Override
            public void onDataRetrieve(ArrayList<NotificationHandler> list, boolean isItemsRetrieved) {
                pbLoading.setVisibility(View.GONE);
                if (!list.isEmpty() && isItemsRetrieved) {
                    adapter.getList().addAll(list);
                    // Items are appended, so the inserted range starts at the old count. With 2
                    // existing and 3 new items, the count becomes 5 and the range starts at 2 with
                    // length 3.
                    adapter.notifyItemRangeInserted(adapter.getItemCount() - list.size(), list.size());
                }
                else if (list.isEmpty() && isItemsRetrieved) {
                    containerEmpty.setVisibility(View.VISIBLE);
                } else {
                    // Shown whenever the retrieval failed, whether or not the list is empty.
                    containerMessageError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the detail views for one notification id. On failure only the progress bar is hidden,
     * and the scroll view is left as it was.
     */
    public void setFields(int notifId,
                          final TextView textView_notifTitle,
                          final ImageView imageView_details,
                          final TextView textView_details,
                          final ProgressBar progress,
                          final ScrollView scroll){

        progress.setVisibility(View.VISIBLE);

        mModel.getNotificationDetails(notifId, new NotificationModel.onDetailsRetrieve(){

            @Override
            public void onDetailsRetrieve(NotificationHandler notification, boolean isItemsRetrieved) {
                progress.setVisibility(View.GONE);

                if (isItemsRetrieved) {
                    textView_notifTitle.setText(notification.getNotifTitle());
                    // The body is HTML and is shown as styled text.
                    textView_details.setText(Html.fromHtml(notification.getNotifBody()));
                    // An empty image string hides the image view instead of loading an image.
                    if(!notification.getNotifImage().equals("")) {
                        Glide.with(mActivity).load(notification.getNotifImage())
                                .apply(RequestOptions.centerCropTransform()).into(imageView_details);
                    }
                    else{
                        imageView_details.setVisibility(View.GONE);
                    }
                    // Inter-word justification exists only from API 26, so older devices keep the
                    // default alignment.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        textView_details.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                    }
                    scroll.setVisibility(View.VISIBLE);
                }

            }
        });

    }
}
