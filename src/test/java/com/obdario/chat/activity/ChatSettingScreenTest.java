package com.obdario.chat.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.RemarkBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The per-chat settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingScreenTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Switching "show in intimacy" on for a partner hidden from the intimacy list takes
     * them off the server's intimacy blacklist when the screen closes.
     */
    /**
     * From the chat: the settings opened from the chat with a partner the user has intimacy
     * with show the "show in intimacy" row, with the partner's state from the server.
     */
    @Test
    public void theChatsSettingsShowTheIntimacyRow() throws Exception {
        Store.User me = server.signIn("13900003003", "Ann");
        Store.User bob = server.store.createUser("86", "13900003004", "secret2");
        server.store.addIntimacy(me.userid, bob.userid, 30);
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", bob.userid)).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> chat.userInfo.getIntimacy_conf() != null));

        chat.findViewById(R.id.btn_setting).performClick();
        ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        assertTrue(ScreenProbe.texts(rows).contains("显示在亲密的人"));
    }

    @Test
    public void showingThePartnerInIntimacyIsSentOnClose() throws Exception {
        showPartnerInIntimacyAndClose("13900003001", "13900003002", false);
    }

    /**
     * A partner switched to "show in intimacy" and then given a remark (which redraws the
     * rows) is still taken off the server's intimacy blacklist when the screen closes.
     */
    @Test
    public void showingThePartnerInIntimacyIsSentOnCloseAfterARemark() throws Exception {
        showPartnerInIntimacyAndClose("13900003005", "13900003006", true);
    }

    /**
     * Opens the chat settings of a partner on my intimacy blacklist, switches 显示在亲密的人 on by a
     * tap (then, when asked, gives the partner a remark) and closes the screen: the server must
     * take the partner off the blacklist.
     */
    private void showPartnerInIntimacyAndClose(String myPhone, String partnerPhone, boolean remark) throws Exception {
        Store.User me = server.signIn(myPhone, "Ann");
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
        Store.User bob = server.store.createUser("86", partnerPhone, "secret2");
        Store.setOf(server.store.intimacyBlacklists, me.userid).add(bob.userid);

        ChatSettingActivity.IntentBean bean = new ChatSettingActivity.IntentBean();
        bean.setUserid(bob.userid);
        bean.setAvatar_verify("1");
        bean.setIntimacyConf(new Gson().fromJson("{\"show\":\"1\",\"is_intimacy\":\"0\"}", UserInfo.IntimacyConf.class));
        ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class,
                new Intent(ApplicationBase.instance, ChatSettingActivity.class).putExtra("KEY_CHATSETTING", bean)).setup().get();

        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        Switch toggle = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_setting_title);
            if (title != null && "显示在亲密的人".contentEquals(title.getText())) {
                toggle = row.findViewById(R.id.sw_setting);
            }
        }
        toggle.performClick();
        if (remark) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0028", new RemarkBean(bob.userid, "Bobby")));
            ShadowLooper.idleMainLooper();
        }
        screen.finish();

        for (int i = 0; i < 500 && Store.setOf(server.store.intimacyBlacklists, me.userid).contains(bob.userid); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(Store.setOf(server.store.intimacyBlacklists, me.userid).contains(bob.userid));
        assertTrue(screen.isFinishing());
    }
}
