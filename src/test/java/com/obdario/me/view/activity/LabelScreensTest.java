/*
 * Builds each profile tag picker with extras shaped like the server's profile options, closes it
 * with onBackPressed and reads its result through ShadowActivity. The list pickers wait for their
 * rows because these fill in after setup. Both list pickers answer with result code 1000, while
 * the custom tag screen answers with the code it was given.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.me.model.bean.CustomLabel;
import com.obdario.me.model.bean.UserExtConfBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The tag pickers of the profile editor, opened with the profile options the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelScreensTest {

    /**
     * Two option groups: ext_tags has type 0 and ext_sport has type 1, each allowing three
     * selections and custom tags of up to eight characters; the "type" extra picks which group a
     * picker shows.
     */
    private static final String OPTIONS = "{\"ext_tags\":{\"type\":0,\"max_select_count\":3,\"max_custom_length\":8,\"list\":[\"Funny\",\"Calm\"]},"
            + "\"ext_sport\":{\"type\":1,\"max_select_count\":3,\"max_custom_length\":8,\"list\":[\"Tennis\",\"Swim\"]}}";

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        TestServer.loadProfile(me);
    }

    /**
     * Parses OPTIONS afresh on each call, so every test gets its own object.
     */
    private static UserExtConfBean.UserExtConfData options() {
        return new Gson().fromJson(OPTIONS, UserExtConfBean.UserExtConfData.class);
    }

    /** A tag tapped is handed back as selected when the picker closes. */
    @Test
    public void tappedTagIsHandedBack() throws Exception {
        LabelActivity activity = Robolectric.buildActivity(LabelActivity.class,
                new Intent().putExtra("label", options()).putExtra("type", 0)).setup().get();
        View root = activity.getWindow().getDecorView();
        // find returns null until the tag row is laid out, so the test polls before clicking.
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(root, "Calm") != null));
        ((View) ScreenProbe.find(root, "Calm").getParent()).performClick();
        // Pressing back is what sets the result read below; without it the shadow holds no result
        // intent.
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1000, shadow.getResultCode());
        // The selection comes back as a string list under "selectItems", holding only the tapped
        // tag.
        assertEquals(Arrays.asList("Calm"), shadow.getResultIntent().getStringArrayListExtra("selectItems"));
    }

    /** The custom tag typed is handed back trimmed, under the tag's type as result code. */
    @Test
    public void customTagIsHandedBackTrimmed() throws Exception {
        // The second constructor argument, 2, is what comes back as the result code.
        CustomLabelActivity activity = Robolectric.buildActivity(CustomLabelActivity.class,
                new Intent().putExtra("customLabel", new CustomLabel(8, 2))).setup().get();
        ((EditText) activity.findViewById(R.id.et_label)).setText("  Jazz ");
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(2, shadow.getResultCode());
        // The leading and trailing spaces of "  Jazz " are trimmed, leaving "Jazz".
        assertEquals("Jazz", shadow.getResultIntent().getStringExtra("customLabel"));
    }

    /** The hobbies offered are listed, and the ones already chosen are handed back on closing. */
    @Test
    public void chosenHobbiesAreHandedBack() throws Exception {
        // KEY_SELECTEDLABELS holds a JSON array of groups; the one with type 1 preselects "Swim"
        // before anything is tapped.
        HobbyLabelActivity activity = Robolectric.buildActivity(HobbyLabelActivity.class,
                new Intent().putExtra("label", options()).putExtra("type", 1)
                        .putExtra("KEY_SELECTEDLABELS", "[{\"type\":1,\"labels\":[\"Swim\"]}]")).setup().get();
        View root = activity.getWindow().getDecorView();
        // "Tennis" comes from the options, not the preselection, so seeing it shows the offered
        // list was rendered.
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(root, "Tennis") != null));
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1000, shadow.getResultCode());
        // The result is a JSON string, so the test checks only that it still names "Swim".
        assertTrue(shadow.getResultIntent().getStringExtra("KEY_SELECTEDLABELS").contains("Swim"));
    }
}
