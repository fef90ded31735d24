/*
 * Seeds another user's post on the server and builds the intent the image viewer reads, with a
 * one-picture album and the post as a BlogEntity. It then starts the viewer. A double-tap
 * broadcast triggers the praise. The test polls until the screen's blogEntity is marked praised,
 * then checks both the server's praise set and the local praise count.
 */
package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.common.constants.BroadcastActions;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;

import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The post image viewer, opened as a post's image tap opens it: a double tap on the
 * picture praises the post on the server and marks it praised.
 */
@RunWith(RobolectricTestRunner.class)
public class BigImageViewerTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * The signed-in user, whose id must appear in the post's praise set.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        // The web domain the login answer gives: the blog host's pages are on it.
        ConfigManager.getInstance().putString("website_url", HttpClient.getDomain());
        me = server.signIn("13900000041", "Fay");
    }

    /** A double tap on a post's picture praises the post. */
    @Test
    public void doubleTapPraisesThePost() throws Exception {
        Store.User author = server.store.createUser("86", "13900000042", "secret4");
        String id = server.store.newId();
        server.store.blogs.put(id, Store.record("id", id, "userid", author.userid, "description", "Lake"));
        BlogEntity blog = new BlogEntity();
        blog.setId(id);
        blog.setUserid(author.userid);
        // The local count starts at "0", so the final check can see it rise to "1" after a single
        // praise.
        blog.setPraises("0");
        DragUserAlbumInfo picture = new DragUserAlbumInfo();
        // An empty save name gives the album one picture entry without any image file to load.
        picture.m_saveName = "";
        ArrayList<DragUserAlbumInfo> pictures = new ArrayList<>();
        pictures.add(picture);
        UserPhotos album = new UserPhotos();
        album.setAlbumInfos(pictures);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Multipic_LookBigImage.class)
                .putExtra("userPhotos", album).putExtra("curretPage", 0).putExtra("formIndex", 1)
                .putExtra("chooseSize", 0).putExtra("blogEntity", blog);
        Multipic_LookBigImage screen = Robolectric.buildActivity(Multipic_LookBigImage.class, intent).setup().get();

        // The double tap arrives as a broadcast carrying touch coordinates, not as touch events on
        // the picture view.
        screen.sendBroadcast(new Intent(BroadcastActions.ACTION_DOUBLE_CLICK_PRAISE).putExtra("x", 10f).putExtra("y", 10f));
        // This reuses the polling helper from DynamicSquareTest, which idles the main looper for
        // up to 10 seconds until the praise flag reads "1".
        DynamicSquareTest.until(() -> "1".equals(screen.blogEntity.getIs_praise()));
        assertTrue(Store.setOf(server.store.praises, id).contains(me.userid));
        assertEquals("1", screen.blogEntity.getPraises());
    }
}
