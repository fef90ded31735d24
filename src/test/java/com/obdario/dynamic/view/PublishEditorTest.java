package com.obdario.dynamic.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The publish editor (the publish step of the dynamics screens): a text post typed and released is
 * published on the server as the user's dynamic, and the lists are told. A picture post's
 * pictures go to the object store stand-in first and are published by their URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishEditorTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000141", "Sam");
    }

    /** A text post is published as the user's dynamic and announced to the lists. */
    @Test
    public void textPostIsPublished() throws Exception {
        Dynamic_PublicActivity editor = Robolectric.buildActivity(Dynamic_PublicActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.et_public_content)).setText("First snow today");
        editor.findViewById(R.id.tv_public_release).performClick();
        DynamicSquareTest.until(() -> ScreenProbe.lastBroadcast(BroadcastActions.ACTION_BLOG_PUBLISH_SUCCESS) != null);

        assertEquals(1, server.store.blogs.size());
        Map<String, Object> blog = server.store.blogs.values().iterator().next();
        assertEquals(me.userid, blog.get("userid"));
        assertEquals("First snow today", blog.get("description"));
        assertEquals("pic", blog.get("blog_type"));
        assertEquals(blog.get("id"), ScreenProbe.lastBroadcast(BroadcastActions.ACTION_BLOG_PUBLISH_SUCCESS).getStringExtra("blogid"));
    }

    /** A picture post is published with the URL its picture was uploaded to. */
    @Test
    public void picturePostIsPublishedWithUploadedPicture() throws Exception {
        java.io.File picture = java.io.File.createTempFile("snow", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        DragUserAlbumInfo info = new DragUserAlbumInfo();
        info.m_saveName = picture.getPath();
        java.util.ArrayList<DragUserAlbumInfo> infos = new java.util.ArrayList<>();
        infos.add(info);
        UserPhotos photos = new UserPhotos();
        photos.setAlbumInfos(infos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dynamic_PublicActivity.class).putExtra("userPhotos", photos);
        Dynamic_PublicActivity editor = Robolectric.buildActivity(Dynamic_PublicActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_public_content)).setText("Snowman");
        editor.findViewById(R.id.tv_public_release).performClick();
        DynamicSquareTest.until(() -> ScreenProbe.lastBroadcast(BroadcastActions.ACTION_BLOG_PUBLISH_SUCCESS) != null);

        assertEquals(1, server.store.blogs.size());
        Map<String, Object> blog = server.store.blogs.values().iterator().next();
        assertEquals("Snowman", blog.get("description"));
        String url = String.valueOf(((Map<?, ?>) ((List<?>) blog.get("pictures")).get(0)).get("url"));
        String prefix = server.server.url() + "/media/";
        assertTrue(url, url.startsWith(prefix));
        assertArrayEquals(new byte[]{1, 2, 3}, server.store.media.get(url.substring(prefix.length())));
    }
}
