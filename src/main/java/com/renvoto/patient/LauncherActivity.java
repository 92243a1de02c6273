/*
 * Entry screen that opens HomeActivity directly, except on a first launch, when it first asks the
 * user to accept a privacy policy in a bottom popup. The first-launch flag comes from
 * SharedPreUtil. The popup is built once the main message queue goes idle. Tapping the policy link
 * in the popup opens PolicyActivity. "No" closes this screen. "Yes" stores that the first launch
 * is over and moves on to HomeActivity. Umeng analytics is told about every pause and resume.
 */
package com.renvoto.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvoto.patient.utils.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

public class LauncherActivity extends Activity {

    private Handler handler;
    /**
     * HTML popup text. Html.fromHtml turns the anchor into a clickable span, but the custom touch
     * handler in createPop opens PolicyActivity itself instead of following the href.
     */
    private final String POLICIES = "欢迎使用骨事通!<br>" +
            "请您先阅读并了解<a href ='http://app.example/privacy_policy.html'>《隐私政策》。</a>" +
            "我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。";
    /**
     * Built lazily in createPop and reused if createPop runs again.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        handler = new Handler();
        if (SharedPreUtil.getInstance().getFirst()){
            // Waits until the queue is idle so the root view is attached to a window before the
            // popup is shown there. Returning false removes the idle handler, so the popup is
            // created only once.
            Looper.myQueue().addIdleHandler(() -> {
                createPop();
                return false;
            });
        }else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a popup that is still showing so its window does not outlive the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    /**
     * Builds the popup the first time it is needed, then shows it at the bottom of the root view
     * and dims the activity window.
     */
    private void createPop() {
        if (null == popupWindow) {
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            LayoutInflater inflater = LayoutInflater.from(this);
            // rootView is passed only as the layout parent for measuring and is not attached,
            // because the popup takes the view as its content.
            View view = inflater.inflate(R.layout.policies_layout, (ViewGroup)findViewById(R.id.rootView), false);
            ((TextView) view.findViewById(R.id.content)).setText(Html.fromHtml(POLICIES));
            ((TextView) view.findViewById(R.id.content)).setMovementMethod(new LinkMovementMethod() {
                @Override
                public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();
                        x += widget.getScrollX();
                        y += widget.getScrollY();
                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                        if (link.length != 0) {
                            ClickableSpan span = link[0];
                            // A press on a link is consumed but does nothing. Only the release
                            // opens PolicyActivity.
                            if (action == MotionEvent.ACTION_UP) {
                                Intent intent = new Intent(LauncherActivity.this, PolicyActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    return true;
                }
            });
            view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining closes this screen without changing the flag, so the popup appears
                    // again on the next launch.
                    popupWindow.dismiss();
                    finish();
                }
            });
            view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    // The stored flag becomes false, so onCreate goes straight to HomeActivity on
                    // later launches.
                    SharedPreUtil.getInstance().putFirst(false);
                    Intent intent = new Intent(LauncherActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            popupWindow.setContentView(view);
            // Whichever button closes the popup, the window goes back to full opacity.
            popupWindow.setOnDismissListener(() -> darkenBackground(1f));
            // Touches outside the popup do not close it, so the user has to choose one of the two
            // buttons.
            popupWindow.setOutsideTouchable(false);
        }
        // The idle callback can run after the activity has begun finishing, and then nothing is
        // shown.
        if (!isFinishing()) {
            popupWindow.showAtLocation((View) findViewById(R.id.rootView), Gravity.BOTTOM, 0, 0);
            darkenBackground(0.5f);
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the popup is up and 1 after it is
     * dismissed. It also adds the dim-behind flag on every call.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

}
