/*
 * Base for nearby user-list fragments. onCreate reads from the arguments whether this is a search
 * list, takes its search parameters if so, and clears needsRemoteLoad for search lists.
 * onCreateView inflates the refresh layout, recycler and loading views once and returns that same
 * view on every later call.
 */
package com.obdario.nearby.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iliaohl.R;
import com.obdario.nearby.adapter.NearByNewListAdapter;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.e;

import java.util.List;

/**
 * 附近页用户列表的父类
 */
public abstract class BaseNearbyUserFragment extends BaseLazyFragment implements e, BaseQuickAdapter.OnItemClickListener {

    /**
     * Kept across view recreation, so the views and the layout manager are built only once for
     * each fragment instance.
     */
    private View             cachedView;

    public SmartRefreshLayout refreshLayout;

    protected RecyclerView   recyclerView;
    protected LinearLayout   loadingView;
    protected ImageView      loadingImage;

    protected LoadingDataView statusView;


    protected boolean isSearchList;

    /**
     * After onCreate this is true exactly when the fragment is not a search list.
     */
    protected boolean needsRemoteLoad = true;

    protected List<SearchParameterEntity> searchParameterList;

    protected LinearLayoutManager layoutManager;
    protected GridLayoutManager   altLayoutManager;

    public NearByNewListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt("show_tag", 0);
            // A missing KEY_BOOLEAN, or having no arguments at all, leaves isSearchList false.
            isSearchList = getArguments().getBoolean("KEY_BOOLEAN", false);
        }
        if (isSearchList) {
            // Arguments are non-null here, because isSearchList can only become true from them.
            searchParameterList = (List<SearchParameterEntity>) getArguments().getSerializable("KEY_DATA");
        }
        needsRemoteLoad = !isSearchList;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.fragment_nearbyuser_base, container, false);
            // Views are looked up only on the first inflation, and the list starts with a vertical
            // LinearLayoutManager built on mContext.
            recyclerView = cachedView.findViewById(R.id.recyclerView);
            loadingView = cachedView.findViewById(R.id.loadingView);
            loadingImage = cachedView.findViewById(R.id.imageLoadingAnimation);

            refreshLayout = cachedView.findViewById(R.id.smartRefreshLayout);
            statusView = cachedView.findViewById(R.id.loading_view);
            refreshLayout.h(true);

            layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            refreshLayout.a((e) this);
        } else {
            // A reused view is still attached to the previous container. Removing it first avoids
            // the IllegalStateException thrown when adding a child that already has a parent.
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
        }
        return cachedView;
    }
}
