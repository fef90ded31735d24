/*
 * Drives the nearby list end to end against the test server. It seeds a second user whose profile
 * points at a voice recording stored on that server, signs in as another user, turns on the
 * config's voice-signature check and reloads the config, then opens the nearby screen and taps the
 * first row's voice signature. Robolectric's player shadow is told the duration of the file at the
 * path the app is expected to save to, and a create listener captures the player the app builds.
 * The test can then wait for playback and compare the saved bytes with the served ones.
 */
package com.obdario.nearby.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.account.biz.LoginBiz;
import com.obdario.common.util.FileUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** Playing a user's voice signature from the nearby list. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSignaturePlayTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * With the server's check switched on, tapping a row's voice signature checks it
     * with the server, downloads the recording into the sound folder and plays it (the device's
     * player is Robolectric's).
     */
    @Test
    @SuppressWarnings("unchecked")
    public void tapDownloadsAndPlaysTheVoiceSignature() throws Exception {
        byte[] voice = "voice-of-cara".getBytes(StandardCharsets.UTF_8);
        // The media path is the id the store hands back for the added bytes, and the profile below
        // points at this full URL.
        String url = server.server.url() + "/media/" + server.store.addMedia("cara.aac", voice);
        Store.User cara = server.store.createUser("86", "13900002532", "secret2");
        cara.nickname = "Cara";
        cara.gender = "2";
        cara.isblank = 0;
        // These profile entries are what the server returns for Cara: the recording's URL, its
        // length and its status.
        cara.profile.put("signsound", url);
        cara.profile.put("signsoundtime", "5");
        cara.profile.put("signsoundstatus", "1");
        server.signIn("13900002531", "Ann");
        ApplicationBase.getUserInfo();
        ((Map<String, Object>) server.store.settings("requestInitConfig").get("config")).put("check_signsound", "1");
        // Reloads the config so the check flag just written into the store is in force before the
        // activity is built.
        LoginBiz.fetchServerConfig();
        File saved = new File(FileUtil.soundDir + "/" + MediaManager.getFileName(url));
        // Without media info registered for this data source, the shadow player cannot prepare it.
        // 5000 ms is the duration the shadow reports, and the path must match where the download
        // is written.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        // The listener runs for every MediaPlayer created, so the reference ends up holding the
        // most recent one.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player.set(created));
        // Stores a cached list of nearby tabs with a single type-1 tab before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit()
                .putString("nearlist_1114", "[{\"type\":\"1\",\"title\":\"Nearby\"}]").commit();

        NearByActivityNew activity = Robolectric.buildActivity(NearByActivityNew.class).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The click goes to the first row on screen, which the test expects to be Cara's because
        // her name was just seen.
        list.getChildAt(0).findViewById(R.id.fl_user_signsound).performClick();

        assertTrue(ScreenProbe.waitFor(() -> player.get() != null && player.get().isPlaying()));
        assertNotNull(player.get());
        // Equal bytes show that the file at the saved path is the served recording, not only that
        // playback began.
        assertArrayEquals(voice, Files.readAllBytes(saved.toPath()));
    }
}
