/*
 * Handles the WeChat SDK's callbacks for an authorization request and turns the returned code into
 * a login or an account binding. onResp passes an approved code to getToken, and each presenter
 * result comes back through showView, which acts on the result's type: the token leads to the
 * user-info request, the user info yields a unionid, and that unionid is either bound to the
 * stored user or used to log in. The static api has to be created through getWXApi or initWeiXin
 * before onCreate calls handleIntent on it. Server errors arrive in showError.
 */
package com.renvoto.patient.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.renvoto.patient.BindingWXActivity;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.LoginBean;
import com.renvoto.patient.bean.User;
import com.renvoto.patient.bean.WxBean;
import com.renvoto.patient.bean.WxUserInfo;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, LoadDataContract.View {

    /**
     * Sent as the "secret" parameter of the token request in getToken.
     */
    private static final String SECRET = "YOUR_WX_APP_SECRET";

    /**
     * Shared by every instance and both static helpers; onCreate uses it directly, so it has to be
     * created first through getWXApi or initWeiXin.
     */
    private static IWXAPI api;

    /**
     * The two endpoints are queried in order: the code exchange first, then the profile lookup
     * with the access_token and openid it returns.
     */
    private String get_token_url = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private String get_userinfo_url = "https://api.weixin.qq.com/sns/userinfo";

    public static int TAG = 0;

    private LoadDataContract.Presenter presenter;
    /**
     * Kept from the user-info step so that showError can forward it to the binding screen when
     * login fails with 404.
     */
    private String unionid;
    /**
     * Created on the first onResp and cancelled in finishedLoad.
     */
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_layout);
        api.handleIntent(getIntent(), this);
    }

    /**
     * Creates the shared api only on the first call, so later callers get the same instance.
     */
    public static IWXAPI getWXApi(Context context) {
        if (api ==null){
            initWeiXin(context);
        }
        return api;
    }

    /**
     * 初始化微信sdk
     */
    public static void initWeiXin(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The presenter and dialog are built on the first response because onCreate does not build
        // them, and getUserInfo, the post calls and finishedLoad rely on them.
        if (presenter == null) {
            presenter = new LoadDataPresenter(this);
        }
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        LogUtil.log("baseResp.errCode=" + baseResp.errCode);
        // Codes other than these three match no case, so the activity stays open.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK://用户同意
                // Only this branch casts to SendAuth.Resp, since an approved authorization
                // response carries the one-time code.
                getToken(((SendAuth.Resp) baseResp).code);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                finish();
                break;
        }
    }


    /**
     * Exchanges the authorization code for an access token; the result reaches showView as a
     * WxBean.
     */
    private void getToken(String code) {
        presenter = new LoadDataPresenter(this);
        Map<String, String> map = new HashMap<>();
        map.put("appid", "YOUR_WX_APP_ID");
        map.put("secret", SECRET);
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        LogUtil.log("  getToken  code = " + code);
        presenter.login(get_token_url, map, WxBean.class, 122);
        LogUtil.log("  getToken  code = 后" + code);
    }

    /**
     * Second request; its WxUserInfo result supplies the unionid used for login or binding.
     */
    private void getUserInfo(String access_token, String openid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("openid", openid);
        presenter.login(get_userinfo_url, map, WxUserInfo.class, 123);
    }

    /**
     * Logs in by unionid; a LoginBean result goes to showView, while a 404 error sends the user to
     * BindingWXActivity.
     */
    private void getLoginByWX(String unionid) {
        Map<String, String> params = new HashMap<>();
        params.put("wx_unionid", unionid);
        presenter.postData(Url.POST_WX_URL, params, LoginBean.class);
    }

    /**
     * Links the unionid to the account already stored in SharedPreUtil, sending its token and user
     * id.
     */
    private void bindingWX(String unionid) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreUtil.getInstance().getUser().getToken());
        params.put("user_id", String.valueOf(SharedPreUtil.getInstance().getUser().getUserId()));
        params.put("wx_unionid", unionid);
        presenter.postData(Url.POST_CONNECTWX_URL, params, BaseBean.class);
    }

    @Override
    public <T> void showView(T t) {
        if (t instanceof WxBean) {
            WxBean bean = (WxBean) t;
            // The token response is only checked for a unionid; just access_token and openid are
            // passed on, and the unionid used later comes from the user-info response.
            if (bean.getUnionid() != null) {
                getUserInfo(bean.getAccess_token(), bean.getOpenid());
            } else {
                Toast.makeText(WXEntryActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                finish();
            }

        } else if (t instanceof WxUserInfo) {
            unionid = ((WxUserInfo) t).getUnionid();
            if (unionid == null || unionid.equals("")) {
                Toast.makeText(WXEntryActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // A stored user id other than -1 together with a non-null token counts as signed
                // in, so the WeChat account is bound to it instead of being used to log in.
                if (SharedPreUtil.getInstance().getUser().getUserId() != -1 && SharedPreUtil.getInstance().getUser().getToken() != null) {
                    //绑定微信
                    bindingWX(unionid);
                } else {
                    getLoginByWX(unionid);
                }
            }
        } else if (t instanceof LoginBean) {
            // Saves the returned user id, token and body part id as the current user, then opens
            // HomeActivity with isreload set to 1.
            LoginBean bean = (LoginBean) t;
            int user_id = bean.getResult_data().getUser_id();
            String token = bean.getResult_data().getToken();
            User user = new User();
            user.setUserId(user_id);
            user.setToken(token);
            user.setBodypartId(bean.getResult_data().getBodypartId());
            SharedPreUtil.getInstance().putUser(user);
            Intent ii = new Intent(WXEntryActivity.this, HomeActivity.class);
            ii.putExtra("isreload", 1);
            startActivity(ii);
            finish();

        } else if (t instanceof BaseBean) {
            Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        LogUtil.log(errorCode + "  " + msg);
        // Example: login by unionid returns 404, so BindingWXActivity receives the unionid saved
        // in showView as the "unid" extra.
        if (errorCode == 404) {  //未绑定去绑定
            Intent ii = new Intent(WXEntryActivity.this, BindingWXActivity.class);
            ii.putExtra("unid", unionid);
            startActivity(ii);
            finish();
        } else if (errorCode == 204) {
            // The server's own message is shown, for longer than the generic error toast.
            Toast.makeText(WXEntryActivity.this, msg, Toast.LENGTH_LONG).show();
            finish();
        } else {
            //其他 无操作 关闭页面
            Toast.makeText(WXEntryActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void finishedLoad() {
        // The dialog exists here because every presenter call starts from getToken, which only
        // runs after onResp has created it.
        dialog.cancel();
    }
}
