package com.obdario.family.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.HttpClient;

/**
 * The family screens' requests, chosen by request code; the parameters are the Strings the
 * screens execute it with, the family id first:
 * 1 family detail (familyid, type), 2 apply to join (familyid, reason), 3 sign in (familyid),
 * 4 quit (familyid, reason), 9 change a member's role (familyid, key, touserid, num),
 * 82 family medals (familyid), 84 announcement (familyid), 85 join from a link (familyid),
 * 86 review list (familyid, type join/quit), 87 refuse an application (familyid, touserid).
 * The reply goes to onResult under "resultStr".
 */
public class FamilyMedalListTask extends FamilyResultTask {

    public FamilyMedalListTask(ResultCallback callback, int requestCode) {
        super(callback, requestCode);
    }

    @Override
    protected HttpClient.HttpResult request(String[] params) {
        String familyId = arg(params, 0);
        switch (requestCode) {
            case 1:
                return HttpClient.post("/getFamilyDetail", form("familyid", familyId, "type", arg(params, 1)));
            case 2:
                return HttpClient.post("/applyJoinFamily", form("familyid", familyId, "reason", arg(params, 1)));
            case 3:
                return HttpClient.post("/familySignin", form("familyid", familyId));
            case 4:
                return HttpClient.post("/quitFamily", form("familyid", familyId, "reason", arg(params, 1)));
            case 9:
                return HttpClient.post("/setFamilyMemberRole", form("familyid", familyId, "key", arg(params, 1),
                        "touserid", arg(params, 2), "num", arg(params, 3)));
            case 82:
                return HttpClient.post("/getFamilyMedalList", form("familyid", familyId));
            case 84:
                return HttpClient.post("/getFamilyAnnounce", form("familyid", familyId));
            case 85:
                return HttpClient.post("/joinFamilyByLink", form("familyid", familyId));
            case 86:
                return HttpClient.post("/getFamilyApplyList", form("familyid", familyId, "type", arg(params, 1)));
            case 87:
                return HttpClient.post("/refuseFamilyApply", form("familyid", familyId, "touserid", arg(params, 1)));
            default:
                return null;
        }
    }
}
