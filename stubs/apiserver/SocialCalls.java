/*
 * The API server stand-in's calls between users (see ApiServer): follows, hearts, visitors,
 * blacklists and the intimacy list, the recommend and nearby lists filtered as asked, and the
 * one-to-one message lists.
 */
package apiserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SocialCalls extends Calls {

    SocialCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/addFollow", form -> follow(form, true));
        handlers.put("/cancelFollow", form -> follow(form, false));
        handlers.put("/like", this::like);
        handlers.put("/getLikeList", this::getLikeList);
        handlers.put("/getHeartList", this::getHeartList);
        handlers.put("/addBlackList", form -> black(form, store.blacklists, true));
        handlers.put("/blockUser", form -> black(form, store.blacklists, true));
        handlers.put("/report", this::report);
        handlers.put("/feedback", this::feedback);
        handlers.put("/removeBlackList", form -> black(form, store.blacklists, false));
        handlers.put("/getBlackList", this::getBlackList);
        handlers.put("/getFansList", form -> followList(form, true));
        handlers.put("/getFocusList", form -> followList(form, false));
        handlers.put("/getVisitorList", this::getVisitorList);
        handlers.put("/accost", form -> accost(form, false));
        handlers.put("/accostUser", form -> accost(form, true));
        handlers.put("/userSignin", this::userSignin);
        handlers.put("/addIntimacyBlack", form -> black(form, store.intimacyBlacklists, true));
        handlers.put("/revertIntimacyBlack", form -> black(form, store.intimacyBlacklists, false));
        handlers.put("/getIntimacyList", this::getIntimacyList);
        handlers.put("/getVisitorNewCount", form -> visitors(form, false));
        handlers.put("/getVisitorNum", form -> visitors(form, true));
        handlers.put("/getRecommendList", this::getRecommendList);
        handlers.put("/getSmRecmdList", this::getSmRecmdList);
        handlers.put("/getNearList", this::getNearList);
        handlers.put("/deleteMessageList", this::deleteMessageList);
        handlers.put("/getQuickMessage", this::getQuickMessage);
        handlers.put("/getBatchAccostConf", this::getBatchAccostConf);
        handlers.put("/batchAccostSend", this::batchAccostSend);
    }

    private Store.User other(Map<String, String> form, Store.User me) throws ApiServer.ApiError {
        Store.User user = userOr(form, "touserid", me);
        require(user != me, REFUSED, "Choose another user");
        return user;
    }

    private Map<String, Object> follow(Map<String, String> form, boolean on) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = other(form, me);
        require(!on || !store.blocked(me.userid, user.userid), REFUSED, "This user is not available");
        if (on) {
            Store.setOf(store.follows, me.userid).add(user.userid);
        } else {
            Store.setOf(store.follows, me.userid).remove(user.userid);
        }
        return answer("isfollowed", followState(me.userid, user.userid));
    }

    /** A heart for a user (on a message when msgid is given); islike 0 takes it back. */
    private Map<String, Object> like(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = other(form, me);
        require(!store.blocked(me.userid, user.userid), REFUSED, "This user is not available");
        String msgid = value(form, "msgid");
        store.hearts.removeIf(h -> me.userid.equals(h.get("from")) && user.userid.equals(h.get("to"))
                && msgid.equals(h.get("msgid")));
        if (!"0".equals(value(form, "islike"))) {
            store.hearts.add(Store.record("from", me.userid, "to", user.userid, "msgid", msgid, "dateline", Store.now()));
        }
        return answer("islike", "0".equals(value(form, "islike")) ? "0" : "1");
    }

    /** The hearts the user (the signed-in one unless touserid) received between starttime and endtime. */
    /** The users the caller hearted (type "mylike") or who hearted the caller ("likeme"), latest first, a page (from 0) at a time. */
    private Map<String, Object> getHeartList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        boolean mine = !"likeme".equals(value(form, "type"));
        Map<String, Map<String, Object>> users = new java.util.LinkedHashMap<>();
        for (int i = store.hearts.size() - 1; i >= 0; i--) {
            Map<String, Object> heart = store.hearts.get(i);
            if (me.userid.equals(heart.get(mine ? "from" : "to"))) {
                Store.User other = store.userById((String) heart.get(mine ? "to" : "from"));
                if (other != null && !users.containsKey(other.userid) && !store.blocked(me.userid, other.userid)) {
                    Map<String, Object> item = card(other, me);
                    item.put("dateline", Store.shown(number(heart.get("dateline"))));
                    users.put(other.userid, item);
                }
            }
        }
        return answer("data", page(new ArrayList<>(users.values()), number(form, "page", 0), number(form, "pagesize", 20), 0));
    }

    private Map<String, Object> getLikeList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        long start = number(value(form, "starttime"));
        long end = value(form, "endtime").isEmpty() ? Long.MAX_VALUE : number(value(form, "endtime"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = store.hearts.size() - 1; i >= 0; i--) {
            Map<String, Object> heart = store.hearts.get(i);
            long when = number(heart.get("dateline"));
            Store.User from = store.userById((String) heart.get("from"));
            if (user.userid.equals(heart.get("to")) && when >= start && when <= end && from != null) {
                Map<String, Object> item = card(from, me);
                item.put("msgid", heart.get("msgid"));
                item.put("dateline", String.valueOf(when));
                list.add(item);
            }
        }
        return answer("data", list, "count", list.size());
    }

    private Map<String, Object> black(Map<String, String> form, Map<String, Set<String>> lists, boolean on)
            throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = other(form, me);
        if (on) {
            Store.setOf(lists, me.userid).add(user.userid);
            if (lists == store.blacklists) {
                Store.setOf(store.follows, me.userid).remove(user.userid);
                Store.setOf(store.follows, user.userid).remove(me.userid);
            }
        } else {
            Store.setOf(lists, me.userid).remove(user.userid);
        }
        return answer("touserid", user.userid);
    }

    /** A page of 20 of the users who follow me (fans) or whom I follow, from "offset". */
    private Map<String, Object> followList(Map<String, String> form, boolean fans) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<String> ids = new ArrayList<>();
        if (fans) {
            for (Map.Entry<String, Set<String>> e : store.follows.entrySet()) {
                if (e.getValue().contains(me.userid)) {
                    ids.add(e.getKey());
                }
            }
        } else {
            ids.addAll(Store.setOf(store.follows, me.userid));
        }
        int offset = Math.max(0, number(form, "offset", 0));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = offset; i < ids.size() && list.size() < 20; i++) {
            Store.User user = store.userById(ids.get(i));
            if (user != null) {
                list.add(card(user, me));
            }
        }
        return answer("data", list, "count", ids.size(), "time", Store.now());
    }

    /** The users on the signed-in user's blacklist. */
    private Map<String, Object> getBlackList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String userid : Store.setOf(store.blacklists, me.userid)) {
            Store.User user = store.userById(userid);
            if (user != null) {
                list.add(card(user, me));
            }
        }
        return answer("data", list, "count", list.size());
    }

    /** The users closest to the signed-in one by intimacy (gifts and messages), highest first, or by the last chat (sorttype 2). */
    private Map<String, Object> getIntimacyList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : store.intimacy.entrySet()) {
            String[] ids = e.getKey().split("/");
            String otherId = ids[0].equals(user.userid) ? ids[1] : ids[1].equals(user.userid) ? ids[0] : null;
            Store.User other = store.userById(otherId);
            if (other != null && !Store.setOf(store.intimacyBlacklists, user.userid).contains(otherId)
                    && !store.blocked(user.userid, otherId)) {
                Map<String, Object> item = card(other, me);
                item.put("intimacy", String.valueOf(e.getValue()));
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("intimacy"))).reversed());
        if ("2".equals(value(form, "sorttype"))) {
            list.sort(Comparator.comparingLong((Map<String, Object> m) -> lastChat(user.userid, String.valueOf(m.get("userid")))).reversed());
        }
        List<Map<String, Object>> shown = form.containsKey("offset")
                ? slice(list, number(form, "offset", 0), number(form, "pagesize", 20))
                : page(list, number(form, "page", 1), 20, 1);
        return answer("data", shown, "data_num", String.valueOf(list.size()));
    }

    /** The time of the last message between the two users, 0 when they never chatted. */
    private long lastChat(String a, String b) {
        List<Map<String, Object>> messages = store.conversations.get(Store.pair(a, b));
        return messages == null || messages.isEmpty() ? 0 : number(messages.get(messages.size() - 1).get("dateline"));
    }

    /** How many visited the signed-in user since the last look; getVisitorNum also takes that look. */
    private Map<String, Object> visitors(Map<String, String> form, boolean look) throws ApiServer.ApiError {
        Store.User me = me(form);
        int total = 0;
        int fresh = 0;
        for (Map<String, Object> visit : store.visits) {
            if (me.userid.equals(visit.get("userid"))) {
                total++;
                fresh += number(visit.get("dateline")) >= me.visitorsSeen ? 1 : 0;
            }
        }
        if (look) {
            me.visitorsSeen = Store.now() + 1;
        }
        return answer("data", Store.record("count", String.valueOf(fresh), "new", String.valueOf(fresh),
                "total", String.valueOf(total)), "count", fresh,
                "visitme", Store.record("new", String.valueOf(fresh)));
    }

    /** Others the signed-in user may meet: not blocked, not followed yet, of the other gender when known. */
    private List<Store.User> candidates(Store.User me, String gender) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User user : store.users()) {
            boolean genderOk = gender.isEmpty() || "0".equals(gender) || gender.equals(user.gender);
            if (user != me && user.isblank == 0 && genderOk && !store.blocked(me.userid, user.userid)
                    && !store.isFollowing(me.userid, user.userid)) {
                list.add(user);
            }
        }
        list.sort(Comparator.comparingLong((Store.User u) -> u.lastActive).reversed());
        return list;
    }

    private static String otherGender(Store.User me) {
        return "1".equals(me.gender) ? "2" : "2".equals(me.gender) ? "1" : "";
    }

    private Map<String, Object> getRecommendList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> conf = store.settings("getRecommendList");
        int limit = (int) Math.max(1, number(conf.getOrDefault("limit", 9)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User user : slice(candidates(me, otherGender(me)), 0, limit)) {
            Map<String, Object> item = card(user, me);
            item.put("address", item.get("location"));
            list.add(item);
        }
        Map<String, Object> answer = answer("type", value(form, "key"), "data", list);
        // the settings may name the screen's type (e.g. "sendmsg": greet them with gift_info)
        for (String key : new String[]{"custom_msg", "description", "type", "gift_info"}) {
            if (conf.containsKey(key)) {
                answer.put(key, conf.get(key));
            }
        }
        return answer;
    }

    private Map<String, Object> getSmRecmdList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User user : page(candidates(me, otherGender(me)), number(form, "pagenum", 1), number(form, "pagesize", 20), 1)) {
            list.add(card(user, me));
        }
        return answer("data", list, "pagenum", value(form, "pagenum"));
    }

    /**
     * Users near the position sent (which becomes the signed-in user's), filtered by sex and age, nearest first; the
     * mate-selection popup of the settings comes with a user's first list only.
     */
    private Map<String, Object> getNearList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        try {
            if (!value(form, "latitude").isEmpty() && !value(form, "longitude").isEmpty()) {
                me.latitude = Double.parseDouble(value(form, "latitude"));
                me.longitude = Double.parseDouble(value(form, "longitude"));
            }
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError(REFUSED, "Bad position");
        }
        String sex = value(form, "sex");
        int minAge = 0;
        int maxAge = Integer.MAX_VALUE;
        String[] ages = value(form, "age").split("[-,_]");
        if (ages.length == 2) {
            minAge = (int) number(ages[0]);
            maxAge = number(ages[1]) > 0 ? (int) number(ages[1]) : Integer.MAX_VALUE;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User user : store.users()) {
            boolean sexOk = sex.isEmpty() || "0".equals(sex) || sex.equals(user.gender);
            String age = age(user.profile.get("birthday"));
            boolean ageOk = ages.length != 2 || (!age.isEmpty() && number(age) >= minAge && number(age) <= maxAge);
            if (user != me && user.isblank == 0 && sexOk && ageOk && !store.blocked(me.userid, user.userid)
                    && !"1".equals(store.settings("userset/" + user.userid).get("hidden_position"))) {
                list.add(card(user, me));
            }
        }
        list.sort(Comparator.comparingDouble((Map<String, Object> m) -> {
            String d = String.valueOf(m.get("distance"));
            return d.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(d);
        }));
        Map<String, Object> answer = answer("data", slice(list, number(form, "offset", 0), number(form, "limit", 20)), "count", list.size());
        Object popup = store.settings("getNearList").get("marriage_conditions_popup");
        if (popup != null && store.settings("marriageConditionsPopupShown").put(me.userid, "1") == null) {
            answer.put("marriage_conditions_popup", popup);
        }
        return answer;
    }

    /** Takes the conversation with touserid off the signed-in user's message list. */
    private Map<String, Object> deleteMessageList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<String> deleted = new ArrayList<>();
        for (String id : value(form, "touserid").split(",")) {
            if (Store.setOf(store.messageLists, me.userid).remove(id.trim())) {
                deleted.add(id.trim());
            }
        }
        return answer("del_list", deleted);
    }

    /**
     * The quick phrases offered in a chat (id, content, type): the server's list (type "1"), without
     * those already sent in this chat, then the user's own (type "0").
     */
    private Map<String, Object> getQuickMessage(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String to = value(form, "touserid");
        List<Map<String, Object>> sent = store.conversations.getOrDefault(Store.pair(me.userid, to), new ArrayList<>());
        List<Object> phrases = new ArrayList<>();
        Object all = store.settings("getQuickMessage").get("list");
        if (all instanceof List) {
            int n = 0;
            for (Object phrase : (List<?>) all) {
                boolean used = false;
                for (Map<String, Object> m : sent) {
                    used |= me.userid.equals(m.get("fromuserid")) && String.valueOf(phrase).equals(m.get("content"));
                }
                n++;
                if (!used) {
                    phrases.add(Store.record("id", "s" + n, "content", phrase, "type", "1"));
                }
            }
        }
        // the user's own phrases (editQuickMessage), type "0": the user may delete them
        Object own = store.settings("quickMessages/" + me.userid).get("list");
        if (own instanceof List) {
            for (Object o : (List<?>) own) {
                Map<?, ?> p = (Map<?, ?>) o;
                phrases.add(Store.record("id", p.get("id"), "content", p.get("content"), "type", "0"));
            }
        }
        return answer("data", phrases);
    }

    /**
     * The batch greeting popup's settings ("batchAccost": title, custom_msg, num_list of
     * num/selected).
     */
    private Map<String, Object> getBatchAccostConf(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        Map<String, Object> conf = store.settings("batchAccost");
        return answer("data", Store.record("title", conf.getOrDefault("title", ""),
                "custom_msg", conf.getOrDefault("custom_msg", ""),
                "num_list", conf.getOrDefault("num_list", new ArrayList<>())));
    }

    /**
     * Sends custom_msg as a greeting to up to num other users (the most recently active first),
     * skipping blocked ones; answers how many got it.
     */
    private Map<String, Object> batchAccostSend(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String text = value(form, "custom_msg");
        require(!text.isEmpty(), REFUSED, "Write a greeting");
        int num = number(form, "num", 0);
        require(num > 0, REFUSED, "Choose how many people");
        List<Store.User> users = store.users();
        users.sort(Comparator.comparingLong((Store.User u) -> u.lastActive).reversed());
        int sent = 0;
        for (Store.User user : users) {
            if (sent >= num) {
                break;
            }
            if (user != me && user.isblank == 0 && !store.blocked(me.userid, user.userid)) {
                store.addMessage(me.userid, user.userid, "accost", text);
                sent++;
            }
        }
        return answer("num", String.valueOf(sent));
    }

    /** Records a report of touserid (of its post blogid when given), or of the family familyid, with the scene it came from, for the operators. */
    private Map<String, Object> report(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String familyid = value(form, "familyid");
        require(familyid.isEmpty() || store.families.containsKey(familyid), NOT_FOUND, "No such family");
        require(value(form, "blogid").isEmpty() || store.blogs.containsKey(value(form, "blogid")), NOT_FOUND, "No such post");
        String touserid = familyid.isEmpty() ? other(form, me).userid : "";
        require(!value(form, "type").isEmpty() || !value(form, "content").isEmpty(), REFUSED, "Say what is wrong");
        store.reports.add(Store.record("from", me.userid, "touserid", touserid, "familyid", familyid, "type", value(form, "type"),
                "content", value(form, "content"), "pic", value(form, "pic"), "blogid", value(form, "blogid"),
                "scene", value(form, "scene"), "dateline", Store.now()));
        return answer();
    }

    /** Records the caller's feedback (content, contact) for the operators, among the reports. */
    private Map<String, Object> feedback(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        require(!value(form, "content").isEmpty(), REFUSED, "Say what is wrong");
        store.reports.add(Store.record("from", me.userid, "touserid", "", "type", "feedback",
                "content", value(form, "content"), "pic", value(form, "contact"), "dateline", Store.now()));
        return answer();
    }

    /** Who visited the caller (type "2" or "myvisit": whom the caller visited), one entry a user with the last visit, newest first; is_nobility tells whether the caller holds a noble rank. */
    private Map<String, Object> getVisitorList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        boolean mine = "2".equals(value(form, "type")) || "myvisit".equals(value(form, "type"));
        Map<String, Map<String, Object>> byUser = new java.util.LinkedHashMap<>();
        for (int i = store.visits.size() - 1; i >= 0; i--) {
            Map<String, Object> visit = store.visits.get(i);
            String other = String.valueOf(visit.get(mine ? "userid" : "visitor"));
            Store.User user = store.userById(other);
            if (me.userid.equals(visit.get(mine ? "visitor" : "userid")) && user != null && !store.blocked(me.userid, other)) {
                Map<String, Object> item = byUser.computeIfAbsent(other, k -> {
                    Map<String, Object> m = card(user, me);
                    m.put("visit_time", Store.shown(number(visit.get("dateline"))));
                    m.put("count", 0L);
                    return m;
                });
                item.put("count", (Long) item.get("count") + 1);
            }
        }
        return answer("data", new ArrayList<>(byUser.values()), "total", String.valueOf(byUser.size()),
                "is_nobility", MoreCalls.nobleLevel(me) > 0 ? "1" : "0");
    }

    /**
     * Greets another user with a phrase (msgid: its place in the server's greeting list, else the
     * quick phrases): a one-to-one message; accostUser sends the gift giftid (else the accost gift) with it, paid from the balance.
     * The answer's dialog is the tip shown before a first greeting.
     */
    private Map<String, Object> accost(Map<String, String> form, boolean withGift) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = other(form, me);
        require(!store.blocked(me.userid, user.userid), REFUSED, "This user is not available");
        Object phrases = store.settings("accost").getOrDefault("list", store.settings("getQuickMessage").get("list"));
        List<?> list = phrases instanceof List ? (List<?>) phrases : new ArrayList<>();
        int at = number(form, "msgid", 0);
        require(!list.isEmpty(), NOT_FOUND, "No greetings");
        String text = String.valueOf(list.get(at >= 0 && at < list.size() ? at : 0));
        // A plain accost answers the accost gift of the settings (accost: giftid, else gift: its
        // name), which the app then sends and pays for itself; none when the settings name none.
        Map<String, Object> gift = store.gifts.get(String.valueOf(store.settings("accost").get("giftid")));
        for (Map<String, Object> named : store.gifts.values()) {
            gift = gift == null && named.get("name").equals(store.settings("accost").get("gift")) ? named : gift;
        }
        if (withGift) {
            // a card's greeting names no gift: it goes with the accost gift
            gift = value(form, "giftid").isEmpty() ? gift : store.gifts.get(value(form, "giftid"));
            require(gift != null, NOT_FOUND, "No such gift");
            long price = number(gift.get("price"));
            require(me.gold >= price, NO_COINS, "Not enough coins");
            me.gold -= price;
            store.giftsGiven.add(Store.record("from", me.userid, "to", user.userid, "giftid", gift.get("id"), "num", 1,
                    "value", price, "roomid", "", "blogid", value(form, "blogid"), "dateline", Store.now()));
            store.addIntimacy(me.userid, user.userid, price);
        }
        Map<String, Object> message = store.addMessage(me.userid, user.userid, "accost", text);
        // the tip shown before a first greeting: what each greeting sends and costs
        String tip = gift == null ? "" : gift.get("name") + " (" + gift.get("price") + " coins) goes with each greeting";
        return answer("data", Store.record("gift_info", gift, "msg_info", Store.record("id", message.get("msgid"), "content", text),
                "dialog", Store.record("title", "Greeting", "content", tip, "gold", gift == null ? "0" : String.valueOf(gift.get("price")))));
    }

    /**
     * The caller's sign-in for today (once a day), answered with the popup the app shows
     * (popup_info: message, value, tag_text, tag, sign_num the run, times all days): the run of days signed in a row and that day's
     * reward of the sign-in card (settings "getSigninInfo": rewards, url).
     */
    private Map<String, Object> userSignin(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> days = store.settings("userSignin/" + me.userid);
        long today = java.time.LocalDate.now().toEpochDay();
        require(days.put(String.valueOf(today), Store.now()) == null, REFUSED, "Signed in today already");
        int run = 0;
        for (long day = today; days.containsKey(String.valueOf(day)); day--) {
            run++;
        }
        Map<String, Object> conf = store.settings("getSigninInfo");
        List<?> rewards = conf.get("rewards") instanceof List ? (List<?>) conf.get("rewards") : new ArrayList<>();
        String reward = rewards.isEmpty() ? "" : String.valueOf(rewards.get((run - 1) % rewards.size()));
        return answer("content", "Signed in", "popup_info", Store.record("type", "signin", "img_url_o", "",
                "message", "Signed in " + run + (run == 1 ? " day" : " days") + " in a row" + (reward.isEmpty() ? "" : ": " + reward),
                "value", reward, "tag_text", "OK", "tag", String.valueOf(conf.getOrDefault("url", "")),
                "sign_num", String.valueOf(run), "times", String.valueOf(days.size()), "ts", String.valueOf(Store.now())));
    }
}
