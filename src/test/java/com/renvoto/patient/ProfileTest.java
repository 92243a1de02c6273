/*
 * Checks editing the logged-in account from the me tab's personal settings: name, gender and
 * avatar, each compared with both the screen and the backend account. settings() opens the screen
 * and waits for the server's profile before any edit, and the edits go back to the backend through
 * save requests whose answers refresh userInfoBean. Avatar changes go through a chooser dialog,
 * the picture picker and an upload to the object store, and clearing the issued storage
 * credentials makes that upload fail.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import com.renvoto.patient.utils.AliOssManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import backend.Accounts;

/**
 * Job: edit my profile and avatar (me tab, personal settings).
 */
public class ProfileTest extends MeTabTest {

    /**
     * The settings screen is opened from the me tab's row and handed back only after the server's
     * name appears, so every edit starts from loaded data.
     */
    private MineSettingActivity settings() {
        HomeActivity home = homeOnMeTab();
        home.rootView.findViewById(R.id.personal_setting_re).performClick();
        MineSettingActivity settings = open(MineSettingActivity.class);
        waitForText(settings.rootView, R.id.mine_name, "李梅");
        return settings;
    }

    @Test
    public void theNameAndGenderAreChangedAndStored() {
        Accounts.Account account = logIn(PHONE);
        MineSettingActivity settings = settings();

        settings.findViewById(R.id.mine_name_re).performClick();
        // Running the main looper's queue lets the name editor that the row opens show up before
        // the field is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView name = settings.findViewById(R.id.user_name_edit);
        assertEquals("李梅", name.getText().toString());
        name.setText("李小梅");
        // The title bar's right button sends the edited name to the backend.
        settings.baseTitleBar.rightTv.performClick();
        // The screen shows what the save's answer holds.
        waitUntil(() -> "李小梅".equals(settings.userInfoBean.getResult_data().getName()));
        assertEquals("李小梅", account.name);
        assertEquals("李小梅", text(settings, R.id.mine_name));

        settings.findViewById(R.id.mine_gender_re).performClick();
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        // The wheel is confirmed without being turned, and its default choice is stored as "1" and
        // shown by its text label.
        wheel.findViewById(R.id.confirm).performClick();
        waitUntil(() -> "1".equals(settings.userInfoBean.getResult_data().getGender()));
        assertEquals("1", account.gender);
        assertEquals("男", text(settings, R.id.mine_gender));
    }

    @Test
    public void savingWithoutANameIsRefused() {
        Accounts.Account account = logIn(PHONE);
        MineSettingActivity settings = settings();
        ((TextView) settings.findViewById(R.id.mine_name)).setText("");
        settings.findViewById(R.id.btn_save).performClick();
        waitForToast("请填写姓名");
        assertEquals("李梅", account.name);
    }

    /** Picks a picture as the new avatar, through the camera-or-album choice. */
    private static void pickAvatar(MineSettingActivity settings) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The upload client is made once the screen has its storage token.
        waitUntil(() -> AliOssManager.getInstance().getOss() != null);
        // The avatar tap opens the choice dialog, and its item at index 1 starts the picture
        // picker for a result.
        settings.findViewById(R.id.user_icon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        LocalMedia picture = new LocalMedia();
        picture.setPath(PatientsTest.picture().getPath());
        // The picked picture is returned through the picker library's own result packing, as a
        // real pick would be.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picture))));
    }

    @Test
    public void aPickedAvatarBecomesTheProfilePicture() {
        Accounts.Account account = logIn(PHONE);
        MineSettingActivity settings = settings();
        pickAvatar(settings);
        // The avatar changes to a .jpg name only once the upload and the following save have both
        // finished.
        waitUntil(() -> settings.userInfoBean.getResult_data().getAvatar().endsWith(".jpg"));
        assertEquals(account.avatar, settings.userInfoBean.getResult_data().getAvatar());
    }

    @Test
    public void anAvatarThatFailsToUploadClosesTheProgressAndSaysSo() {
        Accounts.Account account = logIn(PHONE);
        String avatar = account.avatar;
        MineSettingActivity settings = settings();
        // Waiting for the client first means it was built with credentials that the next line then
        // revokes.
        waitUntil(() -> AliOssManager.getInstance().getOss() != null);
        // The storage no longer takes the credentials that the client holds.
        backend.media.issued.clear();
        pickAvatar(settings);
        waitForToast("图片上传失败");
        // The progress dialog shown for the upload must be dismissed again on failure, and the
        // account's avatar must stay as it was.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(avatar, account.avatar);
    }
}
