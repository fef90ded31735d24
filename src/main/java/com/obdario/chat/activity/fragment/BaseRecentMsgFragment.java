package com.obdario.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;

/**
 * Page of the message centre: inflates the list layout (top box, list, empty view and the
 * notification-off tip) and turns page visibility into onLazyLoadVisible/onLazyLoadInvisible.
 */
public abstract class BaseRecentMsgFragment extends BasePagerFragment implements AdapterView.OnItemClickListener {

    /** The tip asking to switch notifications on; hidden until the page shows it. */
    protected View systemNoticeView;

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_msg, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        systemNoticeView = view.findViewById(R.id.ll_system_notice);
        systemNoticeView.setVisibility(View.GONE);
        systemNoticeView.setOnClickListener(v -> openNotificationSettings());
        view.findViewById(R.id.iv_system_notice_close).setOnClickListener(v -> {
            // the tip comes back a day later (see initSystemNoticeTips)
            AppHelper.putLongPref("notificatin_timestamp", System.currentTimeMillis());
            systemNoticeView.setVisibility(View.GONE);
        });
        return view;
    }

    /** The conversation list of the page's layout. */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void propagateVisibility(boolean visible, boolean parentVisible) {
        if (getView() == null) {
            return;
        }
        if (visible) {
            onLazyLoadVisible();
        } else {
            onLazyLoadInvisible();
        }
    }

    /** A request of the page failed. */
    public void onTaskError(NetError error) {
        handleErrorAction(error);
    }

    /** Shows why a request failed. */
    protected void handleErrorAction(NetError error) {
        if (error != null && AppHelper.isNotEmpty(error.getMessage())) {
            ToastUtils.show(error.getMessage());
        }
    }

    private void openNotificationSettings() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** The page became visible to the user. */
    public abstract void onLazyLoadVisible();

    /** The page was hidden. */
    public abstract void onLazyLoadInvisible();
}
