/*
 * Shows the product category list by first filling it from the local database and then replacing
 * it with the server list, which is written back to the database. findView starts the database
 * query and binds ClassifyAdapter to the shared classifies list. GetClassifyData adds cached rows
 * only while that list is still empty and then calls loadData, which onCreateView also calls
 * directly. Tapping a row with no subcategories opens ProductNewActivity for that category.
 * Tapping a row that has subcategories toggles its subcategory grid, tracked through currentPotion
 * and closePotion, and tapping a grid cell opens ProductNewActivity for that subcategory.
 */
package com.evvitix.childmain.product.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.product.ProductNewActivity;
import com.evvitix.childmain.product.adapter.ClassifyGridViewAdapter;
import com.evvitix.childmain.product.model.Classify;
import com.evvitix.childmain.product.model.SubClassify;
import com.evvitix.childmain.product.service.ClassifyService;
import com.evvitix.childmain.product.sqldata.ClassifyHelper;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 全部分类的Fragment
 */

public class ClassifyFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String TAG = "ClassifyActivity";
	private ListView mListView;
	private ClassifyAdapter adapter;
	/**
	 * Shared by the fragment, the adapter and both loading tasks, so each of them sees the others'
	 * changes. It is only cleared and refilled, never replaced.
	 */
	private List<Classify> classifies;
	private LayoutInflater mainInflater;
	private ClassifyHelper classifyHelper;
	/** 当前页面标题栏下下方的图标布局 **/
	private RelativeLayout headBgLayout;
	/** 当前等级所在的position */
	private int currentPotion = -1;
	/** 亦要关闭的position */
	private int closePotion = -1;
	/**
	 * Screen width in pixels, read once in onCreateView and passed as the widthPixels extra to
	 * every ProductNewActivity launch.
	 */
	private int widthPixels;
	private BaseActivity baseActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept across view re-creation, so a fragment that already holds rows shows them at once
		// and the cache task's isEmpty check skips adding duplicates.
		if (classifies == null) {
			classifies = new ArrayList<Classify>();
		}
		View view = inflater.inflate(R.layout.classify, container, false);
		baseActivity = (BaseActivity) getActivity();
		DisplayMetrics dm = new DisplayMetrics();
		baseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		classifyHelper = new ClassifyHelper(baseActivity);
		mainInflater = LayoutInflater.from(baseActivity);
		findView(view);
		loadTitleBar(view);
		loadData();

		return view;
	}

	/**
	 * 初始化布局
	 */
	private void findView(View view) {

		// Runs before the adapter is created, but its onPostExecute runs later on the UI thread,
		// after this method has assigned adapter.
		new GetClassifyData().execute();
		adapter = new ClassifyAdapter(classifies);
		mListView = (ListView) view.findViewById(R.id.lv_classify);
		headBgLayout = (RelativeLayout) view.findViewById(R.id.head_bg);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 加载网络数据
	 */
	private void loadData() {
		new AsyncTask<Void, Void, List<Classify>>() {

			@Override
			protected List<Classify> doInBackground(Void... params) {
				return ClassifyService.getProductTypeList(0);
			}

			protected void onPostExecute(List<Classify> result) {
				// A null or empty server reply leaves the cached rows on screen and skips the
				// database write.
				if (result == null || result.size() == 0) {
					return;
				}
				// Replaces the cached rows rather than appending, so rows already loaded from the
				// database are not shown twice.
				classifies.clear();
				classifies.addAll(result);
				adapter.notifyDataSetChanged();
				// 添加到数据库中
				new InsertClassifyData().execute(result);
			}

		}.execute();
	}

	/**
	 * 加载标题栏
	 */
	private void loadTitleBar(View view) {
		CommonTitleBar titleBar = ((CommonTitleBar) view
				.findViewById(R.id.view_titleber));
		titleBar.hideImageButton();
		titleBar.setTitleText("全部分类");
		titleBar.setBackButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseActivity.finish();
			}
		});
		// A false flag hides the back button for this one creation and is then set to true, so the
		// next creation shows it again.
		if (!ConstData.isShowBackClassify) {
			titleBar.hideBackButton();
			ConstData.isShowBackClassify = true;
		}
		// A non-null title in ConstData overrides the default title set above.
		if (ConstData.Title_Classify != null) {
			titleBar.setTitleText(ConstData.Title_Classify);
		}

		baseActivity.setHeaderBackGroud(titleBar.getTitleView(), headBgLayout);
	}

	/**
	 * @description 点击Listview中的某一行Ite
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// A row counts as a leaf when its subcategory list is null or empty, and only a leaf opens
		// the product list. An empty classifies list falls through to the toggle branch.
		if (null != classifies && classifies.size() != 0
				&& (null == classifies.get(position).getSubClassifies()
				|| classifies.get(position).getSubClassifies().size() == 0)) { //判断是否点击的是最后一级类型
			Intent intent = new Intent(baseActivity,
					ProductNewActivity.class);
			intent.putExtra("activityTitle", classifies.get(
					position).getTypeName());

			intent.putExtra("typeId", classifies.get(position).getId());
			intent.putExtra("isclassify", true);
			intent.putExtra("widthPixels", widthPixels);
			startActivity(intent);
		} else {
			// Example: with row 3 open, tapping row 3 sets currentPotion to -1 and keeps
			// closePotion at 3, so getView animates it shut. Tapping row 5 instead sets both
			// values to 5, and row 3 is then hidden without an animation.
			if (currentPotion == position) {
				currentPotion = -1;
			} else {
				currentPotion = position;
				closePotion = position;
			}
			adapter.notifyDataSetChanged();
			mListView.setSelection(position);
		}

	}

	// ---------------------------------------Adapter适配器------------------------------------------------------------//
	class ClassifyAdapter extends BaseAdapter {

		List<Classify> mClassifies;

		public ClassifyAdapter(List<Classify> classifies) {
			this.mClassifies = classifies;
		}

		@Override
		public int getCount() {
			return mClassifies.size();
		}

		@Override
		public Object getItem(int position) {
			return mClassifies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Classify classify = mClassifies.get(position);
			ClassifyItem classifyItem;
			List<SubClassify> subs = classify.getSubClassifies();

			if (convertView == null) {
				convertView = mainInflater.inflate(R.layout.classify_item, null);
				classifyItem = new ClassifyItem();
				classifyItem.txtName = (TextView) convertView
						.findViewById(R.id.txt_classify_name);
				classifyItem.txtDetail = (TextView) convertView
						.findViewById(R.id.txt_classify_detail);
				classifyItem.imageView = (ImageView) convertView
						.findViewById(R.id.iv_classify_image);
				classifyItem.gridView = (GridView) convertView
						.findViewById(R.id.gv_classify_item);
				convertView.setTag(classifyItem);
			} else {
				classifyItem = (ClassifyItem) convertView.getTag();
			}

			// A new grid adapter is created on every getView call, even for rows whose grid stays
			// hidden.
			ClassifyGridViewAdapter classifyGridViewAdapter = new ClassifyGridViewAdapter(
					baseActivity, subs);
			if (null != classify.getSubClassifies()
					&& classify.getSubClassifies().size() != 0) {
				classifyItem.gridView.setAdapter(classifyGridViewAdapter);
				setGridViewHeight(classifyItem.gridView);
			} else {
				// Rows without subcategories keep their grid gone. A recycled row view may still
				// hold the adapter from the row it showed before.
				classifyItem.gridView.setVisibility(View.GONE);
			}

			classifyItem.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					TextView temp = (TextView) view
							.findViewById(R.id.txt_classify_grid_name);
					String title = temp.getText().toString();
					// The cast needs the name view's tag to hold an Integer, or it fails.
					int typeId = (Integer) temp.getTag();
					SystemUtil.log(TAG, "分类Id=====" + typeId);
					Intent intent = new Intent(baseActivity,
							ProductNewActivity.class);
					intent.putExtra("activityTitle", title);
					intent.putExtra("typeId", typeId);
					intent.putExtra("isclassify", true);
					intent.putExtra("widthPixels", widthPixels);
					startActivity(intent);
				}
			});
			classifyItem.txtName.setText(classify.getTypeName());
			classifyItem.txtDetail.setText(classify.getRemark());

			// 加载分类图片
			SystemUtil.setImage(R.drawable.default_activity,
					classifyItem.imageView, classify.getImgUrl(),
					"images/infor/", new AsyncImageLoader(
							baseActivity), true, null, null);
			// 关闭操作
			if (closePotion == position
					&& classifyItem.gridView.getVisibility() == View.VISIBLE) {
				// Scales the open grid to zero around its centre over 600 ms. setFillAfter keeps
				// it collapsed, and CloseAnimation sets it to GONE when the animation ends.
				Animation animatioin = new ScaleAnimation(1, 0, 1, 0,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animatioin.setDuration(600);
				animatioin.setFillAfter(true);
				classifyItem.gridView.startAnimation(animatioin);
				animatioin.setAnimationListener(new CloseAnimation(
						classifyItem.gridView));
			} else {
				// Every row that is not closing starts hidden, so a recycled view never keeps
				// another row's open grid.
				classifyItem.gridView.setVisibility(View.GONE);
			}
			// 打开操作
			if (currentPotion == position) {
				// Runs after the close step, so the newly chosen row is shown again with the
				// fade-in even though it was just set to GONE.
				classifyItem.gridView.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(baseActivity, R.anim.classify_alpha);
				classifyItem.gridView.startAnimation(animation);
			}
			return convertView;
		}

		/**
		 * @Description 关闭动画
		 */
		class CloseAnimation implements Animation.AnimationListener {
			GridView mGridView;

			public CloseAnimation(GridView mGridView) {
				this.mGridView = mGridView;
			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removing the grid from layout lets the row shrink back once the scale-down
				// animation has finished.
				mGridView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		}

		/**
		 * Item 控件布局
		 */
		class ClassifyItem {
			TextView txtName;
			TextView txtDetail;
			ImageView imageView;
			GridView gridView;
		}

		/**
		 * 处理GridView
		 * 
		 * @param listView
		 */
		private void setGridViewHeight(GridView listView) {

			// 获取ListView对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				return;
			}
			int totalHeight = 0;

			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);

				// 计算子项View 的宽高
				listItem.measure(0, 0);

				// Adds one item height plus 18 px for every fourth item, which means one row per
				// four columns. Example: 9 items at 60 px each count items 0, 4 and 8, giving 3 ×
				// (60 + 18) = 234 px.
				if (i % 4 == 0) {
					// 计算所有子项的高度和
					totalHeight += listItem.getMeasuredHeight() + 18;
				}

			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// A fixed height makes the grid show every row inside the list row instead of
			// scrolling inside it.
			params.height = totalHeight;
			listView.setLayoutParams(params);
		}
	}

	/**
	 * @Description 存库
	 */
	class InsertClassifyData extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Writes the loaded page, not the shared list that the UI thread may still change.
			@SuppressWarnings("unchecked")
			List<Classify> rows = (List<Classify>) params[0];
			classifyHelper.insertListClassifyData(rows);
			return null;
		}
	}

	/**
	 * @description 查询数据库
	 */
	class GetClassifyData extends AsyncTask<Void, Void, List<Classify>> {

		@Override
		protected List<Classify> doInBackground(Void... params) {
			// Reads the rows stored by an earlier InsertClassifyData run.
			return classifyHelper.getListClassifyData();
		}

		protected void onPostExecute(List<Classify> result) {
			if (result != null && result.size() != 0 && classifies.isEmpty()) {
				classifies.addAll(result);
				adapter.notifyDataSetChanged();
			}
			// The server load starts only after the database read has finished, whether or not the
			// cache returned any rows.
			loadData();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the database helper together with the view. onCreateView creates a new helper
		// each time the view is built.
		if (classifyHelper != null) {
			classifyHelper.close();
		}
	}
}
