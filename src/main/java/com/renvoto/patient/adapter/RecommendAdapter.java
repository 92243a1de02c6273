/*
 * Fills a ListView with recommended articles. refreshData resets or extends the list page by page,
 * passes the ListView to Util.setListViewHeightBasedOnChildren, and notifies. getView fills each
 * recycled row with the title, author, date, thumbnail and a top marker. Row views reach the
 * ViewHolder through ButterKnife.inject.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.ContentsBean;
import com.renvoto.patient.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {


    private Context mContent;
    private List<ContentsBean> list;

    public RecommendAdapter(Context context) {
        mContent = context;
        list = new ArrayList<>();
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

    static
    class ViewHolder {
        ImageView itemDiscoverRecomendIvAvatar;
        TextView itemDiscoverRecomendTvDetail;
        TextView itemDiscoverRecomendTvAuthor;
        TextView itemDiscoverRecomendTvTime;
        LinearLayout itemRecommendArticleLl;

        ViewHolder(View view) {
            // ButterKnife.inject fills this holder's view fields from the row. It runs once per
            // inflated row; recycled rows reuse the holder from the tag.
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContent, R.layout.item_discover_recommend_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContentsBean contentBean = list.get(position);

        holder.itemDiscoverRecomendTvDetail.setText(contentBean.getTitle());
        holder.itemDiscoverRecomendTvAuthor.setText(contentBean.getAuthor());
        holder.itemDiscoverRecomendTvTime.setText(contentBean.getDate());
        Util.loadImage(holder.itemDiscoverRecomendIvAvatar, contentBean.getThumb(), ContextCompat.getDrawable(mContent, R.mipmap.default_doctor));

        // Only a top value of exactly "1" shows the marker. Empty, null or any other value hides
        // it with INVISIBLE, which keeps the row's height unchanged.
        if(!TextUtils.isEmpty(contentBean.getTop()) && contentBean.getTop().equals("1")){
            holder.itemRecommendArticleLl.setVisibility(View.VISIBLE);
        }else {
            holder.itemRecommendArticleLl.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Page 0 clears the list first, so it replaces the rows while later pages append. For example,
     * page 0 with 10 items and then page 1 with 10 items gives 20 rows. The ListView helper is
     * called before notifyDataSetChanged.
     */
    public void refreshData(List<ContentsBean> recommendList, ListView listView, int page) {
        if (page == 0) {
            list.clear();
        }
        list.addAll(recommendList);
        Util.setListViewHeightBasedOnChildren(listView);
        notifyDataSetChanged();
    }
}
