/*
 * Sends HTTP requests through the shared OkHttp client and turns each reply into DataCallBack
 * results. Every public method builds a request with CommonRequest and enqueues it, and OkHttp
 * then calls back on its own worker thread, where the body is read and parsed. login replies go
 * through handleWXResponse, which maps the whole body onto clazz. postData, postRawData, getData
 * and postFile replies go through handleResponse, which first checks the JSON code field. Both
 * paths end in postToMaintThread, which moves the result onto the BaseApp handler, sends the user
 * back to login on a 401, and calls onFinished last.
 */
package com.renvoto.patient.mvp;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvoto.patient.LoginActivity;
import com.renvoto.patient.base.AppManager;
import com.renvoto.patient.base.BaseApp;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.okhttp.CommonOkHttpClient;
import com.renvoto.patient.okhttp.CommonRequest;
import com.renvoto.patient.okhttp.OkRequestBody;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class DataController {

    private Gson gson;
    /**
     * Handler from BaseApp that every result is posted to, so DataCallBack methods run on that
     * handler's thread rather than OkHttp's.
     */
    private final Handler mHandler;
    /**
     * Error code login reports when a request fails while the network is up.
     */
    public final static int TIME_OUT = 53;
    private final DataCallBack callBack;
    /**
     * JSON keys that handleResponse reads for the status code and message.
     */
    protected final String RESULT_CODE = "code";
    protected final String RESULT_MESSAGE = "message";
    /**
     * Values for login's wXLogin argument; they select handlerWX or handlerWXlocal.
     */
    public static final int WXLOGIN = 122;// 微信接口
    public static final int WXLOGIN_LOCAL = 123;// 微信接口,本地的登录接口

    /**
     * Each controller keeps one callback, so all requests it sends report to the same caller.
     */
    public DataController(DataCallBack callBack) {
        this.callBack = callBack;
        if (gson == null) {
            gson = new Gson();
        }
        mHandler = BaseApp.getInstance().getHandler();
    }

    /**
     * 登录接口
     */
    public <T> void login(String url, Map<String, String> map,
                          final Class<T> clazz, final int wXLogin) {
        LogUtil.logi("url =" + url);
        // 登录参数可能含有凭据，只记录参数名
        if (map != null)
            LogUtil.logi("post 上传参数  " + map.keySet().toString());
        // Built without a token and sent asynchronously; the outcome comes back only through
        // postToMaintThread.
        CommonOkHttpClient.okHttpClient.newCall(
                CommonRequest.createNoTokenPostRequest(url, map))
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // No network gives the generic failure code; any other IOException gives
                        // TIME_OUT with the exception text.
                        if (!Util.isNetworkAvailable()) {
                            postToMaintThread(false,
                                    ResultEnums.FAILED.getCode(), "无可用网络");
                        } else {
                            postToMaintThread(false, TIME_OUT,
                                    e.toString());
                        }
                        LogUtil.logi("okhttp post 错误返回" + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String strResult = response.body().string();
                        LogUtil.logi("okhttp login 返回" + strResult);
                        // Login bodies are mapped straight onto clazz without checking a code
                        // field.
                        handleWXResponse(clazz, wXLogin, strResult);
                    }
                });
    }

    private <T> void handleWXResponse(Class<T> clazz, int wXLogin,
            String jsonObject) {
        // A wXLogin value other than the two constants posts nothing, so no callback fires,
        // onFinished included.
        if (jsonObject != null && !jsonObject.equals("")) {
            switch (wXLogin) {
                case WXLOGIN:
                    handlerWX(clazz, jsonObject);
                    break;
                case WXLOGIN_LOCAL:
                    handlerWXlocal(clazz, jsonObject);
                    break;
            }
        } else {
            postToMaintThread(false, ResultEnums.FAILED.getCode(),
                    "service error");
        }
    }

    private <T> void handlerWX(Class<T> clazz, String jsonObject) {
        if (jsonObject != null) {
            try {
                // Any parsed result is posted as a success; a parse exception is posted as
                // json_error.
                Object object = new Gson().fromJson(jsonObject, clazz);
                postToMaintThread(true, ResultEnums.SUCCESS.getCode(), object);
            } catch (Exception e) {
                postToMaintThread(false, ResultEnums.FAILED.getCode(),
                        "json_error");
                e.printStackTrace();
            }
        }
    }

    private <T> void handlerWXlocal(Class<T> clazz, String jsonObject) {
        Object object;
        try {
            object = new Gson().fromJson(jsonObject, clazz);
            // Unlike handlerWX, a null parse result is reported as json_error, and a parse
            // exception as unkown error.
            if (object == null) {
                postToMaintThread(false, ResultEnums.FAILED.getCode(),
                        "json_error");
            } else {
                postToMaintThread(true, ResultEnums.SUCCESS.getCode(), object);
            }
        } catch (Exception e) {
            postToMaintThread(false, ResultEnums.FAILED.getCode(),
                    "unkown error");
            e.printStackTrace();
        }
    }

    /**
     * post请求
     */
    public <T> void postData(String url, Map<String, String> map,
                             final Class<T> clazz) {
        if (map != null)
            LogUtil.logi("url=" + url + "  post 上传参数  " + map.toString());
        // Sent asynchronously; both callbacks run on OkHttp's thread and hand their outcome to
        // postToMaintThread.
        CommonOkHttpClient.okHttpClient.newCall(
                CommonRequest.createPostRequest(url, map)).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.logi("okhttp post 错误返回" + e.toString());
                        // Any failure while the network is up is reported with the timeout
                        // message, whatever the exception was.
                        if (!Util.isNetworkAvailable()) {
                            postToMaintThread(false,
                                    ResultEnums.FAILED.getCode(), "无可用网络");
                        } else {
                            postToMaintThread(false,
                                    ResultEnums.FAILED.getCode(), "连接超时");
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        String strResult = null;
                        // A missing body leaves strResult null, which handleResponse reports as
                        // service error.
                        if (response.body() != null) {
                            strResult = response.body().string();
                        }
                        LogUtil.logi("okhttp post 返回 "
                                + Thread.currentThread().getName() + " //// "
                                + strResult);
                        handleResponse(strResult, clazz);
                    }
                });
    }

    public <T> void postRawData(String url, Map<String, Object> param, final Class<T> clazz) {
        // Same flow as postData, but the body comes from an Object-valued map, and a failure with
        // the network up passes on the exception text.
        CommonOkHttpClient.okHttpClient.newCall(CommonRequest.createRawPostRequest(url, param))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (!Util.isNetworkAvailable()) {
                            postToMaintThread(false,
                                    ResultEnums.FAILED.getCode(), "无可用网络");
                        } else {
                            postToMaintThread(false,
                                    ResultEnums.FAILED.getCode(), e.toString());
                        }
                        LogUtil.logi("okhttp post 错误返回" + e.toString());

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String strResult = response.body().string();
                        LogUtil.logi("okhttp post 返回" + strResult);
                        handleResponse(strResult, clazz);
                    }
                });
    }

    /**
     * get请求发送给服务器
     */
    public <T> void getData(String url, Map<String, String> map,
                            final Class<T> clazz) {
        if (map != null) {
            LogUtil.logi("url= " + url + " get 上传参数  " + map.toString());
        } else {
            LogUtil.logi("url=" + url);
        }
        // GET request built from the map; a failure with the network up reports the retry message.
        CommonOkHttpClient.okHttpClient.newCall(
                CommonRequest.createGetRequest(url, map)).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // 连接错误
                LogUtil.logi("getData onFailure" + e.toString());
                if (!Util.isNetworkAvailable()) {
                    postToMaintThread(false, ResultEnums.FAILED.getCode(),
                            "无可用网络");
                } else {
                    postToMaintThread(false, ResultEnums.FAILED.getCode(), "请求失败，请重试");
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = null;
                if (response.body() != null) {
                    strResult = response.body().string();
                }
                // Logs true or false for whether this callback runs on the main thread.
                LogUtil.logi("okhttp get 返回  " + (Thread.currentThread() == Looper.getMainLooper().getThread() ? "true" : "false")
                        + "   ///   " + strResult);
                handleResponse(strResult, clazz);

            }
        });
    }

    // post传file文件给服务器
    public <T> void postFile(String url, Map<String, Object> map,
                             final Class<T> clazz, OkRequestBody body) {
        if (map != null)
            LogUtil.logi("url=  psot 上传文件参数  " + map.toString());
        // Multipart request from the map and body; failures and replies are handled the same way
        // as in postRawData.
        CommonOkHttpClient.okHttpClient.newCall(
                CommonRequest.createMultiPostRequest(url, map, body)).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (!Util.isNetworkAvailable()) {
                            postToMaintThread(false,
                                    ResultEnums.FAILED.getCode(), "无可用网络");
                        } else {
                            postToMaintThread(false,
                                    ResultEnums.FAILED.getCode(),
                                    e.toString());
                        }
                        LogUtil.log(String.format(" postFIle onFailure  %s", e.toString()));
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        String strResult = response.body().string();
                        LogUtil.log(" postFIle 返回 " + strResult);
                        handleResponse(strResult, clazz);
                    }
                });
    }

    /**
     * 数据处理
     *
     * @param strResult json 数据
     * @param clazz     json 解析 对象
     * @param <T>       json 解析 对象
     */
    private <T> void handleResponse(String strResult, Class<T> clazz) {
        // A null or empty body is reported as service error with the generic failure code.
        if (strResult != null && !strResult.equals("")) {
            try {
                JSONObject j = new JSONObject(strResult);
                // optInt and optString give 0 and an empty string when a key is missing, so the
                // has check below decides which branch applies.
                int code = j.optInt(RESULT_CODE);
                String message = j.optString(RESULT_MESSAGE);
                if (j.has(RESULT_CODE)) {// code 字段存在
                    // Either the enum success code or a literal 200 counts as success, e.g.
                    // {"code":200,...} is parsed into clazz.
                    if (code == ResultEnums.SUCCESS.getCode() || code == 200) {
                        // With no target class, even a success reply is reported as an error whose
                        // message is the whole JSON text.
                        if (clazz == null) {
                            postToMaintThread(false, ResultEnums.FAILED.getCode(), j.toString());
                        } else {
                            Object object = new Gson().fromJson(strResult, clazz);
                            if (object == null) {
                                postToMaintThread(false,
                                        ResultEnums.FAILED.getCode(),
                                        "json_error");
                            } else {
                                postToMaintThread(true,
                                        ResultEnums.SUCCESS.getCode(), object);
                            }
                        }
                    } else {
                        // Any other code is passed on unchanged, with the server's message.
                        postToMaintThread(false, code, message);
                    }
                } else {
                    // Without a code field, e.g. {"message":"m"}, the failure carries code 0 and
                    // message m.
                    postToMaintThread(false, code, message);
                }
            } catch (Exception e) {
                // Non-JSON text or a Gson failure ends here with the fixed data-error message.
                postToMaintThread(false, ResultEnums.FAILED.getCode(), "数据错误");
                e.printStackTrace();
                LogUtil.log("错误s " + e.toString());
            }
        } else {
            postToMaintThread(false, ResultEnums.FAILED.getCode(),
                    "service error");
        }
    }

    /**
     * 进入主线程
     */
    private void postToMaintThread(final boolean success, final int code,
                                   final Object data) {
        // Runs later on the BaseApp handler, which is where every DataCallBack method is called
        // from.
        mHandler.post(() -> {
            if (success) {
                callBack.onSuccess(data);
            } else {
                // A 401 while an activity other than LoginActivity is on top logs the user out,
                // closes all activities and opens LoginActivity, with no onError call; with
                // LoginActivity on top it falls through to the branches below.
                if (code == ResultEnums.ERROR_401.getCode() && AppManager.activityStack.size() > 0 && !(AppManager.activityStack.peek() instanceof LoginActivity)) {
                    Toast.makeText(BaseApp.getInstance().getApplicationContext(), "登录无效请重新登录", Toast.LENGTH_LONG).show();
                    SharedPreUtil.getInstance().logoutUser();
                    AppManager.finishAllActivity();
                    Intent intent = new Intent(BaseApp.getInstance().getApplicationContext(), LoginActivity.class);
                    // NEW_TASK is required because the start comes from the application context,
                    // not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApp.getInstance().getApplicationContext().startActivity(intent);
                } else if (code == 404) {
                    // A 404 reaches onError with the fixed no-data message in place of the server
                    // text.
                    callBack.onError(code, "暂无数据");
                } else {
                    LogUtil.log("error==" + data.toString());
                    // data must be non-null here; each failure path above passes a message string.
                    callBack.onError(code, data.toString());
                }
            }
            // onFinished follows every posted result: success, error or 401 redirect.
            callBack.onFinished();
        });
    }

}
