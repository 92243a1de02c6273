/*
 * Shows a bottom popup for choosing a product model and quantity, fills it from a
 * DiscoverGoodsBean.ResultDataBean, and reports the choice to a SelsctModelListener. getInstance
 * hands out one shared instance. showGoodsPop stores the context, overlay, listener and bean in
 * fields, builds a ViewHolder whose listeners read those fields, and shows the popup at the bottom
 * of the window of itemView. Changing the radio selection swaps the image, model and price for
 * that index. Confirm passes the index and amount to the listener, and every close runs
 * poponDismissListener, which hides the overlay and clears the stored state.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.DiscoverGoodsBean;
import com.renvoto.patient.utils.Util;

/**
 * 商品详情底部的PopupWindow  商品型号数量
 */

public class GoodsModelPop {

    /**
     * Lazily created by getInstance; each showGoodsPop overwrites its fields, so it tracks one
     * popup at a time.
     */
    private static GoodsModelPop popManager;

    Context context;
    private PopupWindow popupWindow;
    private View goods_detail_ll_bg;//商品详情遮盖
    private SelsctModelListener modelListener;
    private DiscoverGoodsBean.ResultDataBean goodsBean;//商品信息

    public static GoodsModelPop getInstance(){
        if(popManager == null){
            popManager = new GoodsModelPop();
        }
        return popManager;
    }

