/*
 * The API server stand-in's calls of a user's extras (see ApiServer): the guard list (who gave the
 * user gifts, the largest giver first, the angel; less the guards kicked out or gone, see
 * ExtraCalls, and marked when they guard anonymously), the medal wall (a medal of the Store's settings
 * "lightMedal" "medals" is lit once the user has received every gift it names), the medals a
 * profile shows, the real-person verification photo (PathsCalls keeps the one submitted; it is
 * read back here) and the WeChat profile (refused: WeChat is a sign-in host).
 */
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class UserExtraCalls extends Calls {

    /** Profile keys of the verification photo and its review state ("1" waiting for review). */
    static final String AUTH_PHOTO = "authphoto";
    static final String AUTH_PHOTO_STATUS = "authphoto_status";

    UserExtraCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getGuardList", this::getGuardList);
        handlers.put("/getMedalList", this::getMedalList);
        handlers.put("/getUserMedalList", this::getUserMedalList);
        handlers.put("/requestAuthPhoto", this::requestAuthPhoto);
        // the WeChat profile comes from WeChat's own server, a sign-in host this stand-in can't reach
        handlers.put("/requestWxUserInfo", form -> {
            throw new ApiServer.ApiError(REFUSED, "WeChat sign-in is not available");
        });
    }

    /** Gift value each user gave the user, the largest first. */
    private List<Map.Entry<String, Long>> givers(String userid) {
        Map<String, Long> given = new LinkedHashMap<>();
        for (Map<String, Object> g : store.giftsGiven) {
            if (userid.equals(g.get("to")) && !userid.equals(g.get("from"))) {
                given.merge(String.valueOf(g.get("from")), number(g.get("value")), Long::sum);
            }
        }
        List<Map.Entry<String, Long>> list = new ArrayList<>(given.entrySet());
        Set<String> gone = Store.setOf(store.guardsGone, userid);
        list.removeIf(e -> e.getValue() <= 0 || store.userById(e.getKey()) == null || gone.contains(e.getKey()));
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    private Map<String, Object> guardCard(Store.User guard, Store.User guarded, long value, boolean angel, Store.User viewer) {
        Map<String, Object> card = card(guard, viewer);
        card.put("anonymity", store.anonymousGuards.contains(guard.userid + "/" + guarded.userid) ? "1" : "0");
        card.put("friendly", String.valueOf(value));
        card.put("friendly_num", String.valueOf(value));
        card.put("is_angel", angel ? "1" : "0");
        return card;
    }

    /**
     * One page (offset, count) of the user's guards; the first page also names the angel. With it
     * what the guard dialog shows: the gift value that outdoes the angel (watch_price, message) and
     * the question asked before the user kicks out the guard or the angel stops guarding (tips_message).
     */
    private Map<String, Object> getGuardList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        List<Map.Entry<String, Long>> givers = givers(user.userid);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, Long> e : slice(givers, number(form, "offset", 0), number(form, "count", 20))) {
            data.add(guardCard(store.userById(e.getKey()), user, e.getValue(), e == givers.get(0), me));
        }
        Map<String, Object> answer = answer("data", data, "guardian_invisible_status",
                String.valueOf(user.profile.getOrDefault("guardian_invisible_status", "0")));
        long price = givers.isEmpty() ? 1 : givers.get(0).getValue() + 1;
        answer.put("watch_price", String.valueOf(price));
        answer.put("message", "Give gifts worth " + price + " coins to become " + user.nickname + "'s guard angel");
        answer.put("tips_message", me == user
                ? "Kick out your guard angel for " + number(store.settings("kickGuard").getOrDefault("price", 0)) + " coins?"
                : "Stop guarding " + user.nickname + "?");
        if (!givers.isEmpty() && number(form, "offset", 0) == 0) {
            Map.Entry<String, Long> top = givers.get(0);
            Map<String, Object> angel = guardCard(store.userById(top.getKey()), user, top.getValue(), true, me);
            angel.put("next_friendly", String.valueOf(top.getValue() + 1));
            angel.put("button_text", me.userid.equals(top.getKey()) ? "" : "Guard");
            answer.put("angel_info", angel);
        }
        return answer;
    }

    /** The catalogue gifts the medal names. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> medalGifts(Map<String, Object> medal) {
        List<Map<String, Object>> gifts = new ArrayList<>();
        Object names = medal.get("gifts");
        for (Object name : names instanceof List ? (List<Object>) names : new ArrayList<>()) {
            for (Map<String, Object> gift : store.gifts.values()) {
                if (String.valueOf(name).equals(gift.get("name"))) {
                    gifts.add(gift);
                    break;
                }
            }
        }
        return gifts;
    }

    /** Every medal with the user's progress: is_own once all its gifts were received, else its percentage. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> medals(Store.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        Object medals = store.settings("lightMedal").get("medals");
        if (!(medals instanceof Map)) {
            return list;
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) medals).entrySet()) {
            if (!(e.getValue() instanceof Map)) {
                continue;
            }
            Map<String, Object> m = (Map<String, Object>) e.getValue();
            List<Map<String, Object>> gifts = medalGifts(m);
            int received = 0;
            for (Map<String, Object> gift : gifts) {
                for (Map<String, Object> g : store.giftsGiven) {
                    if (user.userid.equals(g.get("to")) && String.valueOf(gift.get("id")).equals(String.valueOf(g.get("giftid")))) {
                        received++;
                        break;
                    }
                }
            }
            boolean own = !gifts.isEmpty() && received == gifts.size();
            String image = String.valueOf(m.getOrDefault("image", ""));
            list.add(Store.record("id", e.getKey(), "name", String.valueOf(m.getOrDefault("name", "")),
                    "desc", String.valueOf(m.getOrDefault("desc", "")), "prestige", String.valueOf(m.getOrDefault("prestige", "0")),
                    "image", image, "image_lighten", String.valueOf(m.getOrDefault("image_lighten", image)),
                    "is_own", own ? "1" : "0", "islitup", !own && !gifts.isEmpty() ? "1" : "0",
                    "percentage", String.valueOf(gifts.isEmpty() ? 0 : received * 100 / gifts.size())));
        }
        return list;
    }

    private Map<String, Object> getMedalList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<Map<String, Object>> list = medals(userOr(form, "touserid", me));
        int own = 0;
        for (Map<String, Object> m : list) {
            own += "1".equals(m.get("is_own")) ? 1 : 0;
        }
        return answer("data", list, "text", list.isEmpty() ? "" : own + "/" + list.size());
    }

    /** The medals the user owns, as the profile shows them. */
    private Map<String, Object> getUserMedalList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> m : medals(userOr(form, "touserid", me))) {
            if ("1".equals(m.get("is_own"))) {
                own.add(m);
            }
        }
        return answer("data", own, "count", String.valueOf(own.size()), "show_lines", "1");
    }

    private Map<String, Object> requestAuthPhoto(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String photo = String.valueOf(me.profile.getOrDefault(AUTH_PHOTO, ""));
        require(!photo.isEmpty(), NOT_FOUND, "No verification photo yet");
        return answer("avatar", photo, "status", String.valueOf(me.profile.getOrDefault(AUTH_PHOTO_STATUS, "")));
    }
}
