/*
 * Runs the account settings flows against the backend. The phone number is changed across two
 * screens using the code the backend sent, and the password is changed after two refused attempts.
 * The account is deleted after the confirmation dialog is first cancelled. Each test logs in the
 * seeded account first. It then checks both the toasts and dialogs the screens show and the
 * account state the backend ends with.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.renvoto.patient.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Accounts;

/**
 * Jobs 35 to 37: change the phone number, change the password, delete the account.
 */
public class AccountSettingsTest extends AccountTestBase {

    /**
     * Phone number of an account the backend seeds; each test logs it in first.
     */
    private static final String SEEDED = "13800000001";

    private static void setText(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void changePhoneNumber() {
        Accounts.Account account = logIn(SEEDED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeMobileActivity.class)
                .putExtra("mobile", SEEDED);
        // The first screen is built from an intent carrying the current number; its controller is
        // kept so the activity can be destroyed at the end.
        ActivityController<ChangeMobileActivity> first = Robolectric.buildActivity(ChangeMobileActivity.class, intent).setup();
        ChangeMobileActivity one = first.get();
        one.findViewById(R.id.getCode).performClick();
        waitForToast("发送成功");
        // Next without a code is refused with a toast; the code the backend sent to the number
        // then lets the flow go on.
        one.findViewById(R.id.next_btn).performClick();
        waitForToast("请输入验证码");
        setText(one, R.id.inputCode, backend.accounts.codeSentTo(SEEDED));
        one.findViewById(R.id.next_btn).performClick();

        // The second screen is built by hand from the intent the first one started.
        Intent next = shadowOf(one).getNextStartedActivity();
        ChangeMobileTwoActivity two = Robolectric.buildActivity(ChangeMobileTwoActivity.class, next).setup().get();
        two.findViewById(R.id.save).performClick();
        waitForToast("请输入新的手机号");
        setText(two, R.id.inputPhone, "13500000005");
        two.findViewById(R.id.save).performClick();
        // The progress dialog shows first; the notice follows the answer.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_center_message) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已变更注册的手机号，请重新进行登录。",
                ((TextView) dialog.findViewById(R.id.custom_dialog_center_message)).getText().toString());
        // The account now carries the new number, and the old one finds no account.
        assertEquals("13500000005", account.phone);
        assertNull(backend.accounts.byPhone(SEEDED));
        // The dialog's left button finishes both screens.
        dialog.findViewById(R.id.leftTextView).performClick();
        assertTrue(two.isFinishing());
        assertTrue(one.isFinishing());
        first.destroy();
    }

    @Test
    public void changePassword() {
        Accounts.Account account = logIn(SEEDED);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        setText(activity, R.id.oldPassword, "secret1");
        setText(activity, R.id.newPassword, "better2");
        setText(activity, R.id.affirmPassword, "better3");
        // Saving is the title bar's right text; new and confirmed passwords that differ are
        // refused with a toast.
        activity.baseTitleBar.rightTv.performClick();
        waitForToast("两次密码不一致");

        // A wrong old password is refused and leaves the backend's password unchanged.
        setText(activity, R.id.oldPassword, "secret9");
        setText(activity, R.id.affirmPassword, "better2");
        activity.baseTitleBar.rightTv.performClick();
        waitForToast("旧密码错误");
        assertEquals("secret1", account.password);

        // With the right old password and matching new ones, the change goes through and the
        // screen closes.
        setText(activity, R.id.oldPassword, "secret1");
        activity.baseTitleBar.rightTv.performClick();
        waitForToast("密码修改成功");
        assertEquals("better2", account.password);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAccount() {
        Accounts.Account account = logIn(SEEDED);
        // A stored patient id, which deleting the account clears.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "patientId", "12");
        UnsubscribeActvity activity = Robolectric.buildActivity(UnsubscribeActvity.class).setup().get();
        activity.findViewById(R.id.unsubscribe_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The left button only closes the dialog.
        dialog.findViewById(R.id.leftTextView).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(backend.accounts.accounts.contains(account));

        activity.findViewById(R.id.unsubscribe_tv).performClick();
        // Confirming with the right button deletes the account, clears the stored patient id and
        // closes the screen.
        dialog.findViewById(R.id.rightTextView).performClick();
        waitForToast("注销账号成功");
        assertFalse(backend.accounts.accounts.contains(account));
        assertEquals("", SPUtils.getString(activity, "patientId"));
        assertTrue(activity.isFinishing());
    }
}
