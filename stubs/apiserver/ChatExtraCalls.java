/*
 * The API server stand-in's further one-to-one chat calls (see ApiServer): the talk state of a
 * chat, red packet checks, chat questions and kits, GIF search, gift share links, the intimacy
 * view config, game send checks, chat boxes, unlocking locked messages, the love tree, the user's
 * own quick phrases, invites and the record of a file put on the object store.
 */
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatExtraCalls extends Calls {

    /** errno when the two users never exchanged a message (the love tree has no root yet). */
    static final int NO_TALK = 3000;

    /** Chat boxes sent, by "userid/boxid". */
    private final Map<String, Long> boxesSent = new LinkedHashMap<>();
    /** Messages unlocked, by "userid/msgid". */
    private final Map<String, Long> unlocked = new LinkedHashMap<>();
    /** The invites sent: from, to, type, dateline. */
    private final List<Map<String, Object>> invites = new ArrayList<>();

    ChatExtraCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getTalkTime", this::getTalkTime);
        handlers.put("/checkRedpacket", this::checkRedpacket);
        handlers.put("/getQuestion", this::getQuestion);
        handlers.put("/getGifs", this::getGifs);
        handlers.put("/getGiftShareUrl", this::getGiftShareUrl);
        handlers.put("/getIntimacyConfig", this::getIntimacyConfig);
        handlers.put("/checkSend", this::checkSend);
        handlers.put("/getChatBox", form -> chatBox(form, false));
        handlers.put("/sendChatBox", form -> chatBox(form, true));
        handlers.put("/getMsgUnlock", this::getMsgUnlock);
        handlers.put("/getTreeport", this::getTreeport);
        handlers.put("/getChatKits", this::getChatKits);
        handlers.put("/editQuickMessage", this::editQuickMessage);
        handlers.put("/sendInvite", this::sendInvite);
        handlers.put("/uploadOssFile", this::uploadOssFile);
    }

    /** The messages of the conversation between the two users, oldest first. */
    private List<Map<String, Object>> conversation(String a, String b) {
        return store.conversations.getOrDefault(Store.pair(a, b), new ArrayList<>());
    }

    /** Whether each of the two users sent the other at least one message. */
    private boolean talked(String a, String b) {
        boolean fromA = false;
        boolean fromB = false;
        for (Map<String, Object> m : conversation(a, b)) {
            fromA |= a.equals(m.get("fromuserid"));
            fromB |= b.equals(m.get("fromuserid"));
        }
        return fromA && fromB;
    }

    private Store.User other(Map<String, String> form) throws ApiServer.ApiError {
        Store.User user = store.userById(value(form, "touserid"));
        require(user != null, NOT_FOUND, "No such user");
        return user;
    }

    /**
     * The talk state with touserid: talk_status "1" once both wrote to each other, else "0" with
     * the dialog (settings "getTalkTime") asking the user to say something first.
     */
    private Map<String, Object> getTalkTime(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User to = other(form);
        boolean talked = talked(me.userid, to.userid);
        Map<String, Object> dialog = store.settings("getTalkTime");
        return answer("talk_status", talked ? "1" : "0", "data", talked ? null
                : Store.record("title", dialog.getOrDefault("title", ""), "content", dialog.getOrDefault("content", ""),
                "text", dialog.getOrDefault("text", ""), "status", "0"));
    }

    /**
     * The state of the red packet named by params (its id): status "1" open to grab, "2" grabbed
     * by this user already, "3" none left.
     */
    private Map<String, Object> checkRedpacket(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.RedPacket packet = store.redPackets.get(value(form, "params"));
        require(packet != null, NOT_FOUND, "No such red packet");
        String status = packet.sharesLeft.isEmpty() ? "3" : "1";
        for (Map<String, Object> g : packet.grabbed) {
            if (me.userid.equals(g.get("userid"))) {
                status = "2";
            }
        }
        return answer("status", status);
    }

    /** The question text of the key (settings "getQuestion": key to text, per type under "key/type"). */
    private Map<String, Object> getQuestion(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        Map<String, Object> questions = store.settings("getQuestion");
        Object text = questions.get(value(form, "key") + "/" + value(form, "type"));
        if (text == null) {
            text = questions.get(value(form, "key"));
        }
        require(text != null, NOT_FOUND, "No such question");
        return answer("data", text);
    }

    /**
     * The GIFs (settings "getGifs": list of name, url, type) whose name holds the keyword, 20 a
     * page; pageinfo answers the token of the next page ("p" and its offset), any other value
     * asks for the first.
     */
    private Map<String, Object> getGifs(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        String keyword = value(form, "keyword").toLowerCase();
        String type = value(form, "giftype");
        List<Map<String, Object>> hits = new ArrayList<>();
        Object all = store.settings("getGifs").get("list");
        if (all instanceof List) {
            for (Object o : (List<?>) all) {
                Map<?, ?> gif = (Map<?, ?>) o;
                String name = String.valueOf(gif.get("name"));
                boolean typed = type.isEmpty() || gif.get("type") == null || type.equals(String.valueOf(gif.get("type")));
                if (typed && name.toLowerCase().contains(keyword)) {
                    hits.add(Store.record("name", name, "origin", Store.record("url", gif.get("url"))));
                }
            }
        }
        String pageInfo = value(form, "pageinfo");
        int from = 0;
        if (pageInfo.matches("p\\d+")) {
            from = Integer.parseInt(pageInfo.substring(1));
        }
        List<Map<String, Object>> page = slice(hits, from, 20);
        return answer("data", page, "pageinfo", "p" + (from + page.size()));
    }

    /** What a shared gift shows: the gift's name and picture and the page that tells of it. */
    private Map<String, Object> getGiftShareUrl(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> gift = store.gifts.get(value(form, "giftid"));
        require(gift != null, NOT_FOUND, "No such gift");
        Store.User to = userOr(form, "touserid", me);
        String url = form.get(ApiServer.BASE_URL) + "/share/gift?giftid=" + gift.get("id") + "&from=" + me.userid
                + "&to=" + to.userid;
        return answer("data", Store.record("appid", store.settings("getGiftShareUrl").getOrDefault("appid", ""),
                "title", gift.get("name"), "body", me.nickname + " -> " + to.nickname, "imgurl", gift.get("image"),
                "url", url));
    }

    /** The intimacy view config (settings "getIntimacyConfig": list). */
    private Map<String, Object> getIntimacyConfig(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        Object list = store.settings("getIntimacyConfig").get("list");
        return answer("data", list instanceof List ? list : new ArrayList<>());
    }

    /**
     * Whether the user may send the game gameid to touserid: refused when either blocked the
     * other; the game's facts otherwise (gamestatus "0": none running between them).
     */
    private Map<String, Object> checkSend(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User to = other(form);
        require(!store.blocked(me.userid, to.userid), ChatCalls.BLOCKED, "You can't invite this user");
        Map<?, ?> game = null;
        Object games = store.settings("getGameList").get("game_list");
        if (games instanceof List) {
            for (Object o : (List<?>) games) {
                if (value(form, "gameid").equals(String.valueOf(((Map<?, ?>) o).get("id")))) {
                    game = (Map<?, ?>) o;
                }
            }
        }
        require(game != null, NOT_FOUND, "No such game");
        return answer("data", Store.record("game_id", game.get("id"), "name", game.get("name"),
                "url", game.get("game_url"), "gametype", game.get("id"), "gamestatus", "0", "otherId", to.userid,
                "bubble_before", game.get("bubble_before"), "bubble_after", game.get("bubble_after")));
    }

    /**
     * A chat box (settings "getChatBox": boxid to its text) with its state for the user, "1" once
     * sent; send marks it sent.
     */
    private Map<String, Object> chatBox(Map<String, String> form, boolean send) throws ApiServer.ApiError {
        Store.User me = me(form);
        String boxId = value(form, "boxid");
        Object content = store.settings("getChatBox").get(boxId);
        require(content != null, NOT_FOUND, "No such chat box");
        String key = me.userid + "/" + boxId;
        if (send) {
            require(!boxesSent.containsKey(key), REFUSED, "Already sent");
            boxesSent.put(key, Store.now());
        }
        return answer("data", Store.record("box_id", boxId, "content", content, "state", boxesSent.containsKey(key) ? "1" : "0"));
    }

    /**
     * Unlocks the message msgid sent to the user: its price (settings "getMsgUnlock": price) is
     * paid from the user's coins once; without enough coins it stays locked (502).
     */
    private Map<String, Object> getMsgUnlock(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String msgId = value(form, "msgid");
        Map<String, Object> message = null;
        for (List<Map<String, Object>> list : store.conversations.values()) {
            for (Map<String, Object> m : list) {
                if (msgId.equals(m.get("msgid")) && me.userid.equals(m.get("touserid"))) {
                    message = m;
                }
            }
        }
        require(message != null, NOT_FOUND, "No such message");
        String key = me.userid + "/" + msgId;
        if (!unlocked.containsKey(key)) {
            long price = number(store.settings("getMsgUnlock").getOrDefault("price", "0"));
            require(me.gold >= price, NO_COINS, "Not enough coins");
            me.gold -= price;
            unlocked.put(key, Store.now());
        }
        return answer("msgid", msgId);
    }

    /**
     * The love tree with touserid, grown from their intimacy; before both wrote to each other it
     * fails with 3000 and the dialog to show (button: settings "getTreeport" title and content, and
     * a button list with its text).
     */
    private Map<String, Object> getTreeport(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User to = other(form);
        Map<String, Object> texts = store.settings("getTreeport");
        if (!talked(me.userid, to.userid)) {
            String content = String.valueOf(texts.getOrDefault("content", "Say hello first"));
            return answer("errno", NO_TALK, "content", content, "button", Store.record("title", texts.getOrDefault("title", ""),
                    "content", content, "button", List.of(Store.record("text", texts.getOrDefault("text", ""), "status", "0"))));
        }
        long intimacy = store.intimacy.getOrDefault(Store.pair(me.userid, to.userid), 0L);
        return answer("data", Store.record("friendid", to.userid, "title", texts.getOrDefault("title", ""),
                "subtitle", String.valueOf(intimacy), "guide", texts.getOrDefault("guide", ""), "pic", texts.getOrDefault("pic", ""),
                "tag", intimacy >= 100 ? "3" : intimacy >= 10 ? "2" : "1"));
    }

    /**
     * A chat kit of kitstype for the chat with touserid (settings "getChatKits": kitstype to a
     * list of texts): the first text not yet sent in this chat, as a type "3" kit (its text under
     * detail, as KitsInfoTask reads it).
     */
    private Map<String, Object> getChatKits(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User to = other(form);
        Object texts = store.settings("getChatKits").get(value(form, "kitstype"));
        require(texts instanceof List, NOT_FOUND, "No kits of this type");
        for (Object text : (List<?>) texts) {
            boolean sent = false;
            for (Map<String, Object> m : conversation(me.userid, to.userid)) {
                sent |= me.userid.equals(m.get("fromuserid")) && String.valueOf(text).equals(m.get("content"));
            }
            if (!sent) {
                return answer("kits_info", Store.record("type", "3", "detail", Store.record("content", text)));
            }
        }
        throw new ApiServer.ApiError(NOT_FOUND, "All kits used");
    }

    /** The user's own quick phrases (id, content). */
    private List<Map<String, Object>> phrases(Store.User me) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> own = (List<Map<String, Object>>) store.settings("quickMessages/" + me.userid)
                .computeIfAbsent("list", k -> new ArrayList<Map<String, Object>>());
        return own;
    }

    /** Edits the user's own quick phrases: type "1" adds content, "2" changes id to content, "3" deletes id. */
    private Map<String, Object> editQuickMessage(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<Map<String, Object>> own = phrases(me);
        String type = value(form, "type");
        String id = value(form, "id");
        if ("1".equals(type)) {
            require(!value(form, "content").isEmpty(), REFUSED, "Empty phrase");
            Map<String, Object> phrase = Store.record("id", store.newId(), "content", value(form, "content"));
            own.add(phrase);
            return answer("data", phrase);
        }
        Map<String, Object> phrase = null;
        for (Map<String, Object> p : own) {
            if (id.equals(p.get("id"))) {
                phrase = p;
            }
        }
        require(phrase != null, NOT_FOUND, "No such phrase");
        if ("2".equals(type)) {
            require(!value(form, "content").isEmpty(), REFUSED, "Empty phrase");
            phrase.put("content", value(form, "content"));
        } else {
            require("3".equals(type), REFUSED, "Unknown edit");
            own.remove(phrase);
        }
        return answer("data", phrase);
    }

    /** Records an invite of type (e.g. to verify, to reply) from the user to touserid. */
    private Map<String, Object> sendInvite(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User to = other(form);
        require(!store.blocked(me.userid, to.userid), ChatCalls.BLOCKED, "You can't invite this user");
        invites.add(Store.record("from", me.userid, "to", to.userid, "type", value(form, "type"), "dateline", Store.now()));
        return answer("content", "Invite sent");
    }

    /**
     * Records a file the app put on the object store: filename is "/" and its URL there (or
     * objectkey its key). A copy of its bytes is kept under a new id; the answer's mid, which
     * messages carry, is the URL the copy is served at.
     */
    private Map<String, Object> uploadOssFile(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        String sent = value(form, "filename").replaceFirst("^/", "");
        int at = sent.indexOf(ApiServer.MEDIA);
        String key = at >= 0 ? sent.substring(at + ApiServer.MEDIA.length()) : sent;
        if (!store.media.containsKey(key)) {
            key = value(form, "objectkey");
        }
        byte[] bytes = store.media.get(key);
        require(bytes != null, NOT_FOUND, "No such file on the object store");
        String id = store.addMedia(key.substring(key.lastIndexOf('/') + 1), bytes.clone());
        return answer("mid", value(form, ApiServer.BASE_URL) + ApiServer.MEDIA + id);
    }
}
