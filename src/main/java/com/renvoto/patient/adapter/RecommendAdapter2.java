/*
 * Displays a list of ContentsBean articles in a RecyclerView. Each row shows the title, author,
 * date and a thumbnail, and a marker layout is visible only for items whose top flag is "1".
 * Callers replace the list with setDatalist or append a further page with addData, and both redraw
 * the whole list. Binding stores the row's position in the item view's tag, so the click handler
 * created with each ViewHolder can report which item was tapped to the registered
 * OnItemClickListener.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.ContentsBean;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.myrecyclerview.OnItemClickListener;

import java.util.ArrayList;

public class RecommendAdapter2 extends RecyclerView.Adapter {

    /**
     * Captured from the parent in onCreateViewHolder and used in onBindViewHolder to load the
     * placeholder drawable, so it is null until the first holder has been created.
     */
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; setDatalist replaces this
     * reference with the caller's list rather than copying it.
     */
    private ArrayList<ContentsBean> datalist = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setDatalist(ArrayList<ContentsBean> list) {
        this.datalist = list;
        notifyDataSetChanged();
    }

    public ArrayList<ContentsBean> getDatalist() {
        return datalist;
    }

    /**
     * Appends into whichever list is currently held, which after setDatalist is the caller's own
     * list object.
     */
    public void addData(ArrayList<ContentsBean> list) {
        datalist.addAll(list);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemDiscoverRecomendIvAvatar;
        TextView itemDiscoverRecomendTvDetail;
        TextView itemDiscoverRecomendTvAuthor;
        TextView itemDiscoverRecomendTvTime;
        LinearLayout itemRecommendArticleLl;

        public ViewHolder(View itemView) {
            super(itemView);
            // The listener is attached once per holder, not on every bind; it reads the position
            // from the view tag, which onBindViewHolder rewrites each time the holder is reused,
            // so a recycled row reports its current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemClick((Integer) v.getTag());
                    }
                }
            });
            itemDiscoverRecomendIvAvatar = itemView.findViewById(R.id.item_discover_recomend_iv_avatar);
            itemDiscoverRecomendTvDetail = itemView.findViewById(R.id.item_discover_recomend_tv_detail);
            itemDiscoverRecomendTvAuthor = itemView.findViewById(R.id.item_discover_recomend_tv_author);
            itemDiscoverRecomendTvTime = itemView.findViewById(R.id.item_discover_recomend_tv_time);
            itemRecommendArticleLl = itemView.findViewById(R.id.item_recommend_article_ll);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_recommend_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        //为item设置Tag
        viewHolder.itemView.setTag(position);
        ContentsBean contentsBean = datalist.get(position);
        viewHolder.itemDiscoverRecomendTvDetail.setText(contentsBean.getTitle());
        viewHolder.itemDiscoverRecomendTvAuthor.setText(contentsBean.getAuthor());
        viewHolder.itemDiscoverRecomendTvTime.setText(contentsBean.getDate());
        // Drops any query part of the thumbnail URI before loading: "a.jpg?w=100" becomes "a.jpg",
        // and a URI without "?" is passed through unchanged.
        String uri = contentsBean.getThumb();
        if (uri.contains("?")) {
            uri = uri.substring(0, uri.indexOf("?"));
        }
        Util.loadImage(viewHolder.itemDiscoverRecomendIvAvatar,uri, ContextCompat.getDrawable(context,R.mipmap.recomend_ietm_default));
        // Only the exact string "1" shows the marker; null, empty or any other value sets
        // INVISIBLE, which keeps the layout's space. The else branch matters because a recycled
        // holder would otherwise keep a previous row's visible marker.
        if (!TextUtils.isEmpty(contentsBean.getTop()) && contentsBean.getTop().equals("1")) {
            viewHolder.itemRecommendArticleLl.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemRecommendArticleLl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }
}
