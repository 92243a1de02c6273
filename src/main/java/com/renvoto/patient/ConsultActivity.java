/*
 * Lets a patient write a consultation question (title, description, a phone number for one type,
 * photos and one video), uploads each picked file to Alibaba OSS one at a time, then posts the
 * question with the uploaded addresses to the server. Picker results in onActivityResult become
 * FileBean items that addToQueue either starts at once through doPost or queues, and every OSS
 * completion calls nextPost to start the next one, with isPosting marking a running upload.
 * postFileNumber and posted count started and finished uploads, and the ask button submits through
 * postVideoAndPhote only when they match. ASK_TYPE picks the layout, the preloading, the endpoint
 * and how showView handles the reply.
 */
package com.renvoto.patient;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.CoachInfoBean;
import com.renvoto.patient.bean.RecordDesBean;
import com.renvoto.patient.bean.UserIconBean;
import com.renvoto.patient.bean.VideoBean;
import com.renvoto.patient.fragment.QuestionInfoFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.okhttp.CommonOkHttpClient;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.GlideEngine;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.ProgressImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Serves as click listener for its own views and as the View side of LoadDataContract, so
 * presenter replies arrive in showView and failures in showError.
 */
public class ConsultActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View {
    public static final String TYPE = "TYPE";
    public static final String PATIENTID = "patientid";
    public static final String BODYPART_ID = "bodypart_id";
    /**
     * Static, so the value outlives this activity and each new instance overwrites it in
     * setViewID; any value other than 2 or 9 takes the default branch in initView, onClick and
     * postVideoAndPhote.
     */
    public static int ASK_TYPE = 0;//请求类型，2，电话问诊，9，我要提问
    public static final int REQUEST_CAMERA_PERMISSIONS = 33;
    /**
     * Has the same value as the literal 9 compared in loadData and postVideoAndPhote.
     */
    public static final int MY_QUESTION = 9;

    private ImageView selectImg;//照片
    private ImageView selectVideo;//视频
    private EditText illnessEdit;
    private EditText descEdit;
    private EditText phoneEdit;
    private ProgressImageView oneFramImg;//视频图片选项
    private LinearLayout photo_linear, phoneLinear, videoLinearOut;
    private Button askBtn;
    private int patientId;
    private int postFileNumber;//提交的文件数量
    private int posted;//已经提交的文件数量
    private int coachId;
    private String videoPath;//视频路径
    /**
     * Set to "" when the user deletes the video and to null by uploadFailed; postVideoAndPhote
     * sends null as "".
     */
    private String postVideoPath;//上传视频的路径，
    /**
     * Only nextPost takes from this queue, always the head, so files upload in the order they were
     * picked; onDestroy empties it.
     */
    private Queue<FileBean> postQueue;//上传队列
    /**
     * addToQueue and nextPost start a file only while this is false, which keeps at most one OSS
     * upload running from this queue.
     */
    private boolean isPosting;
    private RecordDesBean recordDesBean;
    private BaseTitleBar titleBar;


    /**
     * Request codes that tell the video picker result apart from the photo picker result
     * (REQUEST_CODE) in onActivityResult.
     */
    private final int VIDEO_REQUEST_CODE = 2;
    private static final int REQUEST_CODE = 123;

    /**
     * 要上传的文件bean
     */
    private class FileBean {
        /**
         * Local path given to PutObjectRequest as the upload source.
         */
        String filePath;
        /**
         * Shows upload progress and later holds the OSS address that postVideoAndPhote reads.
         */
        ProgressImageView imageView;
        /**
         * Selects the video branch of postFileByQueue and makes uploadFailed also clear
         * postVideoPath.
         */
        boolean isVideo;
    }

    /**
     * Reply type requested for CREATE_MY_QUESTION; showView shows the success dialog for any
     * ResultData without reading result_data.
     */
    public class ResultData extends BaseBean{

        private int result_data;

        public int getResult_data() {
            return result_data;
        }

