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
    /** Whether the page is now shown to the user (resumed, not hidden, its pager tab selected). */
    private boolean shownToUser;
    private boolean lazyLoaded;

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

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible(!hidden && isResumed() && getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchVisible(isVisibleToUser && !isHidden());
        }
    }

    private void dispatchVisible(boolean visible) {
        if (visible == shownToUser) {
            return;
        }
        shownToUser = visible;
        onVisibilityChanged(visible);
        if (visible) {
            boolean first = !lazyLoaded;
            if (first) {
                lazyLoaded = true;
                onLazyLoad();
            }
            onVisible(first);
        } else {
            onInvisible();
        }
    }

    /** The page was shown to the user or hidden from them. */
    public void onVisibilityChanged(boolean visible) {
    }

    /** The page is shown for the first time: the place to load its data. */
    public void onLazyLoad() {
    }

    /** The page is shown; firstTime is true the first time (after onLazyLoad). */
    public void onVisible(boolean firstTime) {
    }

    /** The page is no longer shown. */
    public void onInvisible() {
    }
}
