/*
 * The API server stand-in's live-room calls (see ApiServer): getting ready and going live, stopping
 * with the anchor's summary, the lists of rooms live now, a room's details and state, room commands
 * (mute, kick, managers, PK, warnings), mic requests, medals, red packets and the cars shown on entry. The stream itself is a
 * host this server does not run: the push and play addresses are the "startLive" settings push_url
 * and play_url with {roomid} replaced, empty when unset. A red packet is paid from the sender's
 * balance and its shares go to those who grab them; a car of the "getCarStore" setting "cars" is
 * bought with coins.
 */
package apiserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LiveCalls extends Calls {

    LiveCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/liveInit", this::liveInit);
        handlers.put("/startLive", this::startLive);
        handlers.put("/stopLive", this::stopLive);
        handlers.put("/getLiveEndInfo", this::getLiveEndInfo);
        handlers.put("/getLiveList", this::getLiveList);
        handlers.put("/getLiveRoomInfo", this::getLiveRoomInfo);
        handlers.put("/getRoomStatus", this::getRoomStatus);
        handlers.put("/getLiveShareInfo", this::getLiveShareInfo);
        handlers.put("/liveAction", this::liveAction);
        handlers.put("/liveRoomAction", this::liveRoomAction);
        handlers.put("/liveConnect", this::liveConnect);
        handlers.put("/officialPkCreated", this::officialPkCreated);
        handlers.put("/shareRecord", this::shareRecord);
        handlers.put("/getGiftInfo", this::getGiftInfo);
        handlers.put("/recommendLiveToHot", this::recommendLiveToHot);
        handlers.put("/lightMedal", this::lightMedal);
        handlers.put("/sendRedPacket", this::sendRedPacket);
        handlers.put("/grabRedPacket", this::grabRedPacket);
        handlers.put("/getRedPacketDetail", this::getRedPacketDetail);
        handlers.put("/getRedPacketRecord", this::getRedPacketRecord);
        handlers.put("/getCarStore", this::getCarStore);
        handlers.put("/getCarDetail", this::getCarDetail);
        handlers.put("/buyCar", this::buyCar);
        handlers.put("/getCarList", this::getCarList);
        handlers.put("/showCar", this::showCar);
    }

    /** What the anchor needs before going live: the "liveInit" settings, the verification state and address. */
    private Map<String, Object> liveInit(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> data = new LinkedHashMap<>(store.settings("liveInit"));
        data.put("isverifyed", verified(me) ? "1" : "0");
        data.put("address", String.valueOf(me.profile.getOrDefault("location", "")));
        return answer("data", data);
    }

    private boolean verified(Store.User user) {
        for (Map<String, Object> v : store.verifications) {
            if (user.userid.equals(v.get("userid")) && "passed".equals(v.get("status"))) {
                return true;
            }
        }
        return false;
    }

    /** Opens a live room for the caller (closing one still open), with its chat room and stream addresses. */
    private Map<String, Object> startLive(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        for (Store.Live open : store.lives.values()) {
            if (open.live && open.userid.equals(me.userid)) {
                close(open);
            }
        }
        Store.Live live = new Store.Live();
        Store.Room chat = store.createRoom("live", value(form, "title"), me.userid);
        live.roomid = chat.id;
        live.msgroomid = chat.id;
        live.userid = me.userid;
        live.title = value(form, "title");
        live.liveType = value(form, "live_type");
        live.mode = value(form, "mode").isEmpty() ? "normal" : value(form, "mode");
        live.liveModel = value(form, "live_model");
        store.lives.put(live.roomid, live);
        return answer("data", Store.record("roomid", live.roomid, "msgroomid", live.msgroomid,
                "roomtoken", java.util.UUID.randomUUID().toString().replace("-", ""), "pushaddr", address("push_url", live.roomid),
                "live_model", live.liveModel, "private_live_msg", "", "liver_menu",
                store.settings("startLive").getOrDefault("liver_menu", new ArrayList<>())));
    }

    private String address(String key, String roomid) {
        return String.valueOf(store.settings("startLive").getOrDefault(key, "")).replace("{roomid}", roomid);
    }

    private Store.Live live(Map<String, String> form) throws ApiServer.ApiError {
        Store.Live live = store.lives.get(value(form, "roomid"));
        require(live != null, NOT_FOUND, "No such live room");
        return live;
    }

    private void close(Store.Live live) {
        live.live = false;
        live.end = Store.now();
        live.viewers.clear();
        live.micQueue.clear();
    }

    /** Closes the caller's own live room and answers its summary. */
    private Map<String, Object> stopLive(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Live live = live(form);
        require(live.userid.equals(me.userid), REFUSED, "Only the anchor can end the live");
        if (live.live) {
            close(live);
        }
        return answer("data", summary(live));
    }

    private Map<String, Object> summary(Store.Live live) {
        long seconds = (live.live ? Store.now() : live.end) - live.start;
        long income = 0;
        for (Map<String, Object> g : store.giftsGiven) {
            if (live.roomid.equals(g.get("roomid")) && live.userid.equals(g.get("to"))) {
                income += number(g.get("value"));
            }
        }
        return Store.record("duration", String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60),
                "usercount", String.valueOf(live.visited.size()), "income", String.valueOf(income));
    }

    /** The anchor's summary of a room, live or ended. */
    private Map<String, Object> getLiveEndInfo(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Live live = live(form);
        require(live.userid.equals(me.userid), REFUSED, "Only the anchor can see this");
        return answer("data", summary(live));
    }

    /** Rooms live now, most watched first (recommended ones ahead): type "private" the private ones, else the public ones. */
    private Map<String, Object> getLiveList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        boolean wantPrivate = "private".equals(value(form, "type"));
        List<Store.Live> rooms = new ArrayList<>();
        for (Store.Live live : store.lives.values()) {
            if (live.live && wantPrivate == "private".equals(live.liveType) && !store.blocked(me.userid, live.userid)) {
                rooms.add(live);
            }
        }
        rooms.sort(Comparator.comparing((Store.Live l) -> !l.hot).thenComparing(l -> -l.viewers.size()));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.Live live : slice(rooms, number(form, "start", 0), number(form, "count", 20))) {
            Store.User anchor = store.userById(live.userid);
            data.add(Store.record("roomid", live.roomid, "playurl", address("play_url", live.roomid), "userid", live.userid,
                    "nickname", anchor == null ? "" : anchor.nickname, "avatar", anchor == null ? "" : anchor.avatar,
                    "title", live.title, "cover", anchor == null ? "" : anchor.avatar, "usercount", String.valueOf(live.viewers.size())));
        }
        return answer("data", data, "count", rooms.size());
    }

    /**
     * A room's details for the caller, who comes in as a viewer when the room is live and not the anchor's;
     * status is "connected" while the room is live, else "disconnected".
     */
    private Map<String, Object> getLiveRoomInfo(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Live live = store.lives.get(value(form, "roomid"));
        if (live == null && !value(form, "anchorid").isEmpty()) {
            for (Store.Live l : store.lives.values()) {
                if (l.live && l.userid.equals(value(form, "anchorid"))) {
                    live = l;
                }
            }
        }
        require(live != null, NOT_FOUND, "No such live room");
        Store.Room chat = store.rooms.get(live.msgroomid);
        require(chat == null || !chat.disabled.contains(me.userid), REFUSED, "You were asked to leave this room");
        if (live.live && !live.userid.equals(me.userid)) {
            live.viewers.add(me.userid);
            live.visited.add(me.userid);
        }
        Store.User anchor = store.userById(live.userid);
        Map<String, Object> data = new LinkedHashMap<>(store.settings("getLiveRoomInfo"));
        data.putAll(Store.record("roomid", live.roomid, "userid", live.userid,
                "username", anchor == null ? "" : String.valueOf(anchor.mobile), "nickname", anchor == null ? "" : anchor.nickname,
                "avatar", anchor == null ? "" : anchor.avatar, "status", live.live ? "connected" : "disconnected",
                "playurl", address("play_url", live.roomid), "isfollow", store.isFollowing(me.userid, live.userid) ? "1" : "0",
                "usernum", String.valueOf(live.viewers.size()), "role", role(live, me.userid)));
        return answer("data", data);
    }

    /** As the app compares them: "10" the anchor, "2" a manager, "0" a viewer. */
    private static String role(Store.Live live, String userid) {
        return live.userid.equals(userid) ? "10" : live.managers.contains(userid) ? "2" : "0";
    }

    /** Whether the room is closed ("1") and whether the caller follows its anchor. */
    private Map<String, Object> getRoomStatus(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Live live = store.lives.get(value(form, "roomid"));
        boolean closed = live == null || !live.live;
        return answer("isclose", closed ? "1" : "0", "isfollow", live != null && store.isFollowing(me.userid, live.userid) ? "1" : "0");
    }

    private Map<String, Object> getLiveShareInfo(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        return answer("data", store.settings("getLiveShareInfo"));
    }

    /**
     * A room command by its anchor or a manager. actiondata is "roomid_userid" for prohibit,
     * kick, set_manager, unset_manager and invite_mic, and the room's own data (JSON or a
     * value) for the anchor's pk_invite, pk_end, stop_service_pk and warning, which are kept as
     * the room's commands.
     */
    private Map<String, Object> liveAction(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String action = value(form, "action");
        String data = value(form, "actiondata");
        Store.Live live = null;
        String target = "";
        int cut = data.lastIndexOf('_');
        if (cut > 0 && store.lives.containsKey(data.substring(0, cut))) {
            live = store.lives.get(data.substring(0, cut));
            target = data.substring(cut + 1);
        } else {
            for (Store.Live l : store.lives.values()) {
                if (l.live && (l.userid.equals(me.userid) || l.managers.contains(me.userid))) {
                    live = l;
                }
            }
            target = data;
        }
        require(live != null && live.live, NOT_FOUND, "The live has ended");
        boolean anchor = live.userid.equals(me.userid);
        require(anchor || live.managers.contains(me.userid), REFUSED, "Only the anchor or a manager can do this");
        require(!target.equals(live.userid) || !isUserAction(action), REFUSED, "Not allowed on the anchor");
        Store.Room chat = store.rooms.get(live.msgroomid);
        switch (action) {
            case "prohibit":
                if (chat != null) {
                    chat.muted.add(target);
                }
                return answer("content", "Muted");
            case "kick":
                live.viewers.remove(target);
                if (chat != null) {
                    chat.disabled.add(target);
                }
                return answer("content", "Asked to leave");
            case "set_manager":
            case "unset_manager":
                require(anchor, REFUSED, "Only the anchor can choose managers");
                if ("set_manager".equals(action)) {
                    live.managers.add(target);
                } else {
                    live.managers.remove(target);
                }
                return answer("content", "Done");
            case "invite_mic":
                require(live.viewers.contains(target), NOT_FOUND, "The user has left the room");
                live.commands.add(Store.record("action", action, "userid", target, "from", me.userid, "dateline", Store.now()));
                return answer("content", "Invited");
            default:
                require(!action.isEmpty(), REFUSED, "No action");
                live.commands.add(Store.record("action", action, "data", data, "from", me.userid, "dateline", Store.now()));
                if (chat != null) {
                    store.addRoomMessage(chat, me.userid, action, data);
                }
                return answer("content", "");
        }
    }

    private static boolean isUserAction(String action) {
        return "prohibit".equals(action) || "kick".equals(action) || "unset_manager".equals(action) || "set_manager".equals(action);
    }

    /** A viewer's action in a room (share, like...), kept as a message of the room's chat. */
    private Map<String, Object> liveRoomAction(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Live live = live(form);
        require(live.live, NOT_FOUND, "The live has ended");
        Store.Room chat = store.rooms.get(live.msgroomid);
        if (chat != null) {
            store.addRoomMessage(chat, me.userid, value(form, "action"), value(form, "touserid"));
        }
        return answer();
    }

    /** A viewer asks for the anchor's mic (mode kept); asking again takes the request back. */
    private Map<String, Object> liveConnect(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Live live = live(form);
        require(live.live, NOT_FOUND, "The live has ended");
        require(!live.userid.equals(me.userid), REFUSED, "The anchor is on the mic already");
        if (live.micQueue.remove(me.userid) != null) {
            return answer("content", "Request withdrawn", "count", live.micQueue.size());
        }
        live.micQueue.put(me.userid, value(form, "mode"));
        return answer("content", "Waiting for the anchor", "count", live.micQueue.size());
    }

    /** The anchor takes part in an official PK: kept as the room's command. */
    private Map<String, Object> officialPkCreated(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Live live = live(form);
        require(live.live, NOT_FOUND, "The live has ended");
        require(live.userid.equals(me.userid), REFUSED, "Only the anchor can do this");
        live.commands.add(Store.record("action", "official_pk", "from", me.userid, "dateline", Store.now()));
        return answer();
    }

    /** A viewer shared the room (or a recording of it): kept as a message of the room's chat. */
    private Map<String, Object> shareRecord(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Live live = live(form);
        Store.Room chat = store.rooms.get(live.msgroomid);
        if (chat != null) {
            store.addRoomMessage(chat, me.userid, "share", value(form, "touserid"));
        }
        return answer();
    }

    /**
     * Whether the caller may send gifts of the noble tab (type "1" the light and multi gifts): only
     * a noble may (status "1"; no call of this server grants noble rank); anyone else gets the
     * dialog (status "0") that leads to buying it.
     */
    private Map<String, Object> getGiftInfo(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        if (MoreCalls.nobleLevel(me) > 0) {
            return answer("data", Store.record("status", "1"));
        }
        return answer("data", Store.record("status", "0", "text", "Noble gifts are for nobles",
                "button_ok", "Become a noble", "button_cancel", "Cancel", "tag", "obdario://noble_buy?level=1"));
    }

    /** Puts a live room on the hot list; the anchor or a manager asks. */
    private Map<String, Object> recommendLiveToHot(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Live live = live(form);
        require(live.live, NOT_FOUND, "The live has ended");
        require(live.userid.equals(me.userid) || live.managers.contains(me.userid), REFUSED, "Only the anchor or a manager can do this");
        live.hot = true;
        return answer("content", "Recommended");
    }

    /**
     * The gifts that light a medal and their total price. Medals are the "lightMedal" setting
     * "medals": id to name, image and gifts (names of catalogue gifts).
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> lightMedal(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        Object medals = store.settings("lightMedal").get("medals");
        Object medal = medals instanceof Map ? ((Map<String, Object>) medals).get(value(form, "medalid")) : null;
        require(medal instanceof Map, NOT_FOUND, "No such medal");
        Map<String, Object> m = (Map<String, Object>) medal;
        List<Map<String, Object>> gifts = new ArrayList<>();
        long sum = 0;
        Object names = m.get("gifts");
        for (Object name : names instanceof List ? (List<Object>) names : Collections.emptyList()) {
            for (Map<String, Object> gift : store.gifts.values()) {
                if (String.valueOf(name).equals(gift.get("name"))) {
                    gifts.add(gift);
                    sum += number(gift.get("price"));
                    break;
                }
            }
        }
        return answer("name", String.valueOf(m.getOrDefault("name", "")), "image", String.valueOf(m.getOrDefault("image", "")),
                "data", gifts, "sumgold", String.valueOf(sum));
    }

    /** Pays gold from the sender's balance into a packet of num random shares (at least 1 each) in a room. */
    private Map<String, Object> sendRedPacket(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Room room = store.rooms.get(value(form, "roomid"));
        require(room != null, NOT_FOUND, "No such room");
        long gold = number(form, "gold", 0);
        int num = number(form, "num", 0);
        require(num > 0 && gold >= num, REFUSED, "Each share needs at least one coin");
        require(me.gold >= gold, NO_COINS, "Not enough coins");
        me.gold -= gold;
        Store.RedPacket packet = new Store.RedPacket();
        packet.id = store.newId();
        packet.roomid = room.id;
        packet.senderid = me.userid;
        packet.gold = gold;
        packet.num = num;
        java.util.Random random = new java.util.Random();
        long left = gold;
        for (int i = num; i > 1; i--) {
            long most = left - (i - 1);
            long share = 1 + (long) (random.nextDouble() * Math.max(0, Math.min(most, 2 * left / i) - 1));
            packet.sharesLeft.add(share);
            left -= share;
        }
        packet.sharesLeft.add(left);
        store.redPackets.put(packet.id, packet);
        store.addRoomMessage(room, me.userid, "redPacket", packet.id);
        return answer("content", "Sent", "packetid", packet.id, "goldcoin", String.valueOf(me.gold));
    }

    /** Takes the next share of a packet into the caller's balance; one share a user. */
    private Map<String, Object> grabRedPacket(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.RedPacket packet = store.redPackets.get(value(form, "packetid"));
        require(packet != null, NOT_FOUND, "No such red packet");
        for (Map<String, Object> g : packet.grabbed) {
            require(!me.userid.equals(g.get("userid")), REFUSED, "You have grabbed this one");
        }
        require(!packet.sharesLeft.isEmpty(), REFUSED, "All grabbed");
        long share = packet.sharesLeft.remove(0);
        me.gold += share;
        packet.grabbed.add(Store.record("userid", me.userid, "nickname", me.nickname, "avatar", me.avatar,
                "gold", String.valueOf(share), "dateline", String.valueOf(Store.now())));
        return answer("content", "Got " + share, "gold", String.valueOf(share), "goldcoin", String.valueOf(me.gold));
    }

    /** Who grabbed what from a packet. */
    private Map<String, Object> getRedPacketDetail(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        Store.RedPacket packet = store.redPackets.get(value(form, "packetid"));
        require(packet != null, NOT_FOUND, "No such red packet");
        return answer("data", packet.grabbed, "gold", String.valueOf(packet.gold), "num", String.valueOf(packet.num),
                "left", String.valueOf(packet.sharesLeft.size()));
    }

    /** The packets sent in a room, newest first. */
    private Map<String, Object> getRedPacketRecord(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.RedPacket packet : store.redPackets.values()) {
            if (packet.roomid.equals(value(form, "roomid"))) {
                Store.User sender = store.userById(packet.senderid);
                list.add(0, Store.record("packetid", packet.id, "userid", packet.senderid,
                        "packetsname", sender == null ? "" : sender.nickname, "gold", String.valueOf(packet.gold),
                        "num", String.valueOf(packet.num), "dateline", String.valueOf(packet.created)));
            }
        }
        return answer("data", list);
    }

    /** The cars on sale: the "getCarStore" setting "cars" (id, carname, gifttype, pic, price). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> carStore() {
        Object cars = store.settings("getCarStore").get("cars");
        return cars instanceof List ? (List<Map<String, Object>>) cars : new ArrayList<>();
    }

    private Map<String, Object> carOnSale(String carid) throws ApiServer.ApiError {
        for (Map<String, Object> car : carStore()) {
            if (carid.equals(String.valueOf(car.get("id")))) {
                return car;
            }
        }
        throw new ApiServer.ApiError(NOT_FOUND, "No such car");
    }

    private Map<String, Object> getCarStore(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        return answer("data", carStore());
    }

    private Map<String, Object> getCarDetail(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        return answer("data", carOnSale(value(form, "carid")));
    }

    /** Pays the car's price from the balance; the first car bought is displayed at once. */
    private Map<String, Object> buyCar(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> car = carOnSale(value(form, "carid"));
        List<Map<String, Object>> mine = store.cars.computeIfAbsent(me.userid, k -> new ArrayList<>());
        for (Map<String, Object> owned : mine) {
            require(!car.get("id").equals(owned.get("id")), REFUSED, "You own this car already");
        }
        long price = number(car.get("price"));
        require(me.gold >= price, NO_COINS, "Not enough coins");
        me.gold -= price;
        Map<String, Object> owned = new LinkedHashMap<>(car);
        owned.put("isshow", mine.isEmpty() ? "1" : "0");
        mine.add(owned);
        return answer("content", "Bought", "goldcoin", String.valueOf(me.gold));
    }

    /** A user's garage: the displayed car (myshowcar) and the others (mycarlist). */
    private Map<String, Object> getCarList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        List<Map<String, Object>> shown = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> car : store.cars.getOrDefault(user.userid, new ArrayList<>())) {
            ("1".equals(car.get("isshow")) ? shown : others).add(car);
        }
        return answer("data", Store.record("myshowcar", shown, "mycarlist", others));
    }

    /** Displays one of the caller's cars (isshow "1"), taking down the one shown before, or takes it down ("0"). */
    private Map<String, Object> showCar(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        boolean show = "1".equals(value(form, "isshow"));
        Map<String, Object> target = null;
        for (Map<String, Object> car : store.cars.getOrDefault(me.userid, new ArrayList<>())) {
            if (value(form, "carid").equals(String.valueOf(car.get("id")))) {
                target = car;
            }
        }
        require(target != null, NOT_FOUND, "You do not own this car");
        if (show) {
            for (Map<String, Object> car : store.cars.get(me.userid)) {
                car.put("isshow", "0");
            }
        }
        target.put("isshow", show ? "1" : "0");
        return answer("content", show ? "Shown" : "Taken down");
    }
}
