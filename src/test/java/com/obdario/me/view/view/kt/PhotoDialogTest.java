/*
 * Shows the verification screens' picture dialog in two modes on a bare FragmentActivity. A tip
 * image with a caption shows the caption. Switching the same dialog to a picture hides the caption
 * view. A click on the image's parent closes the dialog.
 */
package com.obdario.me.view.view.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.iliaohl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ScreenProbe;

/**
 * The picture dialog of the verification screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDialogTest {

    /** A tip image shows its caption, a picture shows none, and a tap on it closes the dialog. */
    @Test
    public void tipShowsCaptionPictureDoesNot() {
        // No server is involved; the dialog only needs an activity to attach its window to.
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoDialog dialog = new PhotoDialog(activity);
        dialog.setTipsImage(R.drawable.img_driver_license, "The front of the licence");
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        assertTrue(ScreenProbe.texts(root).contains("The front of the licence"));

        // The path points to no file; only the caption's visibility is checked here, not the
        // image.
        dialog.showPicture("/no/such/photo.jpg");
        assertEquals(View.GONE, root.findViewById(R.id.tv_tips).getVisibility());
        ((View) root.findViewById(R.id.iv_pic).getParent()).performClick();
        assertFalse(dialog.isShowing());
    }
}
