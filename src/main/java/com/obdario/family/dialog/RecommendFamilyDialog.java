package com.obdario.family.dialog;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.obdario.recommend.dialog.FamilyRecommendDialog;

/**
 * 推荐家族弹窗: the family recommendation popup as the notification flow opens it, with the
 * server's popup info and whether a touch outside closes it.
 */
public class RecommendFamilyDialog extends FamilyRecommendDialog {

    public RecommendFamilyDialog(Context context) {
        super(context);
    }

    public void setPopupInfo(CommonFamilyRecommendBean popupInfo) {
        setRecommend(popupInfo);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }
}
