/*
 * The API server stand-in's calls of the "more" screens (see ApiServer): the VIP visibility
 * switches, what a noble rank allows and the rights it gives, the caller's status of each switch
 * of the settings list, and recharge: the products with their pay modes (the "getProductList"
 * setting), an order placed for payment (commitOrder naming no order: a new unpaid order of the
 * goods and pay type, as createOrder; the payment host never reaches this server, so it stays
 * unpaid), and the payment of the latest order of a product (getPayCallback keyed by the goods).
 * The visibility switches are the "getVisibleSettings" setting (key to name, msg, is_show and the
 * noble level a switch needs, "level"); each user's values are kept with the other switches
 * (settings "userset/<userid>"). A user's noble level is the nobility_level of the profile's
 * nobility_info, which no call of this server grants.
 */
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MoreCalls extends Calls {

    MoreCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getVisibleSettings", this::getVisibleSettings);
        handlers.put("/getNobleRights", this::getNobleRights);
        ApiServer.Handler setConfig = handlers.get("/setConfigMap");
        handlers.put("/setConfigMap", form -> setConfigMap(form, setConfig));
        ApiServer.Handler products = handlers.get("/getProductList");
        handlers.put("/getProductList", form -> withPayModes(products.handle(form)));
        ApiServer.Handler createOrder = handlers.get("/createOrder");
        ApiServer.Handler commitOrder = handlers.get("/commitOrder");
        handlers.put("/commitOrder", form -> value(form, "orderid").isEmpty()
                ? createOrder.handle(form) : commitOrder.handle(form));
        ApiServer.Handler payCallback = handlers.get("/getPayCallback");
        handlers.put("/getPayCallback", form -> store.orders.containsKey(value(form, "key"))
                ? payCallback.handle(form) : productPayment(form));
        ApiServer.Handler loadSetting = handlers.get("/loadSetting");
        handlers.put("/loadSetting", form -> loadSetting(form, loadSetting));
    }

    /** The noble level of a user: 0 when the profile names none. */
    static int nobleLevel(Store.User user) {
        Object info = user.profile.get("nobility_info");
        return info instanceof Map ? (int) number(((Map<?, ?>) info).get("nobility_level")) : 0;
    }

    /** The caller's visibility switches: each one's name, msg, is_show and status ("1" on). */
    private Map<String, Object> getVisibleSettings(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> set = store.settings("userset/" + me.userid);
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : store.settings("getVisibleSettings").entrySet()) {
            Map<?, ?> conf = (Map<?, ?>) e.getValue();
            data.put(e.getKey(), Store.record("name", String.valueOf(conf.get("name")), "msg", String.valueOf(conf.get("msg")),
                    "is_show", String.valueOf(conf.get("is_show")), "status", String.valueOf(set.getOrDefault(e.getKey(), "0"))));
        }
        return answer("data", data);
    }

    /**
     * The recharge products with how they may be paid: the "getProductList" setting's pay_modes,
     * selected_pay, pay_list and button_corner.
     */
    private Map<String, Object> withPayModes(Map<String, Object> answer) {
        Map<String, Object> all = new LinkedHashMap<>(store.settings("getProductList"));
        all.putAll(answer);
        return all;
    }

    /**
     * The payment of the caller's latest order of the goods the key names: the order with the
     * texts of the page that shows it: the product's title, the order's status as subtitle, its id
     * and price as desc_list, and img_url and web_url of the "getPayCallback" setting.
     */
    private Map<String, Object> productPayment(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> latest = null;
        for (Map<String, Object> order : store.orders.values()) {
            if (me.userid.equals(order.get("userid")) && value(form, "key").equals(order.get("goodsid"))) {
                latest = order;
            }
        }
        require(latest != null, NOT_FOUND, "No such order");
        Map<String, Object> data = new LinkedHashMap<>(store.settings("getPayCallback"));
        data.putAll(latest);
        Map<String, Object> product = Store.record("title", latest.get("goodsid"));
        for (List<Map<String, Object>> list : store.products.values()) {
            for (Map<String, Object> p : list) {
                boolean match = latest.get("goodsid").equals(p.get("id")) || latest.get("goodsid").equals(p.get("product_id"));
                product = match ? p : product;
            }
        }
        data.put("title", product.get("title"));
        data.put("subtitle", latest.get("status"));
        data.put("desc_list", List.of(Store.record("title", "Order", "desc", latest.get("orderid")),
                Store.record("title", "Price", "desc", latest.get("price"))));
        return answer("data", data, "status", latest.get("status"), "paid", "paid".equals(latest.get("status")) ? "1" : "0");
    }

    /**
     * A noble rank of the "getNobleInfo" setting's levels (level, title, icon, icon_dynamic,
     * img_entrance, rights: name and icon of each): the one the form names, else the caller's own.
     */
    private Map<String, Object> getNobleRights(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String level = value(form, "level").isEmpty() ? String.valueOf(nobleLevel(me)) : value(form, "level");
        Object levels = store.settings("getNobleInfo").get("data");
        for (Object entry : levels instanceof List ? (List<?>) levels : new ArrayList<>()) {
            Map<?, ?> rank = (Map<?, ?>) entry;
            if (level.equals(String.valueOf(rank.get("level")))) {
                Object rights = rank.get("rights");
                return answer("data", Store.record("level", level, "name", String.valueOf(rank.get("title")),
                        "icon", rank.get("icon") == null ? "" : String.valueOf(rank.get("icon")),
                        "icon_dynamic", rank.get("icon_dynamic") == null ? "" : String.valueOf(rank.get("icon_dynamic")),
                        "img_entrance", rank.get("img_entrance") == null ? "" : String.valueOf(rank.get("img_entrance")),
                        "rights_data", rights == null ? new ArrayList<>() : rights));
            }
        }
        throw new ApiServer.ApiError(NOT_FOUND, "No such noble rank");
    }

    /**
     * The settings list ("config" of the "loadSetting" setting: groups of key, name, msg, status)
     * with the status of each switch the caller has set, besides the caller's switches ("data").
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> loadSetting(Map<String, String> form, ApiServer.Handler plain) throws ApiServer.ApiError {
        Map<String, Object> answer = plain.handle(form);
        Store.User user = store.session(value(form, "userid"), value(form, "token"));
        Object config = answer.get("config");
        if (user == null || !(config instanceof List)) {
            return answer;
        }
        Map<String, Object> set = store.settings("userset/" + user.userid);
        List<Object> groups = new ArrayList<>();
        for (Object group : (List<?>) config) {
            List<Object> rows = new ArrayList<>();
            for (Object row : (List<?>) group) {
                Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) row);
                if (set.containsKey(String.valueOf(copy.get("key")))) {
                    copy.put("status", String.valueOf(set.get(String.valueOf(copy.get("key")))));
                }
                rows.add(copy);
            }
            groups.add(rows);
        }
        answer.put("config", groups);
        return answer;
    }

    /**
     * A visibility switch is refused (errno 403 with the level it needs) to a user below that noble
     * level; any other setting is saved as before.
     */
    private Map<String, Object> setConfigMap(Map<String, String> form, ApiServer.Handler saved) throws ApiServer.ApiError {
        Store.User me = me(form);
        for (String key : form.keySet()) {
            Object conf = store.settings("getVisibleSettings").get(key);
            if (conf instanceof Map) {
                int level = (int) number(((Map<?, ?>) conf).get("level"));
                if (nobleLevel(me) < level) {
                    return answer("errno", REFUSED, "level", level,
                            "content", "This privilege needs noble level " + level);
                }
            }
        }
        return saved.handle(form);
    }
}
