package com.obdario.giftanim;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import com.obdario.chat.dao.LiveAnimDao;
import com.obdario.common.util.FileUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveAnimBean;
import com.rensavio.android.sdk.util.AppHelper;

/**
 * Which gifts have a downloaded full-screen animation and which player plays it: an animation
 * folder holding an .svga file plays with SVGA, one holding a libGDX atlas with libGDX, any other
 * with the frame player.
 */
public final class GiftAnimConfig {

    /** Preference that turns the gift animation players off. */
    private static final String KEY_ANIM_ENABLED = "live_gift_anim_enabled";

    private GiftAnimConfig() {
    }

    /** Ids of the gift animations listed for the signed-in user. */
    public static Set<String> getAnimGiftIds() {
        Set<String> ids = new HashSet<>();
        if (ApplicationBase.getUserLoginInfo() == null) {
            return ids;
        }
        for (LiveAnimBean bean : LiveAnimDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid()).getAll()) {
            if ("gift".equals(bean.type) && bean.id != null) {
                ids.add(bean.id);
            }
        }
        return ids;
    }

    public static boolean isAnimEnabled() {
        return AppHelper.getBooleanPref(KEY_ANIM_ENABLED, true);
    }

    public static boolean isSvgaGift(String giftId) {
        return hasFile(giftId, ".svga");
    }

    public static boolean isLibgdxGift(String giftId) {
        return hasFile(giftId, ".atlas");
    }

    private static boolean hasFile(String giftId, String suffix) {
        File[] files = new File(FileUtil.basePath + "anim_gift_" + giftId).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.getName().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
