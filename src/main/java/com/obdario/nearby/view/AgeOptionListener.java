package com.obdario.nearby.view;

import android.view.View;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.picker.helper.OPViewHelper;

import java.util.List;

/**
 * MarriageConditionActivity 中年龄选择器的选中回调。
 */
class AgeOptionListener implements OPViewHelper.PickerSelectListener {
    final MarriageConditionActivity activity;

    AgeOptionListener(MarriageConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(Object obj, int i, int i1, int i2, View view) {
        if (OPViewHelper.getInstance().getAgeList().size() > i) {
            String ageMin;
            String ageMax;
            if ("".equals(((SearchParameterEntity.OptionsEntity) OPViewHelper.getInstance().getAgeList().get(i)).getName())) {
                ageMin = "";
                ageMax = "";
            } else {
                ageMin = AppHelper.nullToEmpty(((SearchParameterEntity.OptionsEntity) OPViewHelper.getInstance().getAgeList().get(i)).getValue());
                if ((obj instanceof List) && ((List) obj).size() > i && ((List<SearchParameterEntity.OptionsEntity>) ((List) obj).get(i)) != null && ((List<SearchParameterEntity.OptionsEntity>) ((List) obj).get(i)).size() > i1) {
                    ageMax = AppHelper.nullToEmpty(((List<SearchParameterEntity.OptionsEntity>) ((List) obj).get(i)).get(i1).getValue());
                } else {
                    ageMax = "";
                }
            }
            String key;
            if (AppHelper.nullToEmpty(ageMin).equals(ageMax)) {
                if ("".equals(ageMin)) {
                    key = ageMin;
                } else {
                    key = CommonHelper.concatPair(ageMin, "");
                }
            } else {
                key = CommonHelper.concatFour(ageMin, "", ageMax, "");
            }
            String value = CommonHelper.concatThree(ageMin, "", ageMax);
            MarriageConditionActivity.updateItem(this.activity, "age", key, value);
        }
    }
}