        public void setResult_data(int result_data) {
            this.result_data = result_data;
        }
    }

    /**
     * Holds only the last thumbnail built in onActivityResult; each upload uses the view carried
     * in its own FileBean.
     */
    ProgressImageView imageView;

    protected void onResume() {
        super.onResume();
    }

    LoadDataContract.Presenter presenter;

    /**
     * Besides returning the layout, reads the launch extras: coach_id and PATIENTID default to -1
     * and TYPE to 0, and TYPE sets the static ASK_TYPE read by initView, loadData, onClick and
     * postVideoAndPhote.
     */
    @Override
    public int setViewID() {
        Fresco.initialize(getApplicationContext());
        presenter = new LoadDataPresenter(this);
        coachId = getIntent().getIntExtra("coach_id", -1);
        patientId = getIntent().getIntExtra(PATIENTID, -1);
        ASK_TYPE = getIntent().getIntExtra(TYPE, 0);
        return R.layout.activity_consult;
    }

    /**
     * Finds the views in rootView and shows the phone row for type 2 or the video row otherwise;
     * type 9 also reveals msg_relative, whose labels showView fills from CoachInfoBean, and swaps
     * the title.
     */
    @Override
    public void initView() {
        titleBar = (BaseTitleBar) rootView.findViewById(R.id.base_actionar);
        titleBar.setLeftImageListener(this, R.mipmap.top_back);
        titleBar.setTitleName(getString(R.string.consult_doctor));
        selectImg = (ImageView) rootView.findViewById(R.id.select_pic_img);
        photo_linear = (LinearLayout) rootView.findViewById(R.id.photo_linear);
        askBtn = (Button) rootView.findViewById(R.id.ask_btn);
        selectVideo = (ImageView) rootView.findViewById(R.id.select_video_img);
        illnessEdit = (EditText) rootView.findViewById(R.id.illness_edit);
        descEdit = (EditText) rootView.findViewById(R.id.illness_desc_edt);
        oneFramImg = (ProgressImageView) rootView.findViewById(R.id.video_one_fram);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone_edit);
        phoneLinear = (LinearLayout) rootView.findViewById(R.id.phone_linear);
        videoLinearOut = (LinearLayout) rootView.findViewById(R.id.video_linear_out);
        // The queue exists only from here on, so addToQueue and onDestroy depend on initView
        // having run.
        postQueue = new ConcurrentLinkedQueue<>();
        if (ASK_TYPE == 2) {
            phoneLinear.setVisibility(View.VISIBLE);
            videoLinearOut.setVisibility(View.GONE);
        } else if (ASK_TYPE == MY_QUESTION) {
            rootView.findViewById(R.id.msg_relative).setVisibility(View.VISIBLE);
            titleBar.setTitleName(getString(R.string.consult_my));
            phoneLinear.setVisibility(View.GONE);
            videoLinearOut.setVisibility(View.VISIBLE);
        } else {
            phoneLinear.setVisibility(View.GONE);
            videoLinearOut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * cancelAll acts on the static CommonOkHttpClient client, so every call queued on it is
     * cancelled; OSS uploads already running are not stopped here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonOkHttpClient.okHttpClient.dispatcher().cancelAll();
        postQueue.clear();
    }

    @Override
    public void setListener() {
        selectImg.setOnClickListener(this);
        askBtn.setOnClickListener(this);
        selectVideo.setOnClickListener(this);
    }

