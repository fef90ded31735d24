/*
 * Shows the user's noble level and its rights, and opens the noble centre to buy one. The page
 * creates a presenter and receives it back through setPresenter. The presenter loads the data on
 * each resume and answers with showNobleInfo or onRequestFailed. The presenter is detached when
 * the page is destroyed.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.more.adapter.binder.BuyNobleSuccBinder;
import com.obdario.more.entity.MyNobleBean;
import com.obdario.more.entity.NobleRight;
import com.obdario.noble.presenter.BuyNoblePresenter;
import com.obdario.noble.presenter.BuyNoblePresenterImpl;
import com.obdario.noble.presenter.BuyNobleView;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.toast.ToastUtils;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * My noble level: its icon, name and the rights it gives, loaded for the user's own rank (level
 * ""). The button opens the noble centre to buy or upgrade. While the page is open its instance
 * is kept in {@link #myNobleActivity}, so the purchase success page comes back to it.
 */
public class MyNobleActivity extends BaseActivity implements BuyNobleView {

    /** The open page, null once it is destroyed. */
    public static MyNobleActivity myNobleActivity;

    /**
     * Stays null until setPresenter is called, and onResume and onDestroy skip it while it is
     * null.
     */
    private BuyNoblePresenter presenter;
    /**
     * The adapter's backing list: it is cleared and refilled in place, so the adapter sees the new
     * rows without being rebuilt.
     */
    private final ArrayList<Object> rights = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private ImageView iconView;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is built, so the static points at the newest instance even if an
        // older one is still alive.
        myNobleActivity = this;
        setContentView(R.layout.more_activity_my_noble);
        findViewById(R.id.iv_back).setOnClickListener(new MyNobleBackListener(this));
        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        findViewById(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyNobleActivity.this, PrivilegeActivity.class));
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three rights per row, so seven rights take three rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MultiTypeAdapter(rights);
        adapter.register(NobleRight.class, new BuyNobleSuccBinder());
        recyclerView.setAdapter(adapter);
        // The instance is not kept here; it reaches this page only through setPresenter.
        new BuyNoblePresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the noble centre after a purchase reloads the
        // level.
        if (presenter instanceof BuyNoblePresenterImpl) {
            ((BuyNoblePresenterImpl) presenter).loadData("");
        }
    }

    @Override
    public void setPresenter(BuyNoblePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNobleInfo(MyNobleBean bean) {
        // Cleared before the null checks, so a null bean or null data empties the grid, while the
        // name and icon keep their last values.
        rights.clear();
        if (bean != null && bean.getData() != null) {
            MyNobleBean.Data data = bean.getData();
            nameView.setText(data.getName() == null ? "" : data.getName());
            // With no icon URL the previous image stays in place.
            if (!TextUtils.isEmpty(data.getIcon())) {
                ImageLoader2.getInstance().displayImage(this, data.getIcon(), iconView, ImageLoader2.DEFAULT_OPTIONS);
            }
            if (data.getRights_data() != null) {
                rights.addAll(data.getRights_data());
            }
        }
        // Called on every path, including the empty one, so the grid always matches the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(NetError error) {
        // A null error or an empty message fails silently, with no toast.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            ToastUtils.show(error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        // Cleared only if the static still points here, because a newer instance may already have
        // replaced it.
        if (myNobleActivity == this) {
            myNobleActivity = null;
        }
    }
}
