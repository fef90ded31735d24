/*
 * Shows the end-of-match result of a two-player game in a non-cancelable dialog: both players'
 * names, avatars and scores, a win, lose or draw banner, and a rematch button whose look follows
 * gameStatus. showResult must run first, because it stores resultData and opponentUserId, which
 * the static send helpers and doAfterAscTask read. gameStatus becomes "1" after a local invite,
 * "2" when requestRematch is called, and "3" from declineRematch or reason codes 2 to 4.
 * refreshButtons restyles the button for each status. In status "3" a Timer counts
 * countdownSeconds down once per second on the UI thread and calls exitGame at zero.
 */
package com.obdario.game.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonConverter;
import com.obdario.common.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.nearby.asynctask.NearbyUserInfoTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetHelpActivity;
import app.helper.CommonHelper;

import java.util.Timer;
import java.util.TimerTask;

public class GameH5ResultDialog extends BaseDialog implements AfterAscTaskListener {
    private View rootView;
    private TextView playTips, leftScore, rightScore, againButton, backButton;
    private ImageView leftScoreIncrease, rightScoreIncrease, leftAvatar, rightAvatar, winBackground;
    private ViewGroup topLayout, exitLayout, allLayout;
    private RelativeLayout againTipsLayout;
    private TextView leftName, rightName;
    private int nameMaxLength = 6;
    /**
     * Null until showResult accepts a result; the send helpers do nothing while it is null, and
     * doAfterAscTask reads its from_user to pick a column.
     */
    GameH5ResultData resultData;
    String opponentUserId = "";
    /**
     * Timer and task are non-null only while a countdown runs; dismiss and the tick that finds the
     * host gone reset them to null, which lets refreshButtons start a new countdown later.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Seconds left before exitGame; each tick subtracts one, and only the delayed runnable in
     * showResult puts it back to 10.
     */
    private long countdownSeconds = 10; // 倒计时

    /**
     * 游戏状态:0=双方都未点击,1=等待对方,2=等待点击,3=对方离开
     */
    String gameStatus = "0";

