/*
 * Lists games for quick matching in a two-column grid, showing a cached copy first and then
 * loading a fresh one through the presenter. Each load delivered to showMatingData writes the
 * whole data bean back to CacheStore as JSON under KEY_MATING_GAME_LIST, the same key read at
 * start, then replaces the list and keeps any popup config. Taps go to MatingItemClickListener,
 * which reads gameList and popupButton from this activity, so both are package-visible. The screen
 * closes at once if an audio chat is busy.
 */
package com.obdario.game.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtil;
import com.iliaohl.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.game.adapter.MatingGameListAdapter;
import com.obdario.game.model.MatingGameListEntity;
import com.obdario.game.model.MatingGameResultData;
import com.obdario.game.view.MatingGameListDecoration;
import com.obdario.minigame.presenter.MatingGameListPresenter;
import com.obdario.minigame.presenter.MatingGameListPresenterImpl;
import com.obdario.minigame.presenter.MatingGameListView;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import app.helper.CommonHelper;

public class GameQuickMatingListActivity extends BaseObdaRioActivity implements MatingGameListView {
    private RecyclerView listView;
    private MatingGameListAdapter adapter;
    /**
     * Shared with the adapter and MatingItemClickListener, and refilled in place so that tap
     * positions line up with the shown tiles.
     */
    List<MatingGameListEntity> gameList = new ArrayList<>();
    private MatingGameListPresenter presenter;
    /**
     * The last popup config seen; later data without a popup keeps the older value.
     */
    DialogButton popupButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves before any layout is set, so nothing else in onCreate runs.
        if (CommonUtils.checkAudioChatBusy()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_game_quick_mating_list);
        setRootViewFitsSystemWindows(false);
        StatusBarUtil.setTransparent(this);
        View tintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = tintView.getLayoutParams();
        layoutParams.height += DensityUtil.getStatusBarHeight();
        tintView.setLayoutParams(layoutParams);
        listView = findViewById(R.id.game_list_rv);
        // The first argument, 2, matches the grid's span count below.
        listView.addItemDecoration(new MatingGameListDecoration(2,
                bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a(ApplicationBase.instance, 24),
                bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a(ApplicationBase.instance, 8), false, false));

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        listView.setLayoutManager(manager);
        adapter = new MatingGameListAdapter(R.layout.adapter_mating_game_list, gameList);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MatingItemClickListener(this));
        View closeView = findViewById(R.id.iv_title);
        closeView.setOnClickListener(new CloseClickListener(this));
        // The instance is not kept here; the presenter field is assigned only through
        // setPresenter.
        new MatingGameListPresenterImpl(this);
        // JSON saved by an earlier showMatingData, used to fill the list before the fresh load
        // replies.
        String content = CacheStore.getInstance().getString("KEY_MATING_GAME_LIST");
        if (AppHelper.isNotEmpty(content)) {
            MatingGameResultData.DataBean dataBean = (MatingGameResultData.DataBean) CommonHelper.parseBeanFromString(content, MatingGameResultData.DataBean.class);
            // A null parse result leaves the list empty until the load succeeds.
            if (dataBean != null) {
                if (dataBean.popup != null) {
                    popupButton = dataBean.popup;
                }
                if (dataBean.game_list != null) {
                    gameList.clear();
                    gameList.addAll(dataBean.game_list);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        ((MatingGameListPresenterImpl) presenter).loadGameList("1");
    }
    @Override
    public void setPresenter(MatingGameListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void showMatingData(MatingGameResultData.DataBean data) {
        // The cache is written before the null checks, so data without game_list still replaces
        // the cached copy.
        CacheStore.getInstance().putString("KEY_MATING_GAME_LIST", new JsonParser().toJson(data));
        if (data.game_list != null) {
            gameList.clear();
            gameList.addAll(data.game_list);
            adapter.notifyDataSetChanged();
        }
        if (data.popup != null) {
            popupButton = data.popup;
        }
    }

    @Override
    public void onLoadFailed(NetError type) {
    }
}
