/*
 * The API server stand-in's game and match calls (see ApiServer): the quick-match game list, the
 * waiting queue of each game (two players of one game make a room), and the random voice/video
 * match queue with its settings, rule and quick messages.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class GameCalls extends Calls {

    /** How many waiting players' avatars the match page shows. */
    private static final int AVATARS = 6;

    /** Users waiting, by game id, in the order they joined. */
    private final Map<String, Set<String>> gameQueues = new LinkedHashMap<>();
    /** The room each matched player was put in: user id to game id, room code and opponent. */
    private final Map<String, Map<String, Object>> gameRooms = new LinkedHashMap<>();
    /** Users searching a random match, by type ("audio" or "video"). */
    private final Map<String, Set<String>> matchQueues = new LinkedHashMap<>();
    /** The user each matched searcher was paired with. */
    private final Map<String, String> matched = new LinkedHashMap<>();

    GameCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/requestMatingGameResult", this::gameList);
        handlers.put("/requestGameJoin", this::joinGame);
        handlers.put("/requestGameAction", this::gameAction);
        handlers.put("/requestMatch", this::requestMatch);
        handlers.put("/getMatchStatus", this::matchStatus);
        handlers.put("/getMatchSetting", this::matchSetting);
        handlers.put("/getMatchRule", form -> answer("data", String.valueOf(store.settings("getMatchRule").getOrDefault("data", ""))));
        handlers.put("/getMatchQuickMessages", this::quickMessages);
    }

    /** The games of the settings (requestMatingGameResult: game_list, popup), sorted by sort. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> gameList(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        Map<String, Object> conf = store.settings("requestMatingGameResult");
        List<Map<String, Object>> games = new ArrayList<>((List<Map<String, Object>>) conf.getOrDefault("game_list", new ArrayList<>()));
        games.sort((a, b) -> Long.compare(number(a.get("sort")), number(b.get("sort"))));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("game_list", games);
        data.put("popup", conf.get("popup"));
        return answer("data", data);
    }

    private boolean gameExists(String gameId) {
        Object games = store.settings("requestMatingGameResult").get("game_list");
        if (games instanceof List) {
            for (Object g : (List<?>) games) {
                if (g instanceof Map && gameId.equals(String.valueOf(((Map<?, ?>) g).get("id")))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins the queue of the game (params: its id). When another player is already waiting, the
     * two are put in a new room (data: roomcode, game_id, touserid); either way data.avatar_list
     * holds the avatars of the others waiting (or of the opponent).
     */
    private Map<String, Object> joinGame(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String gameId = value(form, "params");
        require(gameExists(gameId), NOT_FOUND, "No such game");
        leaveGameQueues(me.userid);
        gameRooms.remove(me.userid);
        Set<String> queue = gameQueues.computeIfAbsent(gameId, k -> new LinkedHashSet<>());
        Map<String, Object> data = new LinkedHashMap<>();
        List<String> avatars = new ArrayList<>();
        String opponent = null;
        for (String waiting : queue) {
            Store.User other = store.userById(waiting);
            if (other != null && !store.blocked(me.userid, waiting) && !store.blocked(waiting, me.userid)) {
                opponent = waiting;
                break;
            }
        }
        if (opponent != null) {
            queue.remove(opponent);
            String roomcode = store.newId();
            gameRooms.put(me.userid, Store.record("game_id", gameId, "roomcode", roomcode, "touserid", opponent));
            gameRooms.put(opponent, Store.record("game_id", gameId, "roomcode", roomcode, "touserid", me.userid));
            data.putAll(gameRooms.get(me.userid));
            avatars.add(store.userById(opponent).avatar);
        } else {
            for (String waiting : queue) {
                Store.User other = store.userById(waiting);
                if (other != null && avatars.size() < AVATARS) {
                    avatars.add(other.avatar);
                }
            }
            queue.add(me.userid);
        }
        data.put("avatar_list", avatars);
        return answer("data", data);
    }

    private void leaveGameQueues(String userid) {
        for (Set<String> queue : gameQueues.values()) {
            queue.remove(userid);
        }
    }

    /**
     * An action in a game (params: JSON with action and game_id): cancel_match leaves the queue,
     * get_room answers the room the caller was matched into; others are refused.
     */
    private Map<String, Object> gameAction(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        JsonObject params;
        try {
            params = new Gson().fromJson(value(form, "params"), JsonObject.class);
        } catch (RuntimeException e) {
            params = null;
        }
        require(params != null && params.has("action"), REFUSED, "No action");
        String action = params.get("action").getAsString();
        if ("cancel_match".equals(action)) {
            leaveGameQueues(me.userid);
            return answer();
        }
        if ("get_room".equals(action)) {
            Map<String, Object> room = gameRooms.get(me.userid);
            require(room != null, NOT_FOUND, "Not matched yet");
            return answer("data", room);
        }
        throw new ApiServer.ApiError(REFUSED, "Unknown action");
    }

    /**
     * Starts (action start) or stops (stop) searching a random match of the type. A start pairs
     * the caller with the first other searcher of that type who is not of the same gender.
     */
    private Map<String, Object> requestMatch(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String type = value(form, "type");
        String action = value(form, "action");
        require("audio".equals(type) || "video".equals(type), REFUSED, "Unknown match type");
        for (Set<String> queue : matchQueues.values()) {
            queue.remove(me.userid);
        }
        String previous = matched.remove(me.userid);
        if (previous != null) {
            matched.remove(previous);
        }
        if ("stop".equals(action)) {
            return answer();
        }
        require("start".equals(action), REFUSED, "Unknown action");
        Set<String> queue = matchQueues.computeIfAbsent(type, k -> new LinkedHashSet<>());
        for (String waiting : queue) {
            Store.User other = store.userById(waiting);
            if (other != null && !other.gender.equals(me.gender) && !store.blocked(me.userid, waiting) && !store.blocked(waiting, me.userid)) {
                queue.remove(waiting);
                matched.put(me.userid, waiting);
                matched.put(waiting, me.userid);
                return answer("data", card(other, me));
            }
        }
        queue.add(me.userid);
        return answer();
    }

    /** Whether the caller is searching (type) and who they were matched with (touserid). */
    private Map<String, Object> matchStatus(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String searching = "";
        for (Map.Entry<String, Set<String>> e : matchQueues.entrySet()) {
            if (e.getValue().contains(me.userid)) {
                searching = e.getKey();
            }
        }
        return answer("data", Store.record("type", searching, "touserid", matched.getOrDefault(me.userid, "")));
    }

    /** Which matches the caller may search: both when the settings say nothing else. */
    private Map<String, Object> matchSetting(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        Map<String, Object> conf = store.settings("getMatchSetting");
        return answer("data", Store.record("match_enable", number(conf.getOrDefault("match_enable", 1)),
                "video_match_enable", number(conf.getOrDefault("video_match_enable", 1))));
    }

    /** The quick messages of the settings (getQuickMessage: list), numbered. */
    private Map<String, Object> quickMessages(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        userOr(form, "touserid", me);
        List<Map<String, Object>> list = new ArrayList<>();
        Object texts = store.settings("getQuickMessage").get("list");
        if (texts instanceof List) {
            int id = 1;
            for (Object text : (List<?>) texts) {
                list.add(Store.record("id", String.valueOf(id++), "content", String.valueOf(text)));
            }
        }
        return answer("data", list);
    }
}
