/*
 * Base of the app's fragments: keeps the hosting activity as mContext from attach to detach and
 * the view made in onCreateView as mRootView.
 */
package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rensavio.android.sdk.net.NetError;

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

    /** Shows the error's message, as the activities do; a request error without one says nothing. */
    public void handleErrorAction(NetError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage()) && isAdded()) {
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
