/*
 * Quantity stepper built from a decrease button, a count text view and an increase button inflated
 * from a layout. It keeps the count in amount between 1 and the stock limit goods_storage. Clicks
 * step amount and write it into the text view. Text changes parse the text back into amount and
 * clamp it to the stock limit. Both paths report the result to an optional listener, and layout
 * attributes set the widths and text sizes at construction.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoto.patient.R;

public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

	private static final String TAG = "AmountView";

	/**
	 * Starts at 1; the decrease button never takes it below 1, while text edits are clamped only
	 * at the top.
	 */
	private int amount = 1;// 购买数量
	/**
	 * Upper bound for amount; it defaults to 1, so the increase button does nothing until a larger
	 * stock is set.
	 */
	private int goods_storage = 1;// 商品库存

	private Button btnDecrease, btnIncrease;// 减少按钮，增加按钮
	private TextView etAmount;// 数量

	private OnAmountChangeListener mListener;// 数量增减监听器

	public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
		mListener = onAmountChangeListener;
	}

	/**
	 * 商品库存
	 * 
	 * @param goods_storage
	 */
	public void setGoods_storage(int goods_storage) {
		// Only stores the limit; a current amount already above it stays until the next click or
		// text change.
		this.goods_storage = goods_storage;
	}

	public AmountView(Context context) {
		this(context, null);
	}

	public AmountView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.view_amount, this);
		etAmount = findViewById(R.id.etAmount);
		btnDecrease = findViewById(R.id.btnDecrease);
		btnIncrease = findViewById(R.id.btnIncrease);

		btnDecrease.setOnClickListener(this);
		btnIncrease.setOnClickListener(this);
		etAmount.addTextChangedListener(this);

		// 获取对应属性赋予的值
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AmountView);

		// A default of -1 equals LayoutParams.MATCH_PARENT for the button width; tvWidth falls
		// back to 80 pixels.
		int btnWidth = a.getDimensionPixelSize(R.styleable.AmountView_btnWidth, -1);
		int tvWidth = a.getDimensionPixelSize(R.styleable.AmountView_tvWidth, 80);
		// A text size of 0 means the attribute was absent, so the size from the layout is kept
		// below.
		int tvTextSize = a.getDimensionPixelSize(R.styleable.AmountView_tvTextSize, 0);
		int btnTextSize = a.getDimensionPixelSize(R.styleable.AmountView_btnTextSize, 0);

		a.recycle();

		// Both buttons share this one params object, so they always get the same width.
		LinearLayout.LayoutParams btnParams = new LayoutParams(btnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnDecrease.setLayoutParams(btnParams);
		btnIncrease.setLayoutParams(btnParams);

		if (btnTextSize != 0) {
			btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
			btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
		}
		LinearLayout.LayoutParams tvParams = new LayoutParams(tvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		etAmount.setLayoutParams(tvParams);

		if (tvTextSize != 0) {
			etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextSize);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnDecrease) {
			// Example with goods_storage 5: increase at amount 5 stays 5, and decrease at amount 1
			// stays 1.
			if (amount > 1) {
				amount--;
				etAmount.setText(amount + "");
			}
		} else if (id == R.id.btnIncrease) {
			if (amount < goods_storage) {
				amount++;
				etAmount.setText(amount + "");
			}
		}
		// Runs on every click, even when amount sat at a bound and did not change; setText above
		// also fires afterTextChanged, which notifies the listener as well.
		if (mListener != null) {
			mListener.onAmountChange(AmountView.this, amount);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text keeps amount at its last value and notifies nobody.
		if (s.toString().isEmpty()) {
			return;
		}
		amount = Integer.valueOf(s.toString());
		// Example: stock 5 and typed "8" first store 8, then setText("5") re-enters this method,
		// which stores 5 and notifies; this outer call returns without reporting 8.
		if (amount > goods_storage) {
			etAmount.setText(goods_storage + "");
			return;
		}
		if (mListener != null) {
			mListener.onAmountChange(AmountView.this, amount);
		}
	}

	public int getAmount() {
		return amount;
	}

	public interface OnAmountChangeListener {
		void onAmountChange(View view, int amount);
	}

}
