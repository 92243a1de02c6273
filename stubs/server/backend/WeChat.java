package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for WeChat's sign-in server (api.weixin.qq.com /sns/oauth2/access_token and
 * /sns/userinfo), reached through the same "server" setting as the app's backend. The WeChat app
 * is absent here: authorize() plays its part, handing out the one-time code that the app would
 * receive in SendAuth.Resp for a WeChat user.
 */
public class WeChat {

    /** A WeChat user. */
    public static class WxUser {
        public final String unionid;
        public final String openid;
        public final String nickname;

        WxUser(String unionid, String nickname) {
            this.unionid = unionid;
            this.openid = "o" + UUID.nameUUIDFromBytes(unionid.getBytes()).toString().replace("-", "");
            this.nickname = nickname;
        }
    }

    private final Map<String, WxUser> codes = new LinkedHashMap<>();
    private final Map<String, WxUser> tokens = new LinkedHashMap<>();

    WeChat(Backend backend) {
        backend.route("https://api.weixin.qq.com/sns/oauth2/access_token", this::accessToken);
        backend.route("https://api.weixin.qq.com/sns/userinfo", this::userInfo);
    }

    /**
     * The WeChat user with this unionid agrees to sign in: returns the code WeChat gives the app.
     */
    public synchronized String authorize(String unionid, String nickname) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, new WxUser(unionid, nickname));
        return code;
    }

    private static Map<String, Object> error(int errcode, String errmsg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("errcode", errcode);
        map.put("errmsg", errmsg);
        return map;
    }

    private synchronized Object accessToken(Exchange ex) {
        WxUser user = codes.remove(String.valueOf(ex.param("code")));
        if (user == null || !"authorization_code".equals(ex.param("grant_type"))) {
            return error(40029, "invalid code");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", token);
        map.put("expires_in", 7200);
        map.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        map.put("openid", user.openid);
        map.put("scope", "snsapi_userinfo");
        map.put("unionid", user.unionid);
        return map;
    }

    private synchronized Object userInfo(Exchange ex) {
        WxUser user = tokens.get(String.valueOf(ex.param("access_token")));
        if (user == null || !user.openid.equals(ex.param("openid"))) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("openid", user.openid);
        map.put("nickname", user.nickname);
        map.put("unionid", user.unionid);
        return map;
    }
}
