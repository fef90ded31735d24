/*
 * The API server stand-in's family calls (see ApiServer): the family list and details, members
 * by role, applying, joining (by invitation or link), quitting, roles, the join condition,
 * daily sign-ins, the announcement, family info and dissolving. Families are founded through
 * Store.createFamily (the app has no call for it).
 */
package apiserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FamilyCalls extends Calls {

    static final List<String> ROLES = List.of("patriarch", "vice_patriarch", "elder", "member");

    /** The role as the app compares it: "15" patriarch, "10" vice patriarch, "5" elder, "0" member, "" none. */
    static String roleCode(String role) {
        switch (role) {
            case "patriarch":
                return "15";
            case "vice_patriarch":
                return "10";
            case "elder":
                return "5";
            case "member":
                return "0";
            default:
                return "";
        }
    }

    /** The role named by the app's code (roleCode's inverse); "" for an unknown code. */
    static String roleName(String code) {
        for (String role : ROLES) {
            if (roleCode(role).equals(code)) {
                return role;
            }
        }
        return "";
    }

    FamilyCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getFamilyList", this::getFamilyList);
        handlers.put("/getFamilyDetail", this::getFamilyDetail);
        handlers.put("/getFamilyMemberList", this::getFamilyMemberList);
        handlers.put("/applyJoinFamily", form -> apply(form, false));
        handlers.put("/joinFamilyByLink", form -> apply(form, true));
        handlers.put("/joinFamily", this::joinFamily);
        handlers.put("/inviteFamily", this::inviteFamily);
        handlers.put("/quitFamily", this::quitFamily);
        handlers.put("/setFamilyMemberRole", this::setFamilyMemberRole);
        handlers.put("/getFamilyJoinConf", this::getFamilyJoinConf);
        handlers.put("/setFamilyJoinConf", this::setFamilyJoinConf);
        handlers.put("/familySignin", form -> signin(form, "familyid"));
        handlers.put("/memberCheckin", form -> signin(form, "id"));
        handlers.put("/getFamilyAnnounce", this::getFamilyAnnounce);
        handlers.put("/getFamilyMedalList", this::getFamilyMedalList);
        handlers.put("/setFamilyInfo", this::setFamilyInfo);
        handlers.put("/dissolveFamily", this::dissolveFamily);
        handlers.put("/getFamilyApplyList", this::getFamilyApplyList);
        handlers.put("/refuseFamilyApply", this::refuseFamilyApply);
        handlers.put("/uploadFamilyLogo", this::uploadFamilyLogo);
    }

    private Store.Family family(Map<String, String> form, String key) throws ApiServer.ApiError {
        Store.Family family = store.families.get(value(form, key));
        require(family != null, NOT_FOUND, "No such family");
        return family;
    }

    /** Refuses unless the user's role in the family is one of those given. */
    private static void requireRole(Store.Family family, Store.User user, String... roles) throws ApiServer.ApiError {
        require(List.of(roles).contains(family.members.get(user.userid)), REFUSED, "Your role in the family can't do that");
    }

    private Map<String, Object> info(Store.Family family, Store.User viewer) {
        return Store.record("id", family.id, "name", family.name, "level", String.valueOf(family.prestige / 100),
                "logo", family.logo, "messageroomid", family.roomid, "role", roleCode(family.members.getOrDefault(viewer.userid, "")),
                "membercount", family.members.size());
    }

    /** Families whose name holds the keyword, largest first, from offset. */
    private Map<String, Object> getFamilyList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String keyword = value(form, "keyword");
        List<Store.Family> found = new ArrayList<>();
        for (Store.Family family : store.families.values()) {
            if (keyword.isEmpty() || family.name.contains(keyword) || family.id.equals(keyword)) {
                found.add(family);
            }
        }
        found.sort(Comparator.comparingInt((Store.Family f) -> f.members.size()).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Family family : slice(found, number(form, "offset", 0), number(form, "pagesize", 20))) {
            list.add(info(family, me));
        }
        return answer("list", list, "count", found.size());
    }

    private Map<String, Object> member(Store.Family family, String userid, Store.User viewer) {
        Store.User user = store.userById(userid);
        Map<String, Object> m = card(user, viewer);
        m.put("role", roleCode(family.members.getOrDefault(userid, "")));
        m.put("role_name", family.members.getOrDefault(userid, ""));
        m.put("roomid", family.roomid);
        m.put("dedicate", String.valueOf(giftValue(userid, true, 0)));
        return m;
    }

    private Map<String, Object> getFamilyDetail(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, "familyid");
        String patriarch = null;
        List<Map<String, Object>> members = new ArrayList<>();
        for (Map.Entry<String, String> e : family.members.entrySet()) {
            patriarch = "patriarch".equals(e.getValue()) ? e.getKey() : patriarch;
            members.add(member(family, e.getKey(), me));
        }
        List<Store.Family> ranked = new ArrayList<>(store.families.values());
        ranked.sort(Comparator.comparingLong((Store.Family f) -> f.prestige).reversed());
        Map<String, Object> detail = Store.record("id", family.id, "name", family.name, "logo", family.logo,
                "introduce", family.introduce, "role", roleCode(family.members.getOrDefault(me.userid, "")),
                "in_family", family.members.containsKey(me.userid) ? "1" : "0", "messageroomid", family.roomid,
                "public_messageroomid", family.roomid, "prestige", Store.record("index_level", String.valueOf(family.prestige / 100),
                        "index_value", String.valueOf(family.prestige), "next_level", String.valueOf(family.prestige / 100 + 1),
                        "next_value", String.valueOf((family.prestige / 100 + 1) * 100),
                        "sum_ranking", String.valueOf(ranked.indexOf(family) + 1)),
                "member_num", String.valueOf(family.members.size()), "member_list", slice(members, 0, 10),
                "medal_num", String.valueOf(family.medals.size()), "medal_list", family.medals);
        if (patriarch != null) {
            detail.put("patriarch", card(store.userById(patriarch), me));
        }
        // the invitations of the share screen (share_weixin, share_obdario_friend ...), with the family filled in
        for (Map.Entry<String, Object> share : store.settings("getFamilyDetail").entrySet()) {
            Map<String, Object> entity = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) share.getValue()).entrySet()) {
                entity.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()).replace("{familyid}", family.id)
                        .replace("{family_name}", family.name));
            }
            detail.put(share.getKey(), entity);
        }
        return answer("data", detail);
    }

    /**
     * The members grouped by role (the patriarch alone), each group ordered by sort ("dedicate" or join order).
     * A public chat room's id (the room's gift panel asks with it) gets the room's users as members.
     */
    private Map<String, Object> getFamilyMemberList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Room room = store.families.containsKey(value(form, "familyid")) ? null : store.rooms.get(value(form, "familyid"));
        if (room != null) {
            List<Map<String, Object>> users = new ArrayList<>();
            for (String userid : room.users) {
                users.add(card(store.userById(userid), me));
            }
            return answer("data", Store.record("roomid", room.id,
                    "member", slice(users, number(form, "offset", 0), number(form, "pagesize", 20))));
        }
        Store.Family family = family(form, "familyid");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomid", family.roomid);
        Map<String, String> titles = new LinkedHashMap<>();
        for (String role : ROLES) {
            titles.put(role, role);
            List<Map<String, Object>> group = new ArrayList<>();
            for (Map.Entry<String, String> e : family.members.entrySet()) {
                if (role.equals(e.getValue())) {
                    group.add(member(family, e.getKey(), me));
                }
            }
            if ("dedicate".equals(value(form, "sort"))) {
                group.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("dedicate"))).reversed());
            }
            if ("patriarch".equals(role)) {
                if (!group.isEmpty()) {
                    data.put(role, group.get(0));
                }
            } else {
                data.put(role, slice(group, number(form, "offset", 0), number(form, "pagesize", 20)));
            }
        }
        data.put("title", titles);
        return answer("data", data);
    }

    /** Joins at once where the condition lets the user in, else leaves an application for the leaders. */
    private Map<String, Object> apply(Map<String, String> form, boolean byLink) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, "familyid");
        require(me.familyid.isEmpty() || !store.families.containsKey(me.familyid), REFUSED, "Leave your family first");
        boolean open = "0".equals(family.joinConf.get("status"));
        boolean qualified = level(me.userid, true) >= number(family.joinConf.get("tuhao_level"))
                && level(me.userid, false) >= number(family.joinConf.get("charm_level"));
        require(open || qualified, REFUSED, "Your level is below the family's condition");
        if (open || byLink) {
            store.joinFamily(family, me.userid, "member");
            return answer("joined", "1", "familyid", family.id, "content", "Welcome to " + family.name);
        }
        family.applications.put(me.userid, value(form, "reason"));
        return answer("joined", "0", "familyid", family.id, "content", "Application sent");
    }

    /** Joins by an invitation: key is the inviter's id the invitation recorded. */
    private Map<String, Object> joinFamily(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, "familyid");
        require(me.familyid.isEmpty() || !store.families.containsKey(me.familyid), REFUSED, "Leave your family first");
        require(value(form, "key").equals(family.invitations.get(me.userid)), REFUSED, "No invitation");
        store.joinFamily(family, me.userid, "member");
        return answer("familyid", family.id, "messageroomid", family.roomid);
    }

    private Map<String, Object> inviteFamily(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, "familyid");
        require(family.members.containsKey(me.userid), REFUSED, "Only members may invite");
        Store.User user = userOr(form, "touserid", me);
        require(user != me && !family.members.containsKey(user.userid), REFUSED, "Already a member");
        family.invitations.put(user.userid, me.userid);
        store.addMessage(me.userid, user.userid, "family_invite", family.id);
        return answer("key", me.userid);
    }

    private Map<String, Object> quitFamily(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, "familyid");
        require(family.members.containsKey(me.userid), REFUSED, "Not a member");
        require(!"patriarch".equals(family.members.get(me.userid)), REFUSED, "The patriarch dissolves the family instead");
        store.leaveFamily(family, me.userid);
        return answer("familyid", family.id);
    }

    /**
     * Sets touserid's role as the app asks: key "role" with num the role's code (10, 5 or 0),
     * "kick" puts a member out, "transfer" makes the member patriarch (the patriarch becomes a
     * member); an applicant given "member" is let in. The patriarch may do all; a vice patriarch
     * elders and members.
     */
    private Map<String, Object> setFamilyMemberRole(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, "familyid");
        Store.User user = userOr(form, "touserid", me);
        require(user != me, REFUSED, "Choose another member");
        String key = value(form, "key");
        String role = "kick".equals(key) ? "remove" : "transfer".equals(key) ? "patriarch" : "role".equals(key) ? roleName(value(form, "num")) : key;
        String current = family.members.get(user.userid);
        boolean patriarch = "patriarch".equals(family.members.get(me.userid));
        requireRole(family, me, "patriarch", "vice_patriarch");
        require(patriarch || !"vice_patriarch".equals(role) && !"vice_patriarch".equals(current), REFUSED,
                "Only the patriarch can do that");
        require(!"patriarch".equals(current), REFUSED, "The patriarch's role can't be changed");
        if ("patriarch".equals(role)) {
            require(patriarch && current != null, REFUSED, "Only the patriarch can hand the family on");
            family.members.put(me.userid, "member");
            family.members.put(user.userid, role);
        } else if ("remove".equals(role)) {
            require(current != null, NOT_FOUND, "Not a member");
            store.leaveFamily(family, user.userid);
        } else if (current == null) {
            require("member".equals(role) && family.applications.containsKey(user.userid), NOT_FOUND, "No application");
            require(user.familyid.isEmpty() || !store.families.containsKey(user.familyid), REFUSED, "In another family");
            store.joinFamily(family, user.userid, "member");
        } else {
            require(ROLES.contains(role) && !"patriarch".equals(role), REFUSED, "Unknown role");
            family.members.put(user.userid, role);
        }
        return answer("touserid", user.userid, "role", roleCode(family.members.getOrDefault(user.userid, "")));
    }

    /** The leaders' review list: join applications with their reasons (quits take effect at once). */
    private Map<String, Object> getFamilyApplyList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, "familyid");
        requireRole(family, me, "patriarch", "vice_patriarch");
        List<Map<String, Object>> list = new ArrayList<>();
        if (!"quit".equals(value(form, "type"))) {
            for (Map.Entry<String, String> e : family.applications.entrySet()) {
                Map<String, Object> m = card(store.userById(e.getKey()), me);
                m.put("reason", e.getValue());
                list.add(m);
            }
        }
        return answer("data", list);
    }

    private Map<String, Object> refuseFamilyApply(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, "familyid");
        requireRole(family, me, "patriarch", "vice_patriarch");
        require(family.applications.remove(value(form, "touserid")) != null, NOT_FOUND, "No application");
        return answer("touserid", value(form, "touserid"));
    }

    private Map<String, Object> getFamilyJoinConf(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        return answer("data", new LinkedHashMap<>(family(form, "familyid").joinConf));
    }

    private Map<String, Object> setFamilyJoinConf(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, "familyid");
        requireRole(family, me, "patriarch", "vice_patriarch");
        String status = value(form, "status");
        require("0".equals(status) || "1".equals(status), REFUSED, "Unknown condition");
        family.joinConf.put("status", status);
        family.joinConf.put("tuhao_level", String.valueOf(Math.max(0, number(value(form, "tuhao_level")))));
        family.joinConf.put("charm_level", String.valueOf(Math.max(0, number(value(form, "charm_level")))));
        return answer("data", new LinkedHashMap<>(family.joinConf));
    }

    /** A member's sign-in for today (once a day), which adds to the family's prestige. */
    private Map<String, Object> signin(Map<String, String> form, String key) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, key);
        require(family.members.containsKey(me.userid), REFUSED, "Not a member");
        long today = LocalDate.now().toEpochDay();
        Set<String> signed = family.signins.computeIfAbsent(today, d -> new java.util.LinkedHashSet<>());
        require(signed.add(me.userid), REFUSED, "Signed in today already");
        family.prestige += 1;
        int days = 0;
        for (Set<String> day : family.signins.values()) {
            days += day.contains(me.userid) ? 1 : 0;
        }
        return answer("data", Store.record("count", String.valueOf(signed.size()), "days", String.valueOf(days),
                "prestige", String.valueOf(family.prestige)), "content", "Signed in: day " + days);
    }

    private Map<String, Object> getFamilyAnnounce(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        Store.Family family = family(form, "familyid");
        return answer("data", Store.record("announce", family.announce, "familyid", family.id));
    }

    private Map<String, Object> getFamilyMedalList(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        return answer("data", family(form, "familyid").medals);
    }

    /** Changes the name, logo, introduce or announce of the family (its patriarch or vice patriarch). */
    private Map<String, Object> setFamilyInfo(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, "familyid");
        requireRole(family, me, "patriarch", "vice_patriarch");
        String field = value(form, "field");
        String text = value(form, "value");
        switch (field) {
            case "name":
                require(!text.isEmpty(), REFUSED, "Enter a name");
                family.name = text;
                store.rooms.get(family.roomid).name = text;
                break;
            case "logo":
                family.logo = text;
                break;
            case "introduce":
                family.introduce = text;
                break;
            case "announce":
                family.announce = text;
                break;
            default:
                throw new ApiServer.ApiError(REFUSED, "Unknown field");
        }
        return answer("field", field, "value", text);
    }

    private Map<String, Object> dissolveFamily(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, "familyid");
        requireRole(family, me, "patriarch");
        for (String id : new ArrayList<>(family.members.keySet())) {
            store.leaveFamily(family, id);
        }
        store.families.remove(family.id);
        store.rooms.remove(family.roomid);
        return answer("familyid", family.id);
    }

    /** Makes the uploaded picture (multipart "file") the family's logo: its patriarch or vice patriarch; answers its url. */
    private Map<String, Object> uploadFamilyLogo(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family family = family(form, "familyid");
        requireRole(family, me, "patriarch", "vice_patriarch");
        String id = value(form, ApiServer.UPLOAD);
        require(!id.isEmpty(), REFUSED, "No picture");
        family.logo = value(form, ApiServer.BASE_URL) + ApiServer.MEDIA + id;
        return answer("url", family.logo, "content", "Logo changed");
    }
}
