/*
 * Carries the matchmaker popup answer as a BaseBean plus the popup details in cupid_popup_info,
 * which has a getter but no setter.
 */
package com.obdario.common.model.bean;

import com.obdario.common.entity.CupidPopupInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The matchmaker popup answer (CupidPopupInfoTask).
 */
public class CupidPopupInfoBean extends BaseBean {

    private CupidPopupInfo cupid_popup_info;

    public CupidPopupInfo getCupid_popup_info() {
        return cupid_popup_info;
    }
}
