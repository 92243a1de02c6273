/*
 * Lists a doctor's articles with a title and a view count. Tapping a row opens DiscoverWebActivity
 * with the article's id and the source tag "hometab2". It then adds one to the row's view count in
 * the shared list and refreshes the list, so the new count appears without reloading. The list
 * instance is the caller's own, so this increment is visible to the caller as well.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.DiscoverWebActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.DoctorInfoBean;

import java.util.List;

public class DoctorInfoArticleAdapter extends RecyclerView.Adapter {
    private List<DoctorInfoBean.ResultDataBean.ApplysBean> applys;
    private Context context;

    public DoctorInfoArticleAdapter(Context context, List<DoctorInfoBean.ResultDataBean.ApplysBean> applys) {
        this.context = context;
        this.applys = applys;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab2_cn_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        String title = applys.get(position).getTitle();
        h.title.setText(title);
        // The label is followed by two spaces and then the count.
        h.browse.setText("浏览  " + applys.get(position).getWatchNumber());

        h.onclicl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context, DiscoverWebActivity.class);
                // Uses the holder's current adapter position, because the bound position may be
                // stale when the click happens.
                intent.putExtra("id", applys.get(h.getAdapterPosition()).getId());
                intent.putExtra("from", "hometab2");
                context.startActivity(intent);
                // 浏览数+1，刷新列表
                applys.get(h.getAdapterPosition()).setWatchNumber(applys.get(h.getAdapterPosition()).getWatchNumber() + 1);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return applys.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout onclicl_ly;
        TextView title, browse;

        public ViewHolder(View itemView) {
            super(itemView);
            onclicl_ly = itemView.findViewById(R.id.onclicl_ly);
            title = itemView.findViewById(R.id.title);
            browse = itemView.findViewById(R.id.browse);

        }
    }
}
