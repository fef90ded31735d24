/*
 * The API server stand-in's calls of registration by SMS code (see ApiServer), on the account
 * host (user.<domain>, which the app's HttpClient maps to /user/...): register.php makes the
 * account of a number whose registration code checks and answers its password encrypted, and
 * login.php signs in with a number and an encrypted password. The password travels encrypted as
 * the app's MyCrpty does it (AES with the MD5 of the key text, Base64), with the key the app uses.
 */
package apiserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class RegisterCalls extends Calls {

    /** errno of a number that has an account already: the app sends the user to sign in. */
    static final int REGISTERED = 301;
    static final int WRONG_CODE = 312;
    static final int WRONG_PASSWORD = 305;
    /** The key text the app encrypts the password with. */
    static final String KEY = "YOUR_SECRET_KEY";

    private final SecureRandom random = new SecureRandom();

    RegisterCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/user/register.php", this::registerByCode);
        handlers.put("/user/login.php", this::login);
    }

    private Map<String, Object> registerByCode(Map<String, String> form) throws ApiServer.ApiError {
        String areacode = value(form, "areacode");
        String mobile = value(form, "mobile");
        require(!mobile.isEmpty(), REFUSED, "Enter a mobile number");
        require(store.userByMobile(areacode, mobile) == null, REGISTERED, "This number is registered already");
        require(store.checkCode(areacode, mobile, "1", value(form, "verifycode")), WRONG_CODE, "Wrong code");
        store.useCode(areacode, mobile, "1");
        store.takeVerified(areacode, mobile);
        String password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
        store.createUser(areacode, mobile, password);
        return answer("password", crypt(Cipher.ENCRYPT_MODE, password));
    }

    private Map<String, Object> login(Map<String, String> form) throws ApiServer.ApiError {
        String areacode = value(form, "areacode");
        String mobile = value(form, "mobile");
        // The app puts the encrypted password into the address unescaped: a '+' comes as a space.
        String password = crypt(Cipher.DECRYPT_MODE, value(form, "password").replace(' ', '+'));
        Store.User user = store.userByMobile(areacode, mobile);
        require(user != null && !password.isEmpty() && password.equals(user.password), WRONG_PASSWORD, "Wrong password");
        return answer("userid", user.userid, "token", store.newToken(user), "isblank", String.valueOf(user.isblank),
                "gender", user.gender.isEmpty() ? "0" : user.gender, "avatar", user.avatar);
    }

    /** Encrypts or decrypts as the app does; "" where the text does not decrypt. */
    private static String crypt(int mode, String text) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
