/*
 * Shows device binding history rows: a device type label, the hardware id, and the creation time
 * followed by a description. It reads the caller's list directly, so changes to that list appear
 * once the adapter is notified.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.BindDeviceHstoryBean;

import java.util.List;

public class BindDeviceHstoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BindDeviceHstoryBean.ResultDataBean.DataBean> dataALL;

    public BindDeviceHstoryAdapter(Context context, List<BindDeviceHstoryBean.ResultDataBean.DataBean> dataALL) {
        this.context = context;
        this.dataALL = dataALL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bind_device_hstory_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        BindDeviceHstoryBean.ResultDataBean.DataBean dataBean = dataALL.get(position);
        // Only a hardwareName of exactly "1" gives the long-strap label; any other value, such as
        // "2", gives the short-strap label.
        if (dataBean.getHardwareName().equals("1")) {
            h.device_type.setText("长绑带设备");
        } else {
            h.device_type.setText("短绑带设备");
        }
        h.device_id.setText("设备ID:" + dataBean.getHardwareId());
        // Time and description are joined by one space, so a time T and description D show as "T
        // D".
        h.time_tv.setText(dataBean.getCreateTime() + " " + dataBean.getDesc());

    }

    @Override
    public int getItemCount() {
        return dataALL.size();
    }

    /**
     * Looks up the three TextViews once per inflated row so that rebinding does not search the
     * view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView device_type, device_id, time_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            device_type = itemView.findViewById(R.id.device_type);
            device_id = itemView.findViewById(R.id.device_id);
            time_tv = itemView.findViewById(R.id.time_tv);
        }
    }
}
