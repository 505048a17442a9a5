/*
 * Lists cities in the navigation drawer and opens the home screen filtered to the one tapped.
 * getCitiesWithProjects fills the list from the cities and projects tables and keeps only the
 * area's cities that have a project. A tap on a row or its button builds a HomeFragment whose
 * arguments carry the city's id and name and swaps it into the fragment container. The button path
 * also closes the drawer.
 */
package com.telvolor.adapter;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.database.tables.CitiesTable;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.handler.CityHandler;
import com.telvolor.handler.ProjectsHandler;
import com.telvolor.main.fragment.HomeFragment;

import java.util.ArrayList;

public class NavCityListAdapter extends RecyclerView.Adapter<NavCityListAdapter.ItemViewHolder> {
    private final String TAG = this.getClass().getSimpleName();

    private BaseActivity mActivity;
    private ArrayList<CityHandler> mList;
    private String cityNameSelected;
    private int cityIdSelected;

    private int currentPosition;
    private ImageView imgSelected;

    public NavCityListAdapter(BaseActivity activity){
        mActivity = activity;
        mList = new ArrayList<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.content_menu, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CityHandler item = mList.get(position);
        holder.btnItem.setText(item.getCityName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ArrayList<CityHandler> getList() {
        return mList;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout containerItem;
        private Button btnItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            containerItem = itemView.findViewById(R.id.container_item);
            btnItem = itemView.findViewById(R.id.btn_item);

            // Both the row and its button listen, so a tap anywhere on the row opens the city.
            // onClick tells the two apart by view id.
            containerItem.setOnClickListener(this);
            btnItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container_item:
                    showProjectsByCity();
                    break;
                case R.id.btn_item:

                    DrawerLayout drawer = mActivity.findViewById(R.id.layout_drawer);

                    // showProjectsByCity returns the list size. With three cities it returns 3 and
                    // the drawer closes over the filtered home screen. Only a size of zero falls
                    // back to an unfiltered HomeFragment.
                    if (showProjectsByCity() == 0) {
                        mActivity.switchFragment(new HomeFragment(), R.id.fm_container, AppConstants.FRAG_HOME, true, false);
                    } else {
                        drawer.closeDrawer(Gravity.START);
                    }
                    break;
            }
        }

        private int showProjectsByCity() {
            int pos = getAdapterPosition();
            Log.d(TAG, "SELECTED CITY: " + mList.get(pos).getCityName());
            Bundle bundle = new Bundle();
            // The id goes into the bundle as a string through String.valueOf.
            bundle.putString(AppConstants.BUNDLE_CITY_ID, String.valueOf(mList.get(pos).getCityId()));
            bundle.putString(AppConstants.BUNDLE_CITY_NAME, mList.get(pos).getCityName());

            HomeFragment fragment = new HomeFragment();
            fragment.setArguments(bundle);
            mActivity.switchFragment(fragment, R.id.fm_container, AppConstants.FRAG_HOME, true, false);

            return mList.size();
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

    /**
     * Rebuilds the adapter's list in place and returns that same list, so the caller must still
     * notify the adapter. Cities keep the order CitiesTable returns and appear once each. Example:
     * cities A, B and C with projects in A, A and C give A and C, and B is left out. Each city
     * scans the project list, so the cost grows with cities times projects.
     */
    public ArrayList<CityHandler> getCitiesWithProjects(String areaId){
        ArrayList<CityHandler> list = new ArrayList<>();

        ArrayList<ProjectsHandler> projectsHandlers = new ProjectsTable().getFilteredProjects(areaId, "", "");
        ArrayList<CityHandler> cityHandlers = new CitiesTable().getCitiesByAreaId(areaId);

        // Clearing first stops repeated calls from piling up duplicates.
        mList.clear();

        for (CityHandler cityHand : cityHandlers) {
            for (ProjectsHandler projectsHand : projectsHandlers) {
                if (projectsHand.getCityId().equals(cityHand.getCityId())) {
                    mList.add(cityHand);
                    // one entry per city, however many projects it has
                    break;
                }
            }
        }

        list.addAll(mList);

        return mList;
    }
}
