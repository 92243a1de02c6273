/*
 * Hosts the patient screens as fragments in R.id.content and picks the first one from the TYPE
 * extra: a value equal to info opens the edit fragment and reads a "patientId" string extra, any
 * other value opens the patient list. Each fragment goes on the back stack under a name equal to
 * its tag. removeFragment, reached from both the title bar back image and the hardware back key,
 * pops one entry and restores the list title, or finishes the activity when only one entry is
 * left. For the photo flow, checkPhotoPermission asks for camera and storage permissions with
 * request code 1002, selectPic opens a single-image cropping gallery, and onActivityResult passes
 * the chosen path to the edit fragment for upload.
 */
package com.renvoto.patient;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.utils.GlideEngine;
import com.renvoto.patient.base.BaseBindingActivity;
import com.renvoto.patient.databinding.PatientsLayoutBinding;
import com.renvoto.patient.fragment.PatientEditFragment;
import com.renvoto.patient.fragment.PatientInfoFragment;
import com.renvoto.patient.fragment.PatientsFragment;
import com.renvoto.patient.mvp.LoadDataContract;

import java.util.ArrayList;
import java.util.List;

public class PatientsActivity extends BaseBindingActivity implements LoadDataContract.View, View.OnClickListener {

    /**
     * Request code shared by selectPic and onActivityResult to recognise the gallery result.
     */
    public static final int SELECT_PIC_REEQUEST_CODE = 1120;
    public PatientsLayoutBinding patientsLayoutBinding;
    /**
     * Compared with the TYPE extra in initView; callers pass 1 to open the edit screen.
     */
    public static int info = 1; //区分哪个页面进入 1：编辑信息
    /**
     * Parsed from the "patientId" extra only on the edit path; otherwise it keeps the default 0.
     */
    public int patientId;
    /**
     * Name of the back-stack entry left on top after a pop; set in removeFragment.
     */
    private String fragmentTag;
    PatientInfoFragment infoFragment;
    PatientsFragment patientsFragment;
    PatientEditFragment editFragment;
    /**
     * Begun and committed within initView; gotoPatientInfoFragment uses its own local transaction.
     */
    FragmentTransaction ts;
    public static final String TYPE = "type";

    @Override
    public void initView() {
        // viewDataBinding comes from BaseBindingActivity, inflated from the layout that setViewID
        // returns.
        patientsLayoutBinding = (PatientsLayoutBinding) viewDataBinding;
        ts = getSupportFragmentManager().beginTransaction();
        int type = getIntent().getIntExtra(TYPE, 0);
        // A missing TYPE extra reads as 0, so the list is opened.
        if (type != info) {
            // If a fragment with this tag is already attached, it is shown rather than added a
            // second time.
            patientsFragment = (PatientsFragment) getSupportFragmentManager().findFragmentByTag("patientsFragment");
            if (patientsFragment == null) {
                patientsFragment = new PatientsFragment();
                ts.add(R.id.content, patientsFragment, "patientsFragment");
                // Back-stack names match the tags; removeFragment compares the top entry's name
                // with "patientsFragment".
                ts.addToBackStack("patientsFragment");
            } else {
                ts.show(patientsFragment);
            }
            patientsLayoutBinding.baseTitleBar.setTitleName("患者列表");
        } else {
            editFragment = (PatientEditFragment) getSupportFragmentManager().findFragmentByTag("editFragment");
            if (editFragment == null) {
                editFragment = new PatientEditFragment();
                ts.add(R.id.content, editFragment, "editFragment");
                ts.addToBackStack("editFragment");
            } else {
                ts.show(editFragment);
            }
            // Integer.valueOf throws if the extra is missing or not numeric, so the edit path
            // needs a numeric "patientId" string.
            patientId = Integer.valueOf(getIntent().getStringExtra("patientId"));
            patientsLayoutBinding.baseTitleBar.setTitleName("患者编辑");
        }
        ts.commit();
    }

    @Override
    public int setViewID() {
        return R.layout.patients_layout;
    }

