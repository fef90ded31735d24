/*
 * Inflates the user card, reads the shown user's id and the viewer's role from the arguments, and
 * shows the manage entry only to qualifying viewers. Profile data is not loaded on creation:
 * onResume fetches it on a background thread, and only when the static needRefresh flag is set.
 * The result is then posted through a main-thread handler. Following works the same way, with the
 * button disabled until the server answers. The static isShowing and isOpen flags are raised in
 * onResume and dropped in onDestroyView or close, so other screens can read them.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import app.helper.CommonHelper;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ServerDataParser;
import com.obdario.user.model.UserInfo;

/**
 * The card of a user tapped in a live room: avatar, name, age and signature, with follow and
 * close. Arguments: "liveUserId" (the user shown), "livePlayerid" (the anchor), "liveRoomid",
 * "Role" (the viewer's role in the room). The anchor and the room's managers get a manage entry
 * that asks the room (its ActionCallback) for the manage panel of the user.
 */
public class LiveUserInfoFragment extends Fragment {

    /** Whether a card is on screen. */
    public static boolean isShowing;
    /** Whether a card is open (the player screen closes it on back). */
    public static boolean isOpen;
    /** Set before a card opens so it loads the user again. */
    public static boolean needRefresh;

    /**
     * Worker threads post results back to the views through this handler; onDestroyView drops what
     * is still queued, and the isAdded checks stop anything posted later.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ActionCallback callback;
    private String userId;
    /**
     * Starts false, is set from a loaded profile, and is flipped only after the server confirms a
     * follow change.
     */
    private boolean followed;

    private ImageView avatarView;
    private TextView nameView;
    private TextView infoView;
    private TextView signView;
    private TextView followView;

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_user_info, container, false);
        avatarView = (ImageView) view.findViewById(R.id.iv_live_user_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_live_user_name);
        infoView = (TextView) view.findViewById(R.id.tv_live_user_info);
        signView = (TextView) view.findViewById(R.id.tv_live_user_sign);
        followView = (TextView) view.findViewById(R.id.tv_live_user_follow);
        view.findViewById(R.id.iv_live_user_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        Bundle args = getArguments();
        // Null when the arguments or the key are missing; the manage check, loadUser and
        // toggleFollow all stop on a null or empty id.
        userId = args == null ? null : args.getString("liveUserId");
        // The anchor ("10") and the room's managers ("2") may act on another user of the room: the
        // room opens its manage panel (action 116, no manager command from the card).
        String role = args == null ? "" : args.getString("Role", "");
        String anchorId = args == null ? "" : args.getString("livePlayerid", "");
        View manage = view.findViewById(R.id.tv_live_user_manage);
        // Every condition must hold: viewer role 10 or 2, a non-empty shown user, not the anchor
        // and not the viewer. For example, a manager opening the anchor's card gets no entry.
        // Otherwise the entry's visibility from the layout is left unchanged.
        if (("10".equals(role) || "2".equals(role)) && userId != null && userId.length() > 0
                && !userId.equals(anchorId) && !CommonHelper.isCurrentUserId(userId)) {
            manage.setVisibility(View.VISIBLE);
            manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAction(116, userId, "", null);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
        isOpen = true;
        // The flag is reset before loading so a later resume does not fetch again; with the flag
        // unset nothing is fetched, and the views keep what they already show.
        if (needRefresh) {
            needRefresh = false;
            loadUser();
        }
    }

    @Override
    public void onDestroyView() {
        isShowing = false;
        isOpen = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void loadUser() {
        if (userId == null || userId.length() == 0) {
            return;
        }
        final String id = userId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult result = ApiRequestFactory.getUserInfoById(id);
                // Parses only when success is Boolean TRUE and content is non-null; a null success
                // counts as failure, and any failure yields null, which showUser ignores.
                final UserInfo info = Boolean.TRUE.equals(result.success) && result.content != null
                        ? new ServerDataParser().parseUserInfo(result.content) : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have left its activity while the request ran; isAdded
                        // skips touching the views then.
                        if (isAdded()) {
                            showUser(info);
                        }
                    }
                });
            }
        }).start();
    }

    private void showUser(UserInfo info) {
        if (info == null) {
            return;
        }
        nameView.setText(info.getNickname());
        String age = info.getAge() == null ? "" : info.getAge();
        infoView.setText(age);
        signView.setText(info.getSigntext());
        // Both 1 and 2 count as followed; any other value, null included, counts as not followed.
        followed = "1".equals(info.getIsfollowed()) || "2".equals(info.getIsfollowed());
        showFollow();
        try {
            // A RuntimeException from the image load is swallowed, so the name and text already
            // set stay on screen.
            Glide.with(this).load(info.getAvatar()).into(avatarView);
        } catch (RuntimeException e) {
            // the card is closing
        }
    }

    private void showFollow() {
        followView.setText(followed ? R.string.live_user_followed : R.string.live_user_follow);
    }

    private void toggleFollow() {
        if (userId == null || userId.length() == 0) {
            return;
        }
        final String id = userId;
        // The target state is the opposite of the current one; disabling the button blocks another
        // tap until the answer has been handled.
        final boolean follow = !followed;
        followView.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult result = follow ? ApiRequestFactory.addFollow(id) : ApiRequestFactory.cancelFollow(id);
                // Counts as done only when success is TRUE, the HTTP code is 200 and the parsed
                // body has errno 0. For example, success TRUE, code 200 and errno 5 re-enable the
                // button but leave followed unchanged.
                final boolean ok = Boolean.TRUE.equals(result.success) && result.code == 200
                        && HttpClient.NetResponse.parse(result.content, -1).errno == 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the fragment is detached, nothing is touched, not even the button's
                        // enabled state.
                        if (!isAdded()) {
                            return;
                        }
                        followView.setEnabled(true);
                        if (ok) {
                            followed = follow;
                            showFollow();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Clears the static flags at once instead of waiting for onDestroyView, then pops the top
     * entry of the parent manager's back stack.
     */
    private void close() {
        isShowing = false;
        isOpen = false;
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }
}
