/*
 * Hosts LiveBeautyConfigFragment on its own. Its listener is built by
 * AppUtils.createBeautyListener from the engine that LiveListFragment keeps in a static field. The
 * close broadcast receiver is registered in onCreate and unregistered in onDestroy. Any
 * ACTION_BEAUTY_SET_CLOSE broadcast in between finishes the screen.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.faceunity.nama.a_2;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.util.AppUtils;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.view.BaseActivity;

/**
 * The beauty settings from the settings screen: the live beauty panel on its own, its changes
 * applied to the beauty engine the live list set up; the screen closes with the panel.
 */
public class BeautySettingActivity extends BaseActivity {

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_beauty_setting);
        registerReceiver(closeReceiver, new IntentFilter(BroadcastActions.ACTION_BEAUTY_SET_CLOSE));
        // The fragment is only added on a fresh start. On recreation the fragment manager restores
        // the panel it already holds.
        if (savedInstanceState == null) {
            LiveBeautyConfigFragment fragment = new LiveBeautyConfigFragment();
            fragment.setFragmentManager(getSupportFragmentManager());
            Object engine = LiveListFragment.beautyEngine;
            // The static engine is passed on only when it is an a_2 instance. Otherwise
            // createBeautyListener receives null.
            fragment.setBeautyListener(AppUtils.createBeautyListener(engine instanceof a_2 ? (a_2) engine : null));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, fragment, "SetBeautyconfig_TAG")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        // This balances the registerReceiver in onCreate. A receiver left registered past
        // onDestroy leaks the activity.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
