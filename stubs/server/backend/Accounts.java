package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvoto.patient.url.Url;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The users the backend knows, the tokens it issued to them, and the account endpoints: SMS
 * codes, log-in by password or code, sign-up, password reset and change, profile, WeChat log-in
 * and binding, and deleting the account. A request that needs a log-in and carries no valid
 * token is answered with code 401.
 */
public class Accounts {

    /** A stored user. */
    public static class Account {
        public int userId;
        public String phone;
        public String password;
        public String name;
        public String token;
        public String age;
        /** "1" male, "2" female. */
        public String gender;
        public String avatar;
        public String height;
        public String weight;
        public String relation;
        public String phone_back;
        public String local_code;
        public String local_name;
        public String address;
        public int bodypartId;
        /** The WeChat account bound to this user, or null. */
        public String wxUnionid;
    }

    private static final String PHONE = "^1[3-9]\\d{9}$";
    /** The profile fields a profile update may set, as PostUserInfoBean names them. */
    private static final String[] PROFILE_FIELDS = {"name", "age", "gender", "avatar", "height", "weight",
            "relation", "phone_back", "address", "local_code"};

    public final List<Account> accounts = new ArrayList<>();
    /** WeChat's sign-in server. */
    public final WeChat weChat;
    /** The last SMS code sent to each phone number; a code is used up when it is accepted. */
    private final Map<String, String> codes = new LinkedHashMap<>();
    /** Numbers that proved themselves with a code but have no account yet: they may register. */
    private final Set<String> verified = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUserId;
    private final Backend backend;

    Accounts(Backend backend) {
        this.backend = backend;
        for (JsonElement e : backend.seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account account = new Account();
            account.userId = o.get("userId").getAsInt();
            account.phone = o.get("phone").getAsString();
            account.password = o.get("password").getAsString();
            account.name = o.get("name").getAsString();
            account.age = o.has("age") ? o.get("age").getAsString() : null;
            account.gender = o.has("gender") ? o.get("gender").getAsString() : null;
            accounts.add(account);
            lastUserId = Math.max(lastUserId, account.userId);
        }
        weChat = new WeChat(backend);
        backend.route(Url.GET_MOBILECODE_URL, this::sendCode);
        backend.route(Url.LOGINBY_PASSWORD_URL, this::logInByPassword);
        backend.route(Url.LOGINBY_MOBILE_CODE_URL, this::logInByCode);
        backend.route(Url.SIGNUP_URL, this::signUp);
        backend.route(Url.NEW_SIGNUP, this::register);
        backend.route(Url.RESET_PASSWORD_URL, this::resetPassword);
        // GET_USERINFO_URL and UPDATE_USERINFO_URL are the same path: without a profile the
        // call reads it.
        backend.route(Url.UPDATE_USERINFO_URL, this::profile);
        backend.route(Url.POST_WX_URL, this::logInByWeChat);
        backend.route(Url.POST_CONNECTWX_URL, this::connectWeChat);
        backend.route(Url.CHANGE_PASSWORD, this::changePassword);
        backend.route(Url.REMOVE_ACCOUNT, this::remove);
    }

