package com.obdario.message.unread;

import com.obdario.callback.ResultCallback;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;

import java.util.Map;

/**
 * The unread state of the dynamic (post) screens: how many post notices (praise, comment,
 * reply) the current user has not read, and whether the users he follows posted something new.
 * Both are kept per user in the preferences that ConcernedDPInfoBean reads and writes, so the
 * push handler's counting and this manager see the same values.
 */
public class UnreadManager {
    private static final UnreadManager INSTANCE = new UnreadManager();

    private final ConcernedDPInfoBean store = new ConcernedDPInfoBean();

    /** Takes a result map carrying a new unread count under "unread" and stores it. */
    private final ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(int code, Map<String, Object> data) {
            if (data == null) {
                return;
            }
            Object unread = data.get("unread");
            if (unread instanceof Number) {
                store.setNewCount(((Number) unread).intValue());
            } else if (unread instanceof String) {
                try {
                    store.setNewCount(Integer.parseInt((String) unread));
                } catch (NumberFormatException e) {
                    // Not a count: the stored value stays.
                }
            }
        }
    };

    private UnreadManager() {
    }

    public static UnreadManager getInstance() {
        return INSTANCE;
    }

    /** The number of unread post notices of the current user. */
    public int getUnreadCount() {
        return store.getNewCount();
    }

    /** Whether a followed user posted since the follow tab was last seen. */
    public boolean hasFollowUpdate() {
        return store.isShowRedDot();
    }

    /** Marks the post notices and the follow update as seen. */
    public void clearUnread() {
        store.setNewCount(0);
        store.setShowRedDot(false);
    }

    /** A callback that stores an unread count handed back in a result map. */
    public ResultCallback getResultCallback() {
        return resultCallback;
    }
}
