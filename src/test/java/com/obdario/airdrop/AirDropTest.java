package com.obdario.airdrop;

import static org.junit.Assert.assertEquals;

import com.obdario.airdrop.entity.AirDropDetailResult;
import com.obdario.airdrop.entity.AirDropListResult;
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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Air drops (jobs 6.2, 6.6, 6.7): the gift packs on offer, and the detail of a pack dropped into a
 * room as its presenter hands it to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AirDropTest {

    private TestServer server;
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        me = server.signIn("13900000001", "Ann");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void packsOnOfferAreListedWithTheirPrice() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        new AirDropListTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object r) {
                result.set(r);
            }
        }).executeTask(new String[0]);
        AirDropListResult list = (AirDropListResult) TestServer.await(result);
        assertEquals("box1", list.data.list.get(0).getId());
        assertEquals("3", list.data.list.get(0).getTotal_count_text());
    }

    /** Records what the presenter hands the screen. */
    static class Screen implements AirDropDetailView {
        final AtomicReference<Object> shown = new AtomicReference<>();

        @Override public void setPresenter(AirDropPresenter presenter) { }
        @Override public void onDetailLoaded(AirDropDetailResult result) { shown.set(result == null ? "nothing" : result); }
        @Override public void onDetailError(NetError error) { shown.set(error); }
    }

    @Test
    public void droppedPackShowsItsSenderAndGifts() throws Exception {
        me.gold = 10_000;
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        room.users.add(me.userid);
        String body = ApiRequestFactory.callAirDrop(new CallAirDropRequest(room.id, "2", "box1", "0", "0")).body;
        String id = new JSONObject(body).getJSONObject("data").getString("airdrop_id");

        Screen screen = new Screen();
        new AirDropDetailPresenter(screen).loadDetail(id);
        AirDropDetailResult detail = (AirDropDetailResult) TestServer.await(screen.shown);
        assertEquals("Ann", detail.getData().getUserinfo().getNickname());
        assertEquals("3", detail.getData().getTotal_count());
        assertEquals("0", detail.getData().getReceive_count());
    }

    @Test
    public void countdownShowsTimeLeftThenTheGrabPrompt() throws Exception {
        AirDropEntity drop = new AirDropEntity();
        drop.setStatus("1");
        drop.setDelay_time("60");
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
            assertEquals("01:00", TestServer.await(status));
            drop.setOpen_time(String.valueOf(System.currentTimeMillis() / 1000 - 1));
            assertEquals(drop, TestServer.await(opened));
            assertEquals("\u62a2\u7a7a\u6295", status.get());
        } finally {
            timer.stopTimer();
        }
    }
}
