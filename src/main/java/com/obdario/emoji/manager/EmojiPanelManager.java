package com.obdario.emoji.manager;

import com.rensavio.obdario.commonlibrary.config.ConfigManager;

/**
 * The state of the chat's emoji panel shared by the chat screens: whether the user's own
 * expressions are offered in chat rooms and in the family chat (server switches, "1" on), and the
 * "new expressions" mark the server sets and the panel clears when it is opened.
 */
public class EmojiPanelManager {

    private static final String KEY_NEW = "emoji_KEY_EXPRESS_NEW_FLAG";
    private static final String KEY_ROOM_OPEN = "emoji_KEY_ROOM_EXPRESS_OPEN";
    private static final String KEY_FAMILY_OPEN = "emoji_KEY_FAMILY_EXPRESS_OPEN";

    private static EmojiPanelManager instance;

    private EmojiPanelManager() {
    }

    public static synchronized EmojiPanelManager getInstance() {
        if (instance == null) {
            instance = new EmojiPanelManager();
        }
        return instance;
    }

    public boolean isRoomExpressOpen() {
        return "1".equals(ConfigManager.getInstance().getString(KEY_ROOM_OPEN, "1"));
    }

    public boolean isFamilyExpressOpen() {
        return "1".equals(ConfigManager.getInstance().getString(KEY_FAMILY_OPEN, "1"));
    }

    /** The server marked (isNew "1") or unmarked the expressions as new. */
    public void setNewFlag(String isNew) {
        ConfigManager.getInstance().putString(KEY_NEW, isNew == null ? "0" : isNew);
    }

    /** Whether the expressions are marked new: the panel's tab shows a dot then. */
    public boolean getSelectedData() {
        return "1".equals(ConfigManager.getInstance().getString(KEY_NEW, "0"));
    }

    /** The panel was opened: the new mark is cleared. */
    public void onEmojiPanelShown() {
        setNewFlag("0");
    }
}
