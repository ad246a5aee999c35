/*
 * Lays out menu entries as a grid built in code, three cells per row, each cell a vertical,
 * centred stack of an icon and a title. Every cell is bound through DynamicMeunView_10002.setMeun
 * with a null listener.
 */
package com.evvitix.childmain.dynamic.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitix.childmain.dynamic.bean.Menus_0_Info;

import java.util.List;

/**
 * 九宫格：每行三格，每格是图标和标题（样式见 isShowYinYing）。构造时不带监听，格子不响应点击
 */
public class DynamicMeunView_10009 extends MyBaseLinearLayout {

	public DynamicMeunView_10009(Context context, List<Menus_0_Info> infos) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		// A null list leaves the grid empty without throwing.
		for (int i = 0; infos != null && i < infos.size(); i++) {
			// A new row starts at indices 0, 3, 6 and so on; for example, five entries give two
			// rows, the second holding two cells.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				// With a weight sum of 3 and each cell at width 0 with weight 1, every cell takes
				// a third of the row, even in a last row that is not full.
				row.setWeightSum(3);
				addView(row, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			ImageView icon = new ImageView(context);
			TextView title = new TextView(context);
			cell.addView(icon);
			cell.addView(title);
			// row is never null here, because index 0 always creates the first row before any cell
			// is added.
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			// The cell goes in both the container and image positions, the shadow position gets
			// null, and the icon goes in the last position.
			DynamicMeunView_10002.setMeun(this, null, infos.get(i), cell, cell, null, title, icon);
		}
	}
}
