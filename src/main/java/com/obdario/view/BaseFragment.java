/*
 * Base of the app's fragments: keeps the hosting activity as mContext from attach to detach and
 * the view made in onCreateView as mRootView.
 */
package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected Activity mContext;
    protected Context context;
    protected View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
        context = null;
    }
}
