/*
 * Uploads local image files to an OSS bucket using temporary STS credentials, and reports
 * progress, the resulting URL, failure or a 15-second timeout through one shared listener. initOss
 * must run first: it fetches the credential JSON over OkHttp and builds the OSS client only once
 * that response arrives, so until then getOss returns null and uploadImg reports a failure instead
 * of uploading. Each uploadImg call starts an asynchronous put together with a watchdog thread.
 * Success or failure interrupts the watchdog; a watchdog that sleeps through its full wait cancels
 * the put and reports the timeout itself. All state lives in the one process-wide instance from
 * getInstance.
 */
package com.renvoto.patient.utils;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.renvoto.patient.bean.OSSTokenBean;
import com.renvoto.patient.okhttp.CommonOkHttpClient;
import com.renvoto.patient.url.Url;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class AliOssManager {

    /**
     * Created lazily by getInstance; every caller shares its client, token, task and listener.
     */
    private static AliOssManager instance;

    private ClientConfiguration conf;

    /**
     * Null until initOss's response has been parsed, and still null if that request or the parsing
     * fails; uploadImg checks it before anything else.
     */
    private OSS oss = null;

    private OSSTokenBean ossToken;

    private OSSCredentialProvider credentialProvider;

    private WeakReference<Context> contextWeakReference ;

    private Thread timeThread;

    /**
     * The most recent put: each uploadImg call replaces it, so cancelTask reaches only the latest
     * upload.
     */
    private OSSAsyncTask currentTask;

    /**
     * Called from the SDK's callback threads and from the watchdog thread, so set it before
     * uploading if results should reach the caller.
     */
    ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void initOss(Context context){
        // Held weakly so the pending token request does not keep the caller alive; it is read
        // again only when the response arrives and the client is built.
        contextWeakReference  = new WeakReference<>(context);
        Request request = new Request.Builder()
                .url(Url.PUT_FILE_TOKEN)
                .build();
        // The call is asynchronous: initOss returns before the client exists, and a network
        // failure here is only logged, leaving oss as it was.
        CommonOkHttpClient.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("获取OSS对象失败"+ e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                LogUtil.logi("获取临时oss上传凭证");
                try {
                    // Any parse error or missing credentials field lands in the catch below and is
                    // only logged, so oss keeps its previous value.
                    ossToken = new Gson().fromJson(text, OSSTokenBean.class);
                    // The access key id, secret and security token from the response go to the
                    // SDK, which signs each request with them.
                    credentialProvider = new OSSStsTokenCredentialProvider(ossToken.getCredentials().getAccessKeyId(),ossToken.getCredentials().getAccessKeySecret(),ossToken.getCredentials().getSecurityToken());
                    conf = new ClientConfiguration();
                    conf.setConnectionTimeout(15 * 1000);   // 连接超时
                    conf.setSocketTimeout(15 * 1000);       // socket超时
                    conf.setMaxConcurrentRequest(9);        // 最大并发请求数
                    conf.setMaxErrorRetry(2);               // 失败后最大重试次数
                    oss = new OSSClient(contextWeakReference.get(), CommonOkHttpClient.redirect(Constant.ENDPOINT), credentialProvider, conf);
                } catch (Exception e){
                    e.printStackTrace();
                    LogUtil.log("oss  "+e.toString());
                }
            }
        });
    }


    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static AliOssManager getInstance(){
        if (instance == null) {
            synchronized (AliOssManager.class) {
                if (instance == null) {
                    instance = new AliOssManager();
                }
            }
        }
        return instance;
    }

    public OSS getOss(){
        return oss;
    }
    // 上传文件
    public void uploadImg(final String filePath, ImageView imageView) {
        // An upload made before initOss has finished, or after it failed, ends here with a failure
        // message and no put.
        if (oss == null){
            progressListener.failed("获取上传凭证失败");
            return;
        }

        // The key is a yyyyMM folder from Constant.todays, then the gushitong prefix, a random
        // UUID and .jpg, so each upload gets a new name; the same key joined to ENDPOINT forms the
        // URL passed to success.
        final String objectkey = Constant.todays()+ "/gushitong"+ Constant.secondTime()+".jpg";
        PutObjectRequest put = new PutObjectRequest(Constant.bucketName, objectkey, filePath);

        // 设置上传进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (progressListener != null){
                    // The total size goes first and the bytes sent second, matching
                    // ProgressListener.progress(total, progress).
                    progressListener.progress(totalSize,currentSize);
                } else {
                    LogUtil.log("progressListener = null");
                }

            }
        });
        // The watchdog starts before the put is issued, so the 15 seconds cover the whole request;
        // its task field is filled in only after asyncPutObject returns.
        final TimeRunnable timeRunnable = new TimeRunnable();
        final Thread watchdog = new Thread(timeRunnable);
        timeThread = watchdog;
        watchdog.start();
        // 异步上传，可以设置进度回调
        currentTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Interrupts the watchdog's sleep so it returns without cancelling the put or
                // reporting a timeout.
                watchdog.interrupt();
                LogUtil.logi("图片上传成功"+Constant.ENDPOINT+"/"+objectkey);
                if (progressListener != null){
                    progressListener.success(Constant.ENDPOINT+"/"+objectkey);
                } else {
                    LogUtil.log("progressListener = null");
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                // 本地异常如网络异常等
                // 服务异常
                LogUtil.log("上传失败 ClientException   "+clientExcepion+" ServiceException    "+serviceException);
                watchdog.interrupt();
                // A cancelled upload reports nothing more: the watchdog that cancels it has already
                // reported the timeout.
                if (clientExcepion != null && Boolean.TRUE.equals(clientExcepion.isCanceledException())) {
                    return;
                }
                if (progressListener != null){
                    // String.valueOf turns an absent client exception into "null", and the two
                    // parts are concatenated with no separator.
                    progressListener.failed(String.valueOf(clientExcepion)+serviceException);
                } else {
                    LogUtil.log("progressListener = null");
                }
            }
        });
        // Handed over after the put has been queued; the field is volatile so the watchdog thread
        // sees it when it wakes.
        timeRunnable.task = currentTask;
    }

    // 取消上传
    public void cancelTask() {
        currentTask.cancel();
    }

    public interface ProgressListener{
        void progress(long total, long progress);
        void failed(String error);
        void success(String url);
    }

    //新线程设置图片上传时间控制
    class TimeRunnable implements Runnable{
        /**
         * Written by uploadImg from another thread, hence volatile; null until then.
         */
        volatile OSSAsyncTask task;

        @Override
        public void run() {
            // If the upload has already finished and interrupted this thread before it began
            // running, it exits here without waiting.
            if (Thread.interrupted()){
                return;
            }
            // Fifteen one-second sleeps make up the timeout; an interrupt during any of them ends
            // the run without reporting anything.
            for (int i = 0;i < 15;i++){
                try {
                    LogUtil.logi("iiiii     "+ i);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtil.log(e.toString());
                    return;
                }
            }
            // Read once into a local so the null check and the cancel act on the same task.
            OSSAsyncTask t = task;
            if (t != null) {
                t.cancel();
            }
            // Runs on the watchdog thread, not on an SDK callback thread.
            progressListener.failed("上传超时,请重新上传");
        }
    }

}
