/*
 * Three Robolectric tests start the nearby search activity against the test server with a
 * signed-in user and act on its views. One types another user's id and clicks search, then reads
 * the next started intent for the profile activity and its userid extra. One clicks search with an
 * empty box and waits for a dialog whose text includes the server's refusal. One waits for the
 * parameter rows, reads a row's shown value, taps the row and inspects the number picker inside
 * the dialog that opens.
 */
package com.obdario.nearby.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.iliaohl.R;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The nearby search page as obdario://near_search opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchScreenTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Searching a user by id opens that user's profile. */
    @Test
    public void searchByIdOpensTheProfile() throws Exception {
        // Cara only needs to exist, because the search runs with Ann, who is signed in next.
        Store.User cara = server.user("13900000002", "Cara");
        server.signIn("13900000001", "Ann");
        NearBySearchActivity activity = Robolectric.buildActivity(NearBySearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText(cara.userid);
        activity.findViewById(R.id.tv_search).performClick();
        // Polling with peek leaves the intent queued, so the getNextStartedActivity call that
        // follows still returns it.
        assertTrue(ScreenProbe.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cara.userid, next.getStringExtra("userid"));
    }

    /** An empty search shows the server's refusal text, not a network error. */
    @Test
    public void emptySearchShowsTheServersRefusal() throws Exception {
        server.signIn("13900000001", "Ann");
        NearBySearchActivity activity = Robolectric.buildActivity(NearBySearchActivity.class).setup().get();
        // Nothing is typed, so the search field is empty when the button is clicked.
        activity.findViewById(R.id.tv_search).performClick();
        // The check looks at the dialog's text, not only at its presence, so a dialog with any
        // other message does not satisfy it.
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() != null && ScreenProbe.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Enter a name or id")));
    }

    /**
     * The server's search parameters show as rows, and a row's wheel offers its option
     * names, starting at the row's own (the wheel's displayed values: Robolectric's NumberPicker
     * keeps them off its text box).
     */
    @Test
    public void parameterRowOpensAWheelOfItsOptionNames() throws Exception {
        server.signIn("13900000001", "Ann");
        NearBySearchActivity activity = Robolectric.buildActivity(NearBySearchActivity.class).setup().get();
        View root = ScreenProbe.layout(activity);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Gender")));
        // Reads the value shown next to the Gender label from the label's parent row before
        // tapping, to compare later with where the wheel starts.
        String shown = ((android.widget.TextView) ((View) ScreenProbe.find(root, "Gender").getParent())
                .findViewById(R.id.tv_value)).getText().toString();
        ScreenProbe.tapRow(root, "Gender");
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        // android.R.id.custom is the frame an AlertDialog places a custom view in, and the picker
        // is the first child of that view's first child.
        ViewGroup custom = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.custom);
        NumberPicker wheel = (NumberPicker) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
        assertEquals("[不限, Male, Female]", java.util.Arrays.toString(wheel.getDisplayedValues()));
        // getValue is an index into the displayed values, so this checks that the wheel opens on
        // the option the row already showed.
        assertEquals(shown, wheel.getDisplayedValues()[wheel.getValue()]);
    }
}
