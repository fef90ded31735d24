/*
 * Checks the paid unlock of another user's locked album photo on PhotosActivity. Setup makes Cara
 * the photo's owner, signs in Ann with 50 gold and sets the server's unlock price to 20. The test
 * opens a one-photo album, taps the lock button and waits for the photo to read as unlocked. It
 * then checks the gold debit and the unlock record the server keeps.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iliaohl.R;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** Unlocking another user's locked album photo (unlockPhoto). */
@RunWith(RobolectricTestRunner.class)
public class PhotoUnlockTest {

    /**
     * Gives the test its own server state and session.
     */
    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;
    private Store.User cara;

    @Before
    public void setUp() throws Exception {
        // Created before signIn, so the signed-in viewer is Ann, not Cara.
        cara = server.store.createUser("86", "13900000322", "secret2");
        cara.nickname = "Cara";
        me = server.signIn("13900000321", "Ann");
        // Enough for one unlock: 50 - 20 leaves the 30 asserted below.
        me.gold = 50;
        server.store.settings("unlockPhoto").put("price", 20);
    }

    /** Tapping the lock of a locked photo pays its price and shows the photo. */
    @Test
    public void unlockPaysAndShowsThePhoto() throws Exception {
        DragUserAlbumInfo info = new DragUserAlbumInfo();
        info.m_id = 7;
        info.userid = cara.userid;
        // Status "3" is the locked state here; the test waits for "1" after the unlock.
        info.status = "3";
        info.is_praise = "0";
        info.price = "20";
        info.unlock_times = "";
        info.m_imageNetWorkUrl = "";
        info.m_icoNetWorkUrl = "";
        UserPhotos photos = new UserPhotos();
        ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
        list.add(info);
        photos.setAlbumInfos(list);
        // Page 0 of a one-photo album opens the locked photo directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosActivity.class)
                .putExtra("userPhotos", photos).putExtra("curretPage", 0).putExtra("userNickname", "Cara")
                .putExtra("KEY_PHOTOS_FROM_INDEX", 1);
        PhotosActivity screen = Robolectric.buildActivity(PhotosActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_lock_picture).performClick();
        // Fails if the status never turns "1" before ScreenProbe.waitFor gives up.
        assertTrue(ScreenProbe.waitFor(() -> "1".equals(info.status)));
        assertEquals(30, me.gold);
        // The unlock is stored under "unlockPhoto/<viewer id>" with the key "<owner id>/<photo
        // id>", here "<cara>/7".
        assertTrue(server.store.settings("unlockPhoto/" + me.userid).containsKey(cara.userid + "/7"));
    }
}
