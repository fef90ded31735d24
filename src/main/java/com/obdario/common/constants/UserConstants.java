package com.obdario.common.constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ids of the system accounts and per-user values the parsers cache for the screens.
 */
public final class UserConstants {

    /** The system secretary account that sends official notices. */
    public static final String SECRETARY_ID = "8000";

    /** The ids of the system accounts (their chats get no call or gift buttons). */
    public static final List<String> secretaryID = new ArrayList<>(Arrays.asList(SECRETARY_ID));

    /** Guard price by target user id, from the guard info answer. */
    public static Map<String, String> userGuradGoldmap = new HashMap<>();

    /** Guard tip text by target user id, from the guard info answer. */
    public static Map<String, String> userGuradTipsmap = new HashMap<>();

    /** Guard type names by guard type key. */
    public static Map<String, String> userWatchName = new HashMap<>();

    /** Tacit-question ids already answered in this session. */
    public static Map<String, Boolean> questionAsAnswer = new HashMap<>();

    public UserConstants() {
    }

    /** True for a system (secretary) account. */
    public static boolean CheckNumberIsMishu(String userId) {
        return userId != null && secretaryID.contains(userId);
    }
}
