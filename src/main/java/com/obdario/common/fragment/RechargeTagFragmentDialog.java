package com.obdario.common.fragment;

import com.obdario.common.model.bean.RechargeBean;

/**
 * The recharge popup the server asks for (RechargePopupAsyncTask): the same choices and purchase
 * as RechargeFragmentDialog.
 */
public class RechargeTagFragmentDialog extends RechargeFragmentDialog {

    public void setRechargeBean(RechargeBean rechargeBean) {
        setData(rechargeBean);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        setCancelOutside(cancel);
    }
}
