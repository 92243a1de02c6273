/*
 * Shows measurement days with data binding, twenty at a time. The full list is kept in
 * allDataList, and the displayed prefix is kept in subList. setAllDataList shows the first page,
 * and nextPage(n) widens the display to the first n pages, reporting whether everything is now
 * visible. Each day row inflates one child view per measurement. A load-more label appears on the
 * last shown row while more rows remain.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.MeasuredBean;
import com.renvoto.patient.databinding.ItemSpecialLayoutBinding;
import com.renvoto.patient.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MeasureAdapter extends RecyclerView.Adapter<BindingHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<MeasuredBean.ResultDataBean> allDataList;
    /**
     * Either allDataList itself or a subList view of its leading rows; getItemCount and binding
     * read only this.
     */
    private List<MeasuredBean.ResultDataBean> subList;
    private int pageSize = 20;
    private int page;

    public MeasureAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        allDataList = new ArrayList<>();
        subList = new ArrayList<>();
    }

    /**
     * Shows the first 20 rows, or all if fewer. An empty list empties the list on screen.
     */
    public void setAllDataList(List<MeasuredBean.ResultDataBean> allDataList) {
        this.allDataList = allDataList;
        LogUtil.logi("SpecialActionAdapter   allDataList " + allDataList.size());
        if (allDataList.size()>0){
            // Uses >=, so exactly 20 rows goes through subList(0, 20), which covers the same rows
            // as the whole list.
            if(allDataList.size()>=pageSize){
                subList = allDataList.subList(0,pageSize);
            }else {
                subList = allDataList;
            }
        }else {
            subList = allDataList;
        }
        notifyDataSetChanged();
    }

    /**
     * The page argument counts pages to show. With 45 rows, page 2 gives 40 < 45, shows rows 0 to
     * 39 and returns false; page 3 gives 60 >= 45, shows all 45 and returns true.
     */
    public boolean nextPage(int page) {
        this.page = page;
        if (pageSize * page>= allDataList.size()) {
            this.subList = allDataList;
            LogUtil.logi("SpecialActionAdapter" + subList.size());
            notifyDataSetChanged();
            return true;
        } else {
            subList = allDataList.subList(0, page * pageSize);
            LogUtil.logi("SpecialActionAdapter" + "   subList.size   " + subList.size() );
            notifyDataSetChanged();
            return false;
        }
    }

    @Override public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSpecialLayoutBinding measureLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.item_special_layout, parent, false);
        return new BindingHolder<>(measureLayoutBinding);
    }

    @Override public void onBindViewHolder(BindingHolder holder, int position) {
        ItemSpecialLayoutBinding binding = (ItemSpecialLayoutBinding) holder.getBinding();
        // Shows the date with the post-op day number in the default locale; %d needs getDay to be
        // an integer type.
        binding.dateTv.setText(String.format(Locale.getDefault(), "%s(术后第%d天)", subList.get(position).getDate(),
                (subList.get(position).getDay())));
        // The holder is recycled, so old measurement rows are removed before this day's rows are
        // added.
        binding.listLinear.removeAllViews();
        for (int j = 0; j < subList.get(position).getMesures().size(); j++) {
            View view = inflater.inflate(R.layout.item_s_info_layout, binding.listLinear, false);
            ((TextView) view.findViewById(R.id.start_date)).setText(subList.get(position).getMesures().get(j).getName());
            // A completed value of "0" shows 未进行测量. Anything else shows the value against the
            // target, for example value 30 and target 40 give (30度/目标40).
            if (subList.get(position).getMesures().get(j).getCompleted().equals("0")) {
                ((TextView) view.findViewById(R.id.info_tv)).setText("未进行测量");
            } else {
                ((TextView) view.findViewById(R.id.info_tv)).setText(String.format(Locale.getDefault(), "(%s度/目标%s)",
                        subList.get(position).getMesures().get(j).getValue(), subList.get(position).getMesures().get(j).getTarget()));
            }
            binding.listLinear.addView(view);
        }
        // With 45 rows and 40 shown, only row 39 gets the label. Once all 45 are shown, row 44 is
        // the last of both lists, so the label stays hidden.
        if(allDataList.size()<=pageSize){
            binding.loadMoreTv.setVisibility(View.GONE);
        }else {
            if(position == subList.size()-1&&position!=allDataList.size()-1){
                binding.loadMoreTv.setVisibility(View.VISIBLE);
            }else {
                binding.loadMoreTv.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts only the displayed prefix, not allDataList.
        return subList.size();
    }


}
