/*
 * Shows the goods promise popup centered over the window of a given view, and shows a dimming
 * overlay behind it until it closes. getInstance returns one shared, lazily created instance. Each
 * showGoodsPop call builds a fresh PopupWindow and stores it with the context and the overlay. The
 * dismiss listener hides the overlay and clears those references.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renvoto.patient.R;

/**
 * 商品详情的PopupWindow  商品承诺
 */

public class GoodsIntroducePop {

    /**
     * Created on the first getInstance call and then reused, so the fields hold the state of the
     * most recent popup only.
     */
    private static GoodsIntroducePop popManager;

    Context context;
    private PopupWindow popupWindow;
    private View goods_detail_ll_bg;//商品详情遮盖

    public static GoodsIntroducePop getInstance(){
        if(popManager == null){
            popManager = new GoodsIntroducePop();
        }
        return popManager;
    }

    public void showGoodsPop(Context context, View itemView, View goods_detail_ll_bg) {
        this.context = context;
        this.goods_detail_ll_bg = goods_detail_ll_bg;
        View view = LayoutInflater.from(context).inflate(R.layout.goods_promise_popupwindow, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setFocusableInTouchMode(true);
        // The back key is consumed to close the popup, which in turn runs poponDismissListener.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new poponDismissListener());
        //设置popWindow的背景  不然无法返回和消失
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_goods_bg_transparent));
        //设置popWindow可触
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //在父View中显示，居中显示
        popupWindow.showAtLocation(itemView, Gravity.CENTER, 0, 0);
        //商详背景变暗
        goods_detail_ll_bg.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on each dismissal, whether by back key or by outside touch; it hides the overlay before
     * dropping the references, so the next show starts with fresh state.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            goods_detail_ll_bg.setVisibility(View.GONE);
            goods_detail_ll_bg = null;
            popupWindow = null;
            context = null;
        }
    }
}
