/*
 * Downloads a file, given by URL and name, through the system DownloadManager into the public
 * Downloads folder, then installs it as an app update once that download completes. onCreate
 * registers the completion receiver first. Each start command queues one download and remembers
 * its id, and the receiver acts only on a broadcast carrying that id. Before installing, the file
 * must parse as an APK of this same package, signed with the same certificates as the installed
 * app. Only then are the saved user details cleared and the installer opened, after which the
 * service stops and onDestroy unregisters the receiver.
 */
package com.renvoto.patient.utils;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.renvoto.patient.bean.User;

import java.io.File;
import java.util.Arrays;

public class DownLoadService extends Service {

    DownloadManager downloadManager;
    /**
     * Id of the last queued download; a second start command replaces it, so only the latest
     * download leads to an install.
     */
    long mTaskId;

    public static final String URL = "download_url";
    public static final String FILE_NAME = "file_name";

    /**
     * File name from the last start command; it sets the download's destination and is used again
     * to rebuild the path on completion.
     */
    private String name;

    private String file_path;

    //接收器
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // Other apps' downloads trigger this broadcast too, so any id other than ours, or
                // a missing extra read as -1, is ignored.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId != mTaskId) {
                    return;
                }
                LogUtil.logw("下载完成 ");
                // Rebuilt from the same public Downloads folder and name that onStartCommand gave
                // the request.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + name;
                LogUtil.logw("lujing "+path);

                // A file that fails the package and signature check is logged and not installed,
                // and the service keeps running.
                if (!isSignedUpdate(path)) {
                    LogUtil.logw("安装包校验失败 " + path);
                    return;
                }
                installAPK(path);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        file_path = Environment.DIRECTORY_DOWNLOADS;
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default return value below is START_STICKY, and a sticky restart delivers a null
        // intent, which leaves nothing to download.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        name = intent.getStringExtra(FILE_NAME);
        String url = intent.getStringExtra(URL);
        // The MIME type is looked up from the URL's extension, and an unknown extension gives
        // null.
        String s = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(s);


        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置公共下载目录
        request.setDestinationInExternalPublicDir(file_path, name);
        //设置文件类型
        request.setMimeType(mimeString);

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        //将下载加入下载列表，并获取DownloadManager为此下载分配的标志符ID
        mTaskId = downloadManager.enqueue(request);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 实现对APK文件的安装
     */
    protected void installAPK(String path) {
        // NEW_TASK is needed because the activity is started from a Service rather than from an
        // Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //FLAG_ACTIVITY_NEW_TASK参数：设置一个ActivityTask来持有启动的目标活动，而不是传递调用者的ActivityTask。
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);

        //判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 a file URI may not be passed to another app, so a content URI from
            // FileProvider is used, with a read grant for the installer; the authority string must
            // match the provider declared for this package.
            Uri apkUri = FileProvider.getUriForFile(this, "com.renvoto.patient.fileprovider" , file);
            LogUtil.logi(apkUri.getPath());

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        }

        LogUtil.logi("installAPK 安装新版app");
        //清空保存的用户信息
        User user = new User();

        SharedPreUtil.getInstance().putUser(user);
        //要启动的Activity
        startActivity(intent);

        // Stopping the service leads to onDestroy, which unregisters the receiver.
        stopSelf();
    }

    private boolean isSignedUpdate(String path) {
        PackageManager pm = getPackageManager();
        // getPackageArchiveInfo returns null for a file that cannot be parsed as an APK, and the
        // archive's package name must also equal this app's.
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // The signature arrays must match element by element, in the same order.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound.
        return null;
    }
    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
