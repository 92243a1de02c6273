/*
 * Runs the login screen, with a WeChat login button and a title bar whose right text opens
 * sign-up. Screens are pushed onto the support fragment back stack in R.id.content. The title
 * bar's left image calls removeFragment, which pops the top entry and retitles the bar from the
 * name of the new top entry. When only the login entry is left, it finishes the activity instead.
 * A Handler message with what 1, or a tap on the right text, pushes the sign-up fragment in reset
 * or sign-up mode. On load the screen asks for Constant.STORAGE_PERMISSIONS, and the back key
 * offers to end the whole process.
 */
package com.renvoto.patient;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvoto.patient.fragment.LoginFragment;
import com.renvoto.patient.fragment.SignUpFragment;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Login screen that stacks LoginFragment and SignUpFragment in R.id.content. The title bar text
 * follows the top back-stack entry. flag is 1 for sign-up and 2 for reset password. isTouched is
 * set here and cleared by SignUpFragment.onDetach, so it blocks a second sign-up or reset push
 * while one is shown.
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    public LoginFragment loginFragment;
    private LinearLayout quickLogin;
    private SignUpFragment signUpFragment;
    public BaseTitleBar titleBar;
    /**
     * Read from the "login_code" intent extra in initView; it is 0 when the extra is absent.
     */
    public int code;
    public String phone;
    public int flag;
    public boolean isTouched;
    private ImageView weichatLogin;


    @Override
    public int setViewID() {
        // Stores the display size in shared static Constant fields before handing back the layout,
        // so later code can read the screen width and height from there.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Constant.width = dm.widthPixels;
        Constant.height = dm.heightPixels;
        return R.layout.activity_login;
    }

    private FragmentManager fragmentManager;

    @Override
    public void initView() {
        code = getIntent().getIntExtra("login_code", 0);

        // Kept in a field because gotoSpecialSignUp, onClick, the handler and removeFragment all
        // push or pop on this same manager.
        fragmentManager = getSupportFragmentManager();

        titleBar = (BaseTitleBar) rootView.findViewById(R.id.base_actionar);
        quickLogin = rootView.findViewById(R.id.bottom_quick_login);
        weichatLogin = rootView.findViewById(R.id.weichat_login);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        titleBar.setTitleName("登录");
        titleBar.setRightTv("注册");
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            transaction.add(R.id.content, loginFragment, "loginFragment");
            // The login entry stays at the bottom of the back stack, so removeFragment treats a
            // count of 1 as only login showing and finishes instead of popping.
            transaction.addToBackStack("loginFragment");
        } else {
            transaction.add(R.id.content, loginFragment, "loginFragment");
            transaction.addToBackStack("loginFragment");
        }
        transaction.commit();

    }


    @Override
    public void setListener() {
        titleBar.setRightTvListener(this);
        titleBar.setLeftImageListener(this, R.mipmap.top_back);
        // The back arrow starts hidden on the login screen and is shown only when sign-up or reset
        // password is pushed.
        titleBar.setLeftImageIsShow(false);
        weichatLogin.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The permission request starts as soon as data loading runs; the answer arrives in
        // onRequestPermissionsResult.
        requestVideoPermissions();
    }

    /**
     * 跳转到登录后注册
     */
    public void gotoSpecialSignUp() {
        // Pushes sign-up without touching the title bar, flag or isTouched, unlike the right-text
        // and handler paths, so the title keeps its current text. The fragment instance built
        // earlier is reused when one exists.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (signUpFragment == null) {
            signUpFragment = new SignUpFragment();
            transaction.add(R.id.content, signUpFragment, "signUpFragment");
            transaction.addToBackStack("signUpFragment");
            LogUtil.logi("gotoSpecialSignUp new SignUpFragment()");
        } else {
            transaction.add(R.id.content, signUpFragment, "signUpFragment");
            transaction.addToBackStack("signUpFragment");
        }
        transaction.commit();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_image:
                titleBar.setLeftImageIsShow(false);
                if (loginFragment != null) {
                    // isStop is set on both fragments before the pop, and removeFragment then
                    // clears the sign-up inputs.
                    loginFragment.isStop = true;
                }
                if (signUpFragment != null) {
                    signUpFragment.isStop = true;
                }
                removeFragment();
                break;
            case R.id.right_tv:
                if (isTouched) {
                    return;
                }
                isTouched = true;
                // The title switches to sign-up and the right text is blanked. The back arrow
                // appears and the quick login row hides before the fragment is pushed.
                titleBar.setTitleName("注册");
                titleBar.setRightTv("");
                titleBar.setLeftImageIsShow(true);
                quickLogin.setVisibility(View.GONE);
                flag = 1;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (signUpFragment == null) {
                    signUpFragment = new SignUpFragment();
                    transaction.add(R.id.content, signUpFragment, "signUpFragment");
                    transaction.addToBackStack("signUpFragment");
                    transaction.commit();
                } else {
                    transaction.add(R.id.content, signUpFragment, "signUpFragment");
                    transaction.addToBackStack("signUpFragment");
                    transaction.commit();
                }
                break;
            case R.id.weichat_login:
                // Requests a WeChat authorization with the user-info scope through the API object
                // that WXEntryActivity supplies; the reply is not handled in this class.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo";
                IWXAPI api = WXEntryActivity.getWXApi(this);
                boolean send = api.sendReq(req);
                // sendReq returns false when the request could not be handed over, and the toast
                // then asks the user to install WeChat.
                if(!send){
                    Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 切换到重置密码界面
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled. It mirrors the sign-up path but titles the bar for reset
            // password and sets flag 2, and other values are ignored. The handler uses the
            // no-argument constructor, so it runs on the looper of the thread that creates the
            // activity.
            switch (msg.what) {
                case 1:
                    if (isTouched) {
                        return;
                    }
                    isTouched = true;
                    titleBar.setTitleName("重置密码");
                    titleBar.setRightTv("");
                    quickLogin.setVisibility(View.GONE);
                    titleBar.setLeftImageIsShow(true);
                    flag = 2;
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (signUpFragment == null) {
                        signUpFragment = new SignUpFragment();
                        transaction.add(R.id.content, signUpFragment, "signUpFragment");
                        transaction.addToBackStack("signUpFragment");
                        transaction.commit();
                    } else {
                        transaction.add(R.id.content, signUpFragment, "signUpFragment");
                        transaction.addToBackStack("signUpFragment");
                        transaction.commit();
                    }
                    break;

            }
        }
    };

    /**
     * 退出后清除注册数据
     */
    public void removeFragment() {
        if (signUpFragment != null) {
            // Inputs are cleared before popping, so a later push of the same reused sign-up
            // fragment starts empty.
            signUpFragment.clearEdit();
        }
        if (fragmentManager.getBackStackEntryCount() > 1) {
            // popBackStackImmediate performs the pop at once, so the count and top entry read next
            // already reflect it. Example: the stack [loginFragment, signUpFragment] has count 2.
            // The pop leaves loginFragment on top, and the bar returns to the login title with the
            // sign-up text and the quick login row.
            fragmentManager.popBackStackImmediate();
            String fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            if (fragmentTag.equals("signUpFragment")) {
                titleBar.setTitleName("注册");
            } else if (fragmentTag.equals("loginFragment")) {
                titleBar.setTitleName("登录");
                titleBar.setRightTv("注册");
                quickLogin.setVisibility(View.VISIBLE);
            }

        } else {
            // With only the login entry left, leaving the screen finishes the activity.
            finish();
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (signUpFragment != null) {
            signUpFragment.isStop = true;
        }
        // Drops any queued reset-password message so it cannot push a fragment or touch the title
        // bar after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog does not block. This method returns at once and consumes the back key, so
            // the activity stays until the user confirms. Confirming ends the whole process with
            // System.exit(0) rather than finishing this one screen.
            new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出应用么？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    System.exit(0);
                }
            }).setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
            }).create().show();
        }

        // Only back is reported as handled here. Other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 请求权限
     */
    private int REQUEST_VIDEO_PERMISSIONS = 22;

    private void requestVideoPermissions() {
        // Whether or not a rationale would be shown, on API 23 and later the storage permissions
        // are requested with code 22, which onRequestPermissionsResult matches. Below API 23
        // nothing is asked.
        if (shouldShowRequestPermissionRationale()) {
            //申请权限，字符串数组内是一个或多个要申请的权限
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(Constant.STORAGE_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(Constant.STORAGE_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS);
            }
        }
    }

    private boolean shouldShowRequestPermissionRationale() {
        for (String str : Constant.STORAGE_PERMISSIONS) {
            // The framework's per-permission rationale check exists only from API 23, hence the
            // version guard. The loop returns true as soon as any one permission needs a
            // rationale.
            if (Build.VERSION.SDK_INT >= 23 && shouldShowRequestPermissionRationale(str)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPermissionsGranted() {
        for (String permission : Constant.STORAGE_PERMISSIONS) {
            // Stops at the first permission not granted; an empty permission array counts as all
            // granted.
            if (ActivityCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        LogUtil.logi("onRequestPermissionsResult");
        //在下面写申请结果
        if (requestCode == REQUEST_VIDEO_PERMISSIONS) {
            // A result array whose length differs from the request, such as the empty one
            // delivered when the request is interrupted, is treated as a refusal. Otherwise the
            // real grant state is checked again through hasPermissionsGranted.
            if (grantResults.length == Constant.STORAGE_PERMISSIONS.length) {
                if (!hasPermissionsGranted()) {
                    Toast.makeText(this, "获取更新需要相关权限", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(this, "获取更新需要相关权限", Toast.LENGTH_SHORT).show();

            }

        } else {
            // Other request codes go on to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
