/*
 * Shows address entries as single-text rows, one per AddressInfo, displaying only its name. Rows
 * are reused through a Holder kept as the view's tag. Until setDataList is called the count is 0,
 * and setDataList itself does not notify the list to redraw.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.base.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private List<AddressBean.AddressInfo> dataList;
    private Context context;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<AddressBean.AddressInfo> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so getView never reads it before setDataList.
        return dataList!=null?dataList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return dataList!=null?dataList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null){
            holder = new Holder();
            // A null root means the item layout's own layout_ attributes are not applied here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address,null);
            holder.name = (TextView) convertView.findViewById(R.id.address_name);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        // The holder is reused, so the name is set on every bind to replace the recycled row's
        // text.
        holder.name.setText(dataList.get(position).getName());
        return convertView;
    }
    class Holder{
        TextView name;
    }
}
