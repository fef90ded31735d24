/*
 * Loads images served by a local test server into real views and checks that they end up with
 * drawables. The first test gives CommonImageLoader a callback, runs it against a banner inflated
 * into a scrolling header, and waits for the photo's URL to be reported. The second test signs in,
 * seeds the server's banner settings and the stored list type, starts the dynamics screen, and
 * polls until its top banner shows an image. The TestServer rule holds the media store and the
 * session that both tests use.
 */
package com.obdario.common.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.iliaohl.R;

import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.view.DynamicActivityNew;
import com.obdario.model.entity.UserAlbumInfo;
import com.rensavio.android.sdk.util.AppHelper;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The banner loader of album items.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonImageLoaderTest {

    /**
     * A fresh server for each test. Media added to its store are reachable under /media/ followed
     * by the value addMedia returns.
     */
    @Rule
    public final TestServer server = new TestServer();

    @After
    public void tearDown() {
        // Clears the static user info that the second test signs in and changes, so it does not
        // reach later tests.
        ApplicationBase.userInfo = null;
        if (server != null) {
            }
    }

    /** A wide album photo is shown on the profile's banner and the caller told its URL. */
    @Test
    public void albumPhotoIsLoadedAndReported() throws Exception {
        // The image bytes are stored as album.png, and the URL points at the server's copy.
        String url = server.server.url() + "/media/" + server.store.addMedia("album.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        UserAlbumInfo photo = new UserAlbumInfo();
        photo.m_imageNetWorkUrl = url;
        // 400 by 300 gives the photo a landscape 4:3 shape.
        photo.width = 400;
        photo.height = 300;
        // Receives whatever URL the loader's callback passes, and the test waits on it with
        // TestServer.await.
        AtomicReference<String> loaded = new AtomicReference<>();
        // the profile's banner, in a header that scrolls
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView header = new ScrollView(screen);
        // Inflated with the ScrollView as parent but not attached, then added by hand, so the
        // banner gets ScrollView layout params as in a scrolling header.
        View view = LayoutInflater.from(screen).inflate(R.layout.userinfo_banner_view, header, false);
        header.addView(view);
        screen.setContentView(header);
        Banner banner = view.findViewById(R.id.banner);
        // The loader is built with loaded::set as its callback, so the URL it reports lands in
        // loaded.
        banner.a(Collections.singletonList(photo)).a(new CommonImageLoader(loaded::set)).b();
        assertEquals(url, TestServer.await(loaded));
        // The first page must hold a drawable, which shows the image was actually set and not only
        // reported.
        assertNotNull(((ImageView) banner.viewPager.getChildAt(0)).getDrawable());
    }

    /** The dynamics square shows the server's blog-top banners over its list. */
    @Test
    public void blogTopImageIsShownOverTheSquare() throws Exception {
        server.signIn("13900000001", "Ann");
        // Gender is set on the static user info that tearDown clears.
        ApplicationBase.getUserInfo().setGender("1");
        String url = server.server.url() + "/media/" + server.store.addMedia("top.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        // Uses the same key "new" as the list type stored on the next line. The one entry carries
        // the image URL as adpic and an empty link url.
        server.store.settings("getDynamicBanner").put("new", Collections.singletonList(Map.of("adpic", url, "url", "")));
        AppHelper.putString("dynamiclist_type", "[{\"name\":\"new\",\"title\":\"New\"}]");
        DynamicActivityNew square = Robolectric.buildActivity(DynamicActivityNew.class).setup().get();
        // The banner can appear only after the server answers, so the check is repeated through
        // ScreenProbe.waitFor. A view that exists but is hidden or has no drawable does not count.
        assertTrue(ScreenProbe.waitFor(() -> {
            ImageView top = ScreenProbe.layout(square).findViewById(R.id.iv_top_banner);
            return top != null && top.isShown() && top.getDrawable() != null;
        }));
    }
}
