/*
 * Static helpers used across the app, with no shared state except downloadingVideos, which allows
 * one running download per video name. Every Glide load first passes canLoad, which uses
 * findActivity to unwrap the context and skips activities that are finishing or destroyed;
 * hideSoftInput uses the same walk. A video is downloaded through the shared OkHttp client into a
 * .tmp file, renamed to its final name and only then recorded in the video table, and
 * finishDownload releases the name on every exit. The other helpers cover sizes, list heights,
 * expand and collapse animations, the broadcast filter, asset copying, WeChat sharing and small
 * data conversions.
 */
package com.renvoto.patient.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.renvoto.patient.base.BaseApp;
import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.database.SQLiteHelper;
import com.renvoto.patient.okhttp.CommonOkHttpClient;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import cc.shinichi.library.ImagePreview;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 功能：通用工具类（尺寸换算、图片加载、广播过滤器、视频缓存、微信分享等）
 */
public class Util {

    /**
     * 圆角图片的圆角半径 dp
     */
    private static final float ROUNDED_CORNER_DP = 5f;
    /**
     * 微信分享缩略图的最长边 px
     */
    private static final int THUMB_SIZE = 150;
    /**
     * 视频缓存目录名
     */
    private static final String VIDEO_DIR = "video";
    /**
     * 正在下载的视频名，同一个视频不重复下载
     */
    private static final Set<String> downloadingVideos = new HashSet<>();

    // ---------------------------------------------------------------- 尺寸

