/*
 * Robolectric tests of the nearby list against the local API server: the nearby page, a filtered
 * search list, the video-match entry, the mate-selection popup and a tab hidden at first. Each
 * test seeds users or settings in server.store and signs in. It then builds the activity or
 * attaches a NearByUserFragment to a BaseFragmentActivity. Finally it polls the main looper until
 * the expected rows, screens or stored values appear.
 */
package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;
import com.google.gson.Gson;
import com.obdario.account.biz.LoginBiz;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.iliaohl.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.view.BaseFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The nearby list (section 25) as the nearby page shows it, its users from the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyListScreenTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own TestServer and
     * store.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** The nearby page lists the users the server finds, one row each. */
    @Test
    public void nearbyPageListsUsers() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        cara.gender = "2";
        cara.isblank = 0;
        // Two users are created, yet only one row, Cara's, is expected below; Dan, with gender
        // "1", is not listed.
        Store.User dan = server.store.createUser("86", "13900000003", "secret3");
        dan.nickname = "Dan";
        dan.gender = "1";
        dan.isblank = 0;
        server.signIn("13900000001", "Ann");
        LoginBiz.fetchServerConfig(); // the start's config (AppStartPager), with the list tabs of the start-up data
        ActivityController<NearByActivityNew> controller = Robolectric.buildActivity(NearByActivityNew.class).setup();
        NearByActivityNew activity = controller.get();
        RecyclerView list = null;
        // Polls for up to 10 s. Each pass idles the main looper for 100 ms and sleeps 20 ms so
        // responses from the server can post. The loop stops as soon as the adapter has a row. On
        // timeout the list may be null or empty, and the assertions below fail.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            list = activity.findViewById(R.id.recyclerView);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                break;
            }
        }
        assertNotNull(list);
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView makes child views only during a layout pass, so it is measured and laid out
        // at exactly 480x800 before getChildAt(0) is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("Cara", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
    }

    /**
     * A search list sends the filters it was
     * given as request params, and lists only the users that meet them.
     */
    @Test
    public void searchListSendsItsFilters() throws Exception {
        Store.User cara = server.user("13900000002", "Cara");
        // Only Cara's education matches the filter value "master"; Dora's "college" does not.
        cara.profile.put("education", "master");
        Store.User dora = server.user("13900000003", "Dora");
        dora.profile.put("education", "college");
        server.signIn("13900000001", "Ann");
        SearchParameterEntity education = new com.google.gson.Gson().fromJson("{\"key\":\"education\",\"value\":\"master\"}", SearchParameterEntity.class);
        ArrayList<SearchParameterEntity> filters = new ArrayList<>();
        filters.add(education);
        Bundle args = new Bundle();
        // The fragment receives the flag set to true and the filter list; ArrayList is
        // Serializable, as putSerializable needs.
        args.putBoolean("KEY_BOOLEAN", true);
        args.putSerializable("KEY_DATA", filters);
        NearByUserFragment fragment = new NearByUserFragment();
        fragment.setArguments(args);
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists before the wait
        // starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        // One user in the list shows Dora was filtered out.
        assertEquals(1, fragment.userList.size());
    }

    /** The video-match entry of the nearby page opens the video match search. */
    @Test
    public void videoMatchEntryOpensTheSearch() throws Exception {
        server.signIn("13900000001", "Ann");
        // Installs a config with a single head tab whose tag is the video-chat link. The finally
        // block resets it to null so later tests do not inherit it, even when an assertion fails.
        ApplicationBase.setAfterBean(new Gson().fromJson("{\"head_tabs\":[{\"title\":\"Video\",\"tag\":\"obdario://randomVideoChat\"}]}", AfterBean.class));
        try {
            NearByActivityNew activity = Robolectric.buildActivity(NearByActivityNew.class).setup().get();
            // The screen is laid out first so the top list has a child at index 0 to click.
            ScreenProbe.layout(activity);
            RecyclerView top = activity.findViewById(R.id.recyclerView_top);
            top.getChildAt(0).performClick();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(BoyVideoTalkSearchingActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            ApplicationBase.setAfterBean(null);
        }
    }

    /** The list's mate-selection popup opens from the nearby page, saves the chosen age range and closes with OK. */
    @Test
    public void marriageConditionsApply() throws Exception {
        // The popup's default_age "20|30" is the same value the last assertion expects to find
        // saved after Apply.
        server.store.settings("getNearList").put("marriage_conditions_popup",
                Store.record("title", "Who are you looking for", "button_text", "Apply", "default_age", "20|30"));
        server.signIn("13900000001", "Ann");
        // A main-thread event an earlier test left unsent (its looper was reset) keeps EventBus's main poster waiting.
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        // Reading and writing the private fields needs setAccessible, and the code depends on
        // EventBus keeping these field names.
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.set(poster, false);
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().putString("nearlist_1114", "[{\"type\":\"1\",\"title\":\"Nearby\"}]").commit();
        NearByActivityNew nearby = Robolectric.buildActivity(NearByActivityNew.class).setup().get();
        Intent intent = null;
        // Waits up to 20 s for the nearby page to start an activity by itself. Each pass idles the
        // looper 100 ms and sleeps 20 ms, and the loop ends at the first recorded start.
        for (long end = System.currentTimeMillis() + 20000; intent == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            intent = Shadows.shadowOf(nearby).getNextStartedActivity();
        }
        assertEquals(MarriageConditionActivity.class.getName(), intent.getComponent().getClassName());
        // Building the popup from the captured intent passes it the extras the nearby page put
        // there.
        MarriageConditionActivity activity = Robolectric.buildActivity(MarriageConditionActivity.class, intent).setup().get();
        assertTrue(ScreenProbe.shows(activity, "Who are you looking for"));
        activity.findViewById(R.id.tv_apply).performClick();
        assertTrue(ScreenProbe.waitFor(activity::isFinishing));
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // Reads the saved range under the key CommonHelper builds from the
        // "key_search_age_selected_" prefix; the default "" applies only if nothing was saved.
        assertEquals("20|30", CommonHelper.getPrefString(CommonHelper.newBuilder("key_search_age_selected_"),
                SharePreferenceHelp.getInstance(ApplicationBase.appContext), ""));
    }

    /**
     * A tab the user does not see loads nothing until it is shown; a voice played
     * through the earpiece turns the speaker off.
     */
    @Test
    public void hiddenTabLoadsWhenShown() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        cara.gender = "2";
        cara.isblank = 0;
        server.signIn("13900000001", "Ann");
        NearByUserFragment fragment = new NearByUserFragment();
        Bundle args = new Bundle();
        args.putString("tag", "1");
        fragment.setArguments(args);
        // The fragment is marked hidden before it is attached, so attaching it alone must not fill
        // the list.
        fragment.setUserVisibleHint(false);
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The condition never holds, so this just runs out the wait period. Any load that would
        // start gets its time before the size check, and the result is ignored.
        ScreenProbe.waitFor(() -> false);
        assertEquals(0, fragment.userList.size());
        // Marking the fragment visible is what triggers the load that shows Cara.
        fragment.setUserVisibleHint(true);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));

        // Routing the voice away from the speaker must leave the audio in communication mode with
        // the speakerphone off.
        fragment.routeAudio(false);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
    }
}
