/*
 * Gives controller classes a reference to their host BaseActivity, plus shared setup for a toolbar
 * with an up button and for attaching an adapter to a RecyclerView.
 */
package com.telvolor;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

public abstract class BaseController {

    protected final String TAG = this.getClass().getSimpleName();

    protected BaseActivity mActivity;

    public BaseController(BaseActivity activity) {
       this.mActivity = activity;
    }

    public void initToolbar(Toolbar toolbar) {
        mActivity.setSupportActionBar(toolbar);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void initRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // false lets the RecyclerView resize as the adapter's contents change.
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
    }
}
