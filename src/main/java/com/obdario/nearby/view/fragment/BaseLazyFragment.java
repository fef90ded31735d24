/*
 * Base fragment that holds back its load until the activity is created and then reports visibility
 * through onLazyLoadVisible or onLazyLoadInvisible. It does this from onActivityCreated and from
 * every setUserVisibleHint call. It also routes voice playback to the headset, speaker or earpiece
 * through WeihuaInterface, MyAudioMng and a cached system AudioManager, and shows a one-time hint
 * for earpiece play. It registers a headset plug receiver and passes request errors to the host
 * activity.
 */
package com.obdario.nearby.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.common.headset.HeadsetStateManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.AudioManager2;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;
import com.weilingkeji.weihua.sua.MyAudioMng;

public abstract class BaseLazyFragment extends BaseCommonFragment {


    /**
     * 布局view
     */
    public View contentView;

    /**
     * 是否已经加载过数据
     */
    protected boolean    loaded;
    /**
     * Fetched from the application context by the first audio method that needs it, then reused.
     */
    private AudioManager audioManager = null;


    /**
     * 是否就绪可以加载
     */
    protected boolean isPrepared;


    /**
     * 懒加载入口
     */
    private void lazyLoad() {
        //View已创建后，按用户是否可见分别回调
        if (isPrepared) {
            // Hint calls made before onActivityCreated do nothing because isPrepared is still
            // false. After that, loaded is set but not checked here, so every visible hint calls
            // onLazyLoadVisible again.
            if (getUserVisibleHint()) {
                onLazyLoadVisible();
                loaded = true;
            } else {
                onLazyLoadInvisible();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before lazyLoad, so a fragment that is already visible at this point loads now.
        isPrepared = true;
        lazyLoad();
    }

    @UiThread
    public abstract void onLazyLoadVisible();

    @UiThread
    public abstract void onLazyLoadInvisible();

    /**
     * 路由音频
     *
     * @param bSpeakerOn
     */
    public void routeAudio(boolean bSpeakerOn) {
        // A plugged headset overrides bSpeakerOn, and all three layers switch the speaker off.
        if (AudioManager2.getInstance().isHeadsetPlugged()) {        //耳机情况，播放到耳机
            WeihuaInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
            setSpeakerOff();

        } else {
            if (bSpeakerOn) {
                WeihuaInterface.setSpeakerOn(true);
                MyAudioMng.setSpeakerOn(true);
                setSpeakerOn();
            } else {
                //听筒播放
                WeihuaInterface.setSpeakerOn(false);
                MyAudioMng.setSpeakerOn(false);
                setEarpieceMode();
            }
        }
    }

    /**
     * 关闭扬声器
     */
    public void setSpeakerOff() {
        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * 听筒播放
     */
    public void setEarpieceMode() {
        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        }

        // Earpiece mode turns the speakerphone off before changing the mode, while setSpeakerOn
        // sets normal mode first and then turns the speakerphone on.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(3);
    }

    /**
     * 机身播放
     */
    public void setSpeakerOn() {
        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        }

        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    protected boolean showFirstPlayTip() {
        boolean bshow = false;

        //使用听筒播放到时候显示内放，让用户贴近耳机
        if (!SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).getBooleanValue("FirstPlay")) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // The toast is not shown directly; it goes to a ToastRunnable on a new thread together
            // with this fragment and the value 5.
            new Thread(new ToastRunnable(this,5,toast)).start();

            SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).setBooleanValue("FirstPlay", true);
            bshow = true;
        }

        return bshow;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }


    private HeadsetPlugReceiver headsetReceiver;

    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only state 0 and state 1 are acted on; an intent with no state or with any other
            // value changes nothing.
            if (intent.hasExtra("state")) {
                // State 0 sends playback back to the speaker and reports an unplug to
                // HeadsetStateManager, and state 1 does the reverse.
                if (intent.getIntExtra("state", 0) == 0) {
                    WeihuaInterface.setSpeakerOn(true);
                    HeadsetStateManager.getInstance().onHeadsetUnplugged();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    WeihuaInterface.setSpeakerOn(false);
                    HeadsetStateManager.getInstance().onHeadsetPlugged();
                }
            }
        }
    }

    /**
     * 注册耳机插拔广播
     */
    public void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Uses getActivity(), so it needs an attached fragment; pair it with
        // unregisterHeadsetReceiver before detaching.
        getActivity().registerReceiver(headsetReceiver, intentFilter);
    }

    /**
     * 卸载耳机插拔广播
     */
    public void unregisterHeadsetReceiver() {
        // The null check and the reset make a second unregister call do nothing.
        if (headsetReceiver != null) {
            getActivity().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }


    /** Shows a request error the way the host screen does; a toast of its message otherwise. */
    public void handleErrorAction(NetError error) {
        // Without a BaseActivity host, nothing is shown when the activity, the error or its
        // message is null or empty.
        if (getActivity() instanceof com.obdario.view.BaseActivity) {
            ((com.obdario.view.BaseActivity) getActivity()).handleErrorAction(error);
        } else if (getActivity() != null && error != null && error.getMessage() != null && !error.getMessage().isEmpty()) {
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
