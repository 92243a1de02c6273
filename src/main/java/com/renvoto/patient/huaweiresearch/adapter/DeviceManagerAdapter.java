/*
 * Shows device names in a RecyclerView and marks the row whose name equals the one saved under
 * "last_huawei_device_name" in SPUtils. That saved name is read once, in the constructor, so a
 * later change to it only appears after a new adapter is built. Row clicks reach an optional
 * OnItemClickListener, set through setListener, as the row's current adapter position.
 */
package com.renvoto.patient.huaweiresearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.SPUtils;

import java.util.List;

public class DeviceManagerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> DevideNames;
    private String lastDeviceName;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<String> getDevideNames() {
        return DevideNames;
    }

    /**
     * Swaps the backing list without notifying RecyclerView. Callers must call a notify method
     * afterwards, or rows keep showing the old names until they are rebound.
     */
    public void setDevideNames(List<String> devideNames) {
        DevideNames = devideNames;
    }

    public DeviceManagerAdapter(Context context, List<String> DevideNames) {
        this.context = context;
        this.DevideNames = DevideNames;
        lastDeviceName = SPUtils.getString(context, "last_huawei_device_name");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.device_manager_item, parent, false);
        return new DeviceManagerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DeviceManagerAdapter.ViewHolder itemHolder = (DeviceManagerAdapter.ViewHolder) holder;
        // A null saved name marks no row. Matching uses plain equals, so every row with a
        // duplicate of the saved name is marked.
        itemHolder.device_name.setText(DevideNames.get(position));
        // 标记上次连接的设备
        if (lastDeviceName != null && lastDeviceName.equals(DevideNames.get(position))) {
            // Both branches set visibility because holders are recycled; a holder reused from a
            // marked row would otherwise keep the marker.
            itemHolder.last_name.setVisibility(View.VISIBLE);
        } else {
            itemHolder.last_name.setVisibility(View.GONE);
        }

        itemHolder.onclicl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items move. It can be RecyclerView.NO_POSITION while a
                    // row is being removed, and the listener must cope with that.
                    listener.onItemClick(itemHolder.getAdapterPosition());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return DevideNames.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView device_name, last_name;
        LinearLayout onclicl_ly;

        public ViewHolder(View itemView) {
            super(itemView);
            device_name = itemView.findViewById(R.id.device_name);
            last_name = itemView.findViewById(R.id.last_name);
            onclicl_ly = itemView.findViewById(R.id.onclicl_ly);


        }
    }

    /**
     * Null until setListener is called; clicks before then are dropped by the null check in
     * onBindViewHolder.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
