/*
 * Shows each shared dialog, either directly on a bare Activity or the way its caller does: through
 * a pushed SIP message handled by NotifyManager, CommonUtils.showBlogGuideMessage or
 * VersionUtil.handleExit. Each test then clicks a button and checks what reached the caller:
 * values collected in picked, activities started from the host, stored preferences, or records in
 * the TestServer store. setUp installs an empty AfterBean and builds a fresh host activity for
 * every test. Tests that need config replace the AfterBean with one parsed from JSON. Dialogs
 * opened indirectly are fetched with ShadowDialog.getLatestDialog.
 */
package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.common.asynctask.UserSigninAsyncTask;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.common.notification.NotifyManager;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.VersionUtil;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.weihua.tools.Base64;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import app.service.ObdarioModuleServiceImpl;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The shared dialogs as their callers show them: what they show and what their buttons do.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsRunTest {

    /**
     * The host for every dialog; the activities the dialogs start are read back from its shadow.
     */
    private Activity activity;
    /**
     * Collects listener values in click order; tests compare its toString, for example "[share,
     * close]" after share then close.
     */
    private final List<Object> picked = new ArrayList<>();
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() {
        ApplicationBase.setAfterBean(new AfterBean());
        // A plain Activity with no layout serves as context and window for the dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The id must name a TextView inside the dialog, or the cast or the null view makes the test
     * fail.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The consent dialog's privacy link opens the policy page; agreeing is stored and told. */
    @Test
    public void consentDialogLinksToThePolicyAndRecordsAgreement() {
        // The preference is cleared first so that agreeing is seen to store true.
        AppHelper.saveBooleanPref("agreement_dialog_show", false);
        AgreementDialog dialog = new AgreementDialog(activity, 1);
        dialog.setListener(picked::add);
        dialog.show();
        // Back is swallowed; the consent dialog stays up until a button is pressed.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        // The test takes the last ClickableSpan in the content text as the privacy link.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[links.length - 1].onClick(content);
        assertEquals(SetHelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.tv_yes).performClick();
        // The listener received exactly one value, true.
        assertEquals("[true]", picked.toString());
        assertTrue(AppHelper.getBooleanPref("agreement_dialog_show", false));
    }

    /** The one-button notice only ever reports agreement. */
    @Test
    public void singleButtonNoticeReportsAgreement() {
        AgreementDialog2 dialog = new AgreementDialog2(activity);
        dialog.setListener(picked::add);
        dialog.show();
        dialog.findViewById(R.id.tv_yes).performClick();
        assertEquals("[true]", picked.toString());
    }

    /** The pushed blog-authorization remind is shown; "yes" is sent to the server. */
    @Test
    public void pushedAuthorizationRemindSendsTheAnswer() throws Exception {
        Store.User me = server.signIn("13900000021", "Ann");
        UserSession.getInstance().setUserId(me.userid);
        new ObdarioModuleServiceImpl().initSip(true);
        // The blog starts with isprivate "0"; answering yes must change it to "1" in the store.
        Map<String, Object> blog = Store.record("id", "b-77", "userid", me.userid, "isprivate", "0");
        server.store.blogs.put("b-77", blog);
        String json = "{\"cmd\":\"blog_authorization_remind\",\"data\":{\"remind_id\":\"b-77\",\"message\":\"Allow others to use your post?\"}}";
        // The singleton is reset so that a newly created manager handles this push.
        NotifyManager.instance = null;
        // The push JSON is Base64-encoded without line wraps into sipMessage, as a SIP_MESSAGE
        // intent from "8000".
        NotifyManager.getInstance().handlePushIntent(activity, new Intent(BroadcastActions.SIP_MESSAGE)
                .putExtra("sipMessage", Base64.encodeToString(json, android.util.Base64.NO_WRAP)).putExtra("from", "8000"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AuthorizationRemindDialog);
        assertEquals("Allow others to use your post?", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.tv_yes).performClick();
        assertFalse(dialog.isShowing());
        // The answer is sent asynchronously; the wait's result is not used, and the assert that
        // follows gives the failure.
        ScreenProbe.waitFor(() -> "1".equals(blog.get("isprivate")));
        assertEquals("1", blog.get("isprivate"));
    }

    /** A BaseDialog subclass is the screen's width less 45dp and closes by its own button. */
    @Test
    public void baseDialogSizesItsContentFromTheScreen() {
        SignSuccessDialog dialog = new SignSuccessDialog(activity);
        dialog.show();
        // Width in pixels less 45dp rounded to pixels; at 1080 px and density 2.625 this is 1080
        // minus round(118.125), which gives 962.
        int expected = activity.getResources().getDisplayMetrics().widthPixels
                - Math.round(45 * activity.getResources().getDisplayMetrics().density);
        assertEquals(expected, dialog.getDialogWidth());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * A blog whose author has id "3003"; the guide tests look for a conversation with that id.
     */
    private static BlogEntity authorsBlog() {
        return new Gson().fromJson("{\"id\":\"31\",\"userid\":\"3003\",\"nickname\":\"Lin\"}", BlogEntity.class);
    }

    /**
     * Installs a config with the blog guide enabled; type "1" leads to BlogGuideMessageDialog and
     * "2" to BlogGuideNoTipsDialog, and the praise text is what gets sent.
     */
    private static void guideConf(String type) {
        ApplicationBase.setAfterBean(new Gson().fromJson("{\"blog_guide_message_conf\":{\"blog_guide_message_enable\":\"1\","
                + "\"blog_guide_message_popup_conf\":{\"type\":\"" + type + "\",\"title\":\"Say hello?\",\"content\":\"Tell Lin you liked it\","
                + "\"button\":[{\"text\":\"OK\"}]},\"blog_guide_message_content\":{\"praise\":\"I liked your post\","
                + "\"praise_body\":\"I liked your post\"}}}", AfterBean.class));
    }

    /** After a like, the guide offers to message the author; OK sends the chat message. */
    @Test
    public void blogGuideOkMessagesTheAuthor() {
        UserSession.getInstance().setUserId("1001");
        com.weihua.tools.SharePreferenceHelp.getInstance(activity).setStringValue("userid", "1001");
        // The key ends with the current user id; it is set to "0" before the guide is asked for.
        ConfigManager.getInstance().putString("common_key_show_blog_message_type1_1001", "0");
        guideConf("1");
        com.obdario.common.util.CommonUtils.showBlogGuideMessage(activity, authorsBlog(), "1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BlogGuideMessageDialog);
        assertEquals("Say hello?", text(dialog, R.id.tv_title));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        // An entry for the author in this user's recent messages shows that the guide's OK sent a
        // chat message.
        assertNotNull("no conversation with the author", RecentMessageDao.getInstance("1001").getByUserId("3003"));
    }

    /** The variant with "don't show again": refusing sends nothing and remembers it. */
    @Test
    public void blogGuideRefusalSendsNothing() {
        UserSession.getInstance().setUserId("1002");
        com.weihua.tools.SharePreferenceHelp.getInstance(activity).setStringValue("userid", "1002");
        ConfigManager.getInstance().putString("common_key_show_blog_message_notips_type2_1002", "0");
        guideConf("2");
        com.obdario.common.util.CommonUtils.showBlogGuideMessage(activity, authorsBlog(), "1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BlogGuideNoTipsDialog);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(RecentMessageDao.getInstance("1002").getByUserId("3003"));
        // Refusing stores "0" under the per-user send-message key.
        assertEquals("0", ConfigManager.getInstance().getString("common_key_blog_send_msg_1002", ""));
    }

    /** The pushed cupid popup; accepting turns on matchmaking on the server. */
    @Test
    public void pushedCupidPopupAcceptTurnsMatchmakingOn() throws Exception {
        Store.User me = server.signIn("13900000022", "Ann");
        new ObdarioModuleServiceImpl().initSip(true);
        // The popup texts are placed in the store before the push, so the popup built from the
        // push carries them.
        server.store.settings("getCupidPopupInfo").put("cupid_popup_info",
                Store.record("title", "Cupid is here", "sub_title", "Let me find you a match", "button_text", "Yes please"));
        String json = "{\"cmd\":\"popup_cupid_set\"}";
        NotifyManager.instance = null;
        NotifyManager.getInstance().handlePushIntent(activity, new Intent(BroadcastActions.SIP_MESSAGE)
                .putExtra("sipMessage", Base64.encodeToString(json, android.util.Base64.NO_WRAP)).putExtra("from", "8000"));
        // The dialog appears only after asynchronous work, so the test waits for it to become the
        // latest dialog.
        ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CupidTalkingDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CupidTalkingDialog);
        dialog.findViewById(R.id.ll_ok).performClick();
        // Accepting sends a request that sets accept_sys_accost to "1" on the user's profile in
        // the store.
        ScreenProbe.waitFor(() -> "1".equals(me.profile.get("accept_sys_accost")));
        assertEquals("1", me.profile.get("accept_sys_accost"));
    }

    /** Leaving the app with a voice-match quit popup; "go" starts the voice match. */
    @Test
    public void exitGuideGoStartsTheMatch() {
        // first_match is cleared, and the quit popup of type match_voice has a time_interval of
        // "0".
        AppHelper.putString("first_match", "");
        ApplicationBase.setAfterBean(new Gson().fromJson("{\"quit_popup\":[{\"type\":\"match_voice\",\"time_interval\":\"0\","
                + "\"desc\":\"Someone is waiting to talk\",\"left_button\":\"Leave\",\"right_button\":\"Go\"}]}", AfterBean.class));
        // handleExit picks the configured quit popup instead of leaving straight away.
        VersionUtil.handleExit(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitGuideDialog);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(BoySearchingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The recharge retain popup shows its texts; a button with a link routes it. */
    @Test
    public void rechargeRetainButtonRoutesItsLink() {
        SecondPopup popup = new Gson().fromJson("{\"title\":\"Wait!\",\"title_sub\":\"Your gift pack expires soon\","
                + "\"button\":[{\"text\":\"Leave\"},{\"text\":\"See who likes you\",\"tag\":\"obdario://userinfo?userid=42\"}]}", SecondPopup.class);
        RechargeExitDialog dialog = new RechargeExitDialog(activity);
        dialog.setPopup(popup);
        dialog.setOnItemClickListener((v, p) -> picked.add(p));
        dialog.show();
        assertEquals("Your gift pack expires soon", text(dialog, R.id.tv_desc));
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("userid"));
        // The item listener is called once for the click, besides the routing.
        assertEquals(1, picked.size());
    }

    /** The profile retain popup shows the texts and reports the button pressed. */
    @Test
    public void retainPopupReportsTheButton() {
        UserExtConfBean.UserExtConfData.RetainPopupInfo info = new Gson().fromJson("{\"title\":\"Almost done\","
                + "\"sub_title\":\"Finish your profile to be seen\",\"button_text_accept\":\"Continue\",\"button_text_refuse\":\"Leave\"}",
                UserExtConfBean.UserExtConfData.RetainPopupInfo.class);
        RetainPopupDialog dialog = new RetainPopupDialog(activity);
        dialog.setRetainInfo(info);
        dialog.setRetainPopupClickListener(new RetainPopupDialog.RetainPopupClickListener<UserExtConfBean.UserExtConfData.RetainPopupInfo>() {
            @Override
            public void onClick(View view, UserExtConfBean.UserExtConfData.RetainPopupInfo i) {
                // Maps the cancel button to "leave" and any other button to "stay".
                picked.add(view.getId() == R.id.tv_cancel ? "leave" : "stay");
            }
        });
        dialog.show();
        assertEquals("Almost done", text(dialog, R.id.tv_title));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals("[leave]", picked.toString());
    }

    /** The saved-success dialog shows its text; share and close reach the caller. */
    @Test
    public void saveSuccessShareAndCloseReachTheCaller() {
        SaveSuccessDialog dialog = new SaveSuccessDialog(activity);
        dialog.setListener(new SaveSuccessDialog.SaveSuccessListener() {
            @Override
            public void onShare() {
                picked.add("share");
            }

            @Override
            public void cancel() {
                picked.add("close");
            }
        });
        SaveSuccessDialog.SaveSuccessData data = new SaveSuccessDialog.SaveSuccessData();
        data.setDesc("Saved to your album");
        // bind fills the views from the data, so the description can be read right after.
        dialog.bind(data);
        assertEquals("Saved to your album", text(dialog, R.id.tv_save_desc));
        dialog.findViewById(R.id.ll_share).performClick();
        dialog.findViewById(R.id.iv_close).performClick();
        assertEquals("[share, close]", picked.toString());
    }

    /** The sign-in success dialog shows the reward and its button follows the link. */
    @Test
    public void signSuccessShowsRewardAndFollowsItsLink() {
        UserSigninAsyncTask.UserSigninBean.PopupInfoBean info = new Gson().fromJson("{\"message\":\"+10 coins\","
                + "\"tag_text\":\"My profile\",\"tag\":\"obdario://userinfo?userid=7\"}", UserSigninAsyncTask.UserSigninBean.PopupInfoBean.class);
        SignSuccessDialog dialog = new SignSuccessDialog(activity);
        dialog.setPopupInfo(info);
        dialog.show();
        assertEquals("+10 coins", text(dialog, R.id.tv_desc));
        // The bottom button follows the popup's tag link and closes the dialog.
        dialog.findViewById(R.id.tv_buttom).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("7", shadowOf(activity).getNextStartedActivity().getStringExtra("userid"));
    }

    /** The wait dialog shows the caller's message. */
    @Test
    public void waitDialogShowsTheMessage() {
        WaitDialog dialog = new WaitDialog(activity);
        // showMessage both shows the dialog and sets its text.
        dialog.showMessage("Uploading...");
        assertTrue(dialog.isShowing());
        assertEquals("Uploading...", text(dialog, R.id.wait_text));
    }
}
