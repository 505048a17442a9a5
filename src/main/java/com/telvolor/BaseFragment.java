/*
 * Serves as the parent of the app's fragments: it caches the host as a BaseActivity in onCreate,
 * replaces nested fragments and hides the soft keyboard through that activity. mActivity is set
 * only in onCreate, so the keyboard helpers must not run before it. switchFragment records the
 * shown tag in the shared AppConstants.FRAG_CHILD_CURRENT.
 */
package com.telvolor;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class BaseFragment extends Fragment {

    protected final String TAG = this.getClass().getSimpleName();

    protected View mView;
    protected BaseActivity mActivity;

    public BaseFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();
    }

    /**
     * When this fragment is itself nested, the parent's child manager is used, so siblings replace
     * one another in the parent's container. On API levels below 17 no pop or transaction runs,
     * yet FRAG_CHILD_CURRENT is still overwritten.
     */
    public  void switchFragment(final Fragment fragment, int container, final String fragName, boolean addtoBackStack, boolean popCurr) {
        AppConstants.FRAG_CHILD_CURRENT = fragName;
        if (popCurr && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(getParentFragment() == null) {
                // A null name with POP_BACK_STACK_INCLUSIVE queues a pop of every child entry,
                // which runs before the replace committed below.
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                getParentFragment().getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        if (addtoBackStack) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if(getParentFragment() == null) {
                    getChildFragmentManager().beginTransaction().replace(container, fragment, fragName)
                            .addToBackStack(fragName).commit();
                } else {
                    getParentFragment().getChildFragmentManager().beginTransaction().replace(container, fragment, fragName)
                            .addToBackStack(fragName).commit();
                }
            }
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if(getParentFragment() == null) {
                    getChildFragmentManager().beginTransaction().replace(container, fragment, fragName).commit();
                } else {
                    getParentFragment().getChildFragmentManager().beginTransaction().replace(container, fragment, fragName).commit();
                }
            }
        }
    }


    public void hideSoftKeyboard() {
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    mActivity.getCurrentFocus().getWindowToken(),
                    0
            );
        }
    }

    public void hideSoftKeyboard(View v) {
        // The keyboard is hidden only while some view in the activity has focus; the token comes
        // from v.
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    v.getWindowToken(),
                    0
            );
        }
    }
}
