package com.obdario.nearby.model.binder.userinfo;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.view.BaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The verification-badge dialog (job 25.20) as the profile's badge row shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyBadgeDialogTest {

    /** Job 25.20: an education badge explains the school and degree and invites the viewer to verify. */
    @Test
    public void educationBadgeExplainsAndInvites() {
        UserinfoAuthItemBinder binder = new UserinfoAuthItemBinder();
        binder.context = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        AuthenticationResult result = new Gson().fromJson("{\"type\":\"4\",\"button_type\":\"2\",\"verify_info\":"
                + "{\"school\":\"Lake University\",\"education\":\"Master\",\"verify_time\":\"2026-01-01\"}}", AuthenticationResult.class);
        binder.showVerifyDialog(result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Lake University", ((TextView) dialog.findViewById(R.id.contentMessage1)).getText().toString());
        assertEquals("Master", ((TextView) dialog.findViewById(R.id.contentMessage2)).getText().toString());
        assertEquals("我也要认证", ((TextView) dialog.findViewById(R.id.buttonText)).getText().toString());
    }
}
