package core.base.app.helper;

import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RecentmessageUpdate;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

/**
 * Tells the screens about changed messages.
 */
public final class MessageHelper {

    private MessageHelper() {
    }

    /** Tells the message list that the conversation's row changed (EVENT_CODE_0060). */
    public static void postRecentMessage(RecentMessage recentMessage) {
        if (recentMessage == null) {
            return;
        }
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0060",
                new RecentmessageUpdate(recentMessage.getUserid(), 2, recentMessage)));
    }
}
