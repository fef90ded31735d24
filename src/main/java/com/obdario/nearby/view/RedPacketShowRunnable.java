/*
 * Shows a red packet over the user detail screen. When the host is a UserInfoDetailActivity, it
 * makes the fragment's container visible, adds a SystemRedPacketShowFragment holding the packet to
 * that container with its class name as tag and back stack entry, then moves the container to a
 * full-screen content view of the activity. The shown fragment reports back through an
 * ActionCallback, where action 1 removes it by tag and hides the container. Exceptions are
 * reported through postCrashHint instead of propagating.
 */
package com.obdario.nearby.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveRedPacket;
import app.helper.CommonHelper;

class RedPacketShowRunnable implements Runnable {//红包显示
    final UserInfoDetailFragment3 fragment;
    final LiveRedPacket packet;

    RedPacketShowRunnable(UserInfoDetailFragment3 fragment, LiveRedPacket packet) {
        this.fragment = fragment;
        this.packet = packet;
    }

    @Override
    public void run() {
        try {
            // Any other host, or no host at all, since null fails instanceof, leaves the method
            // without showing anything.
            if (fragment.getActivity() instanceof UserInfoDetailActivity) {
                final UserInfoDetailActivity activity = (UserInfoDetailActivity) fragment.getActivity();
                final FrameLayout container = (FrameLayout) fragment.rootView.findViewById(R.id.fl_userinfodetail_container);
                container.setVisibility(View.VISIBLE);
                final SystemRedPacketShowFragment fragment1 = new SystemRedPacketShowFragment();
                fragment1.setActionCallback(new ActionCallback() {
                    @Override
                    public void onAction(int action, Object result) {
                        if (action == 1) {
                            // The lookup uses the same class-name tag given at add time, so it
                            // finds nothing if the fragment is already gone, e.g. after a back
                            // press popped it.
                            Fragment fragment2 = activity.getSupportFragmentManager().findFragmentByTag(SystemRedPacketShowFragment.class.getName());
                            if (null != fragment2) {
                                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                ft.remove(fragment2);
                                // commitAllowingStateLoss lets the removal go through even after
                                // the activity has saved its state, at the cost of the change
                                // being lost on restore.
                                ft.commitAllowingStateLoss();
                            }
                            container.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onAction(int flag, Object order, Object price, Object isWindow) {
                    }
                });
                Bundle bundle = new Bundle();
                // The packet is passed to the shown fragment as a Serializable argument under the
                // key "redPacket".
                bundle.putSerializable("redPacket", packet);
                fragment1.setArguments(bundle);

                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                // With the back stack entry, a back press also removes the fragment; the tag is
                // what the action 1 handler searches for.
                ft.add(R.id.fl_userinfodetail_container, fragment1, SystemRedPacketShowFragment.class.getName()).addToBackStack(SystemRedPacketShowFragment.class.getName());
                ft.commitAllowingStateLoss();
                // A view can have only one parent, so it is detached before being added again as a
                // MATCH_PARENT content view over the whole activity.
                if (null != container.getParent()) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                activity.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            // The catch covers the whole setup, so a failure part-way, e.g. after the container
            // was made visible, is reported without undoing the earlier steps.
            AppHelper.postCrashHint(CommonHelper.newBuilderFrom("红包显示异常==").append(e.getLocalizedMessage()).toString());
        }
    }
}
