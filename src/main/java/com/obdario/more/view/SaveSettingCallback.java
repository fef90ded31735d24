package com.obdario.more.view;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

/**
 * The answer to one VIP visibility switch (SaveSettingTask). An empty answer means the change was
 * saved. "level#message" means the user's level may not change it: the box is turned back and a
 * dialog offers the noble centre at that level. Either way the screen may save again.
 */
class SaveSettingCallback implements AsyncCallback<Object> {

    private final VipRightsSettingsActivity.SettingsCallback settingsCallback;
    private final CheckBox checkBox;

    SaveSettingCallback(VipRightsSettingsActivity.SettingsCallback settingsCallback, CheckBox checkBox) {
        this.settingsCallback = settingsCallback;
        this.checkBox = checkBox;
    }

    @Override
    public void onSuccess(Object result) {
        final Context context = checkBox.getContext();
        String response = result instanceof String ? (String) result : "";
        if (!StringUtils.isEmpty(response) && response.contains("#")) {
            String[] split = response.split("#", 2);
            final int level = StringUtils.toInt(split[0]);
            checkBox.setChecked(!checkBox.isChecked());
            CommonDialog commonDialog = new CommonDialog(context);
            commonDialog.setContentText(split[1]);
            commonDialog.setCancelable(true);
            commonDialog.setButtonText("确定", "取消", null);
            commonDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CommonDialog dialog, Object data, Object extra) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        context.startActivity(new Intent(context, PrivilegeActivity.class).putExtra("toLevel", "" + level));
                    }
                }
            });
            commonDialog.show();
        }
        done(context);
    }

    @Override
    public void onFailure(com.rensavio.android.sdk.net.NetError error) {
        done(checkBox.getContext());
    }

    private void done(Context context) {
        if (context instanceof VipRightsSettingsActivity) {
            ((VipRightsSettingsActivity) context).isSaving = false;
        }
    }
}
