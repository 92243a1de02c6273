/*
 * Shows the signed-in user's phase feedback history for the body part in
 * NewTrainFragment.bodypart_id, and opens a detail screen for a tapped entry. initView prepares
 * the binding, presenter and inflater that loadData and showView rely on. loadData asks the
 * presenter for PHASE_HISTORY, and the result returns through showView as a PhaseHistoryListBean.
 * showView adds one row per entry, and the shared itemListener uses each row's tag to pass that
 * entry's gid and date to PhaseHistoryInfoActivity.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.base.BaseBindingActivity;
import com.renvoto.patient.bean.PhaseHistoryListBean;
import com.renvoto.patient.databinding.ActivityPhaseHistoryBinding;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class PhaseHistoryActivity extends BaseBindingActivity implements LoadDataContract.View, View.OnClickListener {
    ActivityPhaseHistoryBinding binding;
    private PhaseHistoryListBean historyListBean;
    LayoutInflater inflater;

    private LoadDataContract.Presenter presenter;

    @Override
    public int setViewID() {
        return R.layout.activity_phase_history;
    }

    @Override
    public void initView() {
        // The cast holds because setViewID supplies activity_phase_history, whose generated
        // binding is ActivityPhaseHistoryBinding.
        binding = (ActivityPhaseHistoryBinding) viewDataBinding;
        presenter = new LoadDataPresenter(this);
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void setListener() {
        binding.baseTitleBar.setTitleName("阶段反馈记录");
        binding.baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
    }

    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        // getUser() is dereferenced without a check, so a stored user must exist before this
        // screen loads.
        map.put("userId", String.valueOf(SharedPreUtil.getInstance().getUser().getUserId()));
        map.put("bodypartId", String.valueOf(NewTrainFragment.bodypart_id));
        presenter.getData(Url.PHASE_HISTORY, map, PhaseHistoryListBean.class);
    }

    @Override
    public <T> void showView(T result) {
        // One params object is shared by every row, giving 15dp side margins and a 10dp gap above
        // each row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = Util.dp2px_int(15, this);
        layoutParams.rightMargin = Util.dp2px_int(15, this);
        layoutParams.topMargin = Util.dp2px_int(10, this);
        historyListBean = (PhaseHistoryListBean) result;
        // Rows are appended to whatever historyLinear already holds; an empty result list adds
        // none.
        for (int i = 0; i < historyListBean.getResult_data().size(); i++) {
            // Passing false leaves the row unattached, so it takes the params set next before
            // addView attaches it.
            RelativeLayout item = (RelativeLayout) inflater.
                    inflate(R.layout.item_phase_history_layout, binding.historyLinear, false);
            item.setLayoutParams(layoutParams);
            TextView textView = item.findViewById(R.id.item_title_tv);
            textView.setText(historyListBean.getResult_data().get(i).getDate());
            // the tag holds the item's position in the result list
            item.setTag(i);
            binding.historyLinear.addView(item);
            item.setOnClickListener(itemListener);
        }
    }

    private View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the index set in showView, so historyListBean must still be the list
            // these rows were built from.
            int position = (Integer) v.getTag();
            Intent intent = new Intent(PhaseHistoryActivity.this, PhaseHistoryInfoActivity.class);
            intent.putExtra("gid", historyListBean.getResult_data().get(position).getGid());
            intent.putExtra("date", historyListBean.getResult_data().get(position).getDate());
            startActivity(intent);
        }
    };

    @Override
    public void showError(int errorCode, String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishedLoad() {

    }

    @Override
    public void onClick(View v) {
        // setListener wires this listener only to the title bar's back image.
        if (v.getId() == R.id.left_image) {
            finish();
        }
    }

}
