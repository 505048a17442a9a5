/*
 * Lists projects by name in the navigation drawer, using the same row layout as the drawer's city
 * list. Callers fill the list through getList, and binding sets each row's button text to the
 * project name. The city and position fields are plain values that callers set and read through
 * the getters and setters.
 */
package com.telvolor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.handler.ProjectsHandler;

import java.util.ArrayList;

public class NavProjectListAdapter extends RecyclerView.Adapter<NavProjectListAdapter.ItemViewHolder> {
    private final String TAG = this.getClass().getSimpleName();

    private BaseActivity mActivity;
    private ArrayList<ProjectsHandler> mList;
    private String cityNameSelected;
    private int cityIdSelected;

    private int currentPosition;
    private ImageView imgSelected;

    public NavProjectListAdapter(BaseActivity activity){
        mActivity = activity;
        mList = new ArrayList<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout as NavCityListAdapter, so the holder finds the same container and button
        // ids.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.content_menu, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ProjectsHandler item = mList.get(position);
        // Only the text is bound; the row's listener stays as set when the holder was created.
        holder.btnItem.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Live list; changes show only after the adapter is notified.
     */
    public ArrayList<ProjectsHandler> getList() {
        return mList;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout containerItem;
        private Button btnItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            containerItem = itemView.findViewById(R.id.container_item);
            btnItem = itemView.findViewById(R.id.btn_item);

            containerItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_item:
                    break;
            }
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
}
