/*
 * The API server stand-in's account calls (see ApiServer): number check, SMS codes, sign-in,
 * registration by a checked code, and password reset.
 */
package apiserver;

import java.util.HashMap;
import java.util.Map;

class AccountCalls {

    /** errno of a number that has no account yet: the app asks for a registration code. */
    static final int NEW_NUMBER = 103;
    static final int WRONG_PASSWORD = 305;
    static final int WRONG_CODE = 312;
    static final int REFUSED = 403;

    private final Store store;

    AccountCalls(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/checkMobile", this::checkMobile);
        handlers.put("/sendVerifyCode", this::sendVerifyCode);
        handlers.put("/checkVerifyCode", this::checkVerifyCode);
        handlers.put("/loginRequest", this::login);
        handlers.put("/resetPassword", this::resetPassword);
        handlers.put("/changePassword", this::changePassword);
        handlers.put("/setMobile", this::setMobile);
    }

    private static String value(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v.trim();
    }

    private static void require(boolean ok, int errno, String message) throws ApiServer.ApiError {
        if (!ok) {
            throw new ApiServer.ApiError(errno, message);
        }
    }

    private Map<String, Object> checkMobile(Map<String, String> form) throws ApiServer.ApiError {
        String mobile = value(form, "mobile");
        require(!mobile.isEmpty(), REFUSED, "Enter a mobile number");
        Store.User user = store.userByMobile(value(form, "areacode"), mobile);
        require(user != null && user.password != null, NEW_NUMBER, "This number has no account yet");
        return new HashMap<>();
    }

    private Map<String, Object> sendVerifyCode(Map<String, String> form) throws ApiServer.ApiError {
        String areacode = value(form, "areacode");
        String mobile = value(form, "mobile");
        String type = value(form, "type");
        require(!mobile.isEmpty(), REFUSED, "Enter a mobile number");
        boolean known = store.userByMobile(areacode, mobile) != null;
        require(!"1".equals(type) || !known, REFUSED, "This number is registered already");
        require(!"2".equals(type) || known, NEW_NUMBER, "This number has no account yet");
        store.issueCode(areacode, mobile, type);
        Map<String, Object> answer = new HashMap<>();
        answer.put("content", "Code sent");
        return answer;
    }

    private Map<String, Object> checkVerifyCode(Map<String, String> form) throws ApiServer.ApiError {
        require(store.checkCode(value(form, "areacode"), value(form, "mobile"), value(form, "type"),
                value(form, "verifycode")), WRONG_CODE, "Wrong code");
        return new HashMap<>();
    }

    /** Signs in; an unknown number with a checked registration code registers with the password. */
    private Map<String, Object> login(Map<String, String> form) throws ApiServer.ApiError {
        String areacode = value(form, "areacode");
        String mobile = value(form, "username");
        String password = value(form, "password");
        require(!mobile.isEmpty() && !password.isEmpty(), REFUSED, "Enter the number and the password");
        Store.User user = store.userByMobile(areacode, mobile);
        if (user == null) {
            require(store.takeVerified(areacode, mobile), NEW_NUMBER, "This number has no account yet");
            store.useCode(areacode, mobile, "1");
            user = store.createUser(areacode, mobile, password);
        } else {
            require(password.equals(user.password), WRONG_PASSWORD, "Wrong password");
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("userid", user.userid);
        answer.put("token", store.newToken(user));
        answer.put("isblank", String.valueOf(user.isblank));
        answer.put("gender", user.gender.isEmpty() ? "0" : user.gender);
        answer.put("avatar", user.avatar);
        return answer;
    }

    private Map<String, Object> resetPassword(Map<String, String> form) throws ApiServer.ApiError {
        String areacode = value(form, "areacode");
        String mobile = value(form, "mobile");
        String password = value(form, "password");
        Store.User user = store.userByMobile(areacode, mobile);
        require(user != null, NEW_NUMBER, "This number has no account yet");
        require(!password.isEmpty(), REFUSED, "Enter a new password");
        require(store.checkCode(areacode, mobile, "2", value(form, "verifycode")), WRONG_CODE, "Wrong code");
        store.useCode(areacode, mobile, "2");
        user.password = password;
        user.token = null;
        return new HashMap<>();
    }

    /** Sets the signed-in user's password; one already set must be given as oldpassword. */
    private Map<String, Object> changePassword(Map<String, String> form) throws ApiServer.ApiError {
        Store.User user = store.session(value(form, "userid"), value(form, "token"));
        require(user != null, REFUSED, "Please sign in again");
        String password = value(form, "password");
        require(!password.isEmpty(), REFUSED, "Enter a new password");
        require(user.password == null || user.password.isEmpty() || user.password.equals(value(form, "oldpassword")),
                REFUSED, "The old password is wrong");
        user.password = password;
        return new HashMap<>();
    }

    /** Binds the signed-in account to another number, proven by a binding code (type 5) sent to it. */
    private Map<String, Object> setMobile(Map<String, String> form) throws ApiServer.ApiError {
        Store.User user = store.session(value(form, "userid"), value(form, "token"));
        require(user != null, REFUSED, "Please sign in again");
        String areacode = value(form, "areacode");
        String mobile = value(form, "mobile");
        require(!mobile.isEmpty(), REFUSED, "Enter a mobile number");
        Store.User owner = store.userByMobile(areacode, mobile);
        require(owner == null || owner == user, REFUSED, "This number is registered already");
        require(store.checkCode(areacode, mobile, "5", value(form, "verifycode")), WRONG_CODE, "Wrong code");
        store.useCode(areacode, mobile, "5");
        store.changeMobile(user, areacode, mobile);
        Map<String, Object> answer = new HashMap<>();
        answer.put("mobile", mobile);
        return answer;
    }
}
