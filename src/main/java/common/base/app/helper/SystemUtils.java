package common.base.app.helper;

import com.obdario.control.init.ApplicationBase;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.storage.dao.FollowDao;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;

/**
 * Helpers of the live screens: the signed-in user, the follow records, the tips dialog.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** True when the id is the signed-in user's. */
    public static boolean isUserIdEqualM(String userId) {
        return CommonHelper.isUserIdEqualM(userId);
    }

    /** The follow records of the user whose id is stored under the key (null when none). */
    public static FollowDao getUserBeanFromPrefs(ApplicationBase app, String key) {
        return FollowDao.getInstance(SharePreferenceHelp.getInstance(app).getStringValue(key));
    }

    /** A tips dialog with a title, a text and cancel/confirm buttons. */
    public static LiveTipsFragmentDialog createLiveTipsDialog(String title, String content, String cancel, String ok) {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle(title);
        dialog.setSwitchText(content);
        dialog.setCancelText(cancel);
        dialog.setOkText(ok);
        return dialog;
    }
}