    public GameH5ResultDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        // Kept because isInvalid, exitGame and the countdown cast it to Activity; any other kind
        // of Context makes those casts throw ClassCastException.
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent, so the root's own layout params are ignored; onCreate
        // supplies getDialogWidth() as width and MATCH_PARENT as height when it sets the content
        // view.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_game_h5_result, null);
        leftScoreIncrease = rootView.findViewById(R.id.iv_score_increase_left);
        rightScoreIncrease = rootView.findViewById(R.id.iv_score_increase_right);
        leftAvatar = rootView.findViewById(R.id.iv_avatar_left);
        rightAvatar = rootView.findViewById(R.id.iv_avatar_right);
        winBackground = rootView.findViewById(R.id.iv_win_bg);
        leftName = rootView.findViewById(R.id.tv_name_left);
        rightName = rootView.findViewById(R.id.tv_name_right);
        playTips = rootView.findViewById(R.id.tv_play_tips);
        leftScore = rootView.findViewById(R.id.tv_score_left);
        rightScore = rootView.findViewById(R.id.tv_score_right);
        againButton = rootView.findViewById(R.id.tv_again);
        backButton = rootView.findViewById(R.id.tv_back);
        topLayout = rootView.findViewById(R.id.layout_top);
        exitLayout = rootView.findViewById(R.id.rl_game_exit);
        allLayout = rootView.findViewById(R.id.rl_all);
        againTipsLayout = rootView.findViewById(R.id.rl_again_tips);
        againButton.setOnClickListener(new AgainClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        // Neither the back key nor a touch outside closes the dialog, so it ends through dismiss,
        // for example from exitGame when the countdown runs out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 邀请对方再来一局
     */
    static void sendRematchInvite(GameH5ResultDialog dialog) {
        // Requires a prior showResult: with no result or no opponent id, nothing is sent and
        // gameStatus stays as it was.
        if (dialog.resultData != null && !AppHelper.isNullOrEmptyString(dialog.opponentUserId)) {
            dialog.gameStatus = "1";
            GameInfoEntity.GameInfo gameInfo = new GameInfoEntity.GameInfo();
            gameInfo.setRoomcode(ApplicationBase.gameRoomCode);
            // The message carries game status "2" while the local gameStatus becomes "1"; the two
            // numberings are separate, and local "1" means this player is waiting for an answer.
            gameInfo.setGame_status("2");
            ChatMessageBuilder.sendChatMessage("CMD",
                    ChatMessageBuilder.buildCmdJson("game", new JsonConverter().toJson(gameInfo)),
                    dialog.opponentUserId);
            dialog.refreshButtons();
        }
    }

    /**
     * 通知对方已离开
     */
    static void sendLeaveNotice(GameH5ResultDialog dialog) {
        // Same precondition as sendRematchInvite, but gameStatus and the buttons are left
        // unchanged; only a CMD message with game status "5" goes to the opponent.
        if (dialog.resultData != null && !AppHelper.isNullOrEmptyString(dialog.opponentUserId)) {
            GameInfoEntity.GameInfo gameInfo = new GameInfoEntity.GameInfo();
            gameInfo.setRoomcode(ApplicationBase.gameRoomCode);
            gameInfo.setGame_status("5");
            ChatMessageBuilder.sendChatMessage("CMD",
                    ChatMessageBuilder.buildCmdJson("game", new JsonConverter().toJson(gameInfo)),
                    dialog.opponentUserId);
        }
    }

    /**
     * 关闭弹窗,并结束所在的游戏页面
     */
    static void exitGame(GameH5ResultDialog dialog) {
        // The dialog is dismissed only while its host activity is alive; the SetHelpActivity check
        // below runs even when the dismiss is skipped, and a null context passes neither.
        if (dialog.context != null
                && !((Activity) dialog.context).isFinishing()
                && !((Activity) dialog.context).isDestroyed()) {
            dialog.dismiss();
        }
        if (dialog.context instanceof SetHelpActivity) {
            ((SetHelpActivity) dialog.context).finish();
        }
    }

    @Override
    public void dismiss() {
        // Cancelling here stops further ticks after the dialog is gone, and nulling both fields
        // lets refreshButtons create a fresh timer if status "3" is shown again.
        super.dismiss();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = null;
        countdownTimer = null;
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Result callback of the NearbyUserInfoTask started in showResult; results that are not
        // UserInfo, or that arrive after the dialog has closed, are dropped.
        if (baseBean instanceof UserInfo && context != null && isShowing()) {
            MsUserInfoBean userInfo = (UserInfo) baseBean;
            // The left column belongs to from_user, matching showResult, so a profile whose id
            // equals from_user fills the left side; any other id, including a null one turned into
            // "", fills the right.
            if (AppHelper.nullToEmpty(userInfo.getUserid()).equals(resultData.getFrom_user())) {
                ImageLoader2.getInstance().displayImage(context, userInfo.getAvatar(), leftAvatar, ImageLoader2.displayOptions);
                leftName.setText(CommonUtils.truncateText(userInfo.getNickname(), nameMaxLength));
            } else {
                ImageLoader2.getInstance().displayImage(context, userInfo.getAvatar(), rightAvatar, ImageLoader2.displayOptions);
                rightName.setText(CommonUtils.truncateText(userInfo.getNickname(), nameMaxLength));
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 对方邀请再来一局
     */
    public void requestRematch() {
        // Ignored once the host activity is going away or the dialog is hidden, so a late invite
        // does not touch a closed dialog.
        if (isInvalid()) {
            return;
        }
        gameStatus = "2";
        refreshButtons();
    }

    /**
     * 对方已离开
     */
    public void declineRematch() {
        if (isInvalid()) {
            return;
        }
        gameStatus = "3";
        refreshButtons();
    }

    /**
     * 显示结果.
     *
     * @param resultData 结果.
     */
    public void showResult(GameH5ResultData resultData) {
        if (resultData == null ||
                AppHelper.isNullOrEmptyString(resultData.getFrom_user()) ||
                AppHelper.isNullOrEmptyString(resultData.getTo_user())) {
            return;
        }
        this.resultData = resultData;
        int winnerStatus;
        // An empty or "0" winner counts as a draw (0); otherwise the status is 1 when the winner
        // id is this user's id, and 2 for any other id.
        if (AppHelper.isNullOrEmptyString(resultData.getWinner()) ||
                "0".equals(resultData.getWinner())) {
            // 平手
            winnerStatus = 0;
        } else {
            if (UserSession.getInstance().getUserId().equals(resultData.getWinner())) {
                // 赢
                winnerStatus = 1;
            } else {
                // 输
                winnerStatus = 2;
            }
        }
        // Example: when this user's id equals to_user, the opponent is from_user; in every other
        // case, including this user being from_user, to_user is taken.
        opponentUserId = UserSession.getInstance().getUserId().equals(resultData.getTo_user()) ? resultData.getFrom_user() : resultData.getTo_user();
        String userId = opponentUserId;
        MsUserInfoBean toUserInfo = null;
        // toUserInfo stays null unless CommonHelper reports a stored user bean under "userid";
        // only then is the opponent's cached profile looked up.
        if (CommonHelper.getUserBeanFromPrefs(ApplicationBase.instance, "userid") != null) {
            toUserInfo = CommonHelper.getUserInfoFromPrefs(ApplicationBase.instance,
                    "userid", userId);
        }
        MsUserInfoBean userBean = ApplicationBase.getUserInfo();
        // Without a cached profile, the opponent's name and avatar are fetched asynchronously
        // using the opponent id and both location values as strings; doAfterAscTask fills the
        // column later.
        if (toUserInfo == null) {
            Double[] location = ApplicationBase.getLocation();
            NearbyUserInfoTask userInfoTask = new NearbyUserInfoTask(this);
            userInfoTask.execute(new String[]{opponentUserId, String.valueOf(location[0]), String.valueOf(location[1])});
        }
        // Reason codes 2, 3 and 4 show only the exit layout for two seconds and then swap in the
        // main layout; setting gameStatus to "3" makes the refreshButtons call at the end start
        // the countdown at once.
        if ("2".equals(resultData.getReason_code()) || "3".equals(resultData.getReason_code()) || "4".equals(resultData.getReason_code())) {
            exitLayout.setVisibility(View.VISIBLE);
            exitLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        // The countdown has already ticked about twice by now, showing 8, so
                        // resetting to 10 lets the main layout appear with a full count; exitGame
                        // then runs roughly 12 s after showResult.
                        countdownSeconds = 10;
                        backButton.setText(CommonHelper.newBuilderFrom("返  回 (")
                                .append(countdownSeconds).append("s)")
                                .toString());
                        exitLayout.setVisibility(View.GONE);
                        allLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, 2 * 1000L);
            allLayout.setVisibility(View.GONE);
            gameStatus = "3";

        } else {
            exitLayout.setVisibility(View.GONE);
            allLayout.setVisibility(View.VISIBLE);
        }
        // The left column is from_user and the right is to_user, so icon_1 lands in the winner's
        // column and icon_0 in the other; a draw gives both icon_0, and only a win shows
        // winBackground.
        switch (winnerStatus) {
            case 0:
                topLayout.setBackgroundResource(R.drawable.img_draw_popup);
                rightScoreIncrease.setImageResource(R.drawable.icon_0);
                leftScoreIncrease.setImageResource(R.drawable.icon_0);
                winBackground.setVisibility(View.GONE);
                break;
            case 1:
                topLayout.setBackgroundResource(R.drawable.img_win_popup);
                if (UserSession.getInstance().getUserId().equals(resultData.getFrom_user())) {
                    rightScoreIncrease.setImageResource(R.drawable.icon_0);
                    leftScoreIncrease.setImageResource(R.drawable.icon_1);
                } else {
                    rightScoreIncrease.setImageResource(R.drawable.icon_1);
                    leftScoreIncrease.setImageResource(R.drawable.icon_0);
                }
                winBackground.setVisibility(View.VISIBLE);
                break;
            case 2:
                topLayout.setBackgroundResource(R.drawable.img_lose_popup);
                if (UserSession.getInstance().getUserId().equals(resultData.getFrom_user())) {
                    rightScoreIncrease.setImageResource(R.drawable.icon_1);
                    leftScoreIncrease.setImageResource(R.drawable.icon_0);
                } else {
                    rightScoreIncrease.setImageResource(R.drawable.icon_0);
                    leftScoreIncrease.setImageResource(R.drawable.icon_1);
                }
                winBackground.setVisibility(View.GONE);
                break;
        }
        // The player's own avatar, name and score always come from ApplicationBase. The opponent's
        // avatar and name are filled here only when a cached profile was found; the score always is.
        if (UserSession.getInstance().getUserId().equals(resultData.getFrom_user())) {
            if (toUserInfo != null) {
                ImageLoader2.getInstance().displayImage(context, toUserInfo.getAvatar(), rightAvatar, ImageLoader2.displayOptions);
                rightName.setText(CommonUtils.truncateText(toUserInfo.getNickname(), nameMaxLength));
            }
            // Scores do not follow the viewer: from_score is always shown left and to_score right,
            // with null shown as empty text.
            rightScore.setText(AppHelper.nullToEmpty(resultData.getTo_score()));
            ImageLoader2.getInstance().displayImage(context, userBean.getAvatar(), leftAvatar, ImageLoader2.displayOptions);
            leftName.setText(CommonUtils.truncateText(userBean.getNickname(), nameMaxLength));
            leftScore.setText(AppHelper.nullToEmpty(resultData.getFrom_score()));
        } else {
            if (toUserInfo != null) {
                ImageLoader2.getInstance().displayImage(context, toUserInfo.getAvatar(), leftAvatar, ImageLoader2.displayOptions);
                leftName.setText(CommonUtils.truncateText(toUserInfo.getNickname(), nameMaxLength));
            }
            leftScore.setText(AppHelper.nullToEmpty(resultData.getFrom_score()));
            ImageLoader2.getInstance().displayImage(context, userBean.getAvatar(), rightAvatar, ImageLoader2.displayOptions);
            rightName.setText(CommonUtils.truncateText(userBean.getNickname(), nameMaxLength));
            rightScore.setText(AppHelper.nullToEmpty(resultData.getTo_score()));
        }
        playTips.setText(CommonHelper.newBuilderFrom("今日已对决").append(resultData.getToday_games()).append("场").toString());
        // A fresh dialog still has status "0", which matches no case in refreshButtons, so the
        // button keeps its layout defaults.
        refreshButtons();
    }

    /**
     * 设置按钮样式
     */
    final void refreshButtons() {
        switch (gameStatus) {
            case "1":
                againButton.setText("等待对方回应");
                againButton.setTextColor(Color.parseColor("#FF9B2E06"));
                againButton.setBackgroundResource(R.drawable.btn_game_invite);
                againTipsLayout.setVisibility(View.GONE);
                break;
            case "2":
                againButton.setText("点击接受");
                againButton.setTextColor(Color.parseColor("#ffffffff"));
                againButton.setBackgroundResource(R.drawable.btn_game_again_agree);
                againTipsLayout.setVisibility(View.VISIBLE);
                break;
            case "3":
                againButton.setText("对方已离开");
                againButton.setTextColor(Color.parseColor("#ffffffff"));
                againButton.setBackgroundResource(R.drawable.btn_game_exit);
                againTipsLayout.setVisibility(View.GONE);
                // This guard keeps repeated status "3" calls, such as declineRematch after a
                // reason-code result, from stacking a second timer.
                if (countdownTimer == null || countdownTask == null) {
                    backButton.setText(CommonHelper.newBuilderFrom("返  回 (")
                            .append(countdownSeconds).append("s)")
                            .toString());
                    countdownTask = new TimerTask() {
                        @Override
                        public void run() {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A tick that finds the dialog unusable does not count down;
                                    // the timer itself is stopped only when the host activity is
                                    // finishing or destroyed.
                                    if (isInvalid()) {
                                        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                                            if (countdownTimer != null) {
                                                countdownTimer.cancel();
                                            }
                                            countdownTimer = null;
                                            countdownTask = null;
                                        }
                                        return;
                                    }
                                    // Example: starting from 10, the label reads 9 after the first
                                    // tick, and the tenth tick reaches 0 and calls exitGame
                                    // instead of updating the label.
                                    countdownSeconds--;
                                    if (countdownSeconds <= 0) {
                                        exitGame(GameH5ResultDialog.this);
                                    } else {
                                        backButton.setText(CommonHelper.newBuilderFrom("返  回 (")
                                                .append(countdownSeconds).append("s)")
                                                .toString());
                                    }
                                }
                            });
                        }
                    };
                    countdownTimer = new Timer();
                    // The first run comes after one second and then every second on the Timer's
                    // background thread, which is why each tick switches to the UI thread through
                    // runOnUiThread.
                    countdownTimer.schedule(countdownTask, 1000, 1000);
                }
                break;
        }
    }

    /**
     * True when there is no context, the host activity is finishing or destroyed, or the dialog is
     * not showing; the context must be an Activity for the casts to succeed.
     */
    private boolean isInvalid() {
        return (context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()
                || !isShowing());
    }
}
