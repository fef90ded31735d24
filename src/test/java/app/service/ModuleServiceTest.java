package app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.asynctask.AppLogUploadTask;
import com.rensavio.android.data.db.dao.log.AppLogDao;
import com.rensavio.android.data.db.store.impl.AppLogStore;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.LoginCallback;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The app module service other modules look up by route, publishing a story through
 * it with pictures or a video (the files go to the object store stand-in, and the
 * story is published with their URLs), and marking uploaded logs.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleServiceTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000101", "Mia");
    }

    private static IObdarioModuleSeivice service() {
        return (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
    }

    /** The service found by its route answers the story page's settings from the server. */
    @Test
    public void serviceFoundByRouteLoadsStorySettings() throws Exception {
        server.store.settings("getLoveHistoryInit").put("slogan", "Tell your story");
        IObdarioModuleSeivice service = service();
        assertTrue(service instanceof ObdarioModuleServiceImpl);
        AtomicReference<Object> answer = new AtomicReference<>();
        service.requestLoveHistoryInit(new LoginCallback() {
            @Override
            public void onSuccess(Object result) {
                answer.set(result);
            }
        });
        assertTrue(TestServer.await(answer) instanceof LoveHistoryInitResult);
    }

    /** The stored bytes of the object at the URL the app published (under the stand-in's /media/). */
    private byte[] object(Object url) {
        String prefix = server.server.url() + "/media/";
        assertTrue(String.valueOf(url), String.valueOf(url).startsWith(prefix));
        return server.store.media.get(String.valueOf(url).substring(prefix.length()));
    }

    private Map<String, Object> publishedBlog() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (server.store.blogs.isEmpty() && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, server.store.blogs.size());
        return server.store.blogs.values().iterator().next();
    }

    /** A story with a picture is published with the URL the picture was uploaded to. */
    @Test
    public void pictureStoryIsPublishedWithUploadedPicture() throws Exception {
        File picture = File.createTempFile("story", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        service().publishDynamic("", "", 1, 0, Collections.singletonList(picture.getPath()), me.userid,
                "Our first trip", 0, 0, "", "", null);
        Map<String, Object> blog = publishedBlog();
        assertEquals("Our first trip", blog.get("description"));
        List<?> pictures = (List<?>) blog.get("pictures");
        assertEquals(1, pictures.size());
        assertArrayEquals(new byte[]{1, 2, 3}, object(((Map<?, ?>) pictures.get(0)).get("url")));
    }

    /** A story without pictures is published with its text. */
    @Test
    public void storyWithoutPicturesIsPublishedWithItsText() throws Exception {
        service().publishDynamic("", "", 1, 0, Collections.emptyList(), me.userid,
                "Just the two of us", 0, 0, "", "", null);
        assertEquals("Just the two of us", publishedBlog().get("description"));
    }

    /** A video story is published with the uploaded video and its uploaded cover. */
    @Test
    public void videoStoryIsPublishedWithUploadedVideoAndCover() throws Exception {
        File video = File.createTempFile("story", ".mp4");
        Files.write(video.toPath(), new byte[1024]);
        File cover = File.createTempFile("cover", ".jpg");
        Files.write(cover.toPath(), new byte[]{9, 8});
        service().publishDynamic(video.getPath(), "Harbour", 1, 0, Collections.singletonList(cover.getPath()), me.userid,
                "", 0, 1_000_000, "", "", null);
        Map<String, Object> blog = publishedBlog();
        assertEquals(1024, object(blog.get("video_url")).length);
        List<?> pictures = (List<?>) blog.get("pictures");
        assertArrayEquals(new byte[]{9, 8}, object(((Map<?, ?>) pictures.get(0)).get("url")));
    }

    /** After the logs reach the server, the callback marks them uploaded. */
    @Test
    public void uploadedLogsAreMarked() throws Exception {
        AppLogEntity log = new AppLogEntity();
        log.setTitle("crash");
        log.setExt("NullPointerException in story");
        log.setTime("1700000000");
        AppLogDao.getInstance().insert(log);
        assertEquals(1, AppLogStore.getInstance().queryLogs(10).size());
        new AppLogUploadTask(AppLogStore.getInstance().queryLogs(10),
                new AppLogUploadCallback(new ObdarioModuleServiceImpl())).executeTask();
        long end = System.currentTimeMillis() + 10_000;
        while (!AppLogStore.getInstance().queryLogs(10).isEmpty() && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(AppLogStore.getInstance().queryLogs(10).isEmpty());
        assertEquals(1, server.store.settings("appLogs").size());
    }

    /** Clearing the status in a new run (before any update) removes the flags stored by an earlier run. */
    @Test
    public void clearStatusRemovesStoredFlags() {
        SharedPreferences flags = RuntimeEnvironment.getApplication().getSharedPreferences("user_status", Context.MODE_PRIVATE);
        flags.edit().putInt("flags", 3).commit();
        service().clearStatus();
        assertFalse(flags.contains("flags"));
    }
}
