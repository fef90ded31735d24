package com.obdario.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iliaohl.R;
import com.obdario.common.dialog.NewerGiftPackDialog;
import com.obdario.common.dialog.NewerGiftPackPaytypeDialog;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.live.entity.AccostInfo;
import com.rensavio.android.sdk.util.AppHelper;
import com.sina.weibo.sdk.api.ImageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The shared views: the accost button, the newcomer gift pack offer and the
 * share panel base.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonViewsRunTest {

    /**
     * Each test gets its own TestServer. The store settings filled in one test do not carry into
     * the next.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** Once accosted the button reads "私信", and a tap asks the list to open the chat. */
    @Test
    public void accostedButtonOpensTheChat() {
        // The show-type preference is written before the button is built and refreshed.
        AppHelper.putStringPref("accost_show_type", "1");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccostAnimView button = new AccostAnimView(activity);
        activity.setContentView(button);
        List<AccostInfo> clicks = new ArrayList<>();
        button.setOnAccostClickListener((view, info) -> clicks.add(info));
        button.setUserId("5005");
        // Passing true marks the user as already accosted. That is the state in which the label
        // reads 私信.
        button.refreshAccostState(true);
        assertEquals("私信", ((TextView) button.findViewById(R.id.tv_accost)).getText().toString());
        // The tap goes to rel_accost_anim rather than the button root. That inner view carries the
        // click listener.
        button.findViewById(R.id.rel_accost_anim).performClick();
        assertEquals(1, clicks.size());
        // The listener is called exactly once, and the info it gets is null in this state.
        assertEquals("chat asked with a new accost", null, clicks.get(0));
    }

    /** The newcomer pack link shows the offer; buying opens the pay-mode choice. */
    @Test
    public void newcomerPackLinkShowsOfferAndBuyOpensPayModes() throws Exception {
        server.signIn("13900000041", "Ann");
        // popup_info supplies the offer's texts and product, and paymod_info supplies the pay
        // modes offered and the one preselected. The button text "Buy for 6" is what the offer's
        // purchase label must show.
        server.store.settings("getNewerBag").putAll(Store.record(
                "popup_info", Store.record("sub_button", "Worth 30", "button", Store.record("text", "Buy for 6", "product_id", "coin60")),
                "paymod_info", Store.record("pay_modes", "wxpay,alipay", "selected_pay", "wxpay")));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SchemeHandler.handleUrl("obdario://newpacket", activity);
        // The offer data comes from the server asynchronously, so the test waits for the dialog.
        // The wait's result is not used, which is why the next line asserts the type again with a
        // message.
        ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewerGiftPackDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("no offer shown", offer instanceof NewerGiftPackDialog);
        assertEquals("Buy for 6", ((TextView) offer.findViewById(R.id.tv_purchase)).getText().toString());
        offer.findViewById(R.id.rel_purchase).performClick();
        // The click may post the pay-mode dialog to the main looper. Idling lets it appear before
        // it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewerGiftPackPaytypeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** With no pack on offer (the shipped data) the link shows the server's text, no empty offer. */
    @Test
    public void newcomerPackLinkWithoutOfferShowsTheServersText() throws Exception {
        // No getNewerBag settings are stored for this user, so the server has no pack to offer.
        server.signIn("13900000042", "Ann");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SchemeHandler.handleUrl("obdario://newpacket", activity);
        assertTrue(ScreenProbe.waitFor(() -> "No newcomer pack now".equals(ShadowToast.getTextOfLatestToast())));
        // The latest dialog may be null or some other dialog. The only requirement is that it is
        // not an offer.
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewerGiftPackDialog);
    }

    /** A share panel builds the Weibo text and loads the shared picture into the image. */
    @Test
    public void sharePanelBuildsTextAndImage() throws Exception {
        // The bytes are stored as poster.png. Their id, appended after /media/ to the server's
        // base URL, gives a URL the loader can fetch.
        String url = server.server.url() + "/media/" + server.store.addMedia("poster.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseShareFragment panel = new BaseShareFragment();
        // commitNow attaches the panel synchronously, so it is added to the activity before
        // createTextObject and createImageObject run.
        activity.getSupportFragmentManager().beginTransaction().add(panel, "share").commitNow();
        assertEquals("Come and watch", panel.createTextObject("Come and watch").text);
        ImageObject image = panel.createImageObject(url);
        // The picture loads in the background. The bitmap stays null until it arrives, and the
        // assertion after the wait reports a timeout.
        ScreenProbe.waitFor(() -> image.bitmap != null);
        assertNotNull("shared picture not loaded", image.bitmap);
    }
}
