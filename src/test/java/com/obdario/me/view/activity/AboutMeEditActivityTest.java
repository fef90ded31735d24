/*
 * Opens the introduction editor with the server's limits set, adds one photo through the picker,
 * edits the text and saves. After the success dialog appears, the server record must hold the new
 * text and one picture whose key points to uploaded bytes, with its stored width matching the
 * decoded square image.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.me.view.view.AboutMeSuccessDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import apiserver.Store;
import testsupport.PicturePicker;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * Editing my introduction from the obdario://aboutme link.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMeEditActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
        me.aboutMe = "Hello";
        TestServer.loadProfile(me);
    }

    /**
     * The picked photo (cropped square, compressed) goes to the object store and
     * its key is saved with the introduction on the server, then the saved dialog shows.
     */
    @Test
    public void savedIntroductionReachesTheServer() throws Exception {
        // Limits of one to two pictures and 10 to 200 characters; the text typed below has 27
        // characters and one photo is added, so both are within range.
        server.store.settings("getAboutMe").putAll(Map.of("pic_max", "2", "pic_min", "1", "text_max", "200", "text_min", "10"));
        AboutMeEditActivity activity = Robolectric.buildActivity(AboutMeEditActivity.class,
                new Intent().putExtra("current_num", 0)).setup().get();
        EditText text = activity.findViewById(R.id.edit_text_view);
        // The editor fills the text asynchronously with the saved introduction, so the test waits
        // for it.
        assertTrue(ScreenProbe.waitFor(() -> "Hello".contentEquals(text.getText())));

        // the add tile after the photos opens the picker
        RecyclerView photos = activity.findViewById(R.id.photo_recycler_view);
        ScreenProbe.layout(activity);
        // With no pictures yet, the only child is the add tile.
        assertEquals(1, photos.getChildCount());
        ((ViewGroup) photos.getChildAt(0)).getChildAt(0).performClick();
        PicturePicker.pick(activity, PicturePicker.photo("me.jpg", 900, 600));

        text.setText("I like hiking and green tea");
        // Clicking tv_right submits the edit to the server.
        activity.findViewById(R.id.tv_right).performClick();
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AboutMeSuccessDialog));
        assertEquals("I like hiking and green tea", me.aboutMe);
        assertEquals(1, me.pics.size());
        Map<?, ?> pic = (Map<?, ?>) me.pics.get(0);
        String url = String.valueOf(pic.get("url"));
        // The key starts at "user/<id>/"; the text before it is the served URL prefix.
        byte[] uploaded = server.store.media.get(url.substring(url.indexOf("user/" + me.userid + "/")));
        assertNotNull(uploaded);
        Bitmap stored = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // The width is stored as a string, so it is compared with the decoded width as text.
        assertEquals(String.valueOf(stored.getWidth()), pic.get("width"));
        assertEquals(stored.getWidth(), stored.getHeight());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