    @Override
    public void setListener() {
        patientsLayoutBinding.baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
    }

    @Override
    public void loadData() {

    }

    /**
     * Adds the detail fragment over the current one and records it on the back stack, so the next
     * back press pops it through removeFragment.
     */
    public void gotoPatientInfoFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ts = manager.beginTransaction();
        if (infoFragment == null) {
            infoFragment = new PatientInfoFragment();
        }
        ts.add(R.id.content, infoFragment, "infoFragment");
        ts.addToBackStack("infoFragment");
        ts.commit();
        patientsLayoutBinding.baseTitleBar.setTitleName("患者详情");
        patientsLayoutBinding.baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
    }

    @Override
    public void finishedLoad() {
        // disMissDialog is inherited from BaseBindingActivity.
        disMissDialog();
    }

    @Override
    public <T> void showView(T data) {

    }

    @Override
    public void showError(int code, String url) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                // Routing the back image through removeFragment makes it act the same as the
                // hardware back key.
                removeFragment();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1002 is the request code sent by checkPhotoPermission.
        if (requestCode == 1002) {
            if (grantResults.length > 0) {
                // One denied permission, e.g. camera granted but storage denied, shows a toast
                // naming it and stops without opening the gallery; an empty result array does
                // nothing.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, permissions[i] + "权限被拒绝了", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                selectPic();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PIC_REEQUEST_CODE) {
            // The result list is read whatever the result code is, and an empty list shows the
            // cancelled toast.
            List<LocalMedia> picPath = PictureSelector.obtainMultipleResult(data);
            if (picPath.size() > 0) {
                // selectPic limits the choice to one image, so only the first entry is used.
                String s = picPath.get(0).getPath();
                // The upload only happens when the edit fragment exists, which is the case on the
                // edit path.
                if (editFragment != null) {
                    editFragment.uploadImageToService(s);
                }
            } else {
                Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 检查相机、读取SD卡内容的权限
     */
    public void checkPhotoPermission() {
        // Collects only the permissions not yet granted, so once all three are granted a call goes
        // straight to selectPic.
        List<String> permissionList = new ArrayList<>();
        //查看摄像头权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        //查看是否获得写SD卡权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        //查看是否获得读SD卡权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!permissionList.isEmpty()) {
            // The answer comes back in onRequestPermissionsResult under code 1002.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1002);
        } else {
            //相机、读取SD卡权限已申请
            selectPic();
        }
    }

    private void selectPic() {
        // Opens the image gallery limited to one picture, with preview and cropping, and loads
        // images through GlideEngine.
        PictureSelector.create(PatientsActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .previewImage(true)
                .enableCrop(true)
                .forResult(SELECT_PIC_REEQUEST_CODE);//结果回调onActivityResult code
    }

    /**
     * With more than one back-stack entry it pops the top and reads the new top; with one or none
     * it sets a result and finishes.
     */
    public void removeFragment() {
        FragmentManager manager = getSupportFragmentManager();
        int backStackEntryCount = manager.getBackStackEntryCount();
        if (backStackEntryCount > 1) {
            // The immediate pop makes the count and top entry read on the next line reflect the
            // removal.
            manager.popBackStackImmediate();
            FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1);
            fragmentTag = backStackEntry.getName();
            // Only a return to the list resets the title and shows the back image; any other entry
            // keeps the current title.
            if (fragmentTag.equals("patientsFragment")) {
                patientsLayoutBinding.baseTitleBar.setTitleName("患者列表");
                patientsLayoutBinding.baseTitleBar.setLeftImageIsShow(true);
            }
        } else {
            // On the edit path the caller receives the trimmed name from the edit form as
            // "patientName"; otherwise RESULT_OK is returned with no data.
            if (editFragment != null) {
                Intent intent = new Intent();
                String patientName = editFragment.editBinding.nameEdit.getText().toString().trim();
                intent.putExtra("patientName", patientName);
                setResult(Activity.RESULT_OK, intent);
            } else {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the key, so the default back handling does not also run.
                removeFragment();
                return true;
        }
        // Only back is consumed here; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
