package com.obdario.family.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;

/**
 * An entry of the manage-member dialog, by id: 1 revoke vice patriarch and 3 revoke elder (role
 * 0), 2 make vice patriarch (10), 4 make elder (5), 5 kick out, 7 view the profile, 8 mute or
 * unmute; 0 cancels. Role changes and kicks go to the server as request 9.
 */
class OperationDialogListener implements ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> {
    final FamilyMemberActivity activity;

    OperationDialogListener(FamilyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnItemClick(View v, ListDialogBinder.ListDialogBean item) {
        if (item == null || this.activity.selectedMember == null) {
            return;
        }
        String userId = this.activity.selectedMember.getUserid();
        switch (item.getMenuId()) {
            case 1:
            case 3:
                setRole(userId, "0");
                break;
            case 2:
                setRole(userId, "10");
                break;
            case 4:
                setRole(userId, "5");
                break;
            case 5:
                this.activity.operationCode = "-1";
                this.activity.kickMember("kick", userId, "0");
                break;
            case 7:
                this.activity.openMemberDetail();
                break;
            case 8:
                if ("1".equals(this.activity.selectedMember.getIs_forbidden_words())) {
                    this.activity.sendForbidRequest(userId, this.activity.roomId, "0");
                } else {
                    this.activity.showForbidConfirm(userId, this.activity.roomId, this.activity.selectedMember.getNickname());
                }
                break;
            default:
                break;
        }
    }

    private void setRole(String userId, String role) {
        this.activity.operationCode = role;
        this.activity.kickMember("role", userId, role);
    }
}
