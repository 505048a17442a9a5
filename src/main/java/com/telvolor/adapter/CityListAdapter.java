/*
 * Shows cities as buttons that act as a single choice which can be cleared. Callers fill the list
 * through getList, and the selection lives in the adapter as an id and a name string, read back
 * through the getters. A tap on the selected city clears both to empty strings. A tap on another
 * city stores its id and name, unmarks the row view marked last and marks the tapped one.
 * onBindViewHolder repaints each row from the stored id, so recycled rows stay in step.
 */
package com.telvolor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.handler.CityHandler;

import java.util.ArrayList;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ItemViewHolder> {
    private final String TAG = this.getClass().getSimpleName();

    private BaseActivity mActivity;
    private ArrayList<CityHandler> mList;
    /**
     * Both start null, so no row is marked until the first tap, and a cleared selection is the
     * empty string.
     */
    private String cityNameSelected;
    private String cityIdSelected;

    private int currentPosition;
    private ImageView imgSelected;
    /**
     * Row last tapped into the selection, or null once the selection is cleared.
     */
    private View currentView;
    /**
     * Row view last marked selected, kept so the next selection can unmark it directly without a
     * rebind.
     */
    private View tempView;

    public CityListAdapter(BaseActivity activity){
        mActivity = activity;
        mList = new ArrayList<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.content_city, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CityHandler item = mList.get(position);

        // A recycled row shows the selection of the city it now holds, not of the one it held.
        holder.btnCity.setText(item.getCityName());
        holder.btnCity.setSelected(item.getCityId().equals(cityIdSelected));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the adapter's own list, so callers that change it must notify the adapter
     * themselves.
     */
    public ArrayList<CityHandler> getList() {
        return mList;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RelativeLayout containerItem;
        private TextView tvCity;
        Button btnCity;

        public ItemViewHolder(View itemView) {
            super(itemView);
            btnCity = itemView.findViewById(R.id.btn_city);

            btnCity.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            switch (v.getId()){
                case R.id.btn_city :
                    // Equality with the stored id decides the toggle: equal means the tapped city
                    // is already the selection.
                    if (mList.get(pos).getCityId().equals(cityIdSelected)){
                        setCityIdSelected("");
                        setCityNameSelected("");
                        btnCity.setSelected(false);
                        currentView = null;

                    } else {
                        currentView = this.itemView;
                        CityListAdapter.this.setCityIdSelected(mList.get(getAdapterPosition()).getCityId());
                        CityListAdapter.this.setCityNameSelected(mList.get(getAdapterPosition()).getCityName());

                        if (tempView != null) {
                            tempView.findViewById(R.id.btn_city).setSelected(false);
                        }

                        tempView = this.itemView;
                        btnCity.setSelected(true);
                    }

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

    public String getCityIdSelected() {
        return cityIdSelected;
    }

    public void setCityIdSelected(String cityIdSelected) {
        this.cityIdSelected = cityIdSelected;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public View getCurrentView() {
        return currentView;
    }

    public void setCurrentView(View currentView) {
        this.currentView = currentView;
    }
}