    /**
     * For type 9 asks for coach info by body part, sending -1 when BODYPART_ID is absent; the
     * CoachInfoBean reply then replaces coachId and patientId in showView. For every type the OSS
     * client that postFileByQueue fetches is set up here.
     */
    @Override
    public void loadData() {
        if (ASK_TYPE == 2) {
            LogUtil.logd("loadData电话咨询 patientId  " + patientId);
        } else if (ASK_TYPE == 9) {//发布问题
            Map<String, String> map = new HashMap<>();
            map.put("bodypartId", String.valueOf(getIntent().getIntExtra(BODYPART_ID, -1)));
            presenter.getData(Url.GET_COACHINFO, map, CoachInfoBean.class);
        }
        AliOssManager.getInstance().initOss(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.select_pic_img://获取照片
                // Without every permission in CAMERA_PERMISSIONS the tap only requests them; the
                // picker opens on a later tap once they are granted.
                if (!hasPermissionsGranted()) {
                    requestVideoPermissions();
                    break;
                }
                // childCount - 1 counts the children after index 0, which postVideoAndPhote treats
                // as photos; with 3 photos (childCount 4) the picker allows 10 - 4 = 6 more, for 9
                // in all.
                if (photo_linear.getChildCount() - 1 > 9) {
                    Toast.makeText(this, "最多选择9张", Toast.LENGTH_LONG).show();
                    return;
                }
                PictureSelector.create(ConsultActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(10 - (photo_linear.getChildCount()))
                        .previewImage(true)
                        .forResult(REQUEST_CODE);
                break;
            case R.id.select_video_img://获取视频
                if (!hasPermissionsGranted()) {
                    requestVideoPermissions();
                    break;
                }
                // One video at most; the result comes back under VIDEO_REQUEST_CODE.
                PictureSelector.create(ConsultActivity.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .previewImage(true)
                        .forResult(VIDEO_REQUEST_CODE);

                break;
            case R.id.ask_btn://发起问诊
                // Checks in order on trimmed text: title 5 to 20 characters, description 20 to
                // 140, phone only for type 2; each failure shows a toast and stops, so a
                // 4-character title is rejected even though it is not empty.
                LogUtil.log("标题字数  " + illnessEdit.getText().toString().trim().length());
                if (illnessEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "问题标题不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (illnessEdit.getText().toString().trim().length() < 5 || illnessEdit.getText().toString().trim().length() > 20) {
                    Toast.makeText(this, "问题标题不少于5个字，不大于20个字", Toast.LENGTH_LONG).show();
                    return;
                } else if (descEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "问题内容不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (descEdit.getText().toString().trim().length() < 20 || descEdit.getText().toString().trim().length() > 140) {
                    Toast.makeText(this, "问题内容不少于20个字，不大于140个字", Toast.LENGTH_LONG).show();
                    return;
                }
                if (ASK_TYPE == 2) {
                    if (phoneEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // postFileNumber counts uploads handed to doPost, less the failed ones, and posted
                // counts the successful ones, so the question is submitted only when every upload
                // started so far has ended; while they differ, tapping just shows a toast.
                if (postFileNumber > posted) {
                    Toast.makeText(this, "正在上传...", Toast.LENGTH_SHORT).show();
                } else if (postFileNumber == posted) {
                    // With no files picked both counters are 0, so the question goes out at once
                    // with empty photo and video addresses.
                    postVideoAndPhote();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Photo results count only with RESULT_OK, while video results only need non-null data. Each
     * accepted file gets a thumbnail and a FileBean and goes through addToQueue, so uploads start
     * as soon as files are picked, before the question is submitted.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // 图片选择结果回调
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result != null && result.size() > 0) {
                    FileBean bean;
                    for (LocalMedia lm : result) {
                        imageView = new ProgressImageView(this);
                        // 50 dp square thumbnail; setMargins takes pixels, so the 15 and 10 side
                        // margins are not scaled.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Util.dp2px(50, this), (int) Util.dp2px(50, this));
                        params.setMargins(15, 0, 10, 0);
                        Glide.with(ConsultActivity.this).load(lm.getPath()).into(imageView);
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The callback removes the view it is handed from photo_linear;
                        // postVideoAndPhote reads addresses only from views still in that row.
                        imageView.setOnDeleteClickListener(view -> {
                            photo_linear.removeView(view);
                        });
                        photo_linear.addView(imageView);
                        bean = new FileBean();
                        bean.filePath = lm.getPath();
                        bean.imageView = imageView;
                        bean.isVideo = false;
                        addToQueue(bean);
                    }
                }
            }
        } else if (requestCode == VIDEO_REQUEST_CODE) {
            if (data == null) {
                LogUtil.log("data  " + data);
                return;
            }
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);//得到视频路径
            if (result != null && result.size() > 0) {
                // This local shadows the field; the field is set only after the size and format
                // checks pass.
                String videoPath = result.get(0).getPath();
                File file = new File(videoPath);
                long len = file.length();
                // 31457280 bytes is 30 × 1024 × 1024; File.length() gives 0 for a missing file,
                // which passes this check.
                if (len <= 31457280L) {//30M
                    // Matched as a substring anywhere in the path, not only as the extension.
                    if (videoPath.contains(".mp4") || videoPath.contains(".3gp")) {
                        this.videoPath = videoPath;
                        selectVideo.setVisibility(View.GONE);
                        LogUtil.logw("选择视频路径  " + this.videoPath);
                        oneFramImg.setVisibility(View.VISIBLE);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();//创建获取图片类
                        retriever.setDataSource(this.videoPath);
                        // The frame from getFrameAtTime() becomes the video thumbnail, which also
                        // shows upload progress.
                        Bitmap bitmap = retriever.getFrameAtTime();
                        oneFramImg.setImageBitmap(bitmap);
                        // Brings back the picker button and clears both paths; an upload already
                        // running continues, and its success does not set postVideoPath again, so
                        // the question is sent with "" as the video.
                        oneFramImg.setOnDeleteClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                oneFramImg.setVisibility(View.GONE);
                                selectVideo.setVisibility(View.VISIBLE);
                                postVideoPath = "";
                                ConsultActivity.this.videoPath = null;
                            }
                        });
                        FileBean bean = new FileBean();
                        bean.filePath = this.videoPath;
                        bean.imageView = oneFramImg;
                        bean.isVideo = true;
                        addToQueue(bean);
                    } else {
                        Toast.makeText(this, "请选择正确格式的视频文件", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "所选文件不能大于30M", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Chooses the branch by the reply's class. The two question replies end the screen,
     * CoachInfoBean fills the header, and UserIconBean and VideoBean release isPosting and start
     * the next queued file like an OSS success, without raising posted.
     */
    @Override
    public <T> void showView(T object) {
        if (object instanceof RecordDesBean) {
            recordDesBean = (RecordDesBean) object;
            // A price of 0 ends with the success dialog and setResult(0); any other price, such as
            // 30, opens PaymentActivity with pay_price 30, pay_flag 1, the coach name and the
            // record id under QUESTION_ID.
            if (recordDesBean.getResult_data().getRecord_price() == 0) {
                new AlertDialog.Builder(ConsultActivity.this).setTitle("提示").setMessage("提问成功！")
                        .setPositiveButton("确定", (dialog, which) -> {
                            setResult(0);
                            finish();
                        }).create().show();
            } else {
                Intent nextIntent = new Intent(this, PaymentActivity.class);
                nextIntent.putExtra("pay_price", recordDesBean.getResult_data().getRecord_price());
                nextIntent.putExtra("pay_flag", 1);
                nextIntent.putExtra("coach_name", recordDesBean.getResult_data().getCoach_name());
                nextIntent.putExtra(QuestionInfoFragment.QUESTION_ID, recordDesBean.getResult_data().getRecord_id());
                startActivity(nextIntent);
                finish();
            }
        } else if (object instanceof CoachInfoBean) {
            CoachInfoBean coachInfoBean = (CoachInfoBean) object;
            // Replaces the ids read from the intent; the names are shown in msg_relative, which
            // initView reveals for type 9.
            coachId = coachInfoBean.getResult_data().getCoachId();
            patientId = coachInfoBean.getResult_data().getPatienId();
            ((TextView) rootView.findViewById(R.id.patient_name)).setText(coachInfoBean.getResult_data().getPatientName());
            ((TextView) rootView.findViewById(R.id.coach_name)).setText(coachInfoBean.getResult_data().getCoachName());
            ((TextView) rootView.findViewById(R.id.hospital_tv)).setText(coachInfoBean.getResult_data().getCoachHospital());
        } else if (object instanceof ResultData) {
            new AlertDialog.Builder(ConsultActivity.this).setTitle("提示").setMessage("提问成功！")
                    .setPositiveButton("确定", (dialog, which) -> {
                        setResult(0);
                        finish();
                    }).create().show();
        } else if (object instanceof UserIconBean) {
            isPosting = false;
            nextPost();
        } else if (object instanceof VideoBean) {
            oneFramImg.setIsupFinished(true);
            isPosting = false;
            nextPost();
        }
    }

    @Override
    public void showError(int errorCode, String error) {
        // Only the toast text depends on flag: 提交失败 (submit failed) when set, 上传失败 (upload failed)
        // otherwise. The upload counters and isPosting are left unchanged.
        if (flag) {
            LogUtil.log(error);
            Toast.makeText(ConsultActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
        } else {
            LogUtil.log(error);
            Toast.makeText(ConsultActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finishedLoad() {
        // Pairs with the showProgress call at the end of postVideoAndPhote.
        canleProgress();
    }


    /**
     * Gson turns this into the JSON form field, with the field names as keys, so renaming a field
     * changes what the server receives.
     */
    private class Record {
        private int coach_id;
        /**
         * Set only for type 2; Gson by default leaves null fields out of the JSON.
         */
        private String phone;
        private int patientId;
        private String record_title;
        private String record_content;
        /**
         * Comma-joined photo addresses with a trailing comma, e.g. "u1,u2," for two photos.
         */
        private String photo_urls;
        private String video_urls;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getCoach_id() {
            return coach_id;
        }

        public void setCoach_id(int coach_id) {
            this.coach_id = coach_id;
        }

        public int getPatientId() {
            return patientId;
        }

        public void setPatientId(int patientId) {
            this.patientId = patientId;
        }

        public String getRecord_title() {
            return record_title;
        }

        public void setRecord_title(String record_title) {
            this.record_title = record_title;
        }

        public String getRecord_content() {
            return record_content;
        }

        public void setRecord_content(String record_content) {
            this.record_content = record_content;
        }

        public String getPhoto_urls() {
            return photo_urls;
        }

        public void setPhoto_urls(String photo_urls) {
            this.photo_urls = photo_urls;
        }

        public String getVideo_urls() {
            return video_urls;
        }

        public void setVideo_urls(String video_urls) {
            this.video_urls = video_urls;
        }
    }

    /**
     * 提交问题及已上传的图片和视频地址
     */
    private void postVideoAndPhote() {
        // Index 0 is skipped and views whose address uploadFailed set to null are left out, so
        // photos that failed or were deleted are not sent.
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i < photo_linear.getChildCount(); i++) {
            ProgressImageView childAt = (ProgressImageView) photo_linear.getChildAt(i);
            if (childAt.getPostUrl() != null) {
                sb.append(childAt.getPostUrl() + ",");
            }
        }
        Record record = new Record();
        record.setCoach_id(coachId);
        record.setPhoto_urls(sb.toString());
        record.setPatientId(patientId);
        // No video, a failed one or a deleted one all arrive as "" or null here and go out as "".
        if (postVideoPath != null) {
            record.setVideo_urls(postVideoPath);
        } else {
            record.setVideo_urls("");
        }
        record.setRecord_title(illnessEdit.getText().toString().trim());
        record.setRecord_content(descEdit.getText().toString().trim());
        if (ASK_TYPE == 2) {
            record.setPhone(phoneEdit.getText().toString().trim());
        }
        Map<String, String> map = new HashMap<>();
        LogUtil.log("上传照片和视频完成完成 de can数" + new Gson().toJson(record));
        // Type 2 posts to PHONE_QUESTION under "record", type 9 to CREATE_MY_QUESTION under
        // "question", any other type to POST_VIDEO_AND_PHOTO_URL under "record"; the expected
        // class picks the showView branch.
        if (ASK_TYPE == 2) {
            map.put("record", new Gson().toJson(record));
            presenter.postData(Url.PHONE_QUESTION, map, RecordDesBean.class);
        } else if (ASK_TYPE == 9) {
            map.put("question", new Gson().toJson(record));
            presenter.postData(Url.CREATE_MY_QUESTION, map, ResultData.class);
        } else {
            map.put("record", new Gson().toJson(record));
            presenter.postData(Url.POST_VIDEO_AND_PHOTO_URL, map, RecordDesBean.class);
        }
        showProgress(ConsultActivity.this);
    }


    /**
     * Builds an object key from Constant.todays() and Constant.secondTime() and stores the final
     * address on the thumbnail before uploading to Constant.bucketName. On success it raises
     * posted and calls nextPost; on failure it calls uploadFailed through runOnUiThread.
     */
    private void postFileByQueue(String path, ProgressImageView imageView, boolean isVideo) {
        // Resets the view's state, so a reused video thumbnail starts again from zero.
        imageView.current = 0.0F;//重置进度
        imageView.isupFinished = false;
        OSS oss = AliOssManager.getInstance().getOss();
        // When there is no OSS client, the file is not uploaded: a toast is shown and the file is
        // left out.
        if (oss == null) {
            Toast.makeText(this, "获取上传凭证失败", Toast.LENGTH_SHORT).show();
            uploadFailed(imageView, isVideo);
            return;
        }
        isPosting = true;
        if (isVideo) {
            String videoPath = Constant.todays() + "/gushitong" + Constant.secondTime() + ".mp4";
            // postVideoPath is filled in as soon as the upload starts, before it succeeds, and a
            // failure clears it. The submit step sends whatever value it holds at that time.
            postVideoPath = Constant.ENDPOINT + "/" + videoPath;
            // The video address goes on the thumbnail too, so uploadFailed can clear both.
            oneFramImg.setPostUrl(postVideoPath);
            LogUtil.log("视频地址  " + videoPath);
            //创建上传请求
            PutObjectRequest put = new PutObjectRequest(Constant.bucketName, videoPath, path);
            // Progress events only redraw the thumbnail and do not touch the counters.
            put.setProgressCallback((request, currentSize, totalSize) -> imageView.setProgress(currentSize, totalSize));//设置进度
            //开始异步上传
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    LogUtil.log("视频上传成功");
                    // Only success increases posted; a failure takes the file back out of
                    // postFileNumber instead.
                    posted++;
                    // The thumbnail is marked finished and the queue advances straight from the
                    // SDK callback, while onFailure moves its work onto the UI thread.
                    oneFramImg.setIsupFinished(true);
                    isPosting = false;
                    nextPost();
                }

                @Override
                public void onFailure(PutObjectRequest string, ClientException e, ServiceException e1) {
                    LogUtil.log("上传失败" + " ClientException   " + String.valueOf(e) + " ServiceException    " + String.valueOf(e1));
                    runOnUiThread(() -> {
                        Toast.makeText(ConsultActivity.this, "视频上传失败", Toast.LENGTH_SHORT).show();
                        uploadFailed(imageView, true);
                    });
                }
            });
        } else {
            String picPath = Constant.todays() + "/gushitong" + Constant.secondTime() + ".jpg";
            // The address is stored before the upload ends; uploadFailed sets it back to null if
            // the upload fails.
            imageView.setPostUrl(Constant.ENDPOINT + "/" + picPath);
            LogUtil.log("图片地址地址  " + Constant.ENDPOINT + "/" + picPath);
            //创建上传请求
            PutObjectRequest put = new PutObjectRequest(Constant.bucketName, picPath, path);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                    imageView.setProgress(currentSize, totalSize);//设置进度
                    LogUtil.logi("图片上传进度" + currentSize + "/" + totalSize);
                }
            });
            //开始异步上传
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    // posted rises before nextPost, so the counters already match when the last
                    // file finishes.
                    posted++;
                    imageView.setIsupFinished(true);
                    isPosting = false;
                    nextPost();
                    LogUtil.logi("图片上传成功");
                }

                @Override
                public void onFailure(PutObjectRequest string, ClientException e, ServiceException e1) {
                    LogUtil.log("上传失败" + " ClientException   " + String.valueOf(e) + " ServiceException    " + String.valueOf(e1));
                    runOnUiThread(() -> {
                        Toast.makeText(ConsultActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        uploadFailed(imageView, false);
                    });
                }
            });
        }
    }

