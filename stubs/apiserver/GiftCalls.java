/*
 * The API server stand-in's gift and coin calls (see ApiServer): the gift catalogue, sending a
 * gift (paid from the sender's balance, added to the receiver's gifts), balances, the gifts a
 * user received, rankings computed from the gifts given, air drops, and orders, which stay
 * unpaid: no payment reaches this server, so nothing here grants coins, VIP or noble rank.
 */
package apiserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GiftCalls extends Calls {

    /** errno of an order that has not been paid. */
    static final int UNPAID = 601;

    GiftCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getGiftList", this::getGiftList);
        handlers.put("/getLiveGiftList", this::getLiveGiftList);
        handlers.put("/sendGift", this::sendGift);
        handlers.put("/getGoldCoin", this::getGoldCoin);
        handlers.put("/getMyGift", this::getMyGift);
        handlers.put("/getGiftDetail", this::getGiftDetail);
        handlers.put("/getRankList", this::getRankList);
        handlers.put("/getRanklistTop3", this::getRanklistTop3);
        handlers.put("/getAirDropList", this::getAirDropList);
        handlers.put("/callAirDrop", this::callAirDrop);
        handlers.put("/requestAirDrop", this::requestAirDrop);
        handlers.put("/getAirDropDetail", this::getAirDropDetail);
        handlers.put("/getProductList", this::getProductList);
        handlers.put("/createOrder", this::createOrder);
        handlers.put("/commitOrder", this::commitOrder);
        handlers.put("/getPayCallback", this::getPayCallback);
        handlers.put("/getRechargePopup", this::getRechargePopup);
    }

    /** The catalogue by tab: "type" the tabs in order, "data" each tab's gifts under its key. */
    private Map<String, Object> getGiftList(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        Map<String, Object> byType = new LinkedHashMap<>();
        for (Map<String, Object> type : store.giftTypes) {
            byType.put(String.valueOf(type.get("key")), giftsOf(String.valueOf(type.get("key"))));
        }
        return answer("type", store.giftTypes, "data", byType,
                "window_type", store.settings("getGiftList").getOrDefault("window_type", ""));
    }

    private List<Map<String, Object>> giftsOf(String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> gift : store.gifts.values()) {
            if (type == null || type.equals(gift.get("type"))) {
                list.add(gift);
            }
        }
        return list;
    }

    /** A gift panel's gifts: listtype "3" the noble tab, any other every gift but those; and the balance. */
    private Map<String, Object> getLiveGiftList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        boolean noble = "3".equals(value(form, "listtype"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> gift : store.gifts.values()) {
            if (noble == "noble".equals(gift.get("type"))) {
                list.add(gift);
            }
        }
        return answer("data", list, "goldcoin", String.valueOf(me.gold));
    }

    /**
     * Pays price x giftnum from the sender's balance; the receiver gets the gifts and the pair grows
     * closer. A blind box was paid and given when it was opened (getGiftDetail): only the balance.
     */
    private Map<String, Object> sendGift(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User to = userOr(form, "touserid", me);
        require(to != me, REFUSED, "Choose who gets the gift");
        require(!store.blocked(me.userid, to.userid), REFUSED, "This user is not available");
        Map<String, Object> gift = store.gifts.get(value(form, "giftid"));
        require(gift != null, NOT_FOUND, "No such gift");
        if (!text(gift.get("blind_box_id")).isEmpty()) {
            return answer("goldcoin", String.valueOf(me.gold));
        }
        int num = number(form, "giftnum", 1);
        require(num > 0, REFUSED, "Choose how many");
        long cost = number(gift.get("price")) * num;
        // Not NO_COINS: the gift code reads 502 from /sendGift as another refusal (CommonDialogActivity).
        require(me.gold >= cost, REFUSED, "Not enough coins");
        me.gold -= cost;
        store.giftsGiven.add(Store.record("from", me.userid, "to", to.userid, "giftid", gift.get("id"), "num", num,
                "value", cost, "roomid", value(form, "roomid"), "blogid", value(form, "blogid"), "dateline", Store.now()));
        store.addIntimacy(me.userid, to.userid, cost);
        Store.Room room = store.rooms.get(value(form, "roomid"));
        if (room != null && room.users.contains(me.userid)) {
            store.addRoomMessage(room, me.userid, "gift", to.userid + ":" + gift.get("id") + ":" + num);
        }
        if (store.blogs.containsKey(value(form, "blogid"))) {
            Map<String, Object> blog = store.blogs.get(value(form, "blogid"));
            blog.put("gifts", String.valueOf(number(blog.get("gifts")) + num));
        }
        return answer("goldcoin", String.valueOf(me.gold), "data", Store.record("goldcoin", String.valueOf(me.gold),
                "giftid", gift.get("id"), "giftnum", String.valueOf(num), "touserid", to.userid));
    }

    /** The balance, with the slogan and icon (settings "getCredit") the recharge screen shows beside it. */
    private Map<String, Object> getGoldCoin(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> credit = store.settings("getCredit");
        return answer("goldcoin", String.valueOf(me.gold), "data", Store.record("goldcoin", String.valueOf(me.gold),
                "gold_slogan", String.valueOf(credit.getOrDefault("gold_slogan", "")), "icon", String.valueOf(credit.getOrDefault("icon", ""))));
    }

    /** The gifts the user received, by gift with their counts, of gifttype when given, a page at a time. */
    private Map<String, Object> getMyGift(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        String type = value(form, "gifttype");
        Map<String, Map<String, Object>> byGift = new LinkedHashMap<>();
        long total = 0;
        for (Map<String, Object> given : store.giftsGiven) {
            Map<String, Object> gift = store.gifts.get(String.valueOf(given.get("giftid")));
            if (!user.userid.equals(given.get("to")) || gift == null || (!type.isEmpty() && !type.equals(gift.get("type")))) {
                continue;
            }
            Map<String, Object> item = byGift.computeIfAbsent(String.valueOf(gift.get("id")), id -> {
                Map<String, Object> m = new LinkedHashMap<>(gift);
                m.put("num", "0");
                return m;
            });
            item.put("num", String.valueOf(number(item.get("num")) + number(given.get("num"))));
            total += number(given.get("num"));
        }
        List<Map<String, Object>> list = new ArrayList<>(byGift.values());
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("num"))).reversed());
        return answer("data", page(list, number(form, "pageindex", 1), number(form, "pagesize", 20), 1),
                "total", String.valueOf(total), "count", list.size());
    }

    /**
     * One gift of the catalogue, with how many of it touserid (or the caller) received; a blind
     * box is sent unless the call names the box (blind_box_id) to show its detail.
     */
    private Map<String, Object> getGiftDetail(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        Map<String, Object> gift = store.gifts.get(value(form, "giftid"));
        require(gift != null, NOT_FOUND, "No such gift");
        if (!text(gift.get("blind_box_id")).isEmpty() && !form.containsKey("blind_box_id")) {
            return openBlindBox(me, user, gift);
        }
        long num = 0;
        for (Map<String, Object> given : store.giftsGiven) {
            if (user.userid.equals(given.get("to")) && gift.get("id").equals(given.get("giftid"))) {
                num += number(given.get("num"));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>(gift);
        data.put("num", String.valueOf(num));
        return answer("data", data);
    }

    /**
     * The panels send a blind box through the gift-detail call (GiftTask): the sender pays the
     * box's price, the receiver gets a gift drawn from the catalogue's other gifts, which comes
     * back marked with the box.
     */
    private Map<String, Object> openBlindBox(Store.User me, Store.User to, Map<String, Object> box) throws ApiServer.ApiError {
        require(to != me || !"0".equals(text(box.get("send_self"))), REFUSED, "Choose who gets the gift");
        long cost = number(box.get("price"));
        require(me.gold >= cost, NO_COINS, "Not enough coins");
        List<Map<String, Object>> contents = new ArrayList<>();
        for (Map<String, Object> gift : store.gifts.values()) {
            if (text(gift.get("blind_box_id")).isEmpty()) {
                contents.add(gift);
            }
        }
        require(!contents.isEmpty(), NOT_FOUND, "The box is empty");
        Map<String, Object> drawn = contents.get(new java.util.Random().nextInt(contents.size()));
        me.gold -= cost;
        store.giftsGiven.add(Store.record("from", me.userid, "to", to.userid, "giftid", drawn.get("id"), "num", 1,
                "value", cost, "roomid", "", "blogid", "", "dateline", Store.now()));
        store.addIntimacy(me.userid, to.userid, cost);
        Map<String, Object> data = new LinkedHashMap<>(drawn);
        data.put("blind_box_id", box.get("blind_box_id"));
        data.put("blind_box_image", box.get("image"));
        data.put("blind_box_price", box.get("price"));
        return answer("goldcoin", String.valueOf(me.gold), "data", data);
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** Since when a ranking key counts: day, week or month in the key, else from the start. */
    private static long since(String key) {
        long now = Store.now();
        return key.contains("day") ? now - now % 86400 : key.contains("week") ? now - 7 * 86400
                : key.contains("month") ? now - 30 * 86400 : 0;
    }

    /** The users ranked by the gifts they received ("charm" keys) or gave (any other key), highest first. */
    private List<Map<String, Object>> ranking(String key, Store.User viewer) {
        boolean given = !key.contains("charm");
        long since = since(key);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User user : store.users()) {
            long value = giftValue(user.userid, given, since);
            boolean hidden = "1".equals(store.settings("userset/" + user.userid).get("ranking_invisible"));
            if (value > 0 && !hidden) {
                Map<String, Object> item = card(user, viewer);
                item.put("value", String.valueOf(value));
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("value"))).reversed());
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("rank", String.valueOf(i + 1));
        }
        return list;
    }

    private Map<String, Object> getRankList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String key = value(form, "key");
        List<Map<String, Object>> list = ranking(key, me);
        Store.User user = userOr(form, "touserid", me);
        Map<String, Object> mine = null;
        for (Map<String, Object> item : list) {
            mine = user.userid.equals(item.get("userid")) ? item : mine;
        }
        return answer("key", key, "data", page(list, number(form, "pageindex", 1), number(form, "pagesize", 20), 1),
                "my", mine, "count", list.size());
    }

    /** The first three of each board the settings name (a list of tag/title), else of charm and wealth. */
    private Map<String, Object> getRanklistTop3(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Object boards = store.settings("getRanklistTop3").get("boards");
        List<Map<String, Object>> data = new ArrayList<>();
        List<?> tags = boards instanceof List ? (List<?>) boards
                : List.of(Store.record("tag", "charm", "title", "charm"), Store.record("tag", "tuhao", "title", "tuhao"));
        for (Object board : tags) {
            Map<?, ?> b = (Map<?, ?>) board;
            List<Map<String, Object>> top = new ArrayList<>();
            for (Map<String, Object> item : slice(ranking(String.valueOf(b.get("tag")), me), 0, 3)) {
                top.add(Store.record("userid", item.get("userid"), "avatar", item.get("avatar")));
            }
            data.add(Store.record("title", b.get("title"), "tag", b.get("tag"), "data", top));
        }
        return answer("data", data);
    }

    /** The air drop packages (their gifts and total price) and the time and gender choices. */
    private Map<String, Object> getAirDropList(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> pack : store.airDropPackages.values()) {
            long price = 0;
            Map<String, Map<String, Object>> counts = new LinkedHashMap<>();
            for (Object id : (List<?>) pack.get("gifts")) {
                Map<String, Object> gift = store.gifts.get(String.valueOf(id));
                if (gift != null) {
                    price += number(gift.get("price"));
                    counts.computeIfAbsent(String.valueOf(id), k -> Store.record("image", gift.get("image"), "count", 0L))
                            .merge("count", 1L, (a, b) -> (Long) a + (Long) b);
                }
            }
            list.add(Store.record("id", pack.get("id"), "icon", pack.get("icon"), "total_count_text",
                    String.valueOf(((List<?>) pack.get("gifts")).size()), "total_price", String.valueOf(price),
                    "gift_list", new ArrayList<>(counts.values())));
        }
        Map<String, Object> conf = store.settings("getAirDropList");
        return answer("data", Store.record("list", list, "time_set", conf.get("time_set"), "gender_limit", conf.get("gender_limit")));
    }

    /** Drops a package into a room the caller is in, paid from the caller's balance; it opens after time_set seconds. */
    private Map<String, Object> callAirDrop(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Room room = store.rooms.get(value(form, "roomid"));
        require(room != null && room.users.contains(me.userid), REFUSED, "Enter the room first");
        Map<String, Object> pack = store.airDropPackages.get(value(form, "airdrop_id"));
        require(pack != null, NOT_FOUND, "No such air drop");
        Store.AirDrop drop = new Store.AirDrop();
        for (Object id : (List<?>) pack.get("gifts")) {
            Map<String, Object> gift = store.gifts.get(String.valueOf(id));
            if (gift != null) {
                drop.giftsLeft.add(String.valueOf(id));
                drop.totalGold += number(gift.get("price"));
            }
        }
        require(me.gold >= drop.totalGold, NO_COINS, "Not enough coins");
        me.gold -= drop.totalGold;
        drop.id = store.newId();
        drop.packageid = String.valueOf(pack.get("id"));
        drop.roomid = room.id;
        drop.senderid = me.userid;
        drop.total = drop.giftsLeft.size();
        drop.genderLimit = value(form, "gender_limit").isEmpty() ? "0" : value(form, "gender_limit");
        drop.openTime = Store.now() + Math.max(0, number(value(form, "time_set")));
        drop.expireTime = drop.openTime + Math.max(60, number(store.settings("getAirDropList").getOrDefault("expire", 600)));
        store.airDrops.put(drop.id, drop);
        store.addRoomMessage(room, me.userid, "airdrop", drop.id);
        return answer("data", Store.record("airdrop_id", drop.id, "name", pack.get("name"), "level", pack.get("level"),
                "time_set", value(form, "time_set"), "delay_time", String.valueOf(drop.openTime - Store.now()),
                "open_time", String.valueOf(drop.openTime), "expire_time", String.valueOf(drop.expireTime),
                "gender_limit", drop.genderLimit));
    }

    /** Grabs one gift of an open drop (airdropkey: its id) for a user in its room; once a user. */
    private Map<String, Object> requestAirDrop(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.AirDrop drop = store.airDrops.get(value(form, "airdropkey"));
        require(drop != null, NOT_FOUND, "No such air drop");
        Store.Room room = store.rooms.get(drop.roomid);
        long now = Store.now();
        require(room != null && room.users.contains(me.userid), REFUSED, "Enter the room first");
        require(now >= drop.openTime, REFUSED, "Not open yet");
        require(now <= drop.expireTime && !drop.giftsLeft.isEmpty(), REFUSED, "All gone");
        require("0".equals(drop.genderLimit) || drop.genderLimit.equals(me.gender), REFUSED, "Not for you");
        for (Map<String, Object> r : drop.received) {
            require(!me.userid.equals(r.get("userid")), REFUSED, "You have one already");
        }
        String giftid = drop.giftsLeft.remove((int) (Math.random() * drop.giftsLeft.size()));
        Map<String, Object> gift = store.gifts.get(giftid);
        drop.received.add(Store.record("userid", me.userid, "giftid", giftid, "receive_time", String.valueOf(now)));
        store.giftsGiven.add(Store.record("from", drop.senderid, "to", me.userid, "giftid", giftid, "num", 1,
                "value", number(gift.get("price")), "roomid", drop.roomid, "blogid", "", "dateline", now));
        return answer("data", Store.record("giftid", giftid, "gift_name", gift.get("name"), "gift_image", gift.get("image"),
                "gift_price", gift.get("price")));
    }

    private Map<String, Object> getAirDropDetail(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.AirDrop drop = store.airDrops.get(value(form, "airdropid"));
        require(drop != null, NOT_FOUND, "No such air drop");
        Store.User sender = store.userById(drop.senderid);
        long best = 0;
        long got = 0;
        for (Map<String, Object> r : drop.received) {
            long price = number(store.gifts.get(String.valueOf(r.get("giftid"))).get("price"));
            best = Math.max(best, price);
            got += price;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : drop.received) {
            Map<String, Object> gift = store.gifts.get(String.valueOf(r.get("giftid")));
            Store.User user = store.userById(String.valueOf(r.get("userid")));
            list.add(Store.record("userid", user.userid, "nickname", user.nickname, "avatar", user.avatar,
                    "is_best", number(gift.get("price")) == best ? "1" : "0", "receive_time", r.get("receive_time"),
                    "gift_name", gift.get("name"), "gift_image", gift.get("image"), "gift_price", gift.get("price")));
        }
        return answer("data", Store.record("userinfo", Store.record("userid", sender.userid, "nickname", sender.nickname,
                "avatar", sender.avatar), "receive_count", String.valueOf(drop.received.size()),
                "total_count", String.valueOf(drop.total), "receive_gold", String.valueOf(got),
                "total_gold", String.valueOf(drop.totalGold), "receive_list", list));
    }

    private Map<String, Object> getProductList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        return answer("data", store.products.getOrDefault(value(form, "key"), new ArrayList<>()),
                "count", String.valueOf(me.gold));
    }

    /** Records an unpaid order for a product; only a payment (which never reaches this server) would pay it. */
    private Map<String, Object> createOrder(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> product = null;
        for (List<Map<String, Object>> list : store.products.values()) {
            for (Map<String, Object> p : list) {
                boolean match = value(form, "goodsid").equals(String.valueOf(p.get("id")))
                        || value(form, "goodsid").equals(String.valueOf(p.get("product_id")));
                product = match ? p : product;
            }
        }
        require(product != null, NOT_FOUND, "No such product");
        String id = store.newId();
        Map<String, Object> order = Store.record("orderid", id, "userid", me.userid, "goodsid", value(form, "goodsid"),
                "paytype", value(form, "paytype"), "touserid", value(form, "touserid"), "price", product.get("price"),
                "status", "unpaid", "dateline", Store.now());
        store.orders.put(id, order);
        return answer("data", order, "orderid", id);
    }

    private Map<String, Object> order(Map<String, String> form, String key) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> order = store.orders.get(value(form, key));
        require(order != null && me.userid.equals(order.get("userid")), NOT_FOUND, "No such order");
        return order;
    }

    /** The order stays unpaid: no payment has been confirmed. */
    private Map<String, Object> commitOrder(Map<String, String> form) throws ApiServer.ApiError {
        Map<String, Object> order = order(form, "orderid");
        require("paid".equals(order.get("status")), UNPAID, "The order has not been paid");
        return answer("data", order);
    }

    private Map<String, Object> getPayCallback(Map<String, String> form) throws ApiServer.ApiError {
        Map<String, Object> order = order(form, "key");
        return answer("data", order, "status", order.get("status"), "paid", "paid".equals(order.get("status")) ? "1" : "0");
    }

    /** The recharge offer (in "content", as the app reads it): the products of the configured payment style and the balance. */
    private Map<String, Object> getRechargePopup(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String style = String.valueOf(store.settings("getCccConfig").getOrDefault("payment_style", ""));
        List<Map<String, Object>> list = store.products.getOrDefault(style, new ArrayList<>());
        Map<String, Object> offer = new LinkedHashMap<>(store.settings("getRechargePopup"));
        offer.put("count", String.valueOf(me.gold));
        offer.put("data", list);
        return answer("content", offer);
    }
}
