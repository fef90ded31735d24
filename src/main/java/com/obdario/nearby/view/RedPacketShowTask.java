/*
 * Runnable that shows the system red-packet dialog over UserInfoDetailActivity. It fills the
 * fragment's container with a SystemRedPacketShowFragment carrying the packet, then moves the
 * container to the top of the activity's content. An action callback from the dialog removes the
 * fragment and hides the container again. Any exception is reported through
 * AppHelper.postCrashHint instead of being thrown.
 */
package com.obdario.nearby.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveRedPacket;

/**
 * UserInfoDetailFragment 中显示系统红包弹窗。
 */
class RedPacketShowTask implements Runnable {
    final UserInfoDetailFragment fragment;
    /**
     * Packet handed to the dialog fragment as the serializable "redPacket" argument.
     */
    final LiveRedPacket redPacket;

    RedPacketShowTask(UserInfoDetailFragment fragment, LiveRedPacket redPacket) {
        this.fragment = fragment;
        this.redPacket = redPacket;
    }

    @Override
    public void run() {
        try {
            // Nothing happens when the fragment is not hosted in UserInfoDetailActivity, which
            // includes when it is detached and getActivity returns null.
            if (this.fragment.getActivity() instanceof UserInfoDetailActivity) {
                final UserInfoDetailActivity activity = (UserInfoDetailActivity) this.fragment.getActivity();
                // The container is looked up in the fragment's contentView. It is made visible
                // before the dialog fragment is added into it.
                final FrameLayout frameLayout = this.fragment.contentView.findViewById(R.id.fl_userinfodetail_container);
                frameLayout.setVisibility(View.VISIBLE);
                SystemRedPacketShowFragment packetShowFragment = new SystemRedPacketShowFragment();
                packetShowFragment.setActionCallback(new ActionCallback() {
                    @Override
                    public void onAction(int actionId, Object extObj) {
                        // Action 1 closes the dialog. The fragment is looked up by the same
                        // class-name tag used when adding it, it is removed if it is still there,
                        // and the container is hidden. Other action ids do nothing.
                        if (actionId == 1) {
                            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(SystemRedPacketShowFragment.class.getName());
                            if (fragment != null) {
                                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                ft.remove(fragment);
                                // State loss is allowed so closing still works after the activity
                                // has saved its state.
                                ft.commitAllowingStateLoss();
                            }
                            frameLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAction(int actionId, Object extObj, Object v, Object v1) {
                    }
                });
                Bundle arguments = new Bundle();
                arguments.putSerializable("redPacket", this.redPacket);
                packetShowFragment.setArguments(arguments);
                FragmentTransaction mTransaction = activity.getSupportFragmentManager().beginTransaction();
                String tag = SystemRedPacketShowFragment.class.getName();
                // The tag is the class name so the close callback can find this exact fragment.
                // The transaction is also put on the back stack, which lets Back pop it.
                mTransaction.add(R.id.fl_userinfodetail_container, packetShowFragment, tag).addToBackStack(tag);
                mTransaction.commitAllowingStateLoss();
                // The container is detached from its current parent before addContentView, because
                // a view that already has a parent cannot be added again.
                if (frameLayout.getParent() != null) {
                    ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                }
                // Adding the container with full match-parent size puts it over the existing
                // content, so the dialog covers the whole screen.
                activity.addContentView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            // Only the exception's localized message goes into the crash hint.
            StringBuilder errMsg = CommonHelper.newBuilderFrom("");
            errMsg.append(e.getLocalizedMessage());
            AppHelper.postCrashHint(errMsg.toString());
        }
    }
}
