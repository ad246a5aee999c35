/*
 * Sets up the shared brand adapter with the brand_main_list_item row layout and its three view
 * ids. It then installs a scroll listener on the grid that asks the caller for more data. The
 * callback fires every time scrolling stops with the last item visible, so it can run again for
 * the same bottom position.
 */
package com.evvitix.childmain.brand.adapter;

import android.content.Context;
import android.view.Display;
import android.widget.AbsListView;
import android.widget.GridView;

import com.evvitix.autocitytime.common.adapter.CommonSearchByBrandAdapter;
import com.evvitix.autocitytime.common.model.Brand;
import com.evvitix.citytest.R;

import java.util.List;

/**
 * 品牌列表GridView适配器（brand_main_list_item），滚动到底部时加载下一页
 */
public class BrandMainGridViewAdapter extends CommonSearchByBrandAdapter {

	/**
	 * 滚动到底部加载数据接口
	 */
	public interface IGridViewLoadData {
		void gridViewLoadData();
	}

	public BrandMainGridViewAdapter(Context context, List<Brand> brandList,
			GridView gridView, Display display, final IGridViewLoadData iGridViewLoadData) {
		super(context, brandList, gridView, R.layout.brand_main_list_item,
				new int[] { R.id.iv_brand_main_item_logo, R.id.txt_brand_main_item_storeName,
						R.id.txt_brand_main_item_juli }, display);
		// Setting this listener replaces any scroll listener already on the grid.
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停止滚动并且到了底部
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// An empty grid reports a last visible position of -1, equal to count - 1, so
					// it also triggers a load when idle.
					iGridViewLoadData.gridViewLoadData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
}
