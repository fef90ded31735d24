/*
 * Exercises air drops against the test server, with a user signed in before each test. The list
 * test reads the packs on offer through AirDropListTask's callback. Two tests first call an air
 * drop of pack box1 into a fresh room through ApiRequestFactory and then read its detail: once
 * through the presenter into a recording view, and once through the detail activity's list. The
 * last test runs AirDropTimerThread alone on a hand-built entity, moving its open time to steer it
 * from the countdown to the open callback. Async results go into AtomicReferences read with
 * TestServer.await.
 */
package com.obdario.airdrop;

import static org.junit.Assert.assertEquals;

import com.obdario.airdrop.entity.AirDropDetailResult;
import com.obdario.airdrop.entity.AirDropListResult;
import com.obdario.airdrop.activity.kt.AirDropDetailActivity;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.airdrop.presenter.AirDropDetailPresenter;
import com.obdario.airdrop.presenter.AirDropDetailView;
import com.obdario.airdrop.presenter.AirDropPresenter;
import com.obdario.airdrop.task.AirDropListTask;
import com.obdario.airdrop.timer.AirDropTimerThread;
import com.obdario.airdrop.view.AirDropListView;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.network.api.ApiRequestFactory;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.android.sdk.net.NetError;
import com.iliaohl.R;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Air drops: the gift packs on offer, the detail of a pack dropped into a
 * room as its presenter hands it to the screen and as the detail screen shows it, and the countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class AirDropTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * The signed-in user, who sends the drops and is expected as their sender.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
    }

    /** The gift packs, durations and gender limits on offer for an air drop. */
    @Test
    @SuppressWarnings("unchecked")
    public void packsOnOfferAreListedWithTheirPrice() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // The callback stores the result so the test thread can await it; the task runs with no
        // parameters.
        new AirDropListTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object r) {
                result.set(r);
            }
        }).executeTask(new String[0]);
        AirDropListResult list = (AirDropListResult) TestServer.await(result);
        // box1 is the pack the drop tests call, and its total count text of 3 reappears as the
        // drop's total count.
        assertEquals("box1", list.data.list.get(0).getId());
        assertEquals("3", list.data.list.get(0).getTotal_count_text());
    }

    /** Records what the presenter hands the screen. */
    static class Screen implements AirDropDetailView {
        /**
         * Holds the last thing the presenter passed, so await returns on a load or an error alike.
         */
        final AtomicReference<Object> shown = new AtomicReference<>();

        @Override public void setPresenter(AirDropPresenter presenter) { }
        /**
         * A null result is recorded as "nothing" so that even an empty load sets a value and ends
         * the wait.
         */
        @Override public void onDetailLoaded(AirDropDetailResult result) { shown.set(result == null ? "nothing" : result); }
        @Override public void onDetailError(NetError error) { shown.set(error); }
    }

    /** The presenter hands the screen the detail of a dropped pack. */
    @Test
    public void droppedPackShowsItsSenderAndGifts() throws Exception {
        // The sender's gold and room membership are set before the drop call, which is made as the
        // signed-in user.
        me.gold = 10_000;
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        room.users.add(me.userid);
        // Request arguments are room id, "2", pack box1, "0" and "0"; the answer's data.airdrop_id
        // names the new drop for the detail load.
        String body = ApiRequestFactory.callAirDrop(new CallAirDropRequest(room.id, "2", "box1", "0", "0")).body;
        String id = new JSONObject(body).getJSONObject("data").getString("airdrop_id");

        Screen screen = new Screen();
        new AirDropDetailPresenter(screen).loadDetail(id);
        AirDropDetailResult detail = (AirDropDetailResult) TestServer.await(screen.shown);
        assertEquals("Ann", detail.getData().getUserinfo().getNickname());
        // Total count 3 comes from box1, and receive count is 0 because nobody has opened the drop
        // yet.
        assertEquals("3", detail.getData().getTotal_count());
        assertEquals("0", detail.getData().getReceive_count());
    }

    /** The detail screen of a dropped pack shows its sender, its status and who opened it. */
    @Test
    public void detailScreenShowsTheSenderStatusAndRecipients() throws Exception {
        me.gold = 10_000;
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        room.users.add(me.userid);
        String body = ApiRequestFactory.callAirDrop(new CallAirDropRequest(room.id, "2", "box1", "0", "0")).body;
        String id = new JSONObject(body).getJSONObject("data").getString("airdrop_id");

        // The drop id goes in as the KEY_ID extra the detail screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirDropDetailActivity.class).putExtra("KEY_ID", id);
        AirDropDetailActivity screen = Robolectric.buildActivity(AirDropDetailActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvAirDropDetail);
        AtomicReference<RecyclerView.Adapter<?>> shown = new AtomicReference<>();
        // Polls up to 500 rounds of idling the main looper and sleeping 20 ms, about ten seconds
        // in all, until the list has an adapter.
        for (int i = 0; i < 500 && shown.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            shown.set(list.getAdapter());
            Thread.sleep(20);
        }
        assertEquals(2, shown.get().getItemCount());
        // RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView name = list.getChildAt(0).findViewById(R.id.itemAirDropSenderName);
        assertEquals("Ann", name.getText().toString());
    }

    /** The countdown to the next opening, then the grab prompt. */
    @Test
    public void countdownShowsTimeLeftThenTheGrabPrompt() throws Exception {
        AirDropEntity drop = new AirDropEntity();
        drop.setStatus("1");
        drop.setDelay_time("60");
        // Open time is in epoch seconds: milliseconds divided by 1000, plus 3600 for an hour
        // ahead.
        drop.setOpen_time(String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        AtomicReference<String> status = new AtomicReference<>();
        AtomicReference<AirDropEntity> opened = new AtomicReference<>();
        AirDropTimerThread timer = new AirDropTimerThread();
        timer.setListener(new AirDropListView() {
            @Override public void showStatus(String tips) { status.set(tips); }
            @Override public void onAirDropOpen(AirDropEntity e) { opened.set(e); }
            @Override public void onListEmpty() { }
        });
        ArrayList<AirDropEntity> drops = new ArrayList<>();
        drops.add(drop);
        timer.setEntities(drops);
        timer.start();
        try {
            // While opening is an hour away, the first status the timer reports is "01:00".
            assertEquals("01:00", TestServer.await(status));
            // Moving the open time one second into the past makes the running thread treat the
            // drop as due. It reports that through onAirDropOpen with the same entity and leaves
            // the grab prompt as the status.
            drop.setOpen_time(String.valueOf(System.currentTimeMillis() / 1000 - 1));
            assertEquals(drop, TestServer.await(opened));
            assertEquals("\u62a2\u7a7a\u6295", status.get());
        } finally {
            // Runs in finally so the timer thread stops even when an assertion fails.
            timer.stopTimer();
        }
    }
}
