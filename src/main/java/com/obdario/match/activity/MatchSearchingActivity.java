package com.obdario.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.image.config.ImageOptions;
import com.obdario.match.task.MatchRequestTask;
import com.obdario.view.BaseObdaRioActivity;

import java.io.Serializable;

/**
 * A quick-match screen (voice: BoySearchingActivity, video: BoyVideoTalkSearchingActivity). Opening it asks the
 * server to start a match of its type and shows the searching state; the server's match message opens the screen
 * again with the matched user in the screen's extra, and then calls this user: CallHelper answers that call with
 * the call screen while the screen's "searching" flag is set. Leaving the screen (back, cancel,
 * {@link #stopSearching()}) stops the search on the server. Each screen keeps its own match flags.
 */
public abstract class MatchSearchingActivity extends BaseObdaRioActivity {

    private final String matchType;
    private final int layoutId;
    private final String matchedExtra;

    private TextView statusView;
    private TextView nameView;
    private ImageView avatarView;
    private boolean stopped;

    protected MatchSearchingActivity(String matchType, int layoutId, String matchedExtra) {
        this.matchType = matchType;
        this.layoutId = layoutId;
        this.matchedExtra = matchedExtra;
    }

    /** Sets the screen's "isSearching" and "searching" flags. */
    protected abstract void setSearching(boolean on);

    /** The screen's "isSearching" flag. */
    protected abstract boolean isSearchRunning();

    /** Sets the screen's "isMatching" flag. */
    protected abstract void setMatching(boolean on);

    /** Shows the matched user of the extra (its own bean type). */
    protected abstract void showMatched(Serializable matched);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        statusView = findViewById(R.id.tv_match_status);
        nameView = findViewById(R.id.tv_match_name);
        avatarView = findViewById(R.id.iv_match_avatar);
        findViewById(R.id.btn_match_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSearching();
            }
        });
        setMatching(true);
        Serializable matched = (savedInstanceState == null && getIntent() != null)
                ? getIntent().getSerializableExtra(matchedExtra) : null;
        if (matched != null) {
            showMatched(matched);
        } else {
            startSearching();
        }
    }

    private void startSearching() {
        setSearching(true);
        stopped = false;
        statusView.setText("正在为你匹配...");
        new MatchRequestTask(matchType, MatchRequestTask.ACTION_START, new AsyncCallback() {
            @Override
            public void onSuccess(Object obj) {
                BaseBean bean = (BaseBean) obj;
                if (bean.getErrno() != 0) {
                    ToastUtils.show(bean.getContent());
                    closeMatch();
                }
            }

            @Override
            public void onFailure(NetError error) {
                ToastUtils.show("网络异常，请检查网络");
                closeMatch();
            }
        }).executeTask(new Object[0]);
    }

    /** Shows the matched user; the call from them is still to come, so match calls stay taken. */
    protected void showMatched(String nickname, String avatar) {
        setSearching(true);
        statusView.setText("匹配成功，正在接通...");
        nameView.setText(nickname);
        ImageLoader.getInstance().displayImage(avatar, avatarView, ImageOptions.avatarOptions);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Serializable matched = intent.getSerializableExtra(matchedExtra);
        if (matched != null) {
            showMatched(matched);
        }
    }

    /** Stops the search on the server and closes the screen. */
    public void stopSearching() {
        if (!stopped) {
            stopped = true;
            new MatchRequestTask(matchType, MatchRequestTask.ACTION_STOP, null).executeTask(new Object[0]);
        }
        closeMatch();
    }

    /** Clears the match state and closes the screen. */
    public void closeMatch() {
        setSearching(false);
        setMatching(false);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        stopSearching();
    }

    @Override
    protected void onDestroy() {
        if (isSearchRunning() && !stopped) {
            stopped = true;
            new MatchRequestTask(matchType, MatchRequestTask.ACTION_STOP, null).executeTask(new Object[0]);
            setSearching(false);
        }
        setMatching(false);
        super.onDestroy();
    }
}
