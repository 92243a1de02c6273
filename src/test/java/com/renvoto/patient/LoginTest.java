/*
 * Drives LoginActivity through its phone-based flows against a backend whose accounts and sent
 * codes can be read back. start builds the screen and waits for its form, and type, click and
 * shown act on views by id. requestCode presses a send-code button, waits for the success toast
 * and reads the code the backend recorded for that phone. Successful flows end in waitForHome,
 * which expects HomeActivity to be started and the screen to be finishing, then returns the user
 * SharedPreUtil stored. close destroys the screen after each test.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvoto.patient.bean.User;
import com.renvoto.patient.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Accounts;

/**
 * Jobs 3 to 6 on LoginActivity: log in by password and by SMS code, sign up, registration of a
 * number a code log-in found new, and reset password.
 */
public class LoginTest extends AccountTestBase {

    /**
     * The seeded account, whose password the tests take to be "secret1".
     */
    private static final String SEEDED = "13800000001";
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    /** Closes the screen, which stops the code countdowns it started. */
    @After
    public void close() {
        // A test that fails before calling start leaves the controller null.
        if (controller != null) {
            controller.destroy();
        }
    }

    private LoginActivity start() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        waitUntil(() -> activity.findViewById(R.id.unify_phone) != null);
        return activity;
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean shown(int id) {
        View view = activity.findViewById(id);
        // A view that exists but sits on a hidden part of the form counts as not shown.
        return view != null && view.isShown();
    }

