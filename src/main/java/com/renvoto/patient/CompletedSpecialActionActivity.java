/*
 * Records feedback after a training action: on start it uploads the workout record passed in
 * DETAIL_INFO, then lets the user pick a pain level on a seek bar and post it. httpFlag tells
 * showView and showError which request replied, 0 for the record upload and 1 for the pain post.
 * An error offers a retry of that same request or a return to HomeActivity, and the back key also
 * opens HomeActivity instead of closing this screen.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvoto.patient.base.BaseBindingActivity;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.PainLevel;
import com.renvoto.patient.databinding.ActivityCompletedSpecialActionBinding;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CompletedSpecialActionActivity extends BaseBindingActivity implements LoadDataContract.View {
	public static final String DETAIL_INFO = "DETAIL_INFO";
	public static final String TRAIN_LENGTH = "TRAIN_LENGTH";
	public static final String TRAIN_COUNTS = "TRAIN_COUNTS";
	private LoadDataContract.Presenter presenter;
	/**
	 * Serialized workout record from DETAIL_INFO; null means there is nothing to upload.
	 */
	private String record;
	private ActivityCompletedSpecialActionBinding actionBinding;
	/**
	 * Latest seek bar progress, sent as the pain value; 0 if the bar was never moved.
	 */
	private int painLevel;
	private int levelId;
	/**
	 * Stays 0 until postPain runs, so the reply to the initial record upload reaches the logging
	 * branch.
	 */
	private int httpFlag;

	@Override
	public int setViewID() {
		record = getIntent().getStringExtra(DETAIL_INFO);
		return R.layout.activity_completed_special_action;
	}

	@Override
	public void initView() {
		presenter = new LoadDataPresenter(this);
		levelId = getIntent().getIntExtra(NewTrainFragment.LEVEL, 0);
		actionBinding = (ActivityCompletedSpecialActionBinding) viewDataBinding;
		actionBinding.baseTitleBar.setTitleName("动作训练编辑");

		// Shows the moment the screen opened, formatted as HH:mm.
		actionBinding.startTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
		actionBinding.holdTime.setText(getIntent().getStringExtra(TRAIN_LENGTH));
		// The count extra defaults to 0, shown as 0次.
		actionBinding.number.setText(String.format(Locale.getDefault(), "%d次", getIntent().getIntExtra(TRAIN_COUNTS, 0)));
	}

	@Override
	public void setListener() {
		actionBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Stored on every change so postPain sends the latest value.
				painLevel = progress;
				actionBinding.painLevel.setText(String.format(Locale.getDefault(), "%d 级", progress));
				LogUtil.logi("   progress   " + progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		actionBinding.postPainBtn.setOnClickListener(this::postPain);
	}

	/**
	 * The view argument is not read, which lets the retry path call this with null.
	 */
	protected void postPain(View view) {
		Map<String, String> map = new HashMap<>();
		PainLevel painLevel1 = new PainLevel();
		painLevel1.setPain(painLevel);
		// The set number is one past the completed count kept statically by NewTrainFragment, so 2
		// completed gives set 3.
		painLevel1.setSet_no(NewTrainFragment.completed + 1);
		painLevel1.setTasklist_id(NewTrainFragment.tasklist_id);
		String json = new Gson().toJson(painLevel1);
		// The whole feedback object is sent as one JSON string.
		map.put("feedback", json);
		presenter.postData(Url.POST_PAINT_URL, map, BaseBean.class);
		httpFlag = 1;
		showProgressBar(this, "数据加载中...");
	}

	@Override
	public void loadData() {
		Map<String, String> map = new HashMap<>();
		if (record != null) {
			map.put("record", record);
			presenter.postData(Url.POST_WORKOUT_DETAIL_URL, map, BaseBean.class);
			showProgressBar(this, "");
		} else {
			// Without a record nothing is uploaded and the user is sent to HomeActivity.
			Toast.makeText(this, "训练出现异常！", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, HomeActivity.class));
		}
	}

	@Override
	public <T> void showView(T t) {
		if (httpFlag == 0) {
			LogUtil.logi("训练信息上传成功！");
		} else if (httpFlag == 1) {
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("提交成功")
					.setPositiveButton("确认", (dialogInterface, i) -> {
						startActivity(new Intent(CompletedSpecialActionActivity.this, HomeActivity.class));
					})
					.create();
			dialog.show();
		}
	}

	@Override
	public void showError(int code, String msg) {
		// No dialog is built once the activity is finishing.
		if (!CompletedSpecialActionActivity.this.isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("上传数据失败，是否重试？")
					.setPositiveButton("确定", (dialogInterface, i) -> {
						dialogInterface.dismiss();
						// Retries whichever request httpFlag names, 1 for the pain post and
						// otherwise the record upload.
						if (httpFlag == 1) {
							postPain(null);
						} else {
							loadData();
						}
					}).setNegativeButton("取消", (dialogInterface, i) -> {
						dialogInterface.dismiss();
						startActivity(new Intent(this, HomeActivity.class));
					})
					.create();
			dialog.show();
		}
	}

	@Override
	public void finishedLoad() {
		disMissDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the default handling never runs; HomeActivity is opened
		// instead.
		if (keyCode ==  KeyEvent.KEYCODE_BACK){//是手机上的返回键
			startActivity(new Intent(this,HomeActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
