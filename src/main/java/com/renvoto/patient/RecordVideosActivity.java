/*
 * Shows a patient's gait videos: today's video at the top, with playback and re-recording, and a
 * three-column grid of earlier videos loaded nine per page through the shared presenter. Recording
 * first passes a runtime permission check, then runs the recorder activity. The returned file is
 * uploaded to OSS, and on success its URL is registered with the server by a second presenter
 * call. showView tells the replies apart by bean type: a VideosBean fills or extends the grid, and
 * a BaseBean marks the registration done. After that, postStatus makes finishActivity report
 * RESULT_OK to the caller.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvoto.patient.adapter.LinearLayoutItemDecoration;
import com.renvoto.patient.adapter.VideosAdapter;
import com.renvoto.patient.base.BaseBindingActivity;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.VideosBean;
import com.renvoto.patient.databinding.ActivityRecordVideosBinding;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.sh.shvideolibrary.VideoInputActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RecordVideosActivity extends BaseBindingActivity implements View.OnClickListener, LoadDataContract.View, VideosAdapter.ItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final int REQUEST_CODE = 23;
    /**
     * Intent extra keys read in setViewID; the same keys carry the URL and cover on to
     * VideoPlayActivity.
     */
    public static final String VIDEO_PIC ="VIDEO_PIC";
    public static final String VIDEO_URL ="VIDEO_URL";
    /**
     * Request code passed to VideoInputActivity and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_FOR_RECORD_VIDEO = 22;

    public static final String PATIENT_ID ="patient_id";

    /**
     * Set when a later page comes back empty, which stops scroll-triggered loads until onRefresh
     * clears it.
     */
    private boolean isEnd;
    /**
     * True while a page request is in flight and cleared in finishedLoad, so reaching the bottom
     * once starts at most one request.
     */
    private boolean isMoreLoading;
    private int patientId;
    /**
     * Page number sent with each list request. Page 1 replaces the grid and sets the sample URL
     * and cover; higher pages append.
     */
    private int page=1;
    /**
     * Local path of the video recorded during this visit; when set, playback uses it ahead of
     * videoUrl.
     */
    private String filePath;
    private OSS oss;
    /**
     * OSS URL of the latest upload. It is built before the upload starts and sent to the server
     * once the upload succeeds.
     */
    private String postVideoPath;
    /**
     * Becomes true once the server accepts the uploaded video. It switches the cover source to
     * postVideoPath and makes finishActivity return RESULT_OK.
     */
    private boolean postStatus;
    /**
     * 默认示例视频地址
     */
    private String demoVideoUrl;
    /**
     * 传递过来的是今日视频的网络视频封面
     */
    private String videoPic;
    /**
     * 传递过来的是今日的网络视频地址
     */
    private String videoUrl;


    private LoadDataContract.Presenter presenter;


    private VideosAdapter videosAdapter;
    private ActivityRecordVideosBinding binding;

    @Override
    public int setViewID() {
        // Read from the launching intent; either may be null when the caller supplied none.
        videoPic = getIntent().getStringExtra(VIDEO_PIC);
        videoUrl = getIntent().getStringExtra(VIDEO_URL);
        return R.layout.activity_record_videos;
    }



    @Override
    public void initView() {
        // Defaults to 0 when the extra is missing. The value is sent as patientId with both the
        // list request and the upload registration.
        patientId = getIntent().getIntExtra(PATIENT_ID, 0);
        presenter = new LoadDataPresenter(this);

        binding = (ActivityRecordVideosBinding) viewDataBinding;

        binding.baseActionar.setLeftImageListener(this, R.mipmap.top_back);
        binding.baseActionar.setLeftImageIsShow(true);
        binding.baseActionar.setTitleName("上传步态视频");




        //历史步态视频数据初始化
        videosAdapter = new VideosAdapter(this);
        // Three columns, so a full page of nine videos fills three rows.
        GridLayoutManager manager = new GridLayoutManager(this,3);
        binding.videoListView.setLayoutManager(manager);
        LinearLayoutItemDecoration decoration = new LinearLayoutItemDecoration(Util.dp2px_int(10, this));
        binding.videoListView.addItemDecoration(decoration);
        binding.videoListView.setAdapter(videosAdapter);


        // The dialog is dismissed in finishedLoad once a request completes.
        showProgressBar(this, "数据加载中...");


    }

    @Override
    public void setListener() {
        videosAdapter.setItemClickListener(this);
        binding.swipeLayout.setOnRefreshListener(this);
        //查看示例视频
        binding.sampleTv.setOnClickListener(view -> {
            // demoVideoUrl is filled only by a page-1 response, so taps before that reply arrives
            // do nothing.
            if (demoVideoUrl!=null) {
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra(VIDEO_URL, demoVideoUrl);
                intent.putExtra(VIDEO_PIC, videoPic);
                startActivity(intent);
            }
        });
        //历史步态视频数据加载更多
        binding.videoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) returning false means the grid is at its bottom. Together
                // with the two flags, this loads the next page once each time the end is reached.
                if (!isMoreLoading && !recyclerView.canScrollVertically(1) && !isEnd) {
                    isMoreLoading = true;
                    loadMoreData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        //今日视频播放
        binding.itemVideo.setPlayVideoListener(view -> {
            // A recording from this visit (filePath) is preferred over the intent's videoUrl, and
            // an empty videoUrl counts as no video.
            if (filePath==null && (videoUrl==null || videoUrl.equals(""))) {
                Toast.makeText(this, "今日未拍摄视频",Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(this, VideoPlayActivity.class);
                if (filePath!=null) {
                    intent.putExtra(VIDEO_URL, filePath);
                } else {
                    intent.putExtra(VIDEO_URL, videoUrl);
                }
                startActivity(intent);
            }
        });
        //录制视频
        binding.itemVideo.setReRecordListener(view -> {
            // When any permission is missing, it is requested, and the recorder is started from
            // onRequestPermissionsResult instead.
            if (!hasPermissionsGranted()) {
                requestVideoPermissions();
            }else {
                VideoInputActivity.startActivityForResult(RecordVideosActivity.this, REQUEST_CODE_FOR_RECORD_VIDEO,VideoInputActivity.Q480);
            }
        });
    }

    @Override
    public void loadData() {
        // Asks for one page of nine videos for the patient; the presenter delivers the reply to
        // showView or showError, then finishedLoad.
        Map<String, String> map = new HashMap<>();
        map.put("patientId", String.valueOf(patientId));
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(9));
        presenter.getData(Url.PATIENT_VIDEOS, map, VideosBean.class);
        //初始化Oss
        AliOssManager.getInstance().initOss(this);

    }







    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the title bar's back image is registered with this listener.
        if (i == R.id.left_image) {
            finishActivity();
        }

    }

    @Override
    public <T> void showView(T bean) {

        // List pages arrive as VideosBean, and the upload registration reply arrives as BaseBean.
        if (bean instanceof VideosBean){
            if (page==1) {
                // Page 1 (first load or refresh) also sets the sample URL and today's cover. The
                // cover URL is postVideoPath once postStatus is set, otherwise the intent's
                // videoUrl, with the snapshot suffix appended; Glide decodes it into a Bitmap for
                // the video item.
                VideosBean videosBean = (VideosBean) bean;
                //设置示例视频地址
                demoVideoUrl = videosBean.getResult_data().getModelVideo().getVideoUrl();
                //加载视频封面
                Glide.with(this).asBitmap()
                        .load((postStatus ? postVideoPath : videoUrl)+Constant.VIDEO_SNAPSHOT2)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                LogUtil.logd("bitmap = "+bitmap);
                                binding.itemVideo.setBitmap(bitmap);
                            }
                        });

                // An empty first page leaves the grid's current items in place and only shows a
                // toast.
                if (videosBean.getResult_data().getPatientVideos().size()==0) {
                    Toast.makeText(this, "暂无历史数据！", Toast.LENGTH_LONG).show();
                } else {
                    videosAdapter.setDatasList(videosBean.getResult_data().getPatientVideos());
                }
            }else {
                VideosBean videosBean = (VideosBean) bean;
                // An empty later page marks the end, so the scroll listener stops requesting. page
                // keeps that page's number until onRefresh resets it.
                if (videosBean.getResult_data().getPatientVideos().size()==0) {
                    Toast.makeText(this, "已无更多数据！",Toast.LENGTH_LONG).show();
                    binding.loadMoreTv.setVisibility(View.GONE);
                    isEnd = true;
                } else {

                    // Later pages go after the existing items.
                    videosAdapter.addDataList(videosBean.getResult_data().getPatientVideos());
                    binding.loadMoreTv.setVisibility(View.GONE);
                }

            }

        }else if (bean instanceof BaseBean){
            Toast.makeText(this,"上传成功！",Toast.LENGTH_LONG).show();
            // resultBitmap is the thumbnail made from the local recording in onActivityResult.
            binding.itemVideo.setBitmap(resultBitmap);
            // From here on the cover loads from postVideoPath, and leaving the page returns
            // RESULT_OK.
            postStatus=true;
        }

    }
    @Override
    public void showError(int id, String s) {

        Toast.makeText(this,s,Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishedLoad() {
        // Clears the loading dialog, the refresh spinner and the in-flight flag, so the next
        // scroll to the bottom can load again.
        disMissDialog();
        binding.swipeLayout.setRefreshing(false);
        isMoreLoading = false;
    }



    //加载更多历史步态视频数据
    private void loadMoreData(){
        // page is advanced before loadData so the request asks for the next page. loadMoreTv stays
        // visible until showView hides it.
        page++;
        loadData();
        binding.loadMoreTv.setVisibility(View.VISIBLE);
        isMoreLoading = true;
    }


    //=============        以下相关的是权限请求       ===============

    /**
     * REQUEST_VIDEO_PERMISSIONS对应请求结果返回的ID
     */
    private static final int REQUEST_VIDEO_PERMISSIONS = 1;
    /**
     * 请求WRITE_EXTERNAL_STORAGE等权限
     * （1）如果权限有一个没有，ActivityCompat.checkSelfPermission()返回FALSE，那么Build.VERSION.SDK_INT >= Build.VERSION_CODES.M：
     * shouldShowRequestPermissionRationale(permission)返回FALSE，requestPermissions交互框需要手动处理
     * （2）第一次禁止那么Build.VERSION.SDK_INT >= Build.VERSION_CODES.M：shouldShowRequestPermissionRationale(permission)返回TRUE，弹出交互框
     * 这里是第一次请求权限，直接用了requestPermissions交互框
     */
    private void requestVideoPermissions() {
        // Below API level M nothing is requested here, because those versions grant permissions at
        // install time.
        if (shouldShowRequestPermissionRationale()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(Constant.VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(Constant.VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS);
            }
        }
    }

    //是否有任一权限需要显示请求说明
    private boolean shouldShowRequestPermissionRationale() {
        for (String permission : Constant.VIDEO_PERMISSIONS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    //是否所有的权限已授予
    private boolean hasPermissionsGranted() {
        for (String permission : Constant.VIDEO_PERMISSIONS) {
            // Returns false at the first permission not granted; an empty permission list counts
            // as all granted.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //处理权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        LogUtil.logi("onRequestPermissionsResult");
        if (requestCode == REQUEST_VIDEO_PERMISSIONS) {
            // When the reply covers every requested permission, hasPermissionsGranted re-checks
            // them rather than reading grantResults. A shorter reply, such as the empty arrays
            // from a cancelled dialog, shows the permission message.
            if (grantResults.length == Constant.VIDEO_PERMISSIONS.length) {
                if (hasPermissionsGranted()) {
                        VideoInputActivity.startActivityForResult(RecordVideosActivity.this, REQUEST_CODE_FOR_RECORD_VIDEO,VideoInputActivity.Q480);

                    } else {
                    Toast.makeText(this, getString(R.string.permission_request), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.permission_request), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Thumbnail of the latest recording, shown as today's cover once the server accepts the
     * upload.
     */
    private Bitmap resultBitmap;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode==REQUEST_CODE_FOR_RECORD_VIDEO && resultCode==RESULT_OK){

            String video_path ="";
            // The recorder returns the file path under this extra key.
            video_path = data.getStringExtra("intent_extra_video_path");
            // MINI_KIND gives a small frame taken from the local file.
            resultBitmap = ThumbnailUtils.createVideoThumbnail(video_path, MediaStore.Images.Thumbnails.MINI_KIND);
            filePath = video_path;
            LogUtil.logi("文件大小 = "+getFileSize(filePath) +" 本地地址    " +filePath);


            // The upload starts only when AliOssManager has a client; otherwise the user is asked
            // to try again later.
            if ((oss= AliOssManager.getInstance().getOss())!=null) {
                showProgressBar(this, "视频上传中...");
                // The object key is a folder from Constant.todays() plus a file name built from
                // Constant.secondTime(). postVideoPath places that key under Constant.ENDPOINT, so
                // the URL sent to the server points at the uploaded object.
                String objectName = Constant.todays() + "/" + "gushitong"
                         + Constant.secondTime()+".mp4";
                postVideoPath = Constant.ENDPOINT + "/" + objectName;
                LogUtil.logi("文件地址 = " + postVideoPath);
                PutObjectRequest putObjectRequest = new PutObjectRequest(Constant.bucketName,
                        objectName, filePath);
                // 异步上传时可以设置进度回调
                putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        // Logs the finished fraction; for example, 512 of 1024 bytes prints
                        // 0.500000.
                        LogUtil.logd(String.format(Locale.getDefault(),"%f",(float)currentSize/(float)totalSize));
                    }
                });

                // 使用异步上传方式
                oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        LogUtil.log("视频上传成功 postVideoPath = "+postVideoPath);
                        // Registers the upload with the server. The cover URL is the video URL
                        // plus the same snapshot suffix that showView loads, and the reply reaches
                        // showView as a BaseBean.
                        Map<String,String>map = new HashMap<>();
                        map.put("patientId",String.valueOf(patientId));
                        map.put("videoUrl",postVideoPath);
                        map.put("picUrl",postVideoPath+Constant.VIDEO_SNAPSHOT2);
                        presenter.postData(Url.UPLOAD_PATIENT_VIDEO,map,BaseBean.class);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // Request exception
                        LogUtil.log("视频上传失败"+String.valueOf(clientException));
                        // On failure the dialog is closed here. On success it stays open until the
                        // registration request finishes. The SDK calls back on its own thread, and a
                        // toast needs the main one.
                        runOnUiThread(() -> {
                            disMissDialog();
                            Toast.makeText(RecordVideosActivity.this,"视频上传失败！请重新拍摄",Toast.LENGTH_SHORT).show();
                        });

                    }
                });
            }else {
                Toast.makeText(this,"无法上传视频文件，请稍后再试！",Toast.LENGTH_SHORT).show();
                LogUtil.log("oss == null");
            }

        }
    }




    //获取视频文件大小
    private String getFileSize(String path) {
        // Used only for logging. A missing file reports 0 MB; otherwise the byte count is divided
        // by 1024 twice, so 5242880 bytes gives 5.0MB.
        File file = new File(path);
        if (!file.exists()){
            return "0 MB";
        }
        return  file.length()/1024f/1024f+"MB";

    }


    @Override
    public void onItemClickListener(String videoUrl) {
        Intent intent = new Intent(this,VideoPlayActivity.class);
        intent.putExtra(VIDEO_URL,videoUrl);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resets paging so loadData fetches page 1, which replaces the grid and refreshes the
        // sample URL and cover.
        isEnd = false;
        page=1;
        binding.loadMoreTv.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishActivity so the caller receives the upload result.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishActivity(){
        // RESULT_OK tells the caller that a video was registered during this visit.
        if (postStatus) {
            setResult(RESULT_OK);
        }else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
