package com.obdario.register.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.HttpClient2;
import com.obdario.user.model.UserInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Presenter of the registration steps: reads the registration config that the init request
 * stored, submits each step's profile data to the user server (setinfo.php) and fetches random
 * nicknames. Answers are handed to the attached RegistView on the main thread.
 */
public class RegistPresenterImpl implements RegistPresenter {

    /** Step codes as the screens pass them. */
    private static final String STEP_GENDER   = "1";
    private static final String STEP_NICKNAME = "2";
    private static final String STEP_PHOTO    = "3";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson    gson        = new Gson();
    private RegistView    view;
    private boolean       submitting;

    public RegistPresenterImpl(RegistView view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void detach() {
        this.view = null;
    }

    // ---- registration config sent by the init request ----

    public GenderConfigModel getGenderConfig() {
        return parseConfig("login_KEY_KEY_CONFIG_SEX_MSG", GenderConfigModel.class);
    }

    public NicknameConfigModel getNicknameConfig() {
        return parseConfig("login_KEY_CONFIG_NICKNAME_CFG", NicknameConfigModel.class);
    }

    public ImageConfigModel getImageConfig() {
        return parseConfig("login_KEY_CONFIG_IMAGE_CFG", ImageConfigModel.class);
    }

    public InvitionCodeConfigModel getInvitationCodeConfig() {
        return parseConfig("login_KEY_CONFIG_INVITATION_CODE_CFG", InvitionCodeConfigModel.class);
    }

    /** Null when the config was never sent or cannot be read. */
    private <T> T parseConfig(String key, Class<T> type) {
        String json = ConfigManager.getInstance().getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The tip the registration config gives for a gender (UserInfo.MAN the boys' tip, any other
     * the girls'); empty when the config has none.
     */
    public String getGenderValue(String gender) {
        GenderConfigModel config = getGenderConfig();
        if (config == null) {
            return "";
        }
        String tip = UserInfo.MAN.equals(gender) ? config.getBoyMsg() : config.getGirlMsg();
        return tip == null ? "" : tip;
    }

    /**
     * A birthday "year-month-day" (no zero padding, like the screens write it) for someone of the
     * given age today; null when the age is empty or not a positive number.
     */
    public String calcBirthday(String age) {
        if (TextUtils.isEmpty(age)) {
            return null;
        }
        int years;
        try {
            years = Integer.parseInt(age.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (years <= 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        return (calendar.get(Calendar.YEAR) - years) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    // ---- random nickname ----

    /** Asks for a random nickname for the gender chosen so far and the given age. */
    public void requestRandomName(String age) {
        requestNickname(LoginModuleManager.getInstance().getGender(), age);
    }

    /** Asks for a random nickname for the given gender (UserInfo.MAN, WOMAN or UNKNOWN_SEX). */
    public void requestRandomNickname(String gender) {
        requestNickname(gender, LoginModuleManager.getInstance().getCacheRegisterAge());
    }

    private void requestNickname(String gender, String age) {
        String url = "https://user." + ApiRequestFactory.getDomain() + "/rand_nickname.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.add("gender", gender == null ? "" : gender);
        params.add("age", age == null ? "" : age);
        HttpClient2.request(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(new NetError(-1, "网络异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject result = readResult(response);
                if (result == null) {
                    deliverError(new NetError(-1, "请求失败"));
                    return;
                }
                int errno = result.optInt("errno", -1);
                if (errno != 0) {
                    deliverError(new NetError(errno, result.optString("content")));
                    return;
                }
                final String nickname = result.optString("nickname");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.setNickName(nickname);
                        }
                    }
                });
            }
        });
    }

    // ---- submitting a step ----

    /**
     * Sends what one registration step entered: step "1" the gender, "2" nickname, birthday and
     * invitation code, "3" the avatar. On success the accepted values are kept in
     * LoginModuleManager and the view's onSuccess runs; a second call while one is under way is
     * ignored.
     */
    public void submitRegisterInfo(final String step, final UserInfo user) {
        if (submitting || user == null) {
            return;
        }
        submitting = true;
        String url = "https://user." + ApiRequestFactory.getDomain() + "/setinfo.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.add("step", step);
        if (STEP_GENDER.equals(step)) {
            params.add("gender", nullToEmpty(user.getGender()));
        } else if (STEP_NICKNAME.equals(step)) {
            params.add("nickname", nullToEmpty(user.getNickname()));
            params.add("birthday", nullToEmpty(user.getBirthday()));
            params.add("inviter", nullToEmpty(user.getInvite_code()));
        } else if (STEP_PHOTO.equals(step)) {
            params.add("avatar", nullToEmpty(user.getAvatar_large()));
        }
        HttpClient2.request(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                submitting = false;
                deliverError(new NetError(-1, "网络异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject result;
                try {
                    result = readResult(response);
                } catch (IOException e) {
                    submitting = false;
                    deliverError(new NetError(-1, "网络异常"));
                    return;
                }
                submitting = false;
                if (result == null) {
                    deliverError(new NetError(-1, "请求失败"));
                    return;
                }
                int errno = result.optInt("errno", -1);
                if (errno != 0) {
                    deliverError(new NetError(errno, result.optString("content")));
                    return;
                }
                LoginModuleManager manager = LoginModuleManager.getInstance();
                if (STEP_GENDER.equals(step)) {
                    manager.setGender(user.getGender());
                } else if (STEP_NICKNAME.equals(step)) {
                    manager.setNickname(user.getNickname());
                    manager.setBirthday(user.getBirthday());
                } else if (STEP_PHOTO.equals(step) && !TextUtils.isEmpty(user.getAvatar_large())) {
                    manager.setAvatarLarge(user.getAvatar_large());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onSuccess();
                        }
                    }
                });
            }
        });
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The decoded JSON body, or null when there is none. */
    private static JSONObject readResult(Response response) throws IOException {
        if (response == null || response.body() == null) {
            return null;
        }
        String body = HttpClient.decodeResponse(response.body().string());
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }

    private void deliverError(final NetError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }
}
