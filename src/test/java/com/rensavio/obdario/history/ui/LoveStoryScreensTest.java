/*
 * Exercises the love-story flow screen by screen against the test server: the intro page passes
 * its init settings to step 2, step 2 looks a partner up by user id, the publish screen uploads a
 * photo and posts the story, and the detail screen loads a published story, takes comments and
 * opens the share panel. Each test builds its activity from an intent carrying the extras its
 * callers put in, and waits through ScreenProbe wherever a server answer must come first. setUp
 * creates the partner, signs a user in, and parses the init settings the first two tests pass
 * along.
 */
package com.rensavio.obdario.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.rensavio.obdario.history.model.LoveHistoryInitEntity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.dynamic.view.BlogShareView;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.Store;
import testsupport.ArouterApp;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The love-story screens (and the presenter under them) opened with the
 * extras their callers give.
 */
@RunWith(RobolectricTestRunner.class)
public class LoveStoryScreensTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * The partner's userid is what step 2 searches for and what the publish and detail tests pass
     * as the loved user.
     */
    private Store.User partner;
    private LoveHistoryInitEntity init;

    @Before
    public void setUp() throws Exception {
        partner = server.store.createUser("86", "13900000002", "secret2");
        partner.nickname = "Ben";
        partner.isblank = 0;
        server.signIn("13900000001", "Ann");
        // Gson fills only the two slogan fields from this JSON; every other field keeps its
        // default.
        init = new Gson().fromJson("{\"push_bottom_slogan\":\"Tell how you met\",\"bottom_slogan\":\"Pick how far you are\"}",
                LoveHistoryInitEntity.class);
    }

    /** The intro page shows the server's slogan; its start button opens step 2 with the settings. */
    @Test
    public void introOpensStepTwo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareHappinessActivity.class)
                .putExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", init);
        ShareHappinessActivity activity = Robolectric.buildActivity(ShareHappinessActivity.class, intent).setup().get();
        // tv_desc shows push_bottom_slogan, not bottom_slogan, which is why the first slogan is
        // expected.
        assertEquals("Tell how you met", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
        activity.findViewById(R.id.rel_btn).performClick();
        // No looper idling is needed here: the click starts step 2 before returning, so the shadow
        // already holds the intent.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareHappinessStep2Activity.class.getName(), next.getComponent().getClassName());
        // The init entity is forwarded under the same key, and its slogan survives serialization
        // into the new intent.
        assertEquals("Tell how you met", ((LoveHistoryInitEntity) next.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG")).getPush_bottom_slogan());
    }

    /**
     * An id with no user toasts the server's answer; the partner typed by user
     * id is looked up on the server and shown.
     */
    @Test
    public void stepTwoFindsThePartner() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareHappinessStep2Activity.class)
                .putExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", init);
        ShareHappinessStep2Activity activity = Robolectric.buildActivity(ShareHappinessStep2Activity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.tv_id)).setText("99999999");
        // For an id no user has, the server's error text reaches the user as a toast, which
        // waitFor polls for.
        activity.findViewById(R.id.btn_search).performClick();
        assertTrue(ScreenProbe.waitFor(() -> "No such user".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) activity.findViewById(R.id.tv_id)).setText(partner.userid);
        // A second search with the partner's real id; the result name fills in only once the
        // server answers.
        activity.findViewById(R.id.btn_search).performClick();
        TextView name = activity.findViewById(R.id.tv_result_name);
        assertTrue(ScreenProbe.waitFor(() -> "Ben".equals(name.getText().toString())));
    }

    /**
     * A story with a photo, the partner and enough text is handed to publishing; the
     * screen sends its close broadcast and closes, and the story reaches the server with the URL
     * the photo was uploaded to.
     */
    @Test
    public void publishHandsOverTheStory() throws Exception {
        PhotoBean photo = new PhotoBean();
        // An empty temp file stands for the picked photo; only its local path is set on the bean.
        photo.setLocalPath(File.createTempFile("love", ".png").getPath());
        ArrayList<PhotoBean> photos = new ArrayList<>();
        photos.add(photo);
        MsUserInfoBean be = new MsUserInfoBean();
        be.setUserid(partner.userid);
        // The extras are the photo list, the partner and a story status of "1", under the keys the
        // publish screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveHistoryPublishActivity.class)
                .putExtra("KEY_PHOTO_LIST_PATH_LOCAL", photos).putExtra("LOVE_HISTORY_KEY_BE_LOVE_USER", be)
                .putExtra("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", "1");
        LoveHistoryPublishActivity activity = Robolectric.buildActivity(LoveHistoryPublishActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editextPublic)).setText(
                "We met at the lake one spring morning and have walked its shore together every year since then.");
        // Saving needs a photo, a partner and enough text; the sentence typed above is long enough
        // to pass.
        activity.findViewById(R.id.textViewSave).performClick();
        // The screen finishes as soon as save is tapped, while the upload and the post go on
        // afterwards, hence the wait further down.
        assertTrue(activity.isFinishing());
        // The close broadcast must be the first one the application recorded in this test.
        assertEquals("LOVE_ACTION_CLOSE", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(ScreenProbe.waitFor(() -> !server.store.blogs.isEmpty()));
        Object picture = ((java.util.List<?>) server.store.blogs.values().iterator().next().get("pictures")).get(0);
        // The picture URL must lie under the test server's /media/blog/ path, showing the photo
        // was uploaded there before the story was posted.
        assertTrue(String.valueOf(((java.util.Map<?, ?>) picture).get("url")).startsWith(server.server.url() + "/media/blog/"));
    }

    /** A picture story opened by its id shows its text and time from the server; a comment sent there is stored. */
    @Test
    public void detailShowsTheStoryText() throws Exception {
        // Publishing straight through the API request factory gives the detail screen a real
        // blog_id, read from the response body.
        String body = ApiRequestFactory.publishDynamic("1", "2", "", "", "We met at the lake", "1",
                new ArrayList<>(), "", partner.userid).body;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveHistoryDetailActivity.class)
                .putExtra("KEY_ID", new JSONObject(body).getString("blog_id"));
        LoveHistoryDetailActivity activity = Robolectric.buildActivity(LoveHistoryDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A count above one is taken as the story having loaded into the list.
        assertTrue(ScreenProbe.waitFor(() -> list.getAdapter().getItemCount() > 1));
        assertTrue(ScreenProbe.shows(activity, "We met at the lake"));
        // Laying the window out makes the list bind its rows, so the time view exists and can
        // report isShown.
        TextView time = ScreenProbe.layout(activity).findViewById(R.id.textViewTime);
        assertTrue(time.isShown());
        assertEquals("刚刚", time.getText().toString());
        String id = new JSONObject(body).getString("blog_id");
        ((EditText) activity.findViewById(R.id.et_input_text)).setText("Lovely story");
        activity.findViewById(R.id.textSend).performClick();
        // The test server keeps comments by story id; the first one for this story must carry the
        // typed text.
        assertTrue(ScreenProbe.waitFor(() -> server.store.comments.containsKey(id)));
        assertEquals("Lovely story", server.store.comments.get(id).get(0).get("content"));
    }

    /** A comment sent at once, before the story's comments came in, shows in the list instead of crashing. */
    @Test
    public void aCommentSentAtOnceShows() throws Exception {
        String id = new JSONObject(ApiRequestFactory.publishDynamic("1", "2", "", "", "We met at the lake", "1",
                new ArrayList<>(), "", partner.userid).body).getString("blog_id");
        // Only create() runs, so the screen has not started or resumed when the comment is sent,
        // before its comments are loaded.
        ActivityController<LoveHistoryDetailActivity> screen = Robolectric.buildActivity(LoveHistoryDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoveHistoryDetailActivity.class).putExtra("KEY_ID", id)).create();
        LoveHistoryDetailActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.et_input_text)).setText("Lovely story");
        activity.findViewById(R.id.textSend).performClick();
        // Polls at most a hundred times, 20 ms apart, and stops early once the server has stored
        // the comment.
        for (int i = 0; i < 100 && !server.store.comments.containsKey(id); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        // Starting, resuming and showing the screen only now makes the list load after the early
        // comment was sent.
        screen.start().resume().visible();
        // The comment must appear in the laid-out list; a crash while binding would fail the test
        // here.
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.findText(ScreenProbe.layout(activity).findViewById(R.id.recyclerView), "Lovely story") != null));
    }

    /** The story's share button hands the share panel the story's text and link; its Weibo row shares them. */
    @Test
    public void storySharesItsText() throws Exception {
        String id = new JSONObject(ApiRequestFactory.publishDynamic("1", "2", "", "", "We met at the lake", "1",
                new ArrayList<>(), "", partner.userid).body).getString("blog_id");
        LoveHistoryDetailActivity activity = Robolectric.buildActivity(LoveHistoryDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoveHistoryDetailActivity.class).putExtra("KEY_ID", id)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(ScreenProbe.waitFor(() -> list.getAdapter().getItemCount() > 1));
        // ARouter keeps the first Application as its default context; binding this test's own lets
        // the share panel's start be seen on it.
        ArouterApp.bind(RuntimeEnvironment.getApplication());
        View lottie = activity.findViewById(R.id.iv_right_lottie);
        (lottie.getVisibility() == View.VISIBLE ? lottie : activity.findViewById(R.id.iv_right)).performClick();
        // nextScreen checks the activity first and then the application, because a navigation
        // without a context starts on the application.
        Intent panel = ScreenProbe.nextScreen(activity);
        ShareEntity shared = (ShareEntity) panel.getSerializableExtra("blogEntity");
        assertEquals("We met at the lake", shared.getBody());
        // The link is the share path on localhost followed by the story's id.
        assertEquals("http://localhost/share/" + id, shared.getUrl());
        BlogShareView view = Robolectric.buildActivity(BlogShareView.class, panel).setup().get();
        // The share row is only tapped, with no assertion after it, so an exception it throws is
        // what fails the test.
        view.findViewById(R.id.layout_sina).performClick();
    }
}