    /**
     * 添加上传任务，没有任务在执行且队列为空时直接上传，否则加入队列等待
     */
    synchronized public void addToQueue(FileBean bean) {
        LogUtil.log("上传队列   " + postQueue.size());
        // The check and the start run under the activity's lock, shared with nextPost and
        // uploadFailed, and doPost sets isPosting inside it; picking 3 photos starts the first and
        // queues the other two.
        if (postQueue.isEmpty() && !isPosting) {
            doPost(bean);
        } else {
            postQueue.add(bean);
        }
    }


    /**
     * Does nothing when the queue is empty or an upload is running; the callbacks that end an
     * upload clear isPosting before calling it.
     */
    private synchronized void nextPost() {
        if (!postQueue.isEmpty() && !isPosting) {
            doPost(postQueue.poll());
        }
    }

    /**
     * A file that could not be uploaded is left out of the question: its address is dropped, it
     * no longer counts as started, and the next waiting file starts.
     */
    private synchronized void uploadFailed(ProgressImageView imageView, boolean isVideo) {
        // Example: three photos start and one fails, so postFileNumber drops from 3 to 2; when the
        // other two succeed posted is 2 and the ask button submits.
        postFileNumber--;
        isPosting = false;
        imageView.setPostUrl(null);
        // Photo addresses live on their views, so only the video needs its shared address cleared.
        if (isVideo) {
            postVideoPath = null;
        }
        nextPost();
    }

