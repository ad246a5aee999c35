/*
 * Quantity dialog. Count and unit price are passed as fragment arguments and read back in
 * onCreateView. Every change to the number field, whether typed or made by the minus and plus
 * buttons, recomputes the total through the text watcher. Confirm passes the parsed count to the
 * IUpdateNumber callback and closes. The callback is a plain field, not an argument, so it has to
 * be set again on a recreated dialog.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitix.citytest.R;

/**
 * 选择购买数量的对话框：加减数量，显示总价，确定后回调数量
 */
public class UpdateWaresNumberDialog extends DialogFragment {
	private int count;
	private double price;
	private IUpdateNumber iUpdateNumber;

	private EditText etNumber;
	private TextView tvTotal;

	/** 系统重建对话框时调用，数量和单价从参数中取回 */
	public UpdateWaresNumberDialog() {
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.update_number_dialog);
	}

	/**
	 * Values go into arguments rather than fields so they survive the fragment being recreated
	 * through the no-argument constructor.
	 */
	public UpdateWaresNumberDialog(Context context, int count, double price) {
		this();
		Bundle args = new Bundle();
		args.putInt("count", count);
		args.putDouble("price", price);
		setArguments(args);
	}

	public void setIUpdateNumber(IUpdateNumber iUpdateNumber) {
		this.iUpdateNumber = iUpdateNumber;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments is null unless the dialog was built with the three-argument constructor or
		// given arguments some other way.
		count = getArguments().getInt("count");
		price = getArguments().getDouble("price");
		View view = inflater.inflate(R.layout.common_update_number_dialog, container, false);
		tvTotal = (TextView) view.findViewById(R.id.tv_update_number_total);
		etNumber = (EditText) view.findViewById(R.id.et_update_number);
		etNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showTotal();
			}
		});
		// Set after the watcher is attached so the total is shown for the starting count.
		etNumber.setText(String.valueOf(count));
		view.findViewById(R.id.btn_update_number_jian).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus stops at 1. Text that is not a number reads as 0, so minus then does
				// nothing and plus turns it into 1.
				if (readCount() > 1) {
					etNumber.setText(String.valueOf(readCount() - 1));
				}
			}
		});
		view.findViewById(R.id.btn_update_number_jia).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etNumber.setText(String.valueOf(readCount() + 1));
			}
		});
		view.findViewById(R.id.btn_update_number_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.btn_update_number_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty, zero or non-numeric entry is replaced by 1 and the dialog stays open
				// until confirm is pressed again.
				if (readCount() < 1) {
					etNumber.setText("1");
					return;
				}
				if (iUpdateNumber != null) {
					iUpdateNumber.updateWaresNumber(readCount());
				}
				dismiss();
			}
		});
		return view;
	}

	/** 输入框里的数量，不是数字时为0 */
	private int readCount() {
		try {
			// Negative numbers parse as well; values beyond int range throw and read as 0.
			return Integer.parseInt(etNumber.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void showTotal() {
		// count × price with two decimals; e.g. 3 at 12.5 shows 37.50, and invalid text shows
		// 0.00.
		tvTotal.setText("总价：￥" + String.format("%.2f", readCount() * price));
	}

	public interface IUpdateNumber {
		public void updateWaresNumber(int count);
	}
}
