/*
 * Builds one gift message and one danmaku message, hands both to the adapter, and renders each row
 * into a parent layout to read back the text of its message view. The gift row's sentence is
 * assembled from the sender, the receiver and fields parsed out of the JSON body. The danmaku row
 * shows the sender followed by the raw body.
 */
package com.obdario.find.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.live.entity.UserExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The live-room chat list rows.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMessageAdapterTest {

    /**
     * One activity, created and taken through setup, is the context for both the adapter and the
     * parent layout.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A gift message reads who sent how many of which gift to whom; a danmaku shows its text. */
    @Test
    public void giftAndDanmakuRowsReadAsSent() {
        ChatMessage gift = new ChatMessage();
        gift.setCommType(6);
        gift.setShowName("Ann");
        gift.setGiftReceiver("Bob");
        // The body is JSON: the gift's name and the outer giftNum feed the row text, which is why
        // "Rose" and "3" appear in the expected sentence below.
        gift.setBody("{\"gift\":{\"id\":\"7\",\"name\":\"Rose\",\"price\":\"50\",\"image\":\"\"},\"giftNum\":\"3\"}");
        ChatMessage danmaku = new ChatMessage();
        danmaku.setCommType(7);
        danmaku.setShowName("Cy");
        danmaku.setBody("hello anchor");
        danmaku.setUserExt(new UserExt());
        List<ChatMessage> messages = new ArrayList<>();
        messages.add(gift);
        messages.add(danmaku);
        LiveMessageAdapter adapter = new LiveMessageAdapter(activity, messages, null);
        FrameLayout parent = new FrameLayout(activity);

        // A null convert view makes the adapter build a fresh row for position 0 instead of
        // reusing one.
        TextView giftRow = adapter.getView(0, null, parent).findViewById(R.id.tv_message);
        assertEquals(View.VISIBLE, giftRow.getVisibility());
        String giftText = giftRow.getText().toString();
        // The whole row text is the assertion message, so a failure shows what was rendered. The
        // sender prefix ends in a full-width colon, and the count, receiver and gift name come
        // from the message set up above.
        assertTrue(giftText, giftText.contains("Ann：") && giftText.contains("大方地给Bob送出3个Rose"));

        String danmakuText = ((TextView) adapter.getView(1, null, parent).findViewById(R.id.tv_message)).getText().toString();
        assertTrue(danmakuText, danmakuText.contains("Cy：hello anchor"));
    }
}
