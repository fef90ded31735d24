/*
 * Shows three dialogs of the user's pages on a bare FragmentActivity, with no server: the honor
 * card, the avatar upload tips and the example photo. Each test builds its dialog, sets it up,
 * shows it and reads its window's views. The tips test also records the confirm callback and
 * checks that close dismisses the dialog.
 */
package com.obdario.me.view.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import testsupport.ScreenProbe;

/**
 * The dialogs of my pages: the honor card, the avatar upload tips and the example photo.
 */
@RunWith(RobolectricTestRunner.class)
public class MeDialogsTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** The charm card shows the user's charm level, value and title. */
    @Test
    public void charmCardShowsTheHonor() {
        // The user is parsed by Gson from JSON holding only a charm_honor object; its name and
        // level_text are what the card must show.
        UserInfo user = new Gson().fromJson("{\"userid\":\"10002\",\"nickname\":\"Bob\","
                + "\"charm_honor\":{\"value\":\"1200\",\"name\":\"Rising star\",\"level_text\":\"Lv3\"}}", UserInfo.class);
        // The "charm" argument makes the dialog read the user's charm honor.
        HonorDialog dialog = new HonorDialog(activity, "charm", user);
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        // The heading is a fixed label of the dialog, not a value from the user.
        assertTrue(ScreenProbe.texts(root).contains("魅力等级"));
        assertTrue(ScreenProbe.texts(root).contains("Rising star"));
        assertTrue(ScreenProbe.texts(root).contains("Lv3"));
    }

    /** The avatar tips show their text; "OK" reaches the page's callback and close hides the dialog. */
    @Test
    public void avatarTipsConfirmAndClose() throws Exception {
        // A holder the anonymous callback can set, since locals it captures must stay effectively
        // final.
        AtomicBoolean confirmed = new AtomicBoolean();
        PhotoEditorTipsDialog dialog = new PhotoEditorTipsDialog(activity);
        dialog.setCallback(new DialogCallback.ActionListener() {
            @Override public void onCancel(int tag) { }
            @Override public void onConfirm(int tag, Object data) { confirmed.set(true); }
        });
        dialog.setTips("Upload a clear photo of your face");
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        assertEquals("Upload a clear photo of your face", ((TextView) root.findViewById(R.id.textViewTips)).getText().toString());
        // "OK" calls onConfirm on the set callback, and close then dismisses the dialog.
        root.findViewById(R.id.textViewOk).performClick();
        assertTrue(confirmed.get());
        root.findViewById(R.id.imageViewClose).performClick();
        // Polled, so the check holds even if the dismissal is not done when the click returns.
        assertTrue(ScreenProbe.waitFor(() -> !dialog.isShowing()));
    }

    /** The example photo shows its caption; a tap outside closes it. */
    @Test
    public void examplePhotoShowsItsCaption() {
        PhotoTipsDialog dialog = new PhotoTipsDialog(activity);
        // The drawable and the caption are given before show; the caption must appear among the
        // dialog's texts.
        dialog.showPhoto(R.drawable.img_house_property, "The deed's inner page");
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        assertTrue(ScreenProbe.texts(root).contains("The deed's inner page"));
        // cancel is the call a tap outside makes on a dialog that closes on outside touches.
        dialog.cancel();
        assertFalse(dialog.isShowing());
    }
}
