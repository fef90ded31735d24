/*
 * Drives four shared dialogs on a Robolectric activity by clicking their views, then checks what
 * each one hands to the listener the test installs. Every listener appends to the single picked
 * list. Each test therefore compares that list's toString, in call order, with the expected picks,
 * and also checks whether the dialog is still showing.
 */
package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.entity.AgreementBean;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared dialogs: what the user picks reaches the caller's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Built and set up through Robolectric so each dialog has a live activity to attach to. JUnit
     * makes a new test object for each method, so every test gets its own activity and an empty
     * picked list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> picked = new ArrayList<>();

    @Test
    public void updatedAgreementMustBeChosenAndAgreeingRecordsItsVersion() {
        // Binds a Gson-parsed agreement whose title, content and user_privacy_version the dialog
        // shows and keeps.
        AgreementUpdateDialog dialog = new AgreementUpdateDialog(activity);
        dialog.bindAgreement(new Gson().fromJson("{\"title\":\"New privacy policy\",\"content\":\"Read it\","
                + "\"user_privacy_version\":\"7\"}", AgreementBean.Agreement.class));
        dialog.setListener(picked::add);
        dialog.show();
        // Back is pressed while the dialog is showing, and it must stay up because the user has to
        // answer it.
        dialog.onBackPressed();
        assertTrue("back closed a dialog that must be chosen", dialog.isShowing());
        assertEquals("New privacy policy", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_yes).performClick();
        // Clicking yes hands the listener true, so the list reads "[true]".
        assertEquals("[true]", picked.toString());
        // The user_privacy_version "7" from the bound JSON is saved under
        // read_user_privacy_version once the user agrees.
        assertEquals("7", AppHelper.getStringPref("read_user_privacy_version", ""));
    }

    @Test
    public void announcementShowsItsTextAndOkClosesIt() {
        AnnounceDialog dialog = new AnnounceDialog(activity);
        dialog.setListener(() -> picked.add("ok"));
        dialog.showMessage("Maintenance at 2 am");
        assertEquals("Maintenance at 2 am", ((TextView) dialog.findViewById(R.id.tv_announce_desc)).getText().toString());
        dialog.findViewById(R.id.tv_ensure).performClick();
        // Runs whatever the click posted to the main looper before the dialog state and the
        // listener are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("[ok]", picked.toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickedGenderReachesTheCaller() {
        SexSelectDialog dialog = new SexSelectDialog(activity);
        dialog.setOnItemClickListener((v, gender) -> picked.add(gender));
        dialog.show();
        dialog.findViewById(R.id.image_view_woman).performClick();
        // The listener gets the UserInfo.WOMAN value itself, so its toString must match.
        assertEquals("[" + UserInfo.WOMAN + "]", picked.toString());
        // A pick also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuPickReachesTheCallerAndADisabledItemKeepsTheMenuOpen() {
        ListMenuDialog dialog = new ListMenuDialog(activity);
        MenuItem disabled = new MenuItem(2, "Report");
        disabled.enabled = false;
        // The item at position 1 is disabled, and List.of is copied into a mutable ArrayList.
        dialog.setItems(new ArrayList<>(List.of(new MenuItem(1, "Copy"), disabled)));
        dialog.setItemListener((key, dlg, item, extra) -> picked.add(key));
        dialog.show();
        ListView list = dialog.findViewById(R.id.control_dialogmenu_list);
        // Clicking the disabled item still reports its key 2 but leaves the menu open. The enabled
        // item at position 0 then reports 1 and closes it, so the list reads "[2, 1]".
        list.performItemClick(null, 1, 1);
        assertTrue(dialog.isShowing());
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("[2, 1]", picked.toString());
    }
}