    /**
     * dp 转 px
     */
    public static float dp2px(float dpValue, Context context) {
        // The result is not rounded; density is 1.0 at mdpi, so 5dp at density 3 gives 15.0.
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp 转 px，四舍五入为整数
     */
    public static int dp2px_int(float dpValue, Context context) {
        // Adding 0.5 before the int cast rounds halves up for positive values: 5dp at density 2.75
        // is 13.75, plus 0.5 is 14.25, which casts to 14.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- 图片加载（Glide）

    /**
     * 普通加载，加载中和失败都显示 placeholder
     */
    public static void loadImage(ImageView imageView, String url, Drawable placeholder) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * 圆形图片（头像），加载中和失败都显示 placeholder
     */
    public static void loadRangleImage(ImageView imageView, String url, Drawable placeholder) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * 圆形图片，无占位图（患者编辑页的头像，由 data binding 调用）
     */
    public static void loadCircleleImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * 居中裁剪后加圆角；url 可以是网络地址或本地文件路径
     */
    public static void loadRoundedCorners(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        // The radius is worked out on each call from the view's own context, so it follows that
        // screen's density.
        int radius = dp2px_int(ROUNDED_CORNER_DP, imageView.getContext());
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * 原图加载，不缩放不变换（如分享页的二维码）
     */
    public static void loadOriginalImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        // dontTransform skips the transformation Glide would otherwise apply for the view's scale
        // type, and SIZE_ORIGINAL decodes at full size, so fine detail such as a QR code is not
        // resampled.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().dontTransform().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                .into(imageView);
    }

    /**
     * 显示一个 drawable；经过 Glide 可以取消该 ImageView 上未完成的请求，避免被旧请求覆盖
     */
    public static void loadNormalImage(ImageView imageView, Drawable drawable) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(drawable)
                .into(imageView);
    }

    /**
     * Glide 不能对已销毁的 Activity 发起请求
     */
    private static boolean canLoad(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        // A view whose context chain holds no Activity, such as one built on the application
        // context, is loaded without further checks.
        Activity activity = findActivity(imageView.getContext());
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    private static Activity findActivity(Context context) {
        // Dialogs and themed views wrap the activity in ContextWrapper layers, so the loop follows
        // getBaseContext until it meets an Activity or a context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 图片预览，从第 index 张开始
     */
    public static void showPicList(Context context, List<String> imageList, int index) {
        // Nothing opens for a null or empty list; index is passed on unchecked, so the caller must
        // keep it inside the list.
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        ImagePreview.getInstance()
                .setContext(context)
                .setIndex(index)
                .setImageList(imageList)
                .start();
    }

    // ---------------------------------------------------------------- 界面

    /**
     * 设置状态栏颜色
     *
     * @param colorResId 颜色资源 id
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only shows when the translucent-status flag is cleared and the
        // system-bar-background flag is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }

    /**
     * 隐藏软键盘
     *
     * @param view 当前窗口中的任一 View；为 null 时取 Activity 的焦点 View
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null) {
            return;
        }
        if (view == null) {
            Activity activity = findActivity(context);
            if (activity != null) {
                view = activity.getCurrentFocus();
                if (view == null) {
                    // With no focused view, the decor view still supplies the window token that
                    // the input method manager needs.
                    view = activity.getWindow().getDecorView();
                }
            }
        }
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * ListView 嵌在滚动容器中时，按所有子项的高度设置 ListView 的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Items are measured at the list's inner width once the list is laid out; before layout
        // the width is 0, so items are measured with no width limit.
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is created fresh with no convertView, so the cost is one new view per
            // row.
            View item = adapter.getView(i, null, listView);
            // A view inflated without a parent can lack LayoutParams; giving it MATCH_PARENT by
            // WRAP_CONTENT lets it be measured as it would be inside the list.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, heightSpec);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            return;
        }
        // Example: 3 rows of 100px, a 2px divider and 8px padding top and bottom give 300 + 2*2 +
        // 16 = 320px; an empty adapter leaves only the padding.
        params.height = totalHeight
                + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * 展开：箭头从 fromDegrees 转到 toDegrees，view 高度从 0 展开到内容高度
     */
    public static void runAnimatorOpen(final View view, View arrow, float fromDegrees, float toDegrees, long duration) {
        // The arrow rotation and the height change run side by side with the same duration.
        ObjectAnimator.ofFloat(arrow, "rotation", fromDegrees, toDegrees).setDuration(duration).start();
        // The view is made visible first so the growing height shows from the first frame.
        view.setVisibility(View.VISIBLE);
        int width = 0;
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            // The target width is the parent's inner width minus the view's own margins: a 1080px
            // parent with 16px padding on each side and 24px margins on each side leaves 1080 - 32
            // - 48 = 1000px.
            width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                width -= lp.leftMargin + lp.rightMargin;
            }
        }
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with an unbounded height gives the full content height even while the current
        // LayoutParams height is 0 or the view was GONE.
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        heightAnimator(view, 0, view.getMeasuredHeight(), duration, false).start();
    }

    /**
     * 收起：箭头从 fromDegrees 转到 toDegrees，view 高度收到 0 后隐藏
     */
    public static void runAnimatorClose(final View view, View arrow, float fromDegrees, float toDegrees, long duration) {
        ObjectAnimator.ofFloat(arrow, "rotation", fromDegrees, toDegrees).setDuration(duration).start();
        // The collapse starts from the current laid-out height, so a view that was never laid out
        // (height 0) just becomes GONE at the end.
        heightAnimator(view, view.getHeight(), 0, duration, true).start();
    }

    /**
     * 改变 view 高度的动画；结束后恢复原来的 LayoutParams 高度，收起时再设为 GONE
     */
    private static ValueAnimator heightAnimator(final View view, int from, int to, long duration, final boolean hideAtEnd) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // The height the LayoutParams had before the animation, often WRAP_CONTENT, is saved so it
        // can be restored at the end; the animated pixel heights are only temporary.
        final int originalHeight = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    // Each frame writes the new height into the same LayoutParams object and calls
                    // setLayoutParams to request a fresh layout.
                    lp.height = (int) animation.getAnimatedValue();
                    view.setLayoutParams(lp);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set before the height is restored, so a closed view does not jump back
                // to full height.
                if (hideAtEnd) {
                    view.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.height = originalHeight;
                    view.setLayoutParams(lp);
                }
            }
        });
        return animator;
    }

    // ---------------------------------------------------------------- 广播

    /**
     * 蓝牙服务、蓝牙扫描、系统蓝牙开关和支付结果的广播过滤器
     */
    public static IntentFilter getIntentFilter() {
        // A receiver registered with this filter receives every listed action, so it has to tell
        // them apart by the intent's action.
        IntentFilter filter = new IntentFilter();
        // The actions of BlueToothService, BluetoothWrapper, PaymentActivity and DoctorActivity,
        // by value, so this class needs none of them to build.
        String[] actions = {"ACTION_GATT_CONNECTED", "ACTION_GATT_DISCONNECTED",
                "ACTION_DISCONNECTED_IN_CONNECTING", "ACTION_GATT_SERVICES_DISCOVERED",
                "ACTION_DATA_AVAILABLE", "ACTION_BATTERY_LEVEL", "CHARACTERISTIC_STATUS_INFO",
                "DEVICE_UPDATE", "LEVEL_STATUS", "SCAN_RESULT_DEVICE", "SCAN_OR_CONNECT_TIME_OUT",
                BluetoothAdapter.ACTION_STATE_CHANGED, "WXPAY_SUCCESS", "REFRASH_UI",
                "REFRASH_QUESTION_INFO"};
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    // ---------------------------------------------------------------- 网络

    /**
     * 当前是否有可用网络
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        // The application instance is used instead of a caller context, so this works where no
        // context is at hand; when BaseApp.getInstance() is null it reports no network.
        BaseApp app = BaseApp.getInstance();
        if (app == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is present but still connecting counts as unavailable, because
        // isConnected stays false until then.
        return info != null && info.isConnected();
    }

    // ---------------------------------------------------------------- 视频缓存

    /**
     * 用应用实例下载视频，见 {@link #downloadVideo(Context, String)}
     */
    public static void downloadVideo(String videoUrl) {
        BaseApp app = BaseApp.getInstance();
        if (app == null) {
            LogUtil.logw("downloadVideo: no application");
            return;
        }
        downloadVideo(app, videoUrl);
    }

    /**
     * 后台下载视频到应用的 video 目录，完成后把本地路径写入 video 表
     * （video_name 为 url 最后一个 "/" 之后的部分，与调用方查询时一致）
     */
    public static void downloadVideo(Context context, final String videoUrl) {
        if (context == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // The name is everything after the last slash, query string included; a url ending in "/"
        // gives an empty name and nothing is downloaded.
        final String videoName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(videoName)) {
            return;
        }
        // Set.add returns false when the name is already present, so a second call for a video
        // that is still downloading stops here; the lock makes the check and the add one step
        // across threads.
        synchronized (downloadingVideos) {
            if (!downloadingVideos.add(videoName)) {
                LogUtil.logi("视频正在下载 " + videoName);
                return;
            }
        }
        // External app storage is tried first; when it is unavailable getExternalFilesDir returns
        // null and internal storage is used instead.
        File dir = context.getApplicationContext().getExternalFilesDir(VIDEO_DIR);
        if (dir == null) {
            dir = new File(context.getApplicationContext().getFilesDir(), VIDEO_DIR);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.log("视频目录创建失败 " + dir);
            // Every exit after the name was added has to call finishDownload, or that video could
            // not be downloaded again while the process lives.
            finishDownload(videoName);
            return;
        }
        // Characters other than letters, digits, dot, underscore and hyphen become underscores in
        // the file name (a%20b.mp4 becomes a_20b.mp4), while the table still uses the unchanged
        // name as its key.
        final File videoFile = new File(dir, videoName.replaceAll("[^A-Za-z0-9._-]", "_"));
        // The data is written to a .tmp file and renamed only after the copy completes, so a
        // partial download never sits under the final name.
        final File tempFile = new File(dir, videoFile.getName() + ".tmp");
        LogUtil.logi("开始下载视频 " + videoUrl);
        Request request = new Request.Builder().url(videoUrl).build();
        // enqueue runs the callbacks on OkHttp's background threads, so the file and database
        // writes stay off the main thread; the shared client's redirecting interceptor also
        // applies to this url.
        CommonOkHttpClient.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("视频下载失败 " + e);
                tempFile.delete();
                finishDownload(videoName);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    // This early return still runs the finally below, which closes the response,
                    // deletes the temp file and releases the name.
                    if (!response.isSuccessful() || body == null) {
                        LogUtil.log("视频下载失败 code = " + response.code());
                        return;
                    }
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(tempFile);
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                        in.close();
                    }
                    // An older file with the same name is removed first, because File.renameTo is
                    // not guaranteed to replace an existing target.
                    if (videoFile.exists()) {
                        videoFile.delete();
                    }
                    if (!tempFile.renameTo(videoFile)) {
                        LogUtil.log("视频文件重命名失败 " + videoFile);
                        return;
                    }
                    // The path is recorded only after the rename succeeds, so the table never
                    // points at a half-written file.
                    saveVideoPath(videoName, videoFile.getAbsolutePath());
                    LogUtil.logi("视频下载完成 " + videoFile.getAbsolutePath());
                } catch (Exception e) {
                    LogUtil.log("视频保存失败 " + e);
                } finally {
                    response.close();
                    // After a successful rename the temp file no longer exists and delete just
                    // returns false; after a failure it removes the partial file.
                    tempFile.delete();
                    finishDownload(videoName);
                }
            }
        });
    }

    private static void finishDownload(String videoName) {
        synchronized (downloadingVideos) {
            downloadingVideos.remove(videoName);
        }
    }

    /**
     * 记录视频的本地路径，同名的旧记录先删除
     */
    private static void saveVideoPath(String videoName, String videoPath) {
        // openDatabase and closeDatabase are paired through try/finally, so every open is matched
        // by a close even when delete or insert throws.
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        try {
            // Deleting before inserting keeps a single row per video_name, so a new download
            // replaces the old path.
            database.delete(SQLiteHelper.TABLE_VIDEO, "video_name = ?", new String[]{videoName});
            ContentValues values = new ContentValues();
            values.put("video_name", videoName);
            values.put("video_path", videoPath);
            database.insert(SQLiteHelper.TABLE_VIDEO, null, values);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    // ---------------------------------------------------------------- 文件

    /**
     * 读取 assets 中的文本文件（UTF-8）；没有该文件时再试 fileName + ".txt"，都没有返回 ""
     */
    public static String readAssetsTxt(Context context, String fileName) {
        // A name that already ends in .txt is tried once; otherwise "intro" tries "intro" and then
        // "intro.txt", and the first one that opens wins.
        String[] names = fileName.endsWith(".txt")
                ? new String[]{fileName}
                : new String[]{fileName, fileName + ".txt"};
        for (String name : names) {
            InputStream in = null;
            try {
                in = context.getAssets().open(name);
                Reader reader = new InputStreamReader(in, "UTF-8");
                StringBuilder builder = new StringBuilder();
                char[] buffer = new char[2048];
                int len;
                while ((len = reader.read(buffer)) != -1) {
                    builder.append(buffer, 0, len);
                }
                return builder.toString();
            } catch (IOException e) {
                // A missing or unreadable asset is logged and the next candidate is tried; after
                // the last one fails the method returns the empty string.
                LogUtil.logw("readAssetsTxt " + name + " " + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return "";
    }

    /**
     * 把 assets 中的数据库文件（如 rrt.db）复制到应用的 databases 目录（已存在则不复制）
     *
     * @return 数据库文件的绝对路径
     */
    public static String CopySqliteFileFromRawToDatabases(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        // The copy happens only when no file exists yet, so an existing database, including one
        // the app has already changed, is kept as it is.
        if (!dbFile.exists()) {
            File parent = dbFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            File tempFile = new File(dbFile.getPath() + ".tmp");
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getAssets().open(dbName);
                out = new FileOutputStream(tempFile);
                copy(in, out);
                // out is closed and set to null before the rename so the file is complete on disk
                // and the finally block does not close it a second time.
                out.close();
                out = null;
                if (!tempFile.renameTo(dbFile)) {
                    LogUtil.log("数据库文件重命名失败 " + dbFile);
                }
            } catch (IOException e) {
                LogUtil.log("数据库文件复制失败 " + dbName + " " + e);
            } finally {
                closeQuietly(in);
                closeQuietly(out);
                tempFile.delete();
            }
        }
        // The absolute path is returned in every case, including after a logged copy failure.
        return dbFile.getAbsolutePath();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- 微信分享

    /**
     * 分享网页到微信朋友圈；未安装微信时提示
     *
     * @param thumb 缩略图，可为 null；不会被回收
     */
    public static void shareWeb(Context context, String appId, String webUrl, String title,
                                String description, Bitmap thumb) {
        // The third argument asks the SDK to check the app's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // registerApp binds this app id to the SDK before sendReq is called.
        api.registerApp(appId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null && !thumb.isRecycled()) {
            message.thumbData = thumbData(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WXSceneTimeline sends the page to WeChat Moments.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 缩放并压缩为 JPEG，不超过微信缩略图大小限制
     */
    private static byte[] thumbData(Bitmap bitmap) {
        // The scale never goes above 1, so small bitmaps are not enlarged: a 600x300 bitmap gets
        // 150/600 = 0.25 and becomes 150x75.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) keeps each side at least one pixel: a 3000x4 strip scaled by 0.05 would
        // otherwise round its height from 0.2 down to 0.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        byte[] data;
        int quality = 90;
        // JPEG quality drops by 10 from 90 until the bytes fit THUMB_LENGTH_LIMIT; the last try
        // uses quality 10, and its bytes are returned even if they are still too large.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 0);
        // createScaledBitmap can return the source itself when the size does not change, so only a
        // new bitmap is recycled and the caller's thumb stays usable.
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return data;
    }

    // ---------------------------------------------------------------- 数据处理

    /**
     * 是否为大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isMobileNO(String mobile) {
        // matches requires the whole string to fit the pattern: 13812345678 passes, while
        // 12812345678 and any 10-digit number fail.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 手环四元数的一个分量：4 字节小端（低字节在前）IEEE 754 float
     */
    public static float getQuaternion(byte b0, byte b1, byte b2, byte b3) {
        // Each byte is masked with 0xff before shifting so its sign bit cannot spread into the
        // higher bits; b0 fills bits 0-7 and b3 bits 24-31, so bytes 00 00 80 3F give 0x3F800000,
        // which is 1.0f.
        int bits = (b0 & 0xff)
                | (b1 & 0xff) << 8
                | (b2 & 0xff) << 16
                | (b3 & 0xff) << 24;
        return Float.intBitsToFloat(bits);
    }

    /**
     * 语音时长：毫秒转为秒数（四舍五入，至少 1 秒），调用方加 "″"
     */
    public static String formatTime(int milliseconds) {
        if (milliseconds <= 0) {
            return "0";
        }
        // The result is rounded to the nearest second with a floor of 1: 400ms gives 1, 1499ms
        // gives 1 and 1500ms gives 2.
        return String.valueOf(Math.max(1, Math.round(milliseconds / 1000f)));
    }

    /**
     * 从 start 开始统计 key 在 str 中出现的次数（不重叠）
     */
    public static int findStrCount(String str, String key, int start) {
        if (str == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        int count = 0;
        // A negative start is treated as 0; after each match the search resumes past the whole
        // key, so "aaaa" contains "aa" twice, not three times.
        int index = str.indexOf(key, Math.max(start, 0));
        while (index != -1) {
            count++;
            index = str.indexOf(key, index + key.length());
        }
        return count;
    }

    /**
     * 去掉重复元素，保留第一次出现的顺序（直接修改 list）
     */
    public static <T> void removeDuplicateWithOrder(List<T> list) {
        if (list == null) {
            return;
        }
        // LinkedHashSet keeps the first occurrence of each element in order and compares by equals
        // and hashCode, so [b, a, b, c, a] becomes [b, a, c].
        Set<T> set = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(set);
    }

    /**
     * 平均值，空数组返回 0
     */
    public static float floatArrAverage(float[] values) {
        if (values == null || values.length == 0) {
            return 0f;
        }
        float sum = 0f;
        for (float value : values) {
            sum += value;
        }
        // Example: {1, 2, 4} sums to 7 and gives 7/3, about 2.333.
        return sum / values.length;
    }

    /**
     * 按每组 size 个拆分，最后一组可能不足 size 个
     */
    public static <T> Collection<List<T>> split(List<T> list, int size) {
        List<List<T>> result = new ArrayList<>();
        if (list == null || size <= 0) {
            return result;
        }
        for (int i = 0; i < list.size(); i += size) {
            // Each chunk is copied into its own ArrayList, so later changes to the source list do
            // not reach the result; 7 items with size 3 give chunks of 3, 3 and 1.
            result.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }

    /**
     * 比较两个 yyyy-MM-dd 日期：date1 晚于 date2 返回 1，早于返回 -1，相同或无法解析返回 0
     */
    public static int compare_date(String date1, String date2) {
        if (date1 == null || date2 == null) {
            return 0;
        }
        // A new SimpleDateFormat is created on each call because the class is not thread-safe; it
        // is lenient by default, so an out-of-range month such as 13 rolls into the next year
        // instead of failing to parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);
            // signum reduces Date.compareTo's result to exactly -1, 0 or 1.
            return Integer.signum(d1.compareTo(d2));
        } catch (ParseException e) {
            LogUtil.logw("compare_date " + date1 + " " + date2 + " " + e);
            return 0;
        }
    }
}
