package com.obdario.family.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.control.init.ApplicationBase;

import org.json.JSONObject;
import com.obdario.callback.ResultCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Changing the family logo (job 18.4).
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyLogoUploadTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.Family family;
    private ResultCallback callback;

    @Before
    public void setUp() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        ApplicationBase.userInfo = null;
        family = server.store.createFamily("Stars", me.userid);
    }

    /**
     * Job 18.4: the picture the patriarch picked is uploaded (the task the family profile starts
     * with the picked file) and becomes the family's logo.
     */
    @Test
    public void pickedPictureBecomesTheLogo() throws Exception {
        File picture = File.createTempFile("logo", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        AtomicReference<String> reply = new AtomicReference<>();
        // the task holds its callback weakly, as the family profile screen holds it strongly
        callback = (code, map) -> reply.set((String) map.get("resultStr"));
        new FamilyLogoUploadTask(callback).start(picture.getPath(), family.id);
        String url = new JSONObject(TestServer.await(reply)).getString("url");
        assertEquals(url, family.logo);
        assertTrue(family.logo.startsWith(server.server.url() + "/media/"));
    }
}
