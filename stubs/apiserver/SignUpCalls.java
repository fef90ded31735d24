/*
 * The API server stand-in's call of the one-page profile after sign-up (see ApiServer): the form
 * of user.<domain>/setinfo.php without a "step" (nickname, gender, birthday, avatar and the
 * inviter's code at once) completes the new account. A form with a step is one of the
 * registration wizard's steps and goes on to the handler that was there before (ProfileCalls),
 * so this group must be registered after that one.
 */
package apiserver;

import java.util.Map;

class SignUpCalls extends Calls {

    /** errno of an invitation code that names no user: the app asks for the code again. */
    static final int WRONG_INVITER = 319;

    SignUpCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        ApiServer.Handler steps = handlers.get("/user/setinfo.php");
        handlers.put("/user/setinfo.php", form -> {
            if (steps != null && form.containsKey("step")) {
                return steps.handle(form);
            }
            return completeProfile(form);
        });
    }

    private Map<String, Object> completeProfile(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String nickname = value(form, "nickname");
        String gender = value(form, "gender");
        require(!nickname.isEmpty(), REFUSED, "Enter a nickname");
        require("1".equals(gender) || "2".equals(gender), REFUSED, "Choose a gender");
        String inviter = value(form, "inviter");
        require(inviter.isEmpty() || (store.userById(inviter) != null && !inviter.equals(me.userid)),
                WRONG_INVITER, "This invitation code is not valid");
        me.nickname = nickname;
        me.gender = gender;
        me.profile.put("birthday", value(form, "birthday"));
        me.profile.put("inviter", inviter);
        for (String key : new String[]{"signtext", "hobby", "job"}) {
            if (!value(form, key).isEmpty()) {
                me.profile.put(key, value(form, key));
            }
        }
        if (!value(form, "avatar").isEmpty()) {
            me.avatar = value(form, "avatar");
        }
        me.isblank = 0;
        return answer("nickname", me.nickname, "gender", me.gender, "avatar", me.avatar, "isblank", "0");
    }
}
