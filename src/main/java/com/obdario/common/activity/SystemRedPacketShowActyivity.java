/*
 * Hosts SystemRedPacketShowFragment in a FrameLayout built in code and finishes when the fragment
 * reports ACTION_CLOSE. The red packet moves from the intent extra into the fragment's arguments.
 * The callback is a plain field and is not saved with the fragment. So after recreation the
 * restored fragment is found by its class-name tag and given a fresh callback.
 */
package com.obdario.common.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.interfaces.ActionCallback;

/**
 * Shows a system red packet (extra "redPacket") over whatever the user is doing, when no screen
 * of the app can show it itself. Closes when the packet is done with.
 */
public class SystemRedPacketShowActyivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction adds into a container by id, so the FrameLayout made in code
        // needs one.
        container.setId(android.R.id.content + 1);
        setContentView(container);
        ActionCallback closeCallback = new ActionCallback() {
            @Override
            public void onAction(int action, Object value) {
                if (action == SystemRedPacketShowFragment.ACTION_CLOSE) {
                    finish();
                }
            }
        };
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // already holds it, and only the callback is attached again.
        if (savedInstanceState == null) {
            SystemRedPacketShowFragment fragment = new SystemRedPacketShowFragment();
            Bundle args = new Bundle();
            args.putSerializable("redPacket", getIntent().getSerializableExtra("redPacket"));
            fragment.setArguments(args);
            fragment.setActionCallback(closeCallback);
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), fragment, SystemRedPacketShowFragment.class.getName())
                    .commitAllowingStateLoss();
        } else {
            SystemRedPacketShowFragment restored = (SystemRedPacketShowFragment) getSupportFragmentManager()
                    .findFragmentByTag(SystemRedPacketShowFragment.class.getName());
            // The lookup can return null if the fragment was removed before the state was saved.
            // The screen then stays open with nothing to close it.
            if (restored != null) {
                restored.setActionCallback(closeCallback);
            }
        }
    }
}