    private void doPost(FileBean bean) {
        // Counts the file as started and marks an upload as running before postFileByQueue runs;
        // both callers hold the activity's lock.
        postFileNumber++;
        isPosting = true;
        postFileByQueue(bean.filePath, bean.imageView, bean.isVideo);
    }


    /**
     * Both branches request the same CAMERA_PERMISSIONS under REQUEST_CAMERA_PERMISSIONS, and
     * below API 23 nothing is requested; the answer arrives in onRequestPermissionsResult.
     */
    private void requestVideoPermissions() {
        if (shouldShowRequestPermissionRationale()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(Constant.CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSIONS);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(Constant.CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSIONS);
            }
        }
    }

    /**
     * True if the system asks for a rationale for any permission in the list; always false below
     * API 23.
     */
    private boolean shouldShowRequestPermissionRationale() {
        final String[] VIDEO_PERMISSIONS = Constant.CAMERA_PERMISSIONS;
        for (String permission : VIDEO_PERMISSIONS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every permission must be granted; an empty list gives true.
     */
    private boolean hasPermissionsGranted() {
        final String[] VIDEO_PERMISSIONS = Constant.CAMERA_PERMISSIONS;
        for (String permission : VIDEO_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.logi("onRequestPermissionsResult");
        // A toast appears when the result count matches but some permission is still denied, or
        // when the count differs, such as an empty result array; granting never opens the picker
        // by itself.
        if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
            if (grantResults.length == Constant.CAMERA_PERMISSIONS.length) {
                if (!hasPermissionsGranted()) {
                    Toast.makeText(this, getString(R.string.permission_request_pic), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.permission_request_pic), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
