package com.rensavio.obdario.commonlibrary.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.android.sdk.net.NetError;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the library's pages: keeps the context while attached, and registers pages marked with
 * BindEventMsg with the event bus (they override onMessageEvent with @Subscribe).
 */
public abstract class BaseCommonFragment extends Fragment {

    public final String TAG = getClass().getSimpleName();

    protected Context mContext;

    /** The page's view, kept by pages that make it once in onCreateView and reuse it. */
    protected View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(BindEventMsg.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Called with the app events of a page marked with BindEventMsg. */
    public void onMessageEvent(EventMessage<Object> event) {
    }

    /** Shows why a request of the page failed. */
    protected void handleErrorAction(NetError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage()) && mContext != null) {
            Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
