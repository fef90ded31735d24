package com.obdario.match.activity;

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
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.task.MatchRequestTask;
import com.obdario.view.BaseObdaRioActivity;

/**
 * The voice quick-match screen. Opening it asks the server to start a voice match and shows the
 * searching state; the server answers with a "trueheart" message, which opens this screen again with
 * the "matchedGirl" extra, and then calls this user: CallHelper answers that call with the call screen
 * while {@link #searching} is set. Leaving the screen (back, cancel, {@link #stopSearching()})
 * stops the search on the server.
 */
public class BoySearchingActivity extends BaseObdaRioActivity {

    /** A search is running (set from start until it is stopped or the call screen took over). */
    public static boolean isSearching;

    /** Incoming match calls are taken: CallHelper opens the call screen while this is set. */
    public static boolean searching;

    /** This screen is open for a match (searching or matched). */
    public static boolean isMatching;

    private TextView statusView;
    private TextView nameView;
    private ImageView avatarView;
    private boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy_searching);
        statusView = findViewById(R.id.tv_match_status);
        nameView = findViewById(R.id.tv_match_name);
        avatarView = findViewById(R.id.iv_match_avatar);
        findViewById(R.id.btn_match_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSearching();
            }
        });
        isMatching = true;
        MatchedGirl matched = (savedInstanceState == null && getIntent() != null)
                ? (MatchedGirl) getIntent().getSerializableExtra("matchedGirl") : null;
        if (matched != null) {
            showMatched(matched);
        } else {
            startSearching();
        }
    }

    private void startSearching() {
        isSearching = true;
        searching = true;
        stopped = false;
        statusView.setText("正在为你匹配...");
        new MatchRequestTask(MatchRequestTask.TYPE_AUDIO, MatchRequestTask.ACTION_START, new AsyncCallback() {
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

    private void showMatched(MatchedGirl matched) {
        // The call from the matched user is still to come: keep taking match calls.
        searching = true;
        isSearching = true;
        statusView.setText("匹配成功，正在接通...");
        nameView.setText(matched.getNickname());
        ImageLoader.getInstance().displayImage(matched.getAvatar(), avatarView, ImageOptions.avatarOptions);
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MatchedGirl matched = (MatchedGirl) intent.getSerializableExtra("matchedGirl");
        if (matched != null) {
            showMatched(matched);
        }
    }

    /** Stops the search on the server and closes the screen. */
    public void stopSearching() {
        if (!stopped) {
            stopped = true;
            new MatchRequestTask(MatchRequestTask.TYPE_AUDIO, MatchRequestTask.ACTION_STOP, null).executeTask(new Object[0]);
        }
        closeMatch();
    }

    /** Clears the match state and closes the screen. */
    public void closeMatch() {
        isSearching = false;
        searching = false;
        isMatching = false;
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
        if (isSearching && !stopped) {
            stopped = true;
            new MatchRequestTask(MatchRequestTask.TYPE_AUDIO, MatchRequestTask.ACTION_STOP, null).executeTask(new Object[0]);
            isSearching = false;
            searching = false;
        }
        isMatching = false;
        super.onDestroy();
    }
}
