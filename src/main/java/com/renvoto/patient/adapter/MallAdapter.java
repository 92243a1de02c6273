/*
 * Shows goods in a RecyclerView: name, abstract, current price and struck-through old price, and a
 * picture. The prices come from the first sub-detail entry and the picture from the first image
 * URL. Rows are only ever added through addData. Each holder's click listener reads the position
 * stored in the row's tag at bind time and passes it to the OnItemClickListener if one is set.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.DiscoverGoodsBean;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.myrecyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MallAdapter extends RecyclerView.Adapter {

    private Context mContent;
    private List<DiscoverGoodsBean.ResultDataBean> list;
    /**
     * Optional; row taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MallAdapter(Context context) {
        mContent = context;
        list = new ArrayList<>();
    }

    /**
     * Appends after the current rows, for example a second page of 10 after the first 10, then
     * rebinds every row.
     */
    public void addData(List<DiscoverGoodsBean.ResultDataBean> beanList){
        this.list.addAll(beanList);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it reach the rows only
     * after a refresh.
     */
    public List<DiscoverGoodsBean.ResultDataBean> getList(){
        return list;
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public int getItemCount() {
        return list.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContent).inflate(R.layout.item_mall_adapter, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The position is rewritten on every bind, so the holder's click listener always reads
        // this row's current position.
        viewHolder.itemView.setTag(position);
        DiscoverGoodsBean.ResultDataBean bean = list.get(position);
        // Strike-through marks the old price. It is set again on every bind, so every recycled row
        // keeps it.
        viewHolder.itemMallTvPricePrevious.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Both prices read index 0 of sub_detail and the picture reads index 0 of img_url, so each
        // item needs at least one entry in both.
        viewHolder.itemMallTvPricePrevious.setText("¥" + bean.getSub_detail().get(0).getPrice_tag());
        viewHolder.itemMallTvName.setText(bean.getName());
        viewHolder.itemMallTvAbstract.setText(bean.getAbstracts());
        viewHolder.itemMallTvPriceNow.setText("¥" + bean.getSub_detail().get(0).getPrice());
        Util.loadImage(viewHolder.itemMallIvGoodsPic,bean.getImg_url().get(0),ContextCompat.getDrawable(mContent,R.mipmap.default_pic_bg));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemMallTvName;
        TextView itemMallTvAbstract;
        TextView itemMallTvDesc;
        TextView itemMallTvPriceNow;
        TextView itemMallTvPricePrevious;
        ImageView itemMallIvBack;
        ImageView itemMallIvGoodsPic;

        public ViewHolder(View itemView) {
            super(itemView);
            // Added once per holder. It reads the tag at click time instead of capturing a
            // position, so it stays correct after rebinding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        int position = (int) v.getTag();
                        mOnItemClickListener.OnItemClick(position);
                    }
                }
            });

            itemMallTvName = (TextView) itemView.findViewById(R.id.item_mall_tv_name);
            itemMallTvAbstract = (TextView) itemView.findViewById(R.id.item_mall_tv_abstract);
            itemMallTvDesc = (TextView) itemView.findViewById(R.id.item_mall_tv_desc);
            itemMallTvPriceNow = (TextView) itemView.findViewById(R.id.item_mall_tv_price_now);
            itemMallTvPricePrevious = (TextView) itemView.findViewById(R.id.item_mall_tv_price_previous);
            itemMallIvBack = (ImageView) itemView.findViewById(R.id.item_mall_iv_back);
            itemMallIvGoodsPic = (ImageView) itemView.findViewById(R.id.item_mall_iv_goods_pic);
        }
    }

}
