/*
 * Hosts the discover fragment in a container layout and turns the back key into an app-exit
 * request. On recreation it reuses the fragment the FragmentManager restored, so a second copy is
 * not stacked.
 */
package com.obdario.discover.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.iliaohl.R;
import com.obdario.control.tools.VersionUtil;
import com.obdario.discover.view.fragment.DiscoverFragment;

/**
 * 发现Activity
 */
public class DiscoverActivity extends FragmentActivity {

    private DiscoverFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        // After a configuration change the FragmentManager has already re-added the old fragment,
        // so it is looked up instead of being created again.
        if (savedInstanceState != null) {
            fragment = (DiscoverFragment) getSupportFragmentManager().findFragmentById(R.id.fl_discover_container);
        }
        if (fragment == null) {
            fragment = new DiscoverFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_discover_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key event is consumed, so the default back behaviour of finishing the activity
            // never runs.
            VersionUtil.handleExit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
