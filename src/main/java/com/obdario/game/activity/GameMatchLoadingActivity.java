/*
 * Shows a matching screen for one game, passed in the intent under KEY_GAME_INFO, while the
 * presenter requests a match and the radar and avatar views animate. The matching flag tracks
 * whether a request is out: onPause cancels it quietly and onResume starts it again, while the
 * back key and back button cancel as a user action. Results arrive as EventBus messages, and both
 * handled codes close this screen, normally after opening the game room. The static
 * isGameMatchLoading flag stays true for the life of the activity, and a stored mute setting
 * decides whether AudioManager2 plays.
 */
package com.obdario.game.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtil;
import com.iliaohl.R;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.AudioManager2;
import com.obdario.game.model.GameJoinBean;
import com.obdario.game.model.GameMatchStartBean;
import com.obdario.game.model.MatingGameListEntity;
import com.obdario.game.view.GameMatchAvatarView;
import com.obdario.game.view.GameMatchRadarView;
import com.obdario.game.chathelper.GameRoomLauncher;
import com.obdario.minigame.presenter.MatingGameLoadPresenter;
import com.obdario.minigame.presenter.MatingGamePresenter;
import com.obdario.minigame.presenter.MatingGameView;
import com.obdario.view.BaseObdaRioActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class GameMatchLoadingActivity extends BaseObdaRioActivity implements MatingGameView {
    private TextView loadingText;
    private ImageView backButton;
    private GameMatchAvatarView matchAvatarView;
    private ImageView avatarImage;
    /**
     * Package-visible so that MuteClickListener can swap its icon.
     */
    ImageView muteButton;
    private GameMatchRadarView radarView;
    private MatingGamePresenter presenter;
    private MatingGameListEntity gameInfo;
    /**
     * Mirror of the stored "mute" setting; MuteClickListener flips it and writes it back.
     */
    boolean muted = false;
    /**
     * True while a match request counts as active, which lets onResume restart matching after
     * onPause cancelled it.
     */
    private boolean matching;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationBase.isGameMatchLoading = true;
        setContentView(R.layout.activity_game_match_loading);
        // If the extra is missing this stays null, and then no request is sent and match events
        // are ignored.
        gameInfo = (MatingGameListEntity) getIntent().getSerializableExtra("KEY_GAME_INFO");
        // The instance is not kept here; the presenter field gets a value only through
        // setPresenter.
        new MatingGameLoadPresenter(this);
        setRootViewFitsSystemWindows(false);
        StatusBarUtil.setTransparent(this);
        View tintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = tintView.getLayoutParams();
        // Grows the tint view by the status bar height so the content sits below the transparent
        // status bar.
        layoutParams.height += DensityUtil.getStatusBarHeight();
        tintView.setLayoutParams(layoutParams);
        avatarImage = findViewById(R.id.iv_avatar);
        ImageLoader2.getInstance().displayImage(this, ApplicationBase.getUserInfo().getAvatar(), avatarImage, ImageLoader2.AVATAR_OPTIONS);
        loadingText = findViewById(R.id.tv_loading);
        loadingText.setText("匹配中..");
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new CancelMatchClickListener(this));
        muteButton = findViewById(R.id.iv_mute);
        muteButton.setOnClickListener(new MuteClickListener(this));
        matchAvatarView = findViewById(R.id.game_match_avatar_view);
        radarView = findViewById(R.id.game_match_radar_view);
        // Deferred to the view's message queue, so the radar starts after onCreate has returned.
        radarView.post(() -> radarView.startRadar());
        // Must run before onResume, which reads muted to decide whether to play.
        updateMuteIcon();
        // Sets matching to true, so the first onResume does not send a second request.
        startMatch();
    }

    void cancelMatch(boolean isUserCancel) {
        // Cleared before the request goes out, so the next onResume starts a new match.
        matching = false;
        if (gameInfo != null) {
            ((MatingGameLoadPresenter) presenter).cancelMatch(isUserCancel, gameInfo.getId());
        }
    }

    private void startMatch() {
        matching = true;
        if (gameInfo != null) {
            ((MatingGameLoadPresenter) presenter).startMatch(gameInfo.getId());
        }
    }

    public void updateMuteIcon() {
        // Defaults to false when the setting has never been saved.
        muted = ConfigManager.getInstance().getBoolean("mute", false);
        if (muted) {
            muteButton.setImageResource(R.drawable.game_voice_close);
        } else {
            muteButton.setImageResource(R.drawable.game_voice_open);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset here so the static flag is true only while this screen exists.
        ApplicationBase.isGameMatchLoading = false;
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);

        switch (event.getEventCode()) {
            // A match started by another user: a game message is built for that user, the room
            // opens only if sending returns non-null, and the screen finishes in either case.
            case "chat_EVENT_CODE_026":
                if (gameInfo == null) {
                    return;
                }
                if (event.getData() instanceof GameMatchStartBean) {
                    GameMatchStartBean data = (GameMatchStartBean) event.getData();
                    if (UserSession.getInstance().getUserId().equals(data.getUserid())) { // 不处理自己发起的匹配消息
                        return;
                    }
                    GameEntity.Game game = new GameEntity.Game();
                    // Seconds since the epoch, so 1234567890123 ms becomes "1234567890".
                    game.setCreatetime(String.valueOf(System.currentTimeMillis() / 1000));
                    game.setBubble_after(gameInfo.getBubble_after());
                    game.setBubble_before(gameInfo.getBubble_before());
                    game.setOtherId(data.getUserid());
                    game.setGamestatus("3");
                    game.setGametype(gameInfo.getId());
                    game.setName(gameInfo.getName());
                    game.setIs_game_match("1");
                    game.setGame_id(data.getGame_id());
                    game.setRoom_code(data.getRoomcode());
                    game.setUrl(gameInfo.getGame_url());
                    game.setGametime("");
                    if (ChatModuleManager.getInstance().sendGameMessage(data.getUserid(), game, data.getMsg_id()) != null) {
                        GameRoomLauncher.openGameRoom(this, gameInfo.getGame_url(), data.getRoomcode(), data.getGame_id());
                    }
                    finish();
                }
                break;
            // The game data arrives ready to use: its own URL, room code and game id open the
            // room, and then this screen closes.
            case "chat_EVENT_CODE_027":
                if (gameInfo == null) {
                    return;
                }
                if (event.getData() instanceof GameEntity.Game) {
                    GameEntity.Game gameData = (GameEntity.Game) event.getData();
                    GameRoomLauncher.openGameRoom(this, gameData.getUrl(), gameData.getRoom_code(), gameData.getGame_id());
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels only a live request, and passes false so that onMatchCancelled keeps the screen
        // open.
        if (matching) {
            cancelMatch(false);
        }
        AudioManager2.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts after a cancel made during a pause; this is skipped on the first resume because
        // onCreate already set matching.
        if (!matching) {
            matching = true;
            if (gameInfo != null) {
                ((MatingGameLoadPresenter) presenter).startMatch(gameInfo.getId());
            }
        }
        // Stops any current playback first, then plays again.
        if (!muted) {
            AudioManager2.getInstance().stop();
            AudioManager2.getInstance().play(0, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it goes through the cancel request and closes once
        // onMatchCancelled(true) arrives.
        cancelMatch(true);
    }

    @Override
    public void showAvatarList(GameJoinBean data) {
        List<String> avatarList = data.getAvatar_list();
        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(avatarList)) {
            matchAvatarView.setAvatarList(avatarList);
        }
    }

    @Override
    public void onMatchCancelled(boolean isUserCancel) {
        AudioManager2.getInstance().stop();
        // Cancels made during a pause (false) keep the screen open so that onResume can match
        // again.
        if (isUserCancel) {
            finish();
        }
    }

    @Override
    public void onMatchError(NetError error) {
        // Marks no request as active, so the next onResume tries again.
        matching = false;
        AudioManager2.getInstance().stop();
        handleErrorAction(error);
    }

    @Override
    public void setPresenter(MatingGamePresenter presenter) {
        this.presenter = presenter;
    }
}
