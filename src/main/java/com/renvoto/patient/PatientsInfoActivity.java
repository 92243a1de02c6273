/*
 * Shows one patient's details and plan list, and lets the user change the avatar, name, phone,
 * area, detail address and relation. Every resume asks the presenter for the detail. showView
 * fills the views when a PatientDetailBean arrives, and treats any other result as the reply to a
 * save, which triggers a fresh fetch. Area and relation picks post a save straight away. An avatar
 * goes camera or gallery, then onActivityResult, then an OSS upload, then a save carrying the
 * object URL. Name, phone and detail address are edited in other activities, and the resume fetch
 * shows their changes on return.
 */
package com.renvoto.patient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.utils.GlideEngine;
import com.renvoto.patient.adapter.PatientsPanAdapter;
import com.renvoto.patient.base.BaseApp;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.PatientDetailBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.CustomDialogUitl;
import com.renvoto.patient.utils.GlideUtils;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.ChangeAddressPopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientsInfoActivity extends BaseFragmentActivity implements LoadDataContract.View, View.OnClickListener {
    private BaseTitleBar baseTitleBar;
    private RelativeLayout headrLy, nameLy, phoneLy, adressLy, detailLy, drelationLy;
    private ImageView p_header;
    private TextView p_name, p_phone, p_adress, p_detail, p_relation, p_hospital;
    private LoadDataContract.Presenter presenter;
    /**
     * Read once from the "patientId" extra, then sent with every detail fetch and save and passed
     * to the edit screens; if the extra is missing it is null in every request map.
     */
    private String patientId;
    private RecyclerView recyclerView;
    private PatientsPanAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView; showView empties and refills
     * it, then notifies the adapter.
     */
    private List<PatientDetailBean.ResultDataBean.PlanBean> planBeans;
    /**
     * Last code chosen in the address popup, parsed from the popup's string code.
     */
    private int areaCode;

    @Override
    public int setViewID() {
        // The presenter gets this activity as its LoadDataContract.View, so fetch and save results
        // come back through showView or showError.
        presenter = new LoadDataPresenter(PatientsInfoActivity.this);
        return R.layout.activity_patients_info;
    }

    @Override
    public void initView() {
        planBeans = new ArrayList<>();
        patientId = getIntent().getStringExtra("patientId");
        baseTitleBar = findViewById(R.id.base_title_bar);
        baseTitleBar.setTitleName("患者信息");
        headrLy = findViewById(R.id.headrLy);
        nameLy = findViewById(R.id.nameLy);
        phoneLy = findViewById(R.id.phoneLy);
        adressLy = findViewById(R.id.adressLy);
        detailLy = findViewById(R.id.detailLy);
        drelationLy = findViewById(R.id.drelationLy);

        //设置点击事件
        headrLy.setOnClickListener(this);
        nameLy.setOnClickListener(this);
        phoneLy.setOnClickListener(this);
        adressLy.setOnClickListener(this);
        detailLy.setOnClickListener(this);
        drelationLy.setOnClickListener(this);


        p_header = findViewById(R.id.p_header);
        p_name = findViewById(R.id.p_name);
        p_phone = findViewById(R.id.p_phone);
        p_adress = findViewById(R.id.p_adress);
        p_detail = findViewById(R.id.p_detail);
        p_relation = findViewById(R.id.p_relation);
        p_hospital = findViewById(R.id.p_hospital);


        //绑定recyclerview
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter starts on the empty plan list; rows appear only after showView fills it.
        adapter = new PatientsPanAdapter(this, planBeans);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void setListener() {
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(view -> {
            finish();
        }, R.mipmap.top_back);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once in initView means a return from the name, phone or detail
        // address screens reloads the changed values.
        getPatientInfo();
    }

    private void getPatientInfo() {
        // The dialog is dismissed in showView or showError, whichever answers the request.
        showProgressDialog(PatientsInfoActivity.this, "加载中...");
        HashMap<String, String> maps = new HashMap<>();
        maps.put("patientId", patientId);
        presenter.getData(Url.PATIENTDETAIl, maps, PatientDetailBean.class);
    }

    @Override
    public void finishedLoad() {

    }

    @Override
    public void loadData() {
        //初始化一下oss的实例信息
        AliOssManager.getInstance().initOss(PatientsInfoActivity.this);


    }

    @Override
    public <T> void showView(T data) {
        disProgressDialog();
        if (data instanceof PatientDetailBean) {
            PatientDetailBean bean = (PatientDetailBean) data;
            // Only code 1 updates the screen; any other code shows the server message and leaves
            // the earlier values in place.
            if (bean.getCode() == 1) {
                // Clearing first stops plans from being appended twice when the screen resumes and
                // fetches again.
                planBeans.clear();
                // With an empty avatar URL no load is made, so the header keeps whatever image it
                // had.
                if (!TextUtils.isEmpty(bean.getResult_data().getPatientAvatar())) {
                    GlideUtils.loadCircleHeader(PatientsInfoActivity.this, bean.getResult_data().getPatientAvatar(), p_header);
                }
                p_name.setText(bean.getResult_data().getPatientName());
                p_phone.setText(bean.getResult_data().getPatientPhone());
                p_adress.setText(bean.getResult_data().getPatientArea());
                p_detail.setText(bean.getResult_data().getAddress());
                p_relation.setText(bean.getResult_data().getPatientRelation());
                p_hospital.setText(bean.getResult_data().getBelongHospital());
                planBeans.addAll(bean.getResult_data().getPlan());
                // The hospital line is tied to the plan list: zero plans hide it (GONE), one or
                // more show it.
                if (planBeans.size() == 0) {
                    p_hospital.setVisibility(View.GONE);
                } else {
                    p_hospital.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    // The coach name is set before the refresh so every rebound row uses the
                    // current value.
                    adapter.setCoachName(bean.getResult_data().getCoachName());
                    adapter.notifyDataSetChanged();
                }

            } else {
                Toast.makeText(PatientsInfoActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The save reply's code is not checked here; the refetched detail shows whatever the
            // server now holds.
            getPatientInfo(); //走这里说明是这个功能修改患者信息，重新获取一次详情。
        }
    }

    @Override
    public void showError(int type, String message) {
        disProgressDialog();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headrLy:
                //修改头像
                showChoosePicDialog();
                break;
            case R.id.nameLy: {
                //修改姓名
                Intent intent = new Intent(PatientsInfoActivity.this, ChangePatientsNameActivity.class);
                intent.putExtra("patientId", patientId);
                // The name on screen is passed along so the edit screen can start from it.
                intent.putExtra("name", p_name.getText().toString());
                startActivity(intent);
            }
            break;
            case R.id.phoneLy: {
                //修改电话号码
                Intent intent = new Intent(PatientsInfoActivity.this, ChangePatientsMoblle.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
            }
            break;
            case R.id.adressLy: {
                //选择地址
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N){
                    if (ContextCompat.checkSelfPermission(PatientsInfoActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(PERMISSIONS_STORAGE, SD_OK);
                    } else {
                        showSelectAdresss();
                    }
                }else {
                    showSelectAdresss();
                }
            }
            break;
            case R.id.detailLy:
                //修改详细地址
                Intent intent = new Intent(PatientsInfoActivity.this, ChangePatientsDetailLyAdressActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("detail", p_detail.getText().toString());
                startActivity(intent);
                break;
            case R.id.drelationLy:
                //修改关系
                if (relationDialog == null) {
                    relationDialog = new CustomDialogUitl(PatientsInfoActivity.this, R.layout.patients_relation_dialog, Gravity.BOTTOM);
                }
                TextView cance, save, select1, select2, select3, select4;
                cance = relationDialog.findViewById(R.id.cance);
                save = relationDialog.findViewById(R.id.save);
                select1 = relationDialog.findViewById(R.id.select_tv1);
                select2 = relationDialog.findViewById(R.id.select_tv2);
                select3 = relationDialog.findViewById(R.id.select_tv3);
                select4 = relationDialog.findViewById(R.id.select_tv4);
                cance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        relationDialog.dismiss();
                    }
                });
                // Save only closes the dialog, because each option below already posts its choice
                // when tapped.
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        relationDialog.dismiss();

                    }
                });
                // Each option sets the label, shows it at once, closes the dialog and posts only
                // the relation; the save reply then triggers the refetch in showView.
                select1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postRelation = "家人";
                        p_relation.setText(postRelation);
                        relationDialog.dismiss();
                        uploadPatientsInfo("", "", postRelation);
                    }
                });
                select2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postRelation = "亲戚";
                        p_relation.setText(postRelation);
                        relationDialog.dismiss();
                        uploadPatientsInfo("", "", postRelation);
                    }
                });
                select3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postRelation = "朋友";
                        p_relation.setText(postRelation);
                        relationDialog.dismiss();
                        uploadPatientsInfo("", "", postRelation);
                    }
                });
                select4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postRelation = "其他";
                        p_relation.setText(postRelation);
                        relationDialog.dismiss();
                        uploadPatientsInfo("", "", postRelation);
                    }
                });
                relationDialog.show();
                break;
            default:
                break;
        }
    }

    private void showSelectAdresss() {
        // The database is copied out of raw resources on every open, and its path is kept in
        // BaseApp.path for the popup to read.
        BaseApp.path = Util.CopySqliteFileFromRawToDatabases(PatientsInfoActivity.this, "rrt.db");
        ChangeAddressPopwindow popwindow = new ChangeAddressPopwindow(PatientsInfoActivity.this, BaseApp.path);
        popwindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        popwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

            @Override
            public void onClick(String province, String city, String area,String code) {
                // parseInt throws on a code that is not a number. A code such as "0123" becomes
                // 123, so "123" is what gets posted as patientLocalCode.
                areaCode = Integer.parseInt(code);
                // The area text is built by joining province, city and area with no separator.
                p_adress.setText(province + city +area);
                p_adress.setTag(String.valueOf(areaCode));
                uploadPatientsInfo(areaCode + "", "", "");

            }
        });
    }

    public OSS oss;

    /**
     * Only non-empty arguments go into the map next to patientId. Callers pass "" for what they do
     * not change, so a relation pick posts just {patientId, relation}. The BaseBean reply reaches
     * showView's else branch and causes a refetch.
     */
    private void uploadPatientsInfo(String areaCode, String avatar, String relation) {
        Map<String, Object> mapI = new HashMap<>();
        mapI.put("patientId", patientId);
        if (!TextUtils.isEmpty(areaCode)) {
            mapI.put("patientLocalCode", areaCode);
        }
        if (!TextUtils.isEmpty(avatar)) {
            mapI.put("patientAvatar", avatar);
        }
        if (!TextUtils.isEmpty(relation)) {
            mapI.put("relation", relation);
        }
        presenter.postRaw(Url.SAVE_PATIENT, mapI, BaseBean.class);
    }

    /**
     * Built lazily on the first relation tap and reused after that.
     */
    private CustomDialogUitl relationDialog;
    /**
     * Holds the last relation label the user picked, which is also what gets posted.
     */
    private String postRelation;

    //选择照片的弹框
    private void showChoosePicDialog() {
        // Item index 0 is the camera and 1 is the gallery, matching the order of stringItems.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] stringItems = {"拍照", "选择本地照片"};
        builder.setNegativeButton("取消", null);
        builder.setItems(stringItems, (dialog, which) -> {
            switch (which) {
                case 0:
                    //检查是否有相机权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        // A missing camera permission makes this tap only request it, with request
                        // code 100; the camera opens only if the permission is already granted.
                        if (ContextCompat.checkSelfPermission(PatientsInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                        } else {
                            takePic();
                        }
                    }else {
                        takePic();
                    }

                    break;

                case 1:
                    // 从相册中选取图片，先检查存储权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        // The gallery needs storage permission on API level M and above; if it is
                        // missing, this tap only requests it with SD_OK.
                        if (ContextCompat.checkSelfPermission(PatientsInfoActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(PERMISSIONS_STORAGE, SD_OK);
                        } else {
                            selectPic();
                        }
                    }else {
                        selectPic();
                    }

                    break;
                default:
                    break;
            }

        });
        AlertDialog dialog = builder.create();
        // The gravity is set on the created dialog's window before show, so the list appears at
        // the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public static final int TAKE_PICTURE = 0;
    /**
     * Used as the camera's request code in takePic; the gallery uses 2, and onActivityResult
     * handles both the same way.
     */
    public static final int CHOOSE_PICTURE = 1;
    public static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final int SD_OK = 22;

    /**
     * Opens the camera for one image with cropping enabled; the result returns under request code
     * CHOOSE_PICTURE (1).
     */
    public void takePic() {
        //拍照
        PictureSelector.create(PatientsInfoActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .enableCrop(true)
                .forResult(CHOOSE_PICTURE);
    }

    /**
     * Allows exactly one gallery image, with preview and crop; the result returns under request
     * code 2.
     */
    private void selectPic() {
        //相册
        PictureSelector.create(PatientsInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .previewImage(true)
                .enableCrop(true)
                .forResult(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a null Intent (for example a cancelled pick) means nothing
        // happens.
        if (data != null) {
            switch (requestCode) {
                case 2:
                case CHOOSE_PICTURE:
                    // Only the first selected item is used, and an empty or null list leaves the
                    // avatar unchanged.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        String path = selectList.get(0).getPath();
                        LogUtil.logw("图片地址  " + path);
                        //处理图片
                        uploadImageToService(path);
                    }
                    break;
            }
        }
    }


    public void uploadImageToService(String yuanPath) {
        oss = AliOssManager.getInstance().getOss();
        if (oss != null) {
            // The object key is built from Constant.todays() and Constant.secondTime(), and
            // iconPath is the public address that gets saved as the avatar.
            String objectKey = Constant.todays()+"/gushitong"+Constant.secondTime()+".jpg";
            LogUtil.log("图片地址地址  " + Constant.ENDPOINT + "/" + objectKey);
            String iconPath = Constant.ENDPOINT + "/" + objectKey;
            // 构造上传请求。
            PutObjectRequest put = new PutObjectRequest(Constant.bucketName, objectKey, yuanPath);
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    LogUtil.logi("图片上传成功");
                    // The patient record changes only after the upload succeeds, and it posts just
                    // the new avatar URL.
                    uploadPatientsInfo("","" + iconPath, "");
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常。
                    if (clientExcepion != null) {
                        // 本地异常，如网络异常等。
                        LogUtil.log("图片上传失败" + clientExcepion.toString());
                    }
                }
            });

        } else {
            Toast.makeText(PatientsInfoActivity.this, "图片上传失败oss为null", Toast.LENGTH_SHORT).show();
        }

    }

}
