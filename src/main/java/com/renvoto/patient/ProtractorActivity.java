/*
 * Lets the user measure an angle on the photo whose path arrives in the "path" extra, then uploads
 * the drawing to Alibaba OSS and records it on the server for the patient from the "patientId"
 * extra. ProtractorView does the drawing and reports each angle through a listener that fills
 * protractorNum. Submission is refused until the view reports a drawn line. A dialog then takes a
 * position code from "1" to "4", and its save button writes the bitmap, finds the saved file and
 * hands it to uploadImageToService. After OSS accepts the file, the presenter posts patientId,
 * position and the object URL, and showView or showError closes the progress dialog.
 */
package com.renvoto.patient;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.CustomDialogUitl;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.view.ProtractorView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing LoadDataContract.View lets LoadDataPresenter call back into showView with the
 * server's reply or into showError with an error code and message.
 */
public class ProtractorActivity extends BaseFragmentActivity implements LoadDataContract.View{

    private ImageView back_btn;
    private LoadDataContract.Presenter presenter;
    private RelativeLayout submit_btn;
    private TextView save,cance;
    private String photoPath;
    private ProtractorView protractorView;
    private LinearLayout startProBtn;
    private ImageView proStartIv;
    private TextView proStartTv;
    private TextView canceProBtn;
    /**
     * Created on the first submit tap and reused afterwards, so the option and button views found
     * inside it stay the same objects across reopenings.
     */
    private CustomDialogUitl dialogUitl;
    private TextView select_tv1,select_tv2,select_tv3,select_tv4;
    private TextView protractorNum;
    /**
     * Fetched again from AliOssManager on every upload and stays null until the first one.
     */
    public OSS oss;
    private String patientId;
    /**
     * Holds the position code chosen in the dialog and stays null until an option is tapped; it is
     * not reset when the dialog is cancelled, so a reopened dialog keeps the last choice.
     */
    private String position;


    @Override
    public void initView() {
        // The OSS client has to be set up here because uploadImageToService only reads it back
        // from AliOssManager; if it is still null there, the upload is abandoned with a toast.
        AliOssManager.getInstance().initOss(this);
        patientId = getIntent().getStringExtra("patientId");
        presenter=new LoadDataPresenter(this);
        back_btn = findViewById(R.id.back_btn);
        protractorNum = findViewById(R.id.protractorNum);
        submit_btn = findViewById(R.id.submit_btn);
        photoPath = getIntent().getStringExtra("path");
        protractorView = findViewById(R.id.proView);
        startProBtn = findViewById(R.id.startProBtn);
        proStartIv = findViewById(R.id.proStartIv);
        canceProBtn = findViewById(R.id.canceProBtn);
        proStartTv = findViewById(R.id.proStartTv);
        proStartIv.setBackgroundResource(R.mipmap.protatctor_start);

    }

