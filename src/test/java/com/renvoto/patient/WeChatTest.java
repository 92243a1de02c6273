/*
 * Drives WeChat sign-in through the app's entry screen, with the test backend issuing the
 * authorization code the WeChat app would return. An unknown unionid leads to the binding screen,
 * where a phone number and its SMS code tie the unionid to an account; the same unionid then logs
 * straight in. The entry screen keeps its API object in a static field, which is cleared after
 * each test.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import backend.Accounts;

/**
 * Job 7: WeChat log-in and binding a phone number; the stand-in plays the absent WeChat app.
 */
public class WeChatTest extends AccountTestBase {

    @After
    public void dropWeChatApi() {
        // Nulls the static api so the next test does not start with the object an earlier test
        // created.
        ReflectionHelpers.setStaticField(WXEntryActivity.class, "api", null);
    }

    /** WeChat's part, played by the stand-in: the user agrees and the app's entry screen gets the code. */
    private Intent agreeInWeChat(String unionid) {
        // Builds the response WeChat would deliver on consent: the success code plus an
        // authorization code the backend issued for this unionid.
        SendAuth.Resp agreed = new SendAuth.Resp();
        agreed.errCode = BaseResp.ErrCode.ERR_OK;
        agreed.code = backend.accounts.weChat.authorize(unionid, "微信用户");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        entry.onResp(agreed);
        // The code is exchanged over HTTP, so the screen finishes only once the answer comes back;
        // the intent it started then shows where the user was sent.
        waitUntil(entry::isFinishing);
        return nextScreen(entry);
    }

    @Test
    public void weChatLogInBindsAnAccountThenLogsItInAfterALogOut() {
        // The WeChat app is absent here: the button says so, and the stand-in plays its part.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weichat_login).performClick();
        // Without the WeChat app the button only shows this toast, so the consent below is fed
        // straight to the entry screen.
        waitForToast("请先安装微信");

        Intent binding = agreeInWeChat("union-9");
        // union-9 has no account yet, so the entry screen sends the user to the binding screen
        // with the unionid in the intent.
        assertEquals(BindingWXActivity.class.getName(), binding.getComponent().getClassName());
        BindingWXActivity activity = Robolectric.buildActivity(BindingWXActivity.class, binding).setup().get();
        TextView mobile = activity.findViewById(R.id.mobile);
        // The user typed the number: the field has the focus.
        shadowOf(activity).setCurrentFocus(mobile);
        mobile.setText("13800000001");
        activity.findViewById(R.id.get_dynamic_password).performClick();
        waitForToast("发送成功");
        ((TextView) activity.findViewById(R.id.code)).setText(backend.accounts.codeSentTo("13800000001"));
        activity.findViewById(R.id.binding_btn).performClick();
        waitForToast("绑定成功");
        Accounts.Account account = backend.accounts.byPhone("13800000001");
        assertEquals("union-9", account.wxUnionid);
        // Binding stores the account's token as the logged-in user's, which the later screens use.
        assertEquals(account.token, SharedPreUtil.getInstance().getUser().getToken());
        Intent homeIntent = nextScreen(activity);
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());

        // Log out from the me tab: the bound account then logs straight in.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.navigation_mine).performClick();
        waitUntil(() -> home.findViewById(R.id.quit) != null && home.findViewById(R.id.quit).isShown());
        home.findViewById(R.id.quit).performClick();
        // The home screen is destroyed after logging out so the second sign-in starts from a fresh
        // login screen.
        controller.destroy();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weichat_login).performClick();
        Intent next = agreeInWeChat("union-9");
        // Now that the unionid is bound, consent leads straight home, and the account's id and
        // token are saved.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account.userId, SharedPreUtil.getInstance().getUser().getUserId());
        assertEquals(account.token, SharedPreUtil.getInstance().getUser().getToken());
    }

    @Test
    public void cancellingTheSignInClosesTheEntryScreen() {
        // Creates the entry screen's API object through getWXApi before the screen itself is
        // built.
        WXEntryActivity.getWXApi(RuntimeEnvironment.getApplication());
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        entry.onResp(cancelled);
        waitForToast("取消");
        assertTrue(entry.isFinishing());
        // A cancelled sign-in only closes the screen: no next screen is started.
        assertNull(nextScreen(entry));
    }

    @Test
    public void bindingANewNumberCreatesTheAccountThenItsProfile() {
        String phone = "13600000004";
        // The binding screen is opened directly with the unionid as its unid extra, skipping the
        // sign-in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingWXActivity.class)
                .putExtra("unid", "union-8");
        BindingWXActivity activity = Robolectric.buildActivity(BindingWXActivity.class, intent).setup().get();
        TextView mobile = activity.findViewById(R.id.mobile);
        // The user typed the number: the field has the focus.
        shadowOf(activity).setCurrentFocus(mobile);
        mobile.setText(phone);
        activity.findViewById(R.id.get_dynamic_password).performClick();
        waitForToast("发送成功");
        String code = backend.accounts.codeSentTo(phone);
        ((TextView) activity.findViewById(R.id.code)).setText("x" + code);
        activity.findViewById(R.id.binding_btn).performClick();
        waitForToast("验证码错误");

        ((TextView) activity.findViewById(R.id.code)).setText(code);
        activity.findViewById(R.id.binding_btn).performClick();
        waitForToast("绑定成功");
        // A new number creates the account, and the screen then shows its name and password fields
        // instead of leaving.
        assertTrue(activity.findViewById(R.id.linear_name_and_password).isShown());
        Accounts.Account account = backend.accounts.byPhone(phone);
        assertEquals("union-8", account.wxUnionid);
        assertEquals(account.token, SharedPreUtil.getInstance().getUser().getToken());

        ((TextView) activity.findViewById(R.id.name_tv)).setText("赵六");
        activity.findViewById(R.id.sign_up_btn).performClick();
        // A name alone is refused: the password is required before the profile is saved.
        waitForToast("密码不能为空");
        ((TextView) activity.findViewById(R.id.pass_word_tv)).setText("wx1234");
        activity.findViewById(R.id.sign_up_btn).performClick();
        waitForToast("保存成功");
        // The same backend account object is read again, so these checks see the fields the save
        // changed.
        assertEquals("赵六", account.name);
        assertEquals("wx1234", account.password);
        assertEquals(HomeActivity.class.getName(),
                nextScreen(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
