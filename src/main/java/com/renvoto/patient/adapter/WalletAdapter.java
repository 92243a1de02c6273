/*
 * Shows wallet records in a list view: refreshData replaces the adapter's own ArrayList and
 * notifies the view, and getView then builds one row per record by inflating item_wallet_adapter
 * and filling it in initData. The record list starts empty and changes only through refreshData,
 * so getCount, getItem and the rows reflect the last list passed there.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.WalletListBean;

import java.util.ArrayList;
import java.util.List;

public class WalletAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter: refreshData copies the element references into it, so later changes to
     * the caller's list do not show until refreshData is called again.
     */
    private List<WalletListBean.ResultDataBean> list;


    public WalletAdapter(Context mContext) {
        this.mContext = mContext;
        this.list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // The recycled view argument is not used; each call inflates a new row with no parent.
        View convertView = View.inflate(mContext, R.layout.item_wallet_adapter, null);
        initData(convertView, position);
        return convertView;
    }

    private void initData(View convertView, int position) {

        // A goods_type value without a case here leaves the type text as the layout sets it.
        switch (list.get(position).getGoods_type()) {
            case 1:  //提问题
                ((TextView) convertView.findViewById(R.id.item_wallet_tv_type)).setText("提问题");
                break;
            case 2:  //听取问题
                ((TextView) convertView.findViewById(R.id.item_wallet_tv_type)).setText("听取问题");
                break;
            case 3:  //预约电话
                ((TextView) convertView.findViewById(R.id.item_wallet_tv_type)).setText("预约电话");
                break;
            case 0:  //充值
                ((TextView) convertView.findViewById(R.id.item_wallet_tv_type)).setText("充值");
                break;
            case 4:  //补充包
                ((TextView) convertView.findViewById(R.id.item_wallet_tv_type)).setText("补充包");
                break;
            case 9:  //购买实物
                ((TextView) convertView.findViewById(R.id.item_wallet_tv_type)).setText("购买实物");
                break;
        }

        ((TextView) convertView.findViewById(R.id.item_wallet_tv_price)).setText(String.format("¥%s", list.get(position).getTotalprice()));

        ((TextView) convertView.findViewById(R.id.item_wallet_tv_time)).setText(list.get(position).getPay_time());

        // Only pay_status 3 shows as paid; any other value, including 0, shows as cancelled.
        if (3 == list.get(position).getPay_status()) {
            ((TextView) convertView.findViewById(R.id.item_wallet_tv_status)).setText("已支付");
        } else {
            ((TextView) convertView.findViewById(R.id.item_wallet_tv_status)).setText("已取消");
        }
    }

    public void refreshData(List<WalletListBean.ResultDataBean> list) {

        // Clearing first makes each call a full replacement; a null argument makes addAll throw
        // after the old rows are already gone.
        this.list.clear();

        this.list.addAll(list);

        notifyDataSetChanged();
    }
}
