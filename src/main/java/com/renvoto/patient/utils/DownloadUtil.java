/*
 * Downloads a URL into a directory under external storage on an asynchronous OkHttp call, and
 * reports percent progress, success or failure through a listener. get() hands out one shared
 * instance that reuses the client held by CommonOkHttpClient. download enqueues the request. The
 * callback creates the target directory, names the file after the last path segment of the URL,
 * copies the body in 2048-byte chunks and calls the listener as it goes. Listener methods run on
 * OkHttp's background callback thread, not on the caller's thread.
 */
package com.renvoto.patient.utils;

import android.os.Environment;

import com.renvoto.patient.okhttp.CommonOkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
* 功能：使用okhttp文件下载操作封装工具类
*/

public class DownloadUtil {

    private final OkHttpClient okHttpClient;

    private static DownloadUtil downloadUtil;


    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }


    private DownloadUtil() {
        okHttpClient = CommonOkHttpClient.okHttpClient;
    }

    /**
     * 下载文件
     *
     * @param url      下载连接
     * @param saveDir  存储下载文件的目录
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        // Request.Builder rejects a malformed URL by throwing on the caller's thread before
        // anything is enqueued, so the listener is not called in that case.
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            /**
             * 下载失败
             */
            @Override
            public void onFailure(Call call, IOException e) {
                // This path covers network errors and cancelled calls, and the listener gets no
                // detail about the cause.
                LogUtil.log("下载文件失败 "+e.toString());
                listener.onDownloadFailed();
            }
            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = isExistDir(saveDir);
                try {
                    is = response.body().byteStream();
                    // A non-2xx status becomes an IOException so the catch below reports failure;
                    // this happens before the file is opened, so no file is created.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, and then progress is
                    // never reported.
                    long total = response.body().contentLength();
                    // The file name keeps anything after the last '/', including a query string,
                    // and FileOutputStream truncates an existing file of that name.
                    File file = new File(savePath, getNameFromUrl(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // The progress value comes from float arithmetic once per chunk, so it
                            // can repeat: for example, 1024 of 4096 bytes gives 25.
                            int progress=(int) (sum * 1.0f / total * 100);
                            // 下载中
                            listener.onDownloading(progress);
                        }
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    // Any exception lands here, including write errors part way through, and in
                    // that case the partly written file stays on disk.
                    listener.onDownloadFailed();
                } finally {
                    // Each stream is closed in its own try so that a failure closing one still
                    // closes the other; errors on close are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 判断下载目录是否存在，不存在则创建
     *
     * @param saveDir 外部存储下的目录
     * @return 目录的绝对路径
     */
    private String isExistDir(String saveDir) {
        // 下载位置
        File downloadFile = new File( Environment.getExternalStorageDirectory(), saveDir);
        boolean mkdirs = downloadFile.mkdirs();
        if(mkdirs){
            LogUtil.logi("文件夹创建成功");
        }else{
            LogUtil.logi("文件夹已经存在");
        }
        String savePath = downloadFile.getAbsolutePath();
        return savePath;
    }

    /**
     * 从下载连接中解析出文件名
     *
     * @param url 下载连接
     * @return 文件名
     */
    private String getNameFromUrl(String url) {
        // For example, ".../files/a.apk" yields "a.apk", and a URL ending in '/' yields an empty
        // name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * 下载进度
         *
         * @param progress 进度百分比
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
