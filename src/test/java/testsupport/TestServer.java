package testsupport;

import android.provider.Settings;

import com.obdario.common.asynctask.UserInfoTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;
import apiserver.Store;

/**
 * The API server stand-in for a test, as a JUnit rule: before each test it is started on a free
 * port of this machine with the start-up data of the README and the app's API setting pointed at
 * it; after the test it stops. A signed-in user is stored where the app keeps its login.
 */
public final class TestServer extends ExternalResource {

    public final Store store = new Store();
    public ApiServer server;

    @Override
    protected void before() throws Exception {
        store.load(new String(Files.readAllBytes(Paths.get("stubs/apiserver/data.json")), StandardCharsets.UTF_8));
        server = new ApiServer(store).start(0);
        System.setProperty(HttpClient.PROP_API_URL, server.url());
        // The device's Android id (DeviceInfo.getDeviceId), which a phone has and Robolectric's device leaves unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c1d9e0a7364");
    }

    /** A new user on the server with a finished profile (not signed in). */
    public Store.User user(String mobile, String nickname) {
        Store.User user = store.createUser("86", mobile, "secret1");
        user.nickname = nickname;
        user.isblank = 0;
        return user;
    }

    /** A new user, signed in on the server and in the app. */
    public Store.User signIn(String mobile, String nickname) {
        Store.User user = user(mobile, nickname);
        store.newToken(user);
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        prefs.setStringValue("userid", user.userid);
        prefs.setStringValue("token", user.token);
        // the common library's session, which the login also fills
        UserSession.getInstance().setUserId(user.userid);
        UserSession.getInstance().setUserToken(user.token);
        // the app's signed-in user, as a login leaves it (read from the settings just written)
        ApplicationBase.userLoginInfo = null;
        ApplicationBase.userInfo = null;
        return user;
    }

    /**
     * Completes the sign-in of a signed-in user as the app's login does: the session holds the
     * user's id and token, and the profile is loaded from the server (UserInfoTask).
     */
    public static UserInfo loadProfile(Store.User user) throws InterruptedException {
        UserSession.getInstance().setUserId(user.userid);
        UserSession.getInstance().setUserToken(user.token);
        ApplicationBase.userInfo = null;
        new UserInfoTask().execute(user.userid);
        ScreenProbe.waitFor(() -> ApplicationBase.userInfo != null);
        return ApplicationBase.userInfo;
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        server.stop();
        System.clearProperty(HttpClient.PROP_API_URL);
    }

    /** Runs the main looper until the reference is set (a task's callback), at most ten seconds. */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        return result.get();
    }
}