    /**
     *
     * @param context
     * @param itemView  商品不能添加底部的PopupWindow    所以用另外一个view
     * @param goods_detail_ll_bg
     * @param modelListener
     */
    public void showGoodsPop(Context context, ViewGroup itemView, View goods_detail_ll_bg, SelsctModelListener modelListener, DiscoverGoodsBean.ResultDataBean goodsBean) {
        this.context = context;
        this.goods_detail_ll_bg = goods_detail_ll_bg;
        this.modelListener = modelListener;
        this.goodsBean = goodsBean;
        View view = LayoutInflater.from(context).inflate(R.layout.goods_model_popupwindow, null);
        ViewHolder holder = new ViewHolder(view);
        // Full width and content height, so the popup spans the bottom of the window.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                popupWindow.dismiss();
                return true;
            }
            return false;
        });
        popupWindow.setOnDismissListener(new poponDismissListener());
        //设置popWindow的背景  不然无法返回和消失
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_goods_bg_transparent));
        //设置popWindow可触
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //在父View底部显示
        popupWindow.showAtLocation(itemView, Gravity.BOTTOM, 0, 0);
        //商详背景变暗
        goods_detail_ll_bg.setVisibility(View.VISIBLE);
        //初始化界面
        Util.loadImage(holder.modelPopIv, goodsBean.getImg_url().get(0), ContextCompat.getDrawable(context, R.mipmap.recomend_ietm_default));
        holder.modelPopTvPrice.setText("￥" + goodsBean.getSub_detail().get(0).getPrice());
        holder.modelPopTvModel.setText(goodsBean.getSub_detail().get(0).getModel());
        holder.modelPopRg.check(R.id.model_pop_rb_1);
        holder.modelPopAmountView.setGoods_storage(10);
        // Only a count of 2 or 3 shows extra buttons; any other count, including more than 3,
        // shows a single button for entry 0, so entries past the third are never offered.
        int count = goodsBean.getSub_detail().size();
        switch (count) {
            case 2:
                holder.modelPopRb2.setVisibility(View.VISIBLE);
                holder.modelPopRb3.setVisibility(View.GONE);
                holder.modelPopRb1.setText(goodsBean.getSub_detail().get(0).getModel());
                holder.modelPopRb2.setText(goodsBean.getSub_detail().get(1).getModel());
                break;
            case 3:
                holder.modelPopRb2.setVisibility(View.VISIBLE);
                holder.modelPopRb3.setVisibility(View.VISIBLE);
                holder.modelPopRb1.setText(goodsBean.getSub_detail().get(0).getModel());
                holder.modelPopRb2.setText(goodsBean.getSub_detail().get(1).getModel());
                holder.modelPopRb3.setText(goodsBean.getSub_detail().get(2).getModel());
                break;
            default:
                holder.modelPopRb2.setVisibility(View.GONE);
                holder.modelPopRb3.setVisibility(View.GONE);
                holder.modelPopRb1.setText(goodsBean.getSub_detail().get(0).getModel());
        }
    }

    /**
     * Runs on each close; the ViewHolder's handlers read goodsBean, context, modelListener and
     * popupWindow from these fields, so they can work only while the popup is showing.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            goods_detail_ll_bg.setVisibility(View.GONE);
            context = null;
            goods_detail_ll_bg = null;
            modelListener = null;
            goodsBean = null;
            popupWindow = null;

        }
    }

    /**
     * Receives the chosen sub_detail index, 0 to 2, and the amount from AmountView when confirm is
     * tapped.
     */
    public interface SelsctModelListener {
        void selectModelType(int position, int number);
    }

    class ViewHolder {
        @InjectView(R.id.model_pop_iv)
        ImageView modelPopIv;
        @InjectView(R.id.model_pop_tv_price)
        TextView modelPopTvPrice;
        @InjectView(R.id.model_pop_tv_chose)
        TextView modelPopTvChose;
        @InjectView(R.id.model_pop_tv_model)
        TextView modelPopTvModel;
        @InjectView(R.id.model_pop_rb_1)
        RadioButton modelPopRb1;
        @InjectView(R.id.model_pop_rb_2)
        RadioButton modelPopRb2;
        @InjectView(R.id.model_pop_rb_3)
        RadioButton modelPopRb3;
        @InjectView(R.id.model_pop_rg)
        RadioGroup modelPopRg;
        @InjectView(R.id.model_pop_amount_view)
        AmountView modelPopAmountView;
        @InjectView(R.id.goods_detail_tv_confirm)
        TextView goodsDetailTvConfirm;
        @InjectView(R.id.model_pop_iv_cancel)
        ImageView modelPopIvCancel;
        /**
         * Index of the selected model in sub_detail and img_url; it starts at 0 to match the first
         * radio button, which showGoodsPop checks.
         */
        private int modelPosition;
        private int number;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
            this.goodsDetailTvConfirm.setOnClickListener(new ModelItemClickListener());
            this.modelPopIvCancel.setOnClickListener(new ModelItemClickListener());
            // Maps each radio button to index 0, 1 or 2, then reloads the image and text for that
            // index; img_url must have an entry at the same index as sub_detail, so choosing the
            // third button reads img_url.get(2).
            modelPopRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId){
                        case R.id.model_pop_rb_1:
                            modelPosition = 0;
                            break;
                        case R.id.model_pop_rb_2:
                            modelPosition = 1;
                            break;
                        case R.id.model_pop_rb_3:
                            modelPosition = 2;
                            break;
                    }
                   Glide.with(context).load(GoodsModelPop.this.goodsBean.getImg_url().get(modelPosition)).into(modelPopIv);
                    modelPopTvModel.setText(goodsBean.getSub_detail().get(modelPosition).getModel());
                    modelPopTvPrice.setText("￥"+goodsBean.getSub_detail().get(modelPosition).getPrice());
                }
            });
        }

        /**
         * Shared by the confirm and cancel views: confirm reads the amount and notifies the
         * listener, cancel only closes, and both close through dismiss so the overlay is hidden.
         */
        class ModelItemClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.goods_detail_tv_confirm) {
                    number = modelPopAmountView.getAmount();
                    modelListener.selectModelType(modelPosition, number);
                }
                // Dismissing after the callback matters: poponDismissListener sets modelListener
                // to null, so with the order reversed there would be no listener left to call.
                popupWindow.dismiss();
            }
        }
    }
}
