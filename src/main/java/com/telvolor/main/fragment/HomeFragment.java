/*
 * Shows the downloaded projects as swipeable pages in a pager, with the current page's background
 * image and an "n of total" counter. onCreateView builds the view once and reads the arguments,
 * and onResume loads either the filtered or the full list through the controller. When the network
 * is up, onResume also checks properties, then marks pages that still need a download. While the
 * fragment is resumed, a broadcast about an updated project clears that project's stored image and
 * replaces this fragment with a fresh one that opens at the same page. The arguments bundle is
 * shared state that decides between filtered and full lists and carries the page to restore.
 */
package com.telvolor.main.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvolor.AppConstants;
import com.telvolor.R;
import com.telvolor.adapter.ProjectsPagerAdapter;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.handler.ProjectsHandler;
import com.telvolor.main.activity.HomeScreen;
import com.telvolor.main.controller.HomeFragmentController;
import com.telvolor.main.model.HomeFragmentModel;
import com.telvolor.util.DialogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ejdelrosario.webservice.WebServiceHelper;

import java.util.ArrayList;

/**
 * Pager screen that acts as its own click listener for the reset button and its own page listener
 * for the counter and background.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();
    private View mView;
    private HomeScreen mActivity;
    private HomeFragmentController mController;

    private LinearLayout containerDetails, containerError, containerEmpty;

    private TextView tvItemNumber;
    private ImageView ivBackground;


    private ProjectsPagerAdapter adapter;
    private ViewPager vpProjects;

    private ProgressBar spinner, progressBar;

    private ImageButton btnReset;
    /**
     * Project ids returned by the last property check whose pages need a download; empty until
     * checkProps reports back.
     */
    private ArrayList<String> pendingDownload;
    /**
     * Fragment arguments. When not null, onResume loads a filtered list, and the update receiver
     * reuses this bundle to pass the page position to the next fragment.
     */
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment only works when hosted by HomeScreen.
        mActivity = (HomeScreen) getActivity();
        pendingDownload = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only the first time, so a fragment whose view is created
        // again reuses the same widgets, adapter and listeners.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home, container, false);
            mController = new HomeFragmentController(mActivity);

            // Read once here; onResume and the receiver rely on this field rather than calling
            // getArguments again.
            bundle = getArguments();


            ivBackground = mView.findViewById(R.id.iv_background);
            tvItemNumber = mView.findViewById(R.id.tv_pagination);
            progressBar = mView.findViewById(R.id.progress_bar);
            btnReset = mView.findViewById(R.id.btn_reset);


            vpProjects = mView.findViewById(R.id.vp_projects);
            adapter = new ProjectsPagerAdapter(mActivity);
            // The controller connects the adapter to the pager; pages are filled later by
            // requestItems or requestFilteredItems in onResume.
            mController.initPagerAdapter(adapter, vpProjects);


            vpProjects.addOnPageChangeListener(this);
            btnReset.setOnClickListener(this);


            if(this.bundle !=null) {
                if(bundle.containsKey(AppConstants.BUNDLE_PAGER_POS)){
                    // The pager has no pages until onResume fills it, so the page is set after.
                    final int pagerPos = bundle.getInt(AppConstants.BUNDLE_PAGER_POS);
                    vpProjects.post(new Runnable() {
                        @Override
                        public void run() {
                            vpProjects.setCurrentItem(pagerPos);
                        }
                    });
                    // Removes the position once it is scheduled. The bundle may stay non-null but
                    // empty, so onResume still takes the filtered branch.
                    bundle.remove(AppConstants.BUNDLE_PAGER_POS);
                }else {
                    // Arguments without a saved position mean a filtered list, so the reset button
                    // is shown to get back to the full list.
                    btnReset.setVisibility(View.VISIBLE);
                }
                Log.i(TAG,"Oncreateview with bundle");
            }
        }
        return mView;
    }

    /**
     * Registered only between onResume and onPause. It reacts to an update notice for one project
     * by asking the user to re-download that project's resources.
     */
    private BroadcastReceiver updateNotificationReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, final Intent intent)
        {
            // Falls back to 0 when the extra is missing, and 0 then ends up in the update
            // condition.
            final int projectId =intent.getIntExtra("project_id",0);
            String propName = intent.getStringExtra("prop");


            Log.i(TAG, "ID is = " + intent.getIntExtra("project_id",0));
            DialogUtil.showAlertDialog(mActivity, propName +" has been updated, please redownload the property resources to view.",
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // On dismissal the project's stored image path is blanked, so the next
                            // load treats its resources as not downloaded.
                            ProjectsTable projectsTable = new ProjectsTable();
                            ContentValues cv = new ContentValues();

                            cv.put("proj_img", "");
                            projectsTable.update(cv, "proj_id" + "=" +"'"+ projectId + "'");

                            // The current page is saved so the replacement fragment can reopen
                            // there: page 3 here comes back as page 3 through BUNDLE_PAGER_POS in
                            // onCreateView.
                            int pagerPos = vpProjects.getCurrentItem();

                            // A fragment opened without arguments gets a new bundle, so the
                            // replacement takes the filtered branch in onResume.
                            if(bundle ==null){
                                bundle = new Bundle();
                            }
                            bundle.putInt(AppConstants.BUNDLE_PAGER_POS,pagerPos);
                            Fragment nextFragment =new HomeFragment();
                            nextFragment.setArguments(bundle);
                            mActivity.switchFragment(nextFragment,R.id.fm_container, AppConstants.FRAG_HOME,false,true);

                        }
                    });
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"Onresume with bundle");

        // Paired with unregisterReceiver in onPause. Each resume registers once and each pause
        // removes it, so the receiver never stays registered twice.
        IntentFilter updateFilter = new IntentFilter("NOTIFICATION_UPDATE_PROJECT");
        // From API 33 (TIRAMISU) a runtime receiver must state whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(updateNotificationReceiver, updateFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(updateNotificationReceiver, updateFilter);
        }

        // Arguments select requestFilteredItems, and the bundle is passed so the controller can
        // read the filter from it. With no arguments the full list is loaded.
        if(this.bundle !=null) {

            mController.requestFilteredItems(bundle,adapter,vpProjects,ivBackground,tvItemNumber);
        }else{
            mController.requestItems(adapter,vpProjects,ivBackground,tvItemNumber);
        }


        // The property check runs only when the network is available; offline, the page shows just
        // the list loaded above.
        if (WebServiceHelper.isNetworkAvailable(mActivity)) {
            mController.checkProps(adapter, new HomeFragmentModel.DownloadListener() {
                @Override
                public void onDownloadFinish(ArrayList<String> pendingdownload) {
                    // After the check, the full list is reloaded through requestItems unless
                    // arguments chose what this pager shows. Each pending id's page then gets its
                    // download button shown.
                    pendingDownload =pendingdownload;
                    if (bundle == null) {
                        mController.requestItems(adapter, vpProjects, ivBackground, tvItemNumber);
                    }
                    adapter.notifyDataSetChanged();

                    for(String propId : pendingDownload){
                        View view =null;
                        Log.v(TAG, "finding " + propId);
                        // Pages are tagged with their project id as a string. Pages the pager has
                        // not built at the moment return null and are skipped.
                        view = vpProjects.findViewWithTag(String.valueOf(propId));

                        if(view !=null){
                            ImageButton downloadBtn =view.findViewById(R.id.btn_download);
                            downloadBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, progressBar);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume.
        mActivity.unregisterReceiver(updateNotificationReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_reset:
                // A new fragment with no arguments loads the full list, which is how the reset
                // button clears a filter.
                mActivity.switchFragment(new HomeFragment(), R.id.fm_container, AppConstants.FRAG_HOME, true, false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The adapter's own list, so that a filtered pager shows its page's background
        ArrayList<ProjectsHandler> projs = adapter.getList();
        // Position is zero-based, so position 0 with 5 pages shows "1 of 5".
        tvItemNumber.setText(position + 1 + " of " + String.valueOf(adapter.getCount()));
        // Lets the adapter know which page is showing.
        adapter.setCurrentPosition(position);
        // Loads the selected project's background, center-cropped, into the shared background
        // image view.
        Glide.with(mActivity).load(projs.get(position).getBackgroundImage()).apply(RequestOptions.centerCropTransform()).into(ivBackground);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
