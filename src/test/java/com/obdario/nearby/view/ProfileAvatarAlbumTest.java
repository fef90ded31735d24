/*
 * Opens Cara's profile in page style 3 and waits until its header holds a two-photo album: her
 * avatar first, then the one extra picture. It then taps the banner's first page and checks that
 * the photo viewer opens showing "1/2". setUp creates the media and users that the test and its
 * lambdas share through fields, and tearDown clears the page-style config set during the test.
 */
package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.view.PhotosActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Base64;
import java.util.List;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The avatar album the header of profile style 3 pages through (getAvatarList), and the photo viewer it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAvatarAlbumTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User cara;
    /**
     * Full URL of the extra picture, kept so the album's second entry can be compared against it.
     */
    private String lake;

    @Before
    public void setUp() throws Exception {
        cara = server.store.createUser("86", "13900000302", "secret2");
        cara.nickname = "Cara";
        cara.gender = "2";
        cara.isblank = 0;
        // The same decoded bytes are stored twice under two names, giving the avatar and the
        // picture distinct media URLs.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // A media URL is the server's base URL plus "/media/" plus the id addMedia returns.
        cara.avatar = server.server.url() + "/media/" + server.store.addMedia("cara.png", png);
        lake = server.server.url() + "/media/" + server.store.addMedia("lake.png", png);
        // The picture is 640 by 480, wider than it is tall, which the header's banner is expected
        // to show.
        cara.pics.add(Store.record("url", lake, "width", 640, "height", 480));
        server.signIn("13900000301", "Ann");
    }

    @After
    public void tearDown() {
        // The page-style config is static app state, so it is cleared after each test.
        ApplicationBase.setAfterBean(null);
    }

    /**
     * The header gets the user's avatar and "about me" picture as its album;
     * the header's banner shows the wide photos.
     */
    @Test
    public void headerGetsTheAvatarAlbum() throws Exception {
        ApplicationBase.setAfterBean(new Gson().fromJson("{\"userinfo_page_style\":\"3\"}", AfterBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class)
                .putExtra("userid", cara.userid).putExtra("comefrom", "nearby").putExtra("indexFrom", 1);
        UserInfoDetailActivity activity = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
        UserInfoDetailFragment3 page = null;
        // Keeps the last UserInfoDetailFragment3 among the attached fragments; page stays null if
        // there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            page = f instanceof UserInfoDetailFragment3 ? (UserInfoDetailFragment3) f : page;
        }
        // The lambdas below need an effectively final variable, and page is reassigned in the
        // loop.
        UserInfoDetailFragment3 shown = page;
        assertTrue(shown != null);
        assertTrue(ScreenProbe.waitFor(() -> {
            List<UserAlbumInfo> photos = shown.headerView.getUserinfoHeaderBean().getPhotos();
            return photos != null && photos.size() == 2 && cara.avatar.equals(photos.get(0).m_imageNetWorkUrl)
                    && lake.equals(photos.get(1).m_imageNetWorkUrl);
        }));
        // A tap on the header's photo opens the photo viewer at it
        ScreenProbe.layout(activity);
        // Runs work that layout posted to the main looper before the banner is searched.
        ShadowLooper.idleMainLooper();
        ViewPager pages = findPager(shown.headerView.findViewById(R.id.userinfoBannerView));
        // The tap only means something once the first page has its image drawable loaded.
        assertTrue(ScreenProbe.waitFor(() -> ((ImageView) pages.getChildAt(0)).getDrawable() != null));
        pages.getChildAt(0).performClick();
        Intent viewer = ScreenProbe.nextScreen(activity);
        assertEquals(PhotosActivity.class.getName(), viewer.getComponent().getClassName());
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class, viewer).setup().get();
        // "1/2" marks the first of the album's two photos, so the viewer opened at the tapped
        // photo.
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(photos, "1/2")));
    }

    /**
     * Depth-first, pre-order search that returns the view itself when it is a ViewPager, otherwise
     * the first ViewPager among its descendants, or null when there is none. A view that is not a
     * ViewGroup fails the loop condition at once.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
