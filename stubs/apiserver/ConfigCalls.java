/*
 * The API server stand-in's configuration calls (see ApiServer): each answers the settings the
 * Store keeps under its name (Store.settings), with what is worked out per request: the server
 * time, whether the app's version is behind the latest, the caller's own switches, the devices
 * that reported in, the logs they upload. These are answered before sign-in too.
 */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

class ConfigCalls extends Calls {

    ConfigCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        for (String name : new String[]{"getCccConfig", "preload", "getAgreement", "getRealmName", "getCupidPopupInfo",
                "getVipInfo", "getNobleInfo", "getSignSoundConf", "requestOneKeyAccostParameters", "getDiscover"}) {
            handlers.put("/" + name, form -> new LinkedHashMap<>(store.settings(name)));
        }
        handlers.put("/requestInitConfig", this::requestInitConfig);
        handlers.put("/checkUpgrade", this::upgrade);
        handlers.put("/getUpgrade", this::upgrade);
        handlers.put("/loadSetting", this::loadSetting);
        handlers.put("/postInitData", this::postInitData);
        handlers.put("/uploadAppLogs", this::uploadAppLogs);
        handlers.put("/getBottomMenu", form -> answer("data", store.settings("getBottomMenu").get(value(form, "key"))));
        handlers.put("/getWatermark", this::getWatermark);
        handlers.put("/openCupid", this::openCupid);
    }

    /**
     * The start-up config, with the server time; website_url (the app's web domain, whose hosts
     * such as blognew.<domain> the app maps onto this server) is the system property obdario.domain
     * when it is set, as the app reads it too, else the setting.
     */
    private Map<String, Object> requestInitConfig(Map<String, String> form) {
        Map<String, Object> answer = new LinkedHashMap<>(store.settings("requestInitConfig"));
        answer.put("time", Store.now());
        // the honor level icons' templates ({n} the level): pictures of this server's media
        for (String icon : new String[]{"tuhao_icon", "charm_icon_f", "charm_icon_m"}) {
            answer.computeIfPresent(icon, (key, template) -> mediaUrl(form, String.valueOf(template)));
        }
        answer.put("website_url", System.getProperty("obdario.domain", String.valueOf(answer.getOrDefault("website_url", ""))));
        return answer;
    }

    /** Compares dotted version numbers: negative when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i].replaceAll("\\D", "")) : 0;
            long q = i < y.length ? number(y[i].replaceAll("\\D", "")) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    /** upgrade 1 with the latest release (version, title, description, download) when the app's version is older; the app reads upgrade inside data. */
    private Map<String, Object> upgrade(Map<String, String> form) {
        Map<String, Object> latest = store.settings("checkUpgrade");
        String version = String.valueOf(latest.getOrDefault("version", ""));
        boolean behind = !version.isEmpty() && compareVersions(value(form, "version"), version) < 0;
        Map<String, Object> data = behind ? new LinkedHashMap<>(latest) : Store.record();
        data.put("upgrade", behind ? 1 : 0);
        return answer("upgrade", behind ? 1 : 0, "data", data);
    }

    /** The settings screen's config and, for a signed-in caller, the switches the caller saved. */
    private Map<String, Object> loadSetting(Map<String, String> form) {
        Map<String, Object> answer = new LinkedHashMap<>(store.settings("loadSetting"));
        Store.User user = store.session(value(form, "userid"), value(form, "token"));
        if (user != null) {
            answer.put("data", new LinkedHashMap<>(store.settings("userset/" + user.userid)));
        }
        return answer;
    }

    /** How a shared video is marked: the caller's invite code (its user id) and whether the logo is drawn. */
    private Map<String, Object> getWatermark(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Object watermark = store.settings("getWatermark").getOrDefault("watermark", "1");
        return answer("invite_code", me.userid, "watermark", String.valueOf(watermark));
    }

    /** The answer to the matchmaker popup: type "1" refuses it, anything else accepts; kept as the caller's switch. */
    private Map<String, Object> openCupid(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        boolean accept = !"1".equals(value(form, "type"));
        me.profile.put("accept_sys_accost", accept ? "1" : "0");
        return answer("content", accept ? "丘比特牵线已开启" : "丘比特牵线已关闭");
    }

    /** Records the device that reported in (app version, model, session) under its id. */
    private Map<String, Object> postInitData(Map<String, String> form) throws ApiServer.ApiError {
        String device = value(form, "deviceid");
        require(!device.isEmpty(), REFUSED, "No device id");
        store.settings("devices").put(device, Store.record("appversion", value(form, "appversion"),
                "devicemodel", value(form, "devicemodel"), "sessionid", value(form, "sessionid"),
                "platform", value(form, "platform"), "userid", value(form, "userid"), "dateline", Store.now()));
        return answer();
    }

    /** Keeps the logs a device uploaded (a JSON array of errmsg, errtype, errtime), each with its sender. */
    private Map<String, Object> uploadAppLogs(Map<String, String> form) throws ApiServer.ApiError {
        java.util.List<?> logs;
        try {
            logs = new com.google.gson.Gson().fromJson(value(form, "logs"), java.util.List.class);
        } catch (com.google.gson.JsonParseException e) {
            logs = null;
        }
        require(logs != null && !logs.isEmpty(), REFUSED, "No logs");
        Map<String, Object> kept = store.settings("appLogs");
        for (Object log : logs) {
            Map<String, Object> entry = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) log).entrySet()) {
                entry.put(String.valueOf(e.getKey()), e.getValue());
            }
            entry.put("userid", value(form, "userid"));
            kept.put(String.valueOf(kept.size() + 1), entry);
        }
        return answer("count", logs.size());
    }
}
