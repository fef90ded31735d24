/*
 * Checks that the full-screen album pager opens at the page index passed in the intent and that
 * the title counter tracks the current page. The counter reads "current/total", counting from 1.
 * photo builds an album entry that needs no unlock, so the pager shows photos directly.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import testsupport.TestServer;

/**
 * A user's album full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosActivityTest {

    /**
     * Gives the test its own server state.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // The screen needs a signed-in session; the returned user is not used.
        server.signIn("13900000095", "Ann");
    }

    /**
     * Status "1" with price "0" is a free, unlocked photo, unlike the locked status "3" priced
     * "20" in PhotoUnlockTest.
     */
    private static DragUserAlbumInfo photo(long id, String owner) {
        DragUserAlbumInfo info = new DragUserAlbumInfo();
        info.m_id = id;
        info.userid = owner;
        info.status = "1";
        info.is_praise = "0";
        info.price = "0";
        info.unlock_times = "";
        info.m_imageNetWorkUrl = "";
        info.m_icoNetWorkUrl = "";
        return info;
    }

    /** The album opens at the tapped photo and the counter follows the pages. */
    @Test
    public void opensAtTheTappedPhotoAndCountsPages() {
        UserPhotos photos = new UserPhotos();
        ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
        list.add(photo(1, "20001"));
        list.add(photo(2, "20001"));
        photos.setAlbumInfos(list);
        // "curretPage" 1 asks for the second of the two photos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosActivity.class)
                .putExtra("userPhotos", photos).putExtra("curretPage", 1).putExtra("userNickname", "Bob")
                .putExtra("KEY_PHOTOS_FROM_INDEX", 1);
        PhotosActivity screen = Robolectric.buildActivity(PhotosActivity.class, intent).setup().get();
        TextView counter = screen.findViewById(R.id.look_img_back_title);
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // Pager index 1 is shown as page 2 of 2.
        assertEquals("2/2", counter.getText().toString());
        pager.setCurrentItem(0);
        // Runs the posted page-change work so the counter is updated before it is read: index 0
        // gives "1/2".
        ShadowLooper.idleMainLooper();
        assertEquals("1/2", counter.getText().toString());
    }
}
