package com.obdario.heartlist;

import static org.junit.Assert.assertEquals;

import com.obdario.me.model.bean.UserAboutMeDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The about-me page: the user's introduction and the page's limits reach the editor
 * through the presenter, and the limits are kept for the next opening.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMePresenterTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The editor as the presenter sees it. */
    static class Editor implements AboutMeView {
        final AtomicReference<UserAboutMeDataBean.DataBean> data = new AtomicReference<>();
        UserAboutMeDataBean.ConfBean conf;

        @Override public void onDataLoaded(UserAboutMeDataBean.DataBean dataBean) { data.set(dataBean); }
        @Override public void onConfigLoaded(UserAboutMeDataBean.ConfBean conf) { this.conf = conf; }
        @Override public void onPicturesUploaded() { }
    }

    @Test
    public void introductionAndLimitsReachTheEditor() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        me.aboutMe = "I like hiking";
        Editor editor = new Editor();
        new AboutMePresenterImpl(editor).loadAboutMe();
        assertEquals("I like hiking", TestServer.await(editor.data).getDescription());
        assertEquals("6", editor.conf.getPic_max());

        Editor next = new Editor();
        new AboutMePresenterImpl(next).loadAboutMe();
        assertEquals("6", next.conf.getPic_max());
    }
}
