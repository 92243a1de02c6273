/*
 * Checks how DataController reports the backend's answers: post sends a request with an Outcome as
 * the DataCallBack and waits until onFinished has fired once before the test reads anything.
 * Success codes arrive as the parsed bean in result, and error codes arrive as code and message. A
 * body that is not JSON, or a connection dropped with no answer, arrives as code 0 with a fixed
 * message, and postData and getData word that message differently. The last two tests show that a
 * token stops working once a new log-in replaces it or its account is deleted.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.LoginBean;
import com.renvoto.patient.bean.UserInfoBean;
import com.renvoto.patient.mvp.DataCallBack;
import com.renvoto.patient.mvp.DataController;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.Accounts;
import backend.Backend;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The rules every screen's calls rest on: how DataController reads the backend's answers, and
 * the token a log-in issues.
 */
public class DataControllerTest extends AccountTestBase {

    /**
     * The seeded account's phone; it is already registered, which makes the sign-up call below a
     * conflict.
     */
    private static final String SEEDED = "13800000001";

    /** Records what DataController delivers. */
    private static class Outcome implements DataCallBack {
        Object result;
        /**
         * Starts at -1 so a test can tell an onError that was never called from an error reported
         * with code 0.
         */
        int code = -1;
        String message;
        /**
         * post waits for this to reach exactly 1 and only then reads result, code and message.
         */
        int finished;

        @Override
        public <T> void onSuccess(T object) {
            result = object;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            message = msg;
        }

        @Override
        public void onFinished() {
            finished++;
        }
    }

    private Outcome post(String url, Map<String, String> params, Class<?> type) {
        Outcome outcome = new Outcome();
        new DataController(outcome).postData(url, params, type);
        waitUntil(() -> outcome.finished == 1);
        return outcome;
    }

    /**
     * Builds a map from alternating keys and values: params("a", "1", "b", "2") gives {a=1, b=2}.
     * An odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void successCodesDeliverTheParsedBean() {
        logIn(SEEDED);
        Outcome profile = post(Url.GET_USERINFO_URL, Collections.emptyMap(), UserInfoBean.class);
        assertEquals("张三", ((UserInfoBean) profile.result).getResult_data().getName());
        assertEquals(SEEDED, ((UserInfoBean) profile.result).getResult_data().getPhone());

        // Code 200 also counts as success and arrives as a BaseBean holding that code; the null
        // params are accepted by postData.
        backend.route("http://status.example/two-hundred", ex -> Backend.answer(200, "OK"));
        Outcome twoHundred = post("http://status.example/two-hundred", null, BaseBean.class);
        assertEquals(200, ((BaseBean) twoHundred.result).getCode());
    }

    @Test
    public void errorCodesDeliverTheirMessage() {
        // 404: the backend knows no user with this WeChat account.
        Outcome notFound = post(Url.POST_WX_URL, params("wx_unionid", "nobody"), LoginBean.class);
        assertEquals(404, notFound.code);
        assertEquals("暂无数据", notFound.message);

        // Signing up with the seeded phone gives 409 and the backend's message for a phone already
        // registered.
        Outcome taken = post(Url.SIGNUP_URL, params("mobile", SEEDED, "verification", "1", "password", "p"), LoginBean.class);
        assertEquals(409, taken.code);
        assertEquals("该手机号已注册", taken.message);
    }

    @Test
    public void aBodyThatIsNoJsonOrNoAnswerAtAllIsAnError() {
        // An HTML error page cannot be parsed as JSON, which DataController reports as code 0 with
        // its data-error message rather than as a crash.
        backend.route("http://status.example/html", ex -> new MockResponse().setBody("<html>502 Bad Gateway</html>"));
        Outcome html = post("http://status.example/html", null, BaseBean.class);
        assertEquals(0, html.code);
        assertEquals("数据错误", html.message);

        // DISCONNECT_AFTER_REQUEST closes the socket without any answer; postData reports this as
        // a timeout, while getData, below, reports a request failure.
        backend.route("http://status.example/drop", ex -> new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        Outcome dropped = post("http://status.example/drop", null, BaseBean.class);
        assertEquals(0, dropped.code);
        assertEquals("连接超时", dropped.message);
        // getData has no helper here, so the same wait for one onFinished is written out.
        Outcome droppedGet = new Outcome();
        new DataController(droppedGet).getData("http://status.example/drop", null, BaseBean.class);
        waitUntil(() -> droppedGet.finished == 1);
        assertEquals("请求失败，请重试", droppedGet.message);
    }

    @Test
    public void aTokenReplacedByANewLogInForcesLogOut() {
        // logIn returns the account, which is used at the end to check the backend's password is
        // unchanged.
        Accounts.Account account = logIn(SEEDED);
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The same user logs in on another phone: the token this phone holds stops working.
        backend.accounts.signIn(SEEDED);
        ((TextView) screen.findViewById(R.id.oldPassword)).setText("secret1");
        ((TextView) screen.findViewById(R.id.newPassword)).setText("other22");
        ((TextView) screen.findViewById(R.id.affirmPassword)).setText("other22");
        // The title bar's right text submits the password form.
        screen.baseTitleBar.rightTv.performClick();

        waitForToast("登录无效请重新登录");
        // Starting LoginActivity from the application context needs FLAG_ACTIVITY_NEW_TASK; the
        // screen is also finished and the stored token emptied.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(screen.isFinishing());
        assertEquals("", SharedPreUtil.getInstance().getUser().getToken());
        // The backend's password is still the old one, so the change was refused, not applied.
        assertEquals("secret1", account.password);
    }

    @Test
    public void aDeletedAccountsTokenNoLongerWorks() {
        logIn(SEEDED);
        Outcome removed = post(Url.REMOVE_ACCOUNT, null, BaseBean.class);
        // Removing the account answers with code 1.
        assertEquals(1, ((BaseBean) removed.result).getCode());
        Outcome after = post(Url.GET_USERINFO_URL, Collections.emptyMap(), UserInfoBean.class);
        // The same token then gets 401, with no bean delivered.
        assertEquals(401, after.code);
        assertNull(after.result);
    }
}
