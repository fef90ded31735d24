/*
 * Writes a 2048-byte video and a 3-byte cover to temporary files and starts the publish task. It
 * then polls the main looper until the success toast appears or 10 seconds pass. Afterwards it
 * checks that the callback ran, that exactly one blog reached the store, and that both files
 * arrived intact in the media map under keys built from the video's file name.
 */
package com.obdario.dynamic.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.dynamic.bean.DynamicResult;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import testsupport.TestServer;

/**
 * Publishing a video post: the cover and the video go to the object store stand-in
 * (keys: the video's file name, plus ".jpg" for the cover), and the post is published with the
 * video's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPostPublishTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000111", "Ned");
    }

    /** The cover and video are uploaded and the post is published with the video's URL. */
    @Test
    public void videoPostIsUploadedAndPublished() throws Exception {
        File video = File.createTempFile("walk", ".mp4");
        // 2048 zero bytes give the upload a known length, which is checked against the stored
        // media at the end.
        Files.write(video.toPath(), new byte[2048]);
        File cover = File.createTempFile("walk", ".jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        // A one-element array lets the anonymous callback set a flag that the test body can read,
        // since captured locals must be effectively final.
        boolean[] told = {false};
        new DynamicVideoPublishTask("", 720, 1280, "Evening walk", "", 0, 1_000_000, video.getPath(), cover.getPath(),
                null, new AsyncCallback<DynamicResult>() {
                    @Override
                    public void onResult(DynamicResult result) {
                        // Both onResult and onError set the flag, so it only shows that the
                        // callback ran; success is proven by the toast and the stored blog.
                        told[0] = true;
                    }

                    @Override
                    public void onError(NetError error) {
                        told[0] = true;
                    }
                }).executeTask((Object[]) new String[0]);
        long end = System.currentTimeMillis() + 10_000;
        // The loop waits on the success toast, and the text is compared again after the loop so
        // that a timeout fails on a clear assertion.
        while (!"动态发布成功".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("动态发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(told[0]);
        assertEquals(1, server.store.blogs.size());
        Map<String, Object> blog = server.store.blogs.values().iterator().next();
        // The URL is the server's base URL plus /media/ plus the video's file name; for example, a
        // temp file walk123.mp4 gives base/media/walk123.mp4.
        assertEquals(server.server.url() + "/media/" + video.getName(), blog.get("video_url"));
        assertEquals(2048, server.store.media.get(video.getName()).length);
        // The cover is stored under the video's file name plus .jpg, not under the cover's own
        // temporary file name.
        assertArrayEquals(new byte[]{1, 2, 3}, server.store.media.get(video.getName() + ".jpg"));
    }
}
