/*
 * Tests the intimacy list in two ways: by calling IntimacyTask directly and by mounting
 * IntimacyListFragment in a bare FragmentActivity. The TestServer Store records intimacy scores
 * between user pairs and the messages that fix chat order. The fragment's rows are read from its
 * MultiTypeAdapter, and the sort type is switched through the "intimacy_sort_type" preference
 * before calling the fragment's sort handler.
 */
package com.obdario.chat.asynctask;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import me.drakeet.multitype.MultiTypeAdapter;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * Who is close to me: the intimacy list, closest first.
 */
@RunWith(RobolectricTestRunner.class)
public class IntimacyTaskTest {

    /**
     * A new server for each test method, so both tests can sign in with the same number.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void closestUsersComeFirst() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        Store.User bob = server.store.createUser("86", "13900000002", "secret2");
        bob.nickname = "Bob";
        Store.User cid = server.store.createUser("86", "13900000003", "secret3");
        cid.nickname = "Cid";
        server.store.addIntimacy(me.userid, bob.userid, 30);
        // Recorded with me as the second user, yet it still counts for me. Cid's 80 beats Bob's
        // 30, so Cid comes first.
        server.store.addIntimacy(cid.userid, me.userid, 80);

        AtomicReference<BaseBean> result = new AtomicReference<>();
        new IntimacyTask(result::set).executeTask("20", "0", "1"); // page size, offset, sort type, as IntimacyListFragment sends them
        IntimacyBean list = (IntimacyBean) TestServer.await(result);
        // data_num counts both pairs, whichever user was named first.
        assertEquals("2", list.getData_num());
        assertEquals("Cid", list.getData().get(0).getNickname());
        assertEquals("80", list.getData().get(0).getIntimacy());
        assertEquals("Bob", list.getData().get(1).getNickname());
    }

    /** The first row's nickname and the number of rows the intimacy list shows. */
    private static String shown(RecyclerView list) {
        // The rows the adapter holds, rendered as "first nickname of count", or "none" when the
        // list is empty.
        List<?> rows = ((MultiTypeAdapter) list.getAdapter()).getItems();
        return rows.isEmpty() ? "none" : ((IntimacyBean.IntimacyDataBean) rows.get(0)).getNickname() + " of " + rows.size();
    }

    /** Switching to recent-chat order while the next page is loading shows the new order's first page. */
    @Test
    public void sortChangeDuringLoadMoreShowsTheNewOrdersFirstPage() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        Store.User lastChatted = null;
        for (int i = 1; i <= 25; i++) {
            Store.User user = server.store.createUser("86", String.valueOf(13900000100L + i), "secret" + i);
            user.nickname = "U" + i;
            // U1 gets intimacy 10 and U25 gets 250, so under sort type 1 the first page of 20
            // starts with U25.
            server.store.addIntimacy(me.userid, user.userid, 10 * i);
            lastChatted = i == 1 ? user : lastChatted;
        }
        // Only U1 has a message, so recent-chat order puts it first although it is the least
        // intimate.
        server.store.addMessage(me.userid, lastChatted.userid, "1", "hi"); // U1, the least intimate, chatted last
        // Stored before the fragment is added, so the first load uses intimacy order.
        AppHelper.putInt("intimacy_sort_type", 1);
        IntimacyListFragment page = new IntimacyListFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its recyclerView exists for the lookup
        // that follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Waits for the first page: 20 of the 25 users, U25 first.
        ScreenProbe.waitFor(() -> "U25 of 20".equals(shown(list)));
        assertEquals("U25 of 20", shown(list));

        ReflectionHelpers.callInstanceMethod(page, "requestIntimacyList"); // pulling up for the rows after 20
        AppHelper.putInt("intimacy_sort_type", 2);
        // The sort changes while the load-more request is pending. The list must show the new
        // order's first page, still 20 rows, rather than 25 rows appended from the old order.
        page.OnIntimacySortTypeClick();
        ScreenProbe.waitFor(() -> "U1 of 20".equals(shown(list)));
        assertEquals("U1 of 20", shown(list));
    }
}