    /** Waits for the log-in to open the home screen, and returns the user the app stored. */
    private User waitForHome() {
        // The one-element array lets the lambda hand the found intent back, since a lambda may
        // only capture effectively final locals.
        Intent[] home = new Intent[1];
        waitUntil(() -> (home[0] = nextScreen(activity)) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return SharedPreUtil.getInstance().getUser();
    }

    /** Asks for an SMS code with the button given and returns the code the backend sent. */
    private String requestCode(int button, String phone) {
        click(button);
        waitForToast("发送成功");
        return backend.accounts.codeSentTo(phone);
    }

    private static String wrong(String code) {
        // Changes only the first digit, so the result always differs from the code but keeps its
        // length: "123456" becomes "223456", and "523456" becomes "123456". The code must be
        // non-empty.
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    /** Opens the picker of the row and confirms the item it opens on. */
    private void confirmPicker(int row) {
        // The latest dialog is taken to be the picker this click opened. Confirming accepts its
        // starting item, which the sign-up test expects to be age "56" and gender "男".
        click(row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void logInByPassword() {
        start();
        click(R.id.unify_password);
        assertTrue(shown(R.id.unify_linear));
        type(R.id.unify_phone, SEEDED);
        type(R.id.unify_pass, "wrong1");
        // The box is ticked once before the first attempt, and the second attempt relies on it
        // staying ticked.
        click(R.id.check_box);
        click(R.id.unify_login_btn);
        waitForToast("密码错误");
        // A wrong password must leave the user on this screen, with no next screen started.
        assertNull(nextScreen(activity));

        type(R.id.unify_pass, "secret1");
        click(R.id.unify_login_btn);

        User user = waitForHome();
        Accounts.Account account = backend.accounts.byPhone(SEEDED);
        assertEquals(account.userId, user.getUserId());
        assertEquals(account.token, user.getToken());
        assertEquals(SEEDED, user.getPhone());
    }

    @Test
    public void theStoredUsersNumberIsFilledInAndLogsInByPassword() {
        // A stored user makes the screen prefill both phone fields with its number.
        logIn(SEEDED);
        start();
        assertEquals(SEEDED, ((TextView) activity.findViewById(R.id.mobile_number1)).getText().toString());
        assertEquals(SEEDED, ((TextView) activity.findViewById(R.id.unify_phone)).getText().toString());

        click(R.id.unify_password);
        type(R.id.unify_pass, "secret1");
        click(R.id.check_box);
        click(R.id.unify_login_btn);

        User user = waitForHome();
        assertEquals(backend.accounts.byPhone(SEEDED).token, user.getToken());
        assertEquals(SEEDED, user.getPhone());
    }

    @Test
    public void logInBySmsCode() {
        start();
        // A seven-digit number is refused by the format check, with its toast.
        type(R.id.mobile_number1, "1380000");
        click(R.id.get_dynamic_password);
        waitForToast("手机号格式不正确");

        type(R.id.mobile_number1, SEEDED);
        String code = requestCode(R.id.get_dynamic_password, SEEDED);
        type(R.id.dynamic_code, wrong(code));
        click(R.id.check_box2);
        click(R.id.login_btn);
        waitForToast("验证码错误");

        type(R.id.dynamic_code, code);
        click(R.id.login_btn);

        User user = waitForHome();
        assertEquals(backend.accounts.byPhone(SEEDED).token, user.getToken());
    }

    @Test
    public void signUpWithCodeAndPasswordThenProfile() {
        String phone = "13900000002";
        start();
        // The title bar's right text switches the screen into sign-up mode and changes the title.
        activity.titleBar.rightTv.performClick();
        waitUntil(() -> shown(R.id.phone_number));
        assertEquals("注册", activity.titleBar.getTextView().getText().toString());
        // An eleven-digit number starting with 2 is refused as well, so the format check does more
        // than count digits.
        type(R.id.phone_number, "23900000002");
        click(R.id.get_sign_code_password);
        waitForToast("手机号格式不正确");

        type(R.id.phone_number, phone);
        String code = requestCode(R.id.get_sign_code_password, phone);
        type(R.id.sign_in_code, code);
        type(R.id.sign_in_password, "pass99");
        // The first press submits the code and password and moves to the profile step, which
        // relabels the same button to finish the registration.
        click(R.id.bottom_btn_l);
        waitUntil(() -> shown(R.id.name_linear));
        assertEquals("完成注册", ((TextView) activity.findViewById(R.id.bottom_btn_l)).getText().toString());

        type(R.id.name_edit, "李四");
        confirmPicker(R.id.mine_age_re);
        confirmPicker(R.id.mine_gender_re);
        assertEquals("56", ((TextView) activity.findViewById(R.id.mine_age)).getText().toString());
        assertEquals("男", ((TextView) activity.findViewById(R.id.mine_gender)).getText().toString());
        click(R.id.bottom_btn_l);

        User user = waitForHome();
        Accounts.Account account = backend.accounts.byPhone(phone);
        assertEquals("pass99", account.password);
        assertEquals("李四", account.name);
        assertEquals("56", account.age);
        // The gender picked as "男" is stored on the backend as "1".
        assertEquals("1", account.gender);
        assertEquals(account.token, user.getToken());
        assertEquals("李四", user.getUserName());
    }

    @Test
    public void codeLogInOfANewNumberLeadsToRegistration() {
        String phone = "13700000003";
        start();
        type(R.id.mobile_number1, phone);
        String code = requestCode(R.id.get_dynamic_password, phone);
        type(R.id.dynamic_code, code);
        click(R.id.check_box2);
        click(R.id.login_btn);
        // A code log-in of an unknown number must not reach home. It opens the registration form,
        // with a password field and flag 3.
        waitUntil(() -> shown(R.id.password_ed));
        assertEquals(3, activity.flag);

        // Submitting with an empty name is refused before anything else.
        click(R.id.bottom_btn_l);
        waitForToast("姓名不能为空");
        type(R.id.name_edit, "王五");
        confirmPicker(R.id.mine_age_re);
        confirmPicker(R.id.mine_gender_re);
        type(R.id.password_ed, "abc123");
        click(R.id.bottom_btn_l);
        waitForToast("注册成功！");

        Accounts.Account account = backend.accounts.byPhone(phone);
        assertNotNull(account);
        assertEquals("王五", account.name);
        assertEquals("abc123", account.password);
        // Back on the log-in page, on the password tab with the number filled in.
        waitUntil(() -> shown(R.id.unify_linear));
        assertEquals(phone, ((TextView) activity.findViewById(R.id.unify_phone)).getText().toString());
        assertEquals("登录", activity.titleBar.getTextView().getText().toString());
    }

    @Test
    public void resetPassword() {
        start();
        click(R.id.unify_password);
        // The forgot-password link on the password tab opens the same form in reset mode.
        click(R.id.forget_password);
        waitUntil(() -> shown(R.id.phone_number));
        assertEquals("重置密码", activity.titleBar.getTextView().getText().toString());
        type(R.id.phone_number, SEEDED);
        String code = requestCode(R.id.get_sign_code_password, SEEDED);
        type(R.id.sign_in_password, "newpass1");
        click(R.id.bottom_btn_l);
        // An empty code is refused with its own toast, and the wrong-code check below leaves the
        // stored password as it was.
        waitForToast("验证码不能为空");

        type(R.id.sign_in_code, wrong(code));
        click(R.id.bottom_btn_l);
        waitForToast("验证码错误");
        assertEquals("secret1", backend.accounts.byPhone(SEEDED).password);

        type(R.id.sign_in_code, code);
        click(R.id.bottom_btn_l);
        waitForToast("修改成功");
        assertEquals("newpass1", backend.accounts.byPhone(SEEDED).password);
        // A successful reset hides the form and restores the log-in title.
        waitUntil(() -> !shown(R.id.phone_number));
        assertEquals("登录", activity.titleBar.getTextView().getText().toString());
    }
}
