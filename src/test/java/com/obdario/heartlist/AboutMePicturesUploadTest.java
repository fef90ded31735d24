package com.obdario.heartlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.me.model.bean.UserAboutMeDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/** The pictures of my introduction: put on the object store, then saved on my page by their keys (kept as their URLs). */
@RunWith(RobolectricTestRunner.class)
public class AboutMePicturesUploadTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The editor as the presenter sees it; told once the pictures are saved. */
    static class Editor implements AboutMeView {
        final AtomicReference<Boolean> saved = new AtomicReference<>();

        @Override public void onDataLoaded(UserAboutMeDataBean.DataBean dataBean) { }
        @Override public void onConfigLoaded(UserAboutMeDataBean.ConfBean conf) { }
        @Override public void onPicturesUploaded() { saved.set(true); }
    }

    /** A local picture is uploaded and my page keeps it at its object store URL; an uploaded one stays as it is. */
    @Test
    public void localPictureIsUploadedAndSaved() throws Exception {
        Store.User me = server.signIn("13900000814", "Eve");
        File picture = File.createTempFile("intro", ".jpg");
        Files.write(picture.toPath(), new byte[]{4, 5, 6});
        ArrayList<UserAboutMeDataBean.DataBean.PicData> pictures = new ArrayList<>();
        for (String url : new String[]{"http://example.invalid/old.jpg", picture.getPath()}) {
            UserAboutMeDataBean.DataBean.PicData data = new UserAboutMeDataBean.DataBean.PicData();
            data.setUrl(url);
            pictures.add(data);
        }
        Editor editor = new Editor();
        new AboutMePresenterImpl(editor).uploadPictures("I like tea", pictures);
        assertEquals(Boolean.TRUE, TestServer.await(editor.saved));

        assertEquals(2, me.pics.size());
        assertEquals("http://example.invalid/old.jpg", ((Map<?, ?>) me.pics.get(0)).get("url"));
        // kept as the URL the object store serves it at, which the page shows and a later save keeps
        String url = String.valueOf(((Map<?, ?>) me.pics.get(1)).get("url"));
        String prefix = server.server.url() + "/media/";
        assertTrue(url, url.startsWith(prefix + "user/" + me.userid + "/"));
        assertArrayEquals(new byte[]{4, 5, 6}, server.store.media.get(url.substring(prefix.length())));
    }
}
