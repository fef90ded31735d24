/*
 * Base class for the friends list pages. It inflates a shared layout that holds a refresh layout,
 * a RecyclerView and a child container, and exposes the first two to subclasses. The page name
 * comes from the "name" argument read in onCreate, so the fragment must be created with arguments
 * that carry it. Subclasses choose an extra layout through getContentLayoutId, and onViewCreated
 * inflates it into the container.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseFriendsFragment extends BaseLazyFragment {
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected String name;
    private View rootView;
    private FrameLayout childContainer;

    public BaseFriendsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // name is read here, before any view exists, so subclasses can branch on it in their own
        // onCreate once they have called super.
        name = getArguments().getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.friends_recyclerview,null);
        return rootView;
    }

    /** Layout added into the child container, or 0 for none. */
    protected abstract int getContentLayoutId();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // These lookups run before subclasses call their own setup, so recyclerView and
        // refreshLayout are ready in an overriding onViewCreated after super.
        childContainer =  rootView.findViewById(R.id.fl_childlayout_container);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // getContentLayoutId is called twice, so it should return the same id each time; returning
        // 0 skips the child view.
        if (0 != getContentLayoutId()) {
            View childView = getLayoutInflater().inflate(getContentLayoutId(), null);
            if (null != childView) {
                childContainer.addView(childView);
            }
        }
    }
}
