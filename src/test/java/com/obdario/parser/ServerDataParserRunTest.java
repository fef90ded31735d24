/*
 * Fetches another user's profile through the app's request factory against the test server and
 * passes the raw body to the parser, checking that the id and the nickname survive the round trip.
 */
package com.obdario.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obdario.network.api.ApiRequestFactory;
import com.obdario.user.model.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Reading the server's answers into the app's entities.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerDataParserRunTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Another user's profile from the server is read into a UserInfo. */
    @Test
    public void profileAnswerBecomesAUserInfo() throws Exception {
        Store.User bob = server.signIn("13900000072", "Bob");
        // Bob signs in first so that he exists, and the request that follows is made with Ann
        // signed in.
        server.signIn("13900000071", "Ann");
        String answer = ApiRequestFactory.getUserInfo(bob.userid).body;
        UserInfo info = new ServerDataParser().parseUserInfo(answer);
        // The raw body goes into the failure message, so a failed parse shows what the server
        // sent.
        assertNotNull("profile not read: " + answer, info);
        assertEquals(bob.userid, info.getUserid());
        assertEquals("Bob", info.getNickname());
    }
}
