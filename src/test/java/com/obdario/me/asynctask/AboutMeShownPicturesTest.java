package com.obdario.me.asynctask;

import static org.junit.Assert.assertEquals;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/** A user's "about me" as a profile loads it from the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutMeShownPicturesTest {

    @Rule
    public final TestServer server = new TestServer();
    private final AtomicReference<UserAboutMeInfoAsyncTask.UserAboutMeInfo> loaded = new AtomicReference<>();
    private final AsyncCallback<Object> callback = new AsyncCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            loaded.set((UserAboutMeInfoAsyncTask.UserAboutMeInfo) result);
        }
    };

    /** A picture saved by its object store key comes back as the URL the store serves it at. */
    @Test
    public void aPictureSavedByItsKeyComesBackAsItsUrl() throws Exception {
        Store.User me = server.signIn("13900000031", "Eve");
        String key = "user/" + me.userid + "/1_tea.jpg";
        server.store.media.put(key, new byte[]{1});
        me.pics.add(Store.record("url", key, "width", 10, "height", 10));

        new UserAboutMeInfoAsyncTask(callback, me.userid).executeTask(new String[0]);

        assertEquals(server.server.url() + "/media/" + key, TestServer.await(loaded).getData().getPic().get(0).getUrl());
    }
}
