/*
 * Signs Ann in with Ben as a second server user, opens the match loading activity as the dialog's
 * host, and shows an H5 result dialog fed a parsed result in which Ann beat Ben 3 to 1. The dialog
 * fills the score and the day's game count straight from the result. The opponent's name arrives
 * from the server, so the test waits for it before checking the other fields.
 */
package com.obdario.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.game.activity.GameMatchLoadingActivity;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.game.model.MatingGameListEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The result of an H5 game as the game page shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameH5ResultDialogTest {

    @Rule
    public final TestServer server = new TestServer();

    /** My score, the opponent's name from the server and today's game count. */
    @Test
    public void resultShowsBothPlayers() throws Exception {
        // Ben is only created; the later signIn makes Ann the current user.
        Store.User ben = server.user("13900000002", "Ben");
        Store.User me = server.signIn("13900000001", "Ann");
        // The session's user id is set to Ann's so that from_user is the local player, whose score
        // 3 is expected on the left.
        UserSession.getInstance().setUserId(me.userid);
        MatingGameListEntity gomoku = new Gson().fromJson("{\"id\":\"1\",\"name\":\"Gomoku\"}", MatingGameListEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameMatchLoadingActivity.class).putExtra("KEY_GAME_INFO", gomoku);
        GameMatchLoadingActivity activity = Robolectric.buildActivity(GameMatchLoadingActivity.class, intent).setup().get();
        // All result values are JSON strings; from_score "3" should appear as the left score and
        // today_games "2" inside the play tips.
        GameH5ResultData result = new Gson().fromJson("{\"msg_id\":\"m1\",\"from_user\":\"" + me.userid + "\",\"to_user\":\"" + ben.userid
                + "\",\"from_score\":\"3\",\"to_score\":\"1\",\"winner\":\"" + me.userid + "\",\"reason_code\":\"1\",\"today_games\":\"2\"}", GameH5ResultData.class);
        GameH5ResultDialog dialog = new GameH5ResultDialog(activity);
        // show() creates the dialog so its views exist before showResult fills them.
        dialog.show();
        dialog.showResult(result);
        TextView opponent = dialog.findViewById(R.id.tv_name_right);
        // The opponent's name appears only after the server answers, so this polls rather than
        // reading once.
        assertTrue(ScreenProbe.waitFor(() -> "Ben".equals(opponent.getText().toString())));
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_score_left)).getText().toString());
        // The tips text is a fixed template with today_games, 2, filled in.
        assertEquals("今日已对决2场", ((TextView) dialog.findViewById(R.id.tv_play_tips)).getText().toString());
    }
}
