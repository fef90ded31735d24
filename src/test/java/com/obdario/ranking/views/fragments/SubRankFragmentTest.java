/*
 * Builds a ranking type from JSON with two sub-rankings, passes it to the fragment as a serialized
 * argument, and attaches the fragment to a plain activity's content view. A gift record from Ann
 * to Cara is placed in the store, and the test waits for the second sub-ranking's title and then
 * for Cara's name.
 */
package com.obdario.ranking.views.fragments;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.obdario.ranking.entity.RankingListType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The sub-rankings of one ranking type, with the argument its creator gives.
 */
@RunWith(RobolectricTestRunner.class)
public class SubRankFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The tabs are the type's sub-rankings and the first page ranks the users from the server. */
    @Test
    public void firstSubRankingListsTheRankedUsers() throws Exception {
        Store.User cara = server.user("13900000002", "Cara");
        Store.User me = server.signIn("13900000001", "Ann");
        // The gift is written straight into the store's list, without going through the app's send
        // path.
        server.store.giftsGiven.add(Store.record("from", me.userid, "to", cara.userid, "giftid", "1", "num", 1,
                "value", 100L, "dateline", Store.now()));
        RankingListType type = new Gson().fromJson("{\"name\":\"charm\",\"title\":\"Charm\",\"subrank\":["
                + "{\"name\":\"charm_week\",\"title\":\"This week\"},{\"name\":\"tuhao_week\",\"title\":\"Givers\"}]}", RankingListType.class);
        SubRankFragment fragment = new SubRankFragment();
        Bundle args = new Bundle();
        args.putSerializable("rankingType", type);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the waits
        // begin.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Givers")));
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
    }
}
