/*
 * Drives shared helpers through the screens and calls that use them, then reads what the host
 * Activity started or showed. The bind-mobile case needs three things set in order before
 * CommonDialogActivity is built: the session's user id, a ConfigManager int whose key ends with
 * that id, and an AfterBean parsed from server-style JSON. setUp resets the static AfterBean so
 * that one test's popup settings cannot reach another.
 */
package com.obdario.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.BindMobileActivity;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shared helpers as their callers use them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsRunTest {

    /**
     * ApplicationBase holds the AfterBean statically. A fresh empty one per test keeps the bind
     * popup from appearing in tests that did not ask for it.
     */
    @Before
    public void setUp() {
        ApplicationBase.setAfterBean(new AfterBean());
    }

    /** After the server asks for it, the bind-mobile gate opens the bind screen. */
    @Test
    public void bindMobileGateOpensTheBindScreen() {
        // The user id 1101 matches the suffix of the ConfigManager key below, so the stored value
        // applies to this signed-in user.
        UserSession.getInstance().setUserId("1101");
        ConfigManager.getInstance().putInt("common_key_sip_bind_mobile_show_1101", 1);
        // mobile_popup "1" inside binding_number_popup is the server asking for the bind-mobile
        // gate.
        ApplicationBase.setAfterBean(new Gson().fromJson("{\"binding_number_popup\":{\"mobile_popup\":\"1\",\"position\":\"\"}}", AfterBean.class));
        // Index 0 passed as KEY_COMMONDIALOG_INDEXFROM is the case in which the dialog screen
        // starts BindMobileActivity as soon as it is set up.
        CommonDialogActivity activity = Robolectric.buildActivity(CommonDialogActivity.class,
                new Intent().putExtra("KEY_COMMONDIALOG_INDEXFROM", 0)).setup().get();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen receives type 1 under KEY_BIND_MOBILE_TYPE. The default of 0 in the call
        // would show if the extra were missing.
        assertEquals(1, bind.getIntExtra("KEY_BIND_MOBILE_TYPE", 0));
    }

    /** Opening another user's profile passes their id and avatar to the profile screen. */
    @Test
    public void openingAProfilePassesIdAndAvatar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserBaseInfo user = new UserBaseInfo();
        user.setAvatar("http://example.invalid/a.jpg");
        // The user id is passed separately from the UserBaseInfo. Only the avatar is set on that
        // object here.
        MiscUtils.startUserInfoDetail(activity, "88", user);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("88", profile.getStringExtra("userid"));
        // The avatar travels under its own extra key, KEY_USERINFODETAIL_AVATAR, next to the
        // userid extra.
        assertEquals("http://example.invalid/a.jpg", profile.getStringExtra("KEY_USERINFODETAIL_AVATAR"));
    }

    /** The link-free copy of a text view's plain text holds that text. */
    @Test
    public void linkFreeCopyOfPlainText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.TextView view = new android.widget.TextView(activity);
        view.setText("Hello there");
        // String.valueOf turns whatever CharSequence comes back into text. That text must equal
        // the view's text, since plain text has no links to strip.
        assertEquals("Hello there", String.valueOf(AppUtils.copyTextWithoutLinks(activity, view)));
    }

    /** Asking for a permission shows the permission dialog. */
    @Test
    public void permissionRequestShowsTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppUtils.showPermissionDialog(activity, 0, "The camera is needed to take your photo", new String[]{"android.permission.CAMERA"});
        // Fragment transactions are committed asynchronously, so they are run here before the
        // dialog is looked up by its tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LiveTipsFragmentDialog"));
    }
}
