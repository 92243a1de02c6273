/*
 * Covers the patient screens reached from the "me" tab, all against the test backend.
 * PatientsActivity works both as the list and, when TYPE is info with a patientId, as one
 * patient's detail whose fields the title bar's right text unlocks and saves. Adding goes through
 * AddPatientInfoActivity, started for a result; the list reloads once that result is delivered.
 * The avatar test grants the picker's permissions, waits for the upload client, then hands the
 * screen a picked file made by picture(). After each change the stored patient is read back from
 * backend.patients.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import com.renvoto.patient.utils.AliOssManager;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Collections;

import backend.Patients;

/**
 * Job: manage patients from the "me" tab (list, view, add, edit, avatar).
 */
public class PatientsTest extends MeTabTest {

    @Test
    public void theMeTabListsThePatientsAndShowsOne() {
        logIn(PHONE);
        // homeOnMeTab opens the home screen already switched to the "me" tab.
        HomeActivity home = homeOnMeTab();
        // The tab shows the account's current patient.
        waitForText(home.rootView, R.id.patient_name, "张建国");

        home.rootView.findViewById(R.id.patient_relative).performClick();
        // Clicking the patient area starts PatientsActivity, which open then builds from the
        // started intent.
        PatientsActivity patients = open(PatientsActivity.class);
        RecyclerView list = patients.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out attaches the rows, so getChildAt(1) returns the second
        // patient's view.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("王秀英", text(list.getChildAt(1), R.id.name_tv));

        // Clicking a row switches the same activity into the detail view; its fields load
        // asynchronously, hence the wait on the phone field.
        list.getChildAt(1).performClick();
        waitForText(patients.getWindow().getDecorView(), R.id.phone_edit, "13900000012");
        assertEquals("患者详情", patients.patientsLayoutBinding.baseTitleBar.getTextView().getText().toString());
        assertEquals("母亲", text(patients, R.id.relation_tv));
        assertEquals("浙江省杭州市西湖区", text(patients, R.id.address_tv));
    }

    @Test
    public void aPatientAddedFromTheListIsStoredAndListed() {
        logIn(PHONE);
        PatientsActivity patients = Robolectric.buildActivity(PatientsActivity.class).setup().get();
        RecyclerView list = patients.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        patients.findViewById(R.id.add_patient).performClick();
        // The add screen is started for a result; its intent is kept so the result can be
        // delivered back to that same request later.
        Intent addIntent = shadowOf(patients).getNextStartedActivityForResult().intent;
        AddPatientInfoActivity add = Robolectric.buildActivity(AddPatientInfoActivity.class, addIntent).setup().get();
        ((TextView) add.findViewById(R.id.name_edit)).setText("李四");
        add.findViewById(R.id.gender_tv).performClick();
        PopupMenu gender = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with item 0, since a PopupMenu's items are not
        // reached through views under the shadow.
        shadowOf(gender).getOnMenuItemClickListener().onMenuItemClick(gender.getMenu().getItem(0));
        ((TextView) add.findViewById(R.id.date_tv)).setText("1960-05-01");
        add.findViewById(R.id.address_tv).performClick();
        // Confirming the address picker without scrolling accepts its preset selection, which is
        // stored as area code 320102.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_address_sure).performClick();
        ((TextView) add.findViewById(R.id.phone_edit)).setText("13900000013");
        add.findViewById(R.id.btn_save).performClick();
        // Saving is asynchronous; once account 2 has three patients the new one is the last, at
        // index 2.
        waitUntil(() -> backend.patients.ofUser(2).size() == 3);
        Patients.Patient stored = backend.patients.ofUser(2).get(2);
        assertEquals("李四", stored.name);
        assertEquals("320102", stored.areaCode);

        // Delivering result code 10 with no data to the saved request makes the list reload, as
        // the wait for three rows confirms.
        shadowOf(patients).receiveResult(addIntent, 10, null);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void editingAPatientRefusesAnEmptyNameThenSaves() {
        logIn(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientsActivity.class);
        // TYPE set to info with a patientId opens the detail view directly, skipping the list.
        intent.putExtra(PatientsActivity.TYPE, PatientsActivity.info);
        intent.putExtra("patientId", "2");
        PatientsActivity patients = Robolectric.buildActivity(PatientsActivity.class, intent).setup().get();
        waitForText(patients.getWindow().getDecorView(), R.id.name_edit, "张建国");
        // The right text toggles between editing and saving: the first click enables the fields,
        // the next one saves.
        TextView edit = patients.patientsLayoutBinding.baseTitleBar.rightTv;
        TextView name = patients.findViewById(R.id.name_edit);
        assertFalse(name.isEnabled());

        edit.performClick();
        assertTrue(name.isEnabled());
        // A name of only a space counts as empty: it is refused with a toast and the stored name
        // stays unchanged.
        name.setText(" ");
        edit.performClick();
        waitForToast("姓名不能为空");
        assertEquals("张建国", backend.patients.byId(2).name);

        name.setText("张建华");
        ((TextView) patients.findViewById(R.id.gender_tv)).setText("女");
        edit.performClick();
        waitForToast("修改成功");
        assertEquals("张建华", backend.patients.byId(2).name);
        assertEquals(2, backend.patients.byId(2).gender);
        // A successful save locks the fields again.
        assertFalse(name.isEnabled());
    }

    @Test
    public void aPickedAvatarIsUploadedAndStored() {
        logIn(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientsActivity.class);
        intent.putExtra(PatientsActivity.TYPE, PatientsActivity.info);
        intent.putExtra("patientId", "3");
        PatientsActivity patients = Robolectric.buildActivity(PatientsActivity.class, intent).setup().get();
        waitForText(patients.getWindow().getDecorView(), R.id.name_edit, "王秀英");
        // Granting these permissions beforehand lets the avatar click open the picker without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The upload client is made once the screen has its storage token.
        waitUntil(() -> AliOssManager.getInstance().getOss() != null);
        // The picker is started for a result; its intent is needed to deliver the chosen media
        // back.
        patients.findViewById(R.id.icon_img).performClick();
        Intent picker = shadowOf(patients).getNextStartedActivityForResult().intent;
        LocalMedia picture = new LocalMedia();
        picture.setPath(picture().getPath());
        // putIntentResult wraps the LocalMedia list as the picker's result data; with RESULT_OK
        // the screen uploads the file and stores the avatar.
        shadowOf(patients).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picture))));
        waitForToast("修改成功");
        String avatar = backend.patients.byId(3).avatar;
        // Only the .jpg ending is checked, since the stored name is chosen during the upload.
        assertTrue(avatar, avatar.endsWith(".jpg"));
        View icon = patients.findViewById(R.id.icon_img);
        assertTrue(icon.isShown());
    }

    /** A picture file as the picker hands it over. */
    static File picture() {
        try {
            // createTempFile gives a unique name ending in .jpg; four bytes are written so the
            // file is not empty, and deleteOnExit removes it when the JVM exits.
            File file = File.createTempFile("avatar", ".jpg");
            Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
            file.deleteOnExit();
            return file;
        } catch (IOException e) {
            // The I/O failure is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
