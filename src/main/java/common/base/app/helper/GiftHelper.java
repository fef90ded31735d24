package common.base.app.helper;

import com.obdario.chat.entity.Gift;

import app.helper.GiftCheckHelper;

/**
 * Gift kinds that take another sending path.
 */
public final class GiftHelper {

    private GiftHelper() {
    }

    /** A blind-box gift: the server picks what is sent, so it goes through the server task. */
    public static boolean isSpecialGift(Gift gift) {
        return GiftCheckHelper.isBlindBox(gift);
    }
}