    public synchronized Account byPhone(String phone) {
        for (Account account : accounts) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account account : accounts) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    private Account byUnionid(String unionid) {
        for (Account account : accounts) {
            if (unionid.equals(account.wxUnionid)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Signs the account with this phone in, as a log-in does, and returns it with its new token.
     */
    public synchronized Account signIn(String phone) {
        Account account = byPhone(phone);
        issueToken(account);
        return account;
    }

    /**
     * Issues a new token to the account; the one it had before stops working.
     */
    public synchronized String issueToken(Account account) {
        account.token = UUID.randomUUID().toString();
        return account.token;
    }

    /**
     * The SMS code last sent to this number and not yet used, as the phone would show it.
     */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    private Account create(String phone) {
        Account account = new Account();
        account.userId = ++lastUserId;
        account.phone = phone;
        accounts.add(account);
        return account;
    }

    /**
     * Accepts the code if it is the one last sent to the phone, and uses it up.
     */
    private boolean takeCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> wrongCode() {
        return Backend.answer(0, "验证码错误");
    }

    private static Map<String, Object> unauthorized() {
        return Backend.answer(401, "登录无效请重新登录");
    }

    /** The answer to a log-in: who the user is and the token later calls carry. */
    private static Map<String, Object> loggedIn(Account account, boolean newPhone) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", account.userId);
        data.put("token", account.token);
        data.put("name", account.name);
        data.put("bodypartId", account.bodypartId);
        data.put("newPhone", newPhone);
        return Backend.ok("result_data", data);
    }

    private synchronized Object sendCode(Exchange ex) {
        String phone = ex.param("mobile");
        if (phone == null || !phone.matches(PHONE)) {
            return Backend.answer(0, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("expiredAt", String.valueOf(System.currentTimeMillis() / 1000 + 300));
        return Backend.ok("result_data", data);
    }

    private synchronized Object logInByPassword(Exchange ex) {
        Account account = byPhone(ex.param("mobile"));
        if (account == null) {
            return Backend.answer(0, "该手机号尚未注册");
        }
        if (account.password == null || !account.password.equals(ex.param("password"))) {
            return Backend.answer(0, "密码错误");
        }
        issueToken(account);
        return loggedIn(account, false);
    }

    private synchronized Object logInByCode(Exchange ex) {
        String phone = ex.param("mobile");
        if (!takeCode(phone, ex.param("verification"))) {
            return wrongCode();
        }
        Account account = byPhone(phone);
        if (account == null) {
            verified.add(phone);
            return Backend.answer(504, "用户尚未注册");
        }
        issueToken(account);
        return loggedIn(account, false);
    }

    private synchronized Object signUp(Exchange ex) {
        String phone = ex.param("mobile");
        if (byPhone(phone) != null) {
            return Backend.answer(409, "该手机号已注册");
        }
        if (empty(ex.param("password"))) {
            return Backend.answer(0, "密码不能为空");
        }
        if (!takeCode(phone, ex.param("verification"))) {
            return wrongCode();
        }
        Account account = create(phone);
        account.password = ex.param("password");
        issueToken(account);
        return loggedIn(account, false);
    }

    /** Registration with a profile, for a number that a code log-in found unregistered. */
    private synchronized Object register(Exchange ex) {
        String phone = ex.param("mobile");
        if (byPhone(phone) != null) {
            return Backend.answer(409, "该手机号已注册");
        }
        if (!verified.contains(phone)) {
            return Backend.answer(0, "请先用验证码验证手机号");
        }
        if (empty(ex.param("name")) || empty(ex.param("password"))) {
            return Backend.answer(0, "姓名和密码不能为空");
        }
        verified.remove(phone);
        Account account = create(phone);
        account.name = ex.param("name");
        account.password = ex.param("password");
        account.gender = ex.param("gender");
        account.age = ex.param("age");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", account.userId);
        return Backend.ok("result_data", data);
    }

    private synchronized Object resetPassword(Exchange ex) {
        String phone = ex.param("mobile");
        Account account = byPhone(phone);
        if (account == null) {
            return Backend.answer(0, "该手机号尚未注册");
        }
        if (empty(ex.param("password"))) {
            return Backend.answer(0, "密码不能为空");
        }
        if (!takeCode(phone, ex.param("verification"))) {
            return wrongCode();
        }
        account.password = ex.param("password");
        // The sessions of the old password end.
        account.token = null;
        return Backend.ok();
    }

    /**
     * Reads the profile, or updates it from the "profile" JSON: its fields, a password, or a new
     * phone number (with the old number and the code sent to it; the session then ends, so the
     * user logs in again with the new number).
     */
    private synchronized Object profile(Exchange ex) {
        Account account = ex.user();
        if (account == null) {
            return unauthorized();
        }
        if (ex.param("profile") != null) {
            JsonObject profile = JsonParser.parseString(ex.param("profile")).getAsJsonObject();
            String newPhone = string(profile, "phone");
            // The order receiver's form sends the number the user already has: no change.
            if (account.phone.equals(newPhone)) {
                newPhone = null;
            }
            if (newPhone != null) {
                if (!account.phone.equals(string(profile, "oldPhone"))) {
                    return Backend.answer(0, "原手机号不正确");
                }
                if (!newPhone.matches(PHONE)) {
                    return Backend.answer(0, "手机号格式不正确");
                }
                if (byPhone(newPhone) != null) {
                    return Backend.answer(409, "该手机号已注册");
                }
                if (!takeCode(account.phone, string(profile, "verification"))) {
                    return wrongCode();
                }
            }
            for (String field : PROFILE_FIELDS) {
                String value = string(profile, field);
                if (value != null) {
                    try {
                        Account.class.getField(field).set(account, value);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            if (!empty(string(profile, "password"))) {
                account.password = string(profile, "password");
            }
            if (newPhone != null) {
                account.phone = newPhone;
                account.token = null;
            }
        }
        // The region's name follows its code; fields the user has not set are answered empty.
        account.local_name = backend.patients.regionName(account.local_code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phone", account.phone);
        for (String field : PROFILE_FIELDS) {
            try {
                Object value = Account.class.getField(field).get(account);
                data.put(field, value == null ? "" : value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        data.put("local_name", account.local_name == null ? "" : account.local_name);
        return Backend.ok("result_data", data);
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /**
     * Log-in by a WeChat account (wx_unionid alone: 404 when no user has bound it), or binding it
     * to a phone number proved by a code (mobile, verification), which creates the user when the
     * number has none yet (newPhone).
     */
    private synchronized Object logInByWeChat(Exchange ex) {
        String unionid = ex.param("wx_unionid");
        if (empty(unionid)) {
            return Backend.answer(0, "微信授权信息无效");
        }
        String phone = ex.param("mobile");
        if (phone == null) {
            Account account = byUnionid(unionid);
            if (account == null) {
                return Backend.answer(404, "该微信尚未绑定手机号");
            }
            issueToken(account);
            return loggedIn(account, false);
        }
        if (!takeCode(phone, ex.param("verification"))) {
            return wrongCode();
        }
        Account bound = byUnionid(unionid);
        Account account = byPhone(phone);
        if (bound != null && bound != account) {
            return Backend.answer(409, "该微信已绑定其他手机号");
        }
        if (account != null && account.wxUnionid != null && !account.wxUnionid.equals(unionid)) {
            return Backend.answer(409, "该手机号已绑定其他微信");
        }
        boolean newPhone = account == null;
        if (newPhone) {
            account = create(phone);
        }
        account.wxUnionid = unionid;
        issueToken(account);
        return loggedIn(account, newPhone);
    }

    /** Binds a WeChat account to the logged-in user. */
    private synchronized Object connectWeChat(Exchange ex) {
        Account account = ex.user();
        if (account == null) {
            return unauthorized();
        }
        String unionid = ex.param("wx_unionid");
        if (empty(unionid)) {
            return Backend.answer(0, "微信授权信息无效");
        }
        Account bound = byUnionid(unionid);
        if (bound != null && bound != account) {
            return Backend.answer(409, "该微信已绑定其他账号");
        }
        account.wxUnionid = unionid;
        return Backend.ok();
    }

    private synchronized Object changePassword(Exchange ex) {
        Account account = ex.user();
        if (account == null) {
            return unauthorized();
        }
        if (account.password == null || !account.password.equals(ex.param("oldPassword"))) {
            return Backend.answer(0, "旧密码错误");
        }
        if (empty(ex.param("password"))) {
            return Backend.answer(0, "新密码不能为空");
        }
        if (!ex.param("password").equals(ex.param("passwordTwo"))) {
            return Backend.answer(0, "两次密码不一致");
        }
        account.password = ex.param("password");
        return Backend.ok();
    }

    /** Deletes the logged-in user: the account, its token and its pending code. */
    private synchronized Object remove(Exchange ex) {
        Account account = ex.user();
        if (account == null) {
            return unauthorized();
        }
        accounts.remove(account);
        codes.remove(account.phone);
        return Backend.ok();
    }
}