    @Override
    public void setListener() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        startProBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arms the view to accept a drawn angle; the icon and text switch to their pressed
                // look and nothing here switches them back.
                protractorView.setStartOnDraw(true);
                proStartIv.setBackgroundResource(R.mipmap.protatctor_start_down);
                proStartTv.setTextColor(getResources().getColor(R.color.main_bottom_text_s));
            }
        });
        canceProBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                protractorView.clearBitmap();
            }
        });
        protractorView.setAngellistener(new ProtractorView.CurrentAngellistener() {
            @Override
            public void cuMyAngel(int angle) {
                // Zero or a negative angle shows placeholder dashes instead of a number; for
                // example 35 is shown as "35度" and 0 as "--度".
                if (angle > 0){
                    protractorNum.setText(angle +"度");
                }else {
                    protractorNum.setText("--度");
                }
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Measuring must happen first: without a drawn line a toast is shown and no dialog
                // opens.
                if (!protractorView.isDrawLineOnce()){
                    Toast.makeText(getApplicationContext(),"请先测量角度",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dialogUitl == null){
                    dialogUitl = new CustomDialogUitl(ProtractorActivity.this,R.layout.protractor_select_position);
                    select_tv1 = dialogUitl.findViewById(R.id.select_tv1);
                    select_tv2 = dialogUitl.findViewById(R.id.select_tv2);
                    select_tv3 = dialogUitl.findViewById(R.id.select_tv3);
                    select_tv4 = dialogUitl.findViewById(R.id.select_tv4);
                    cance = dialogUitl.findViewById(R.id.cance);
                    save = dialogUitl.findViewById(R.id.save);
                }
                // These listeners are set again on every submit tap. Each call replaces the
                // previous listener on the same view, so only one handler per option is ever
                // active. Each handler stores its own code in position and highlights only the
                // tapped option, greying the other three.
                select_tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        position = "1";
                        select_tv1.setBackgroundResource(R.drawable.round_main_30_full);
                        select_tv2.setBackgroundResource(R.drawable.round_gray_line_full);
                        select_tv3.setBackgroundResource(R.drawable.round_gray_line_full);
                        select_tv4.setBackgroundResource(R.drawable.round_gray_line_full);
                        select_tv1.setTextColor(getResources().getColor(R.color.white));
                        select_tv2.setTextColor(getResources().getColor(R.color.color_666));
                        select_tv3.setTextColor(getResources().getColor(R.color.color_666));
                        select_tv4.setTextColor(getResources().getColor(R.color.color_666));

                    }
                });

                select_tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        position = "2";
                        select_tv1.setBackgroundResource(R.drawable.round_gray_line_full);
                        select_tv2.setBackgroundResource(R.drawable.round_main_30_full);
                        select_tv3.setBackgroundResource(R.drawable.round_gray_line_full);
                        select_tv4.setBackgroundResource(R.drawable.round_gray_line_full);
                        select_tv1.setTextColor(getResources().getColor(R.color.color_666));
                        select_tv2.setTextColor(getResources().getColor(R.color.white));
                        select_tv3.setTextColor(getResources().getColor(R.color.color_666));
                        select_tv4.setTextColor(getResources().getColor(R.color.color_666));
                    }
                });

                select_tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        position = "3";
                        select_tv1.setBackgroundResource(R.drawable.round_gray_line_full);
                        select_tv2.setBackgroundResource(R.drawable.round_gray_line_full);
                        select_tv3.setBackgroundResource(R.drawable.round_main_30_full);
                        select_tv4.setBackgroundResource(R.drawable.round_gray_line_full);
                        select_tv1.setTextColor(getResources().getColor(R.color.color_666));
                        select_tv2.setTextColor(getResources().getColor(R.color.color_666));
                        select_tv3.setTextColor(getResources().getColor(R.color.white));
                        select_tv4.setTextColor(getResources().getColor(R.color.color_666));
                    }
                });
                select_tv4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        position = "4";
                        select_tv1.setBackgroundResource(R.drawable.round_gray_line_full);
                        select_tv2.setBackgroundResource(R.drawable.round_gray_line_full);
                        select_tv3.setBackgroundResource(R.drawable.round_gray_line_full);
                        select_tv4.setBackgroundResource(R.drawable.round_main_30_full);

                        select_tv1.setTextColor(getResources().getColor(R.color.color_666));
                        select_tv2.setTextColor(getResources().getColor(R.color.color_666));
                        select_tv3.setTextColor(getResources().getColor(R.color.color_666));
                        select_tv4.setTextColor(getResources().getColor(R.color.white));
                    }
                });
                cance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUitl.cancel();
                    }
                });
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is null until an option is tapped, and TextUtils.isEmpty treats
                        // null as empty, so saving stays blocked until a choice is made.
                        if (TextUtils.isEmpty(position)){
                            Toast.makeText(getApplicationContext(),"请选择部位",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // From here every path must dismiss the progress dialog: the missing-file
                        // branch below, the null-client and OSS-failure branches of the upload,
                        // showView and showError.
                        ProtractorActivity.this.showProgressDialog(ProtractorActivity.this,"加载中...");
                        protractorView.saveBitmap();
                        String name = SPUtils.getString(ProtractorActivity.this, "ProtractorPhotoName");
                        // The file is looked up in the imgs folder of the app's external files
                        // directory, named by the value stored under "ProtractorPhotoName" plus
                        // ".JPEG"; a stored name of abc gives .../imgs/abc.JPEG.
                        String p = getExternalFilesDir(null).getAbsolutePath() + "/imgs/"+name+".JPEG";

                        if (!TextUtils.isEmpty(p) && new File(p).exists()){
                            // The upload runs asynchronously, so the selection dialog closes at
                            // once while the progress dialog stays until OSS or the server
                            // answers.
                            uploadImageToService(p);
                            dialogUitl.cancel();
                            }else {
                                disProgressDialog();
                            Toast.makeText(getApplicationContext(),"图片不存在",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialogUitl.show();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishedLoad() {

    }

    @Override
    public int setViewID() {
        return R.layout.activity_protractor;
    }

    @Override
    public <T> void showView(T data) {
        // Any reply reaching here counts as success. ProtractorHistoryActivity subscribes to
        // saveProtractorImgSuss and reloads its list from page 1.
        disProgressDialog();
        Toast.makeText(getApplicationContext(),"上传图片成功",Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new EventCenter.saveProtractorImgSuss());
        finish();
    }

    @Override
    public void showError(int error, String msg) {
        disProgressDialog();
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
    }



    /**
     * Uploads the file at filePath to the OSS bucket under a newly built object key and, on
     * success, sends the record to the server. It needs the presenter from initView and the
     * position chosen in the dialog.
     */
    public void uploadImageToService(String filePath) {



        oss = AliOssManager.getInstance().getOss();
        if ( oss != null){
            // The key joins the result of Constant.todays(), a slash, the fixed prefix
            // "gushitong", the result of Constant.secondTime() and ".jpg". Two uploads that yield
            // the same values would share a key.
            String objectKey = Constant.todays() + "/"+"gushitong"+ Constant.secondTime()+".jpg";
            LogUtil.log("图片地址地址  " + Constant.ENDPOINT + "/" + objectKey);
            // Declared final so the callback can capture it; the server receives this
            // ENDPOINT-based URL, not the local path.
            final String doctorHeadUrl = Constant.ENDPOINT + "/" + objectKey;
            PutObjectRequest putObjectRequest = new PutObjectRequest(Constant.bucketName, objectKey, filePath);
            oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    LogUtil.logi("图片上传成功");
                    Map<String,Object> map = new HashMap<>();
                    map.put("patientId",patientId);
                    map.put("position",position);
                    map.put("photoUrl",doctorHeadUrl);
                    // The server's answer arrives through showView or showError, and both of these
                    // close the progress dialog.
                    presenter.postRaw(Url.SAVE_MEASURING_ANGLE,map,BaseBean.class);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // clientExcepion is null when the failure comes from the service side
                    LogUtil.log("图片上传失败" + String.valueOf(clientExcepion));
                    // No toast is shown here, so an OSS failure only ends the progress dialog; the
                    // selection dialog is already closed, so retrying starts again from the submit
                    // button.
                    disProgressDialog();
                }
            });
        }else {
            // Reached when AliOssManager has no client, in which case nothing is sent.
            Toast.makeText(ProtractorActivity.this,"图片上传失败",Toast.LENGTH_SHORT).show();
            disProgressDialog();
        }
    }
}
