package com.obdario.common.loader;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.obdario.model.entity.UserAlbumInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestServer;

/**
 * The banner loader of album items (job 11.54).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonImageLoaderTest {

    @Rule
    public final TestServer server = new TestServer();

    @After
    public void tearDown() {
        if (server != null) {
            }
    }

    /** Job 11.54: a wide album photo is loaded into the banner and the caller told its URL. */
    @Test
    public void albumPhotoIsLoadedAndReported() throws Exception {
        String url = server.server.url() + "/media/" + server.store.addMedia("album.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        UserAlbumInfo photo = new UserAlbumInfo();
        photo.m_imageNetWorkUrl = url;
        photo.width = 400;
        photo.height = 300;
        AtomicReference<String> loaded = new AtomicReference<>();
        ImageView banner = new ImageView(RuntimeEnvironment.getApplication());
        banner.setLayoutParams(new android.view.ViewGroup.LayoutParams(400, 300));
        new CommonImageLoader(loaded::set).displayImage(RuntimeEnvironment.getApplication(), photo, banner);
        assertEquals(url, TestServer.await(loaded));
    }
}
