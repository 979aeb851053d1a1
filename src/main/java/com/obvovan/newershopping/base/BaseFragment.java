/*
 * Base of every fragment: onAttach stores the host Activity in three fields so pages can use
 * whichever name they read.
 */
package com.obvovan.newershopping.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of every fragment. The host activity is kept under the three names the pages use.
 */
public class BaseFragment extends Fragment {

    protected Activity context;
    protected Activity hostActivity;
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // All three fields take this one getActivity() result, so they are null before onAttach
        // and then all refer to the same object.
        activity = getActivity();
        hostActivity = activity;
        this.context = activity;
    }
}
