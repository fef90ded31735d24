/*
 * The API server stand-in's uploads and verification requests (see ApiServer): files posted as
 * multipart forms are kept in the Store and served back under /media/<id>; a voice sign becomes
 * the profile's; verification requests wait for an operator (this server approves none), but the
 * real-name check, which passes once its face check (a host) is done for a well-formed request.
 */
package apiserver;

import java.util.Map;

class MediaCalls extends Calls {

    MediaCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/uploadFile", this::uploadFile);
        handlers.put("/uploadMedia", this::uploadMedia);
        handlers.put("/uploadRoomFile", this::uploadRoomFile);
        handlers.put("/uploadVerifyImage", this::uploadVerifyImage);
        handlers.put("/submitVerify", this::submitVerify);
        handlers.put("/getVerifyResult", this::getVerifyResult);
    }

    /** The URL of the file uploaded with the form; refuses a form without one. */
    private String uploaded(Map<String, String> form) throws ApiServer.ApiError {
        String id = value(form, ApiServer.UPLOAD);
        require(store.media.containsKey(id), REFUSED, "No file");
        return value(form, ApiServer.BASE_URL) + ApiServer.MEDIA + id;
    }

    private Map<String, Object> uploadFile(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        String url = uploaded(form);
        return answer("src_url", url, "url", url);
    }

    /** The file of a chat-room message: answered with its media id (mid). */
    private Map<String, Object> uploadRoomFile(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        String url = uploaded(form);
        return answer("mid", value(form, ApiServer.UPLOAD), "url", url, "msgid", value(form, "msgid"));
    }

    /** A voice sign: the recording and its length become the profile's. */
    private Map<String, Object> uploadMedia(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String url = uploaded(form);
        me.profile.put("signsound", url);
        me.profile.put("signsoundtime", value(form, "time"));
        me.profile.put("signsoundstatus", "1");
        return answer("success", true, "signsound", url, "signsoundstatus", "1", "src_url", url);
    }

    private Map<String, Object> request(Store.User user, String type) {
        for (Map<String, Object> v : store.verifications) {
            if (user.userid.equals(v.get("userid")) && type.equals(v.get("type"))) {
                return v;
            }
        }
        Map<String, Object> v = Store.record("userid", user.userid, "type", type, "status", "pending", "dateline", Store.now());
        store.verifications.add(v);
        return v;
    }

    /** A picture for a verification request of the type (car, house, id ...). */
    private Map<String, Object> uploadVerifyImage(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String url = uploaded(form);
        request(me, value(form, "type")).put("image", url);
        return answer("src_url", url, "url", url);
    }

    /**
     * The fields of a verification request; it stays pending until an operator decides. The
     * real-name check: "init" keeps the name and id card and answers the face check to run (its
     * business id and token, and in data the page of the check); "select" asks for its outcome
     * once the face check (a host, whose stand-in passes a well-formed request) is done: the
     * caller's "init" request passes when it holds a name and id card and the query names them.
     */
    private Map<String, Object> submitVerify(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        require(!value(form, "type").isEmpty(), REFUSED, "Choose what to verify");
        if (SELECT.equals(value(form, "type"))) {
            Map<String, Object> init = request(me, INIT);
            String bizno = value(form, "bizno");
            require(!text(init, "realname").isEmpty() && !text(init, "idcard").isEmpty()
                    && text(init, "realname").equals(value(form, "realname")) && text(init, "idcard").equals(value(form, "idcard"))
                    && (bizno.isEmpty() || bizno.equals(init.get("bizno"))), REFUSED, "The name or id card does not match the check");
            init.put("status", "passed");
            return answer("status", "passed", "content", "Verified");
        }
        Map<String, Object> v = request(me, value(form, "type"));
        for (String key : new String[]{"realname", "idcard", "certifyid", "bizno", "from"}) {
            v.put(key, value(form, key));
        }
        v.put("status", "pending");
        if (INIT.equals(value(form, "type"))) {
            String bizno = store.newId();
            v.put("bizno", bizno);
            return answer("status", "pending", "bizid", bizno, "verifytoken", Integer.toHexString((me.userid + bizno).hashCode()),
                    "data", Store.record("bizno", bizno, "verify_url", value(form, ApiServer.BASE_URL) + "/certify?bizno=" + bizno));
        }
        return answer("status", "pending");
    }

    /** Types of the real-name check's two steps: start it, ask for its outcome. */
    private static final String INIT = "init";
    private static final String SELECT = "select";

    private static String masked(Object text) {
        String s = text == null ? "" : String.valueOf(text);
        return s.length() <= 4 ? s : s.substring(0, 2) + "*".repeat(s.length() - 4) + s.substring(s.length() - 2);
    }

    /** Verification type of the real-name check: the requests /submitVerify keeps (with a realname). */
    private static final String REAL_NAME = "2";
    /** Verification type of the phone number check. */
    private static final String MOBILE = "3";

    private static String text(Map<String, Object> v, String key) {
        Object o = v.get(key);
        return o == null ? "" : String.valueOf(o);
    }

    /**
     * The latest verification request of the type otheruserid names, of touserid (the caller's own
     * id on the result screen), with what it proved: the masked name and id card, the phone, the
     * car's brand, logo and model, the house's city, community and layout, the school and degree,
     * the day it was sent (verify_time, yyyy-MM-dd), whether visitors see the details (is_show, kept by /setVerifyType; shown until switched off)
     * and, on the caller's own car or house, the switch for that (show_hidden_switch).
     */
    private Map<String, Object> getVerifyResult(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        String type = value(form, "otheruserid");
        Map<String, Object> latest = null;
        for (Map<String, Object> v : store.verifications) {
            boolean ofType = type.equals(v.get("type")) || REAL_NAME.equals(type) && v.containsKey("realname");
            latest = user.userid.equals(v.get("userid")) && ofType ? v : latest;
        }
        require(latest != null, NOT_FOUND, "No verification request");
        boolean switchable = user == me && (MeCalls.CAR.equals(type) || MeCalls.HOUSE.equals(type));
        return answer("type", type, "verify_tag", latest.get("status"), "verify_info", verifyInfo(latest, user, type, switchable));
    }

    /** What a verification request of the user proved, as the result screen and a badge's card read it. */
    static Map<String, Object> verifyInfo(Map<String, Object> latest, Store.User user, String type, boolean switchable) {
        return Store.record("name", masked(latest.get("realname")), "idcard", masked(latest.get("idcard")),
                        "mobile", MOBILE.equals(type) ? masked(user.mobile) : "",
                        "brand", text(latest, "brand"), "logo", text(latest, "logo"), "car_type", text(latest, "model"),
                        "city", text(latest, "city"), "community", text(latest, "community"),
                        "house_type", text(latest, "house_type"),
                        "school", text(latest, "graduate_school"), "education", text(latest, "education"),
                        "verify_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(number(latest.get("dateline")) * 1000L)),
                        "is_show", "0".equals(latest.get("is_show")) ? "0" : "1",
                        "show_hidden_switch", switchable ? "1" : "0");
    }
}
