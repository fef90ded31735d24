/*
 * Hosts each live dialog in a bare FragmentActivity and shows it through the support fragment
 * manager. Each test then checks the dialog's visible text and listener callbacks, and checks that
 * the dialog is no longer added once a button or animation closes it. Callbacks record strings
 * into the heard list, so each test asserts the exact sequence it expects, such as only reply.
 * Pending transactions are executed and the main looper is idled after show and after each click,
 * because commits and dismissals are queued and the views or isAdded would not yet reflect them.
 */
package com.obdario.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.iliaohl.R;
import com.obdario.find.entity.MedalAnimEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The live dialogs: what is set shows, and the buttons reach the caller and close.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDialogsTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity and an empty heard
     * list.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    /**
     * show() only queues a transaction; executing it and idling the looper makes the dialog's view
     * exist before getView is read.
     */
    private View show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "tips");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog.getView();
    }

    /** An input dialog hands the typed text to its listener and closes. */
    @Test
    public void inputDialogReportsTheTextAndCloses() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("Room notice");
        // INPUT mode goes with the et_msg_content field being visible, which the test asserts
        // before typing into it.
        dialog.setMode("INPUT");
        dialog.setOkText("Save");
        dialog.setCancelText("Cancel");
        dialog.setListener(new LiveTipsFragmentDialog.InputListener() {
            @Override
            public void onInput(String content) {
                heard.add("input:" + content);
            }

            @Override
            public void cancel() {
                heard.add("cancel");
            }
        });
        View view = show(dialog);
        assertEquals("Room notice", ((TextView) view.findViewById(R.id.control_customize_dialog_title)).getText().toString());
        EditText input = view.findViewById(R.id.et_msg_content);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("Welcome all");
        view.findViewById(R.id.control_customize_dialog_button_ok).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one record: the OK click reports the typed text once, and cancel is not called.
        assertEquals("[input:Welcome all]", heard.toString());
        assertFalse(dialog.isAdded());
    }

    /** The three-button dialog calls reply and closes. */
    @Test
    public void threeButtonDialogCallsReply() {
        LiveTipsFragmentDialog_ThreeButton dialog = new LiveTipsFragmentDialog_ThreeButton();
        dialog.setSwitchText("Ann invites you to link mic");
        dialog.setOkText("Accept");
        dialog.setReplyText("Reply");
        dialog.setListener(new LiveTipsFragmentDialog_ThreeButton.ButtonListener() {
            @Override
            public void cancel() {
                heard.add("cancel");
            }

            @Override
            public void onOk(String content) {
                heard.add("ok");
            }

            @Override
            public void onReply() {
                heard.add("reply");
            }
        });
        View view = show(dialog);
        // No cancel text is set in this test, and the cancel button's layout is expected to be
        // GONE.
        assertEquals(View.GONE, view.findViewById(R.id.control_customize_dialog_button_cancel_layout).getVisibility());
        view.findViewById(R.id.control_customize_dialog_button_reply).performClick();
        ShadowLooper.idleMainLooper();
        // Only reply fires; neither ok nor cancel is recorded, and the dialog is removed.
        assertEquals("[reply]", heard.toString());
        assertFalse(dialog.isAdded());
    }

    /** The notice without callbacks closes on its OK button. */
    @Test
    public void noticeClosesOnOk() {
        LiveTips_ThreeButton_New dialog = new LiveTips_ThreeButton_New();
        View view = show(dialog);
        // With nothing set on this dialog, its top view is expected to be GONE.
        assertEquals(View.GONE, view.findViewById(R.id.control_customize_dialog_view_top).getVisibility());
        view.findViewById(R.id.control_customize_dialog_button_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    /** The medal gift dialog shows the medal's text and closes when its animation ends. */
    @Test
    public void medalDialogShowsTheMedalAndClosesAfterTheAnimation() {
        MedalAnimEntity medal = new MedalAnimEntity();
        medal.setDesc("Fan medal lit");
        MedalGiftFragmentDialog dialog = new MedalGiftFragmentDialog();
        dialog.setMedal(medal);
        // The dialog is shown by hand here without idling, so the text is checked before the
        // animation can run and close it.
        dialog.show(activity.getSupportFragmentManager(), "tips");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(isTextShown(dialog.getView(), "Fan medal lit"));
        // Advancing the main looper's clock by 10 s lets the animation end, after which the dialog
        // is neither added nor findable by its tag.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(dialog.isAdded());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tips"));
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly; contentEquals
     * compares against any CharSequence, including styled text, and a null view falls through both
     * instanceof checks to false.
     */
    private static boolean isTextShown(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isTextShown(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
