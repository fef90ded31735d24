// Stand-in for the maker's SIP manager (registration, calls and messages over a SIP server).
// No SIP server is reachable here: login never comes online, calls never connect, and the call
// state notifications are only recorded. Chat messages go through the API server stand-in in
// place of the messaging server (its /im/ calls): a login there takes the messages waiting for
// the user and hands each to the app as the SIP layer does (the SIP_MESSAGE broadcast).
package com.weilingkeji.sip;

import android.content.Intent;

import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.app.base.AppContext;
import com.weihua.tools.Base64;
import com.weilingkeji.weihua.sua.Pjsua;

import org.json.JSONArray;
import org.json.JSONObject;

public class SipManager {

    /** The id of the current SIP call, "" when there is none. */
    public static String currentCallId = "";

    private static final SipManager INSTANCE = new SipManager();

    private Pjsua pjSipHelper;
    private boolean initialised;
    private int lastCallState;
    /** The API base URL whose messaging calls took the last login, "" before one did. */
    private volatile String messagingUrl = "";

    private SipManager() {
    }

    public static SipManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initSip(Pjsua helper) {
        pjSipHelper = helper;
        initialised = true;
    }

    public synchronized void unInit() {
        initialised = false;
        currentCallId = "";
    }

    /**
     * Starts a registration; without a SIP server it never completes. The messaging server takes
     * the login (in the background) and hands over the messages waiting for the user.
     */
    public void loginSip() {
        new Thread(this::takeMessages).start();
    }

    private void takeMessages() {
        try {
            JSONObject reply = new JSONObject(HttpClient.post("/im/receive", new HttpClient.RequestParams()).body);
            messagingUrl = reply.optInt("errno", -1) == 0 ? HttpClient.getApiUrl() : "";
            JSONArray data = reply.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject message = data.getJSONObject(i);
                AppContext.context.sendBroadcast(new Intent(BroadcastActions.SIP_MESSAGE)
                        .setPackage(AppContext.context.getPackageName())
                        .putExtra("sipMessage", Base64.encodeToString(message.getString("body"), android.util.Base64.NO_WRAP))
                        .putExtra("from", message.getString("from")).putExtra("time", message.getString("time")));
            }
        } catch (Exception e) {
            messagingUrl = "";
        }
    }

    /** True once the messaging server at the API base URL took the login. */
    public boolean isMessagingOnline() {
        return !messagingUrl.isEmpty() && messagingUrl.equals(HttpClient.getApiUrl());
    }

    /**
     * Hands a chat message (the IM layer's JSON) for a user (a user id) or a room (its channel,
     * roomchat_<roomid>_<userid>) to
     * the messaging server, in the background; false when it has not taken the login. Its answer
     * is reported as the SIP layer reports a message's status (the SIP_MESSAGE_STATUS broadcast:
     * the message in "body", 200 delivered or the server's errno in "status", 408 without answer).
     */
    public boolean sendMessage(String content, String target) {
        if (!isMessagingOnline() || target == null || !target.matches("\\d+|roomchat_\\d+_\\d+")) {
            return false;
        }
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("touserid", target);
        params.put("body", content == null ? "" : content);
        new Thread(() -> {
            HttpClient.NetResponse reply = HttpClient.NetResponse.parse(HttpClient.post("/im/send", params).body, 408);
            AppContext.context.sendBroadcast(new Intent(BroadcastActions.SIP_MESSAGE_STATUS)
                    .setPackage(AppContext.context.getPackageName())
                    .putExtra("call_id", target)
                    .putExtra("body", Base64.encodeToString(content == null ? "" : content, android.util.Base64.NO_WRAP))
                    .putExtra("status", reply.errno == 0 ? 200 : reply.errno)
                    .putExtra("resbody", ""));
        }).start();
        return true;
    }

    public void logoutSip() {
        currentCallId = "";
        messagingUrl = "";
    }

    /** False: never online without a SIP server. */
    public boolean checkIsOnLine() {
        return false;
    }

    public Pjsua getPjSipHelper() {
        if (pjSipHelper == null) {
            pjSipHelper = new Pjsua();
        }
        return pjSipHelper;
    }

    /** Records the app's call state (busy, idle...) that the SIP layer would report. */
    public void onCallNotifyState(int state, String callId) {
        lastCallState = state;
    }

    public void onIncomingCallNotifyState(boolean accepted, String from, String fromName, String callType,
                                          String extra, String callId) {
        lastCallState = accepted ? 1 : 0;
    }

    /**
     * Dials a video call to userid. Without a SIP server the call is not placed: no call id is
     * given and no state follows, so the caller's own timeout ends the wait.
     */
    public void makeCallVideo(String userid, String callType, int mediaType) {
        currentCallId = "";
    }

    public boolean isInitialised() {
        return initialised;
    }

    public int getLastCallState() {
        return lastCallState;
    }
}
