/*
 * Runs a keyword search over brands, offers or products and shows the hits, with the search kind,
 * item layout, view ids and target activity all passed in through the launching intent. onCreate
 * reads those extras and builds the title bar. The title bar's text field holds the query and its
 * image button starts a search. The first search builds either a three-column grid for brands or a
 * list for offers and products inside the result container. Each search then runs a background
 * task whose results replace the contents of the matching list and refresh the single adapter.
 * Tapping an item opens the intent's target class with that item's id.
 */
package com.evvitix.autocitytime.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.adapter.CommonSearchByBrandAdapter;
import com.evvitix.autocitytime.common.adapter.CommonSearchByPreferentialAdapter;
import com.evvitix.autocitytime.common.adapter.CommonSearchByProductAdapter;
import com.evvitix.autocitytime.common.model.Brand;
import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.service.CommonSearchService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

public class CommonSearchActivity extends BaseActivity {
	private static final String TAG = "CommonSearchActivity";
	/*搜索品牌*/
	public static final String SEARCH_BRAND = "brand";
	/*搜索优惠*/
	public static final String SEARCH_PREFERENTIAL = "preferential";
	/*搜索产品*/
	public static final String SEARCH_PRODUCT = "product";
	
	private EditText mSearchContent;		/*输入框*/
	private Context mContext;
	
	private ListView mListView;				/*数据展示列表*/
	private GridView brandGridView;			/*品牌展示*/
	
	/**
	 * Filled in place by BrandLoadData; the brand adapter holds this same list instance, so the
	 * list is cleared and refilled rather than replaced.
	 */
	private List<Brand> brandList = new ArrayList<Brand>();
	/**
	 * Created on the first search only, by whichever init*Data method matches searchType;
	 * searchType does not change after onCreate, so one adapter serves every later search.
	 */
	private BaseAdapter adapter;			/*数据展示适配器*/
	
	/**
	 * Same in-place rule as brandList: the offer and product adapters keep these exact list
	 * instances.
	 */
	private List<Preferential> preferentials = new ArrayList<Preferential>();
	private List<Product> products = new ArrayList<Product>();
	
	private LinearLayout layoutSearchResult; /*数据展示容器*/
	
	private String className;				/*类名*/
	/**
	 * Target activity for item taps, resolved from the fully qualified name in the class extra.
	 */
	private Class clazz;					/*类型*/
	private String searchType; 				/*搜索类型：品牌、优惠、产品*/
	/**
	 * Item layout and view ids are handed unchanged to whichever adapter is built; layoutId falls
	 * back to 0 when the extra is missing.
	 */
	private int layoutId;					/*布局ID*/
	private int[] viewId;
	private Display mDisplay;				/*屏幕的宽高*/
	/**
	 * Trimmed query from the last search tap; it is copied into each load task when the task is
	 * created.
	 */
	private String keywords;				/*搜索关键词*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search);
		this.mContext = this;
		
		Bundle bundle = getIntent().getExtras();
		// Without any extras there is nothing to search for, so the screen closes at once.
		if (bundle == null) {
			finish();
			return;
		}
		
		if (!bundle.containsKey("searchType") && !bundle.containsKey("layoutId") && 
				!bundle.containsKey("viewId") && !bundle.containsKey("class")) {
			Log.e(TAG, "没有传 searchType、 layoutId、 viewId、 class 参数过来");
			finish();
		} else {
			searchType = super.getIntent().getStringExtra("searchType");
			layoutId = super.getIntent().getIntExtra("layoutId", 0);
			viewId = super.getIntent().getIntArrayExtra("viewId");
			className = super.getIntent().getStringExtra("class");
			
			try {
				// The class extra must name an existing class; otherwise the activity closes,
				// because item taps would have no target.
				clazz = Class.forName(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				finish();
				return;
			}
			mDisplay = getWindowManager().getDefaultDisplay();
			
			// The title bar, including the search field, is built before findView looks up the
			// result container; nothing is added to that container until a search is tapped.
			loadTitleBar();
			
			this.findView();
		}
	}
	
	/**
	 * 寻找控件，加载控件的显示方式
	 */
	private void findView() {
		layoutSearchResult = (LinearLayout) this.findViewById(R.id.ll_search_result);
	}
	
	/**
	 * 初始化列表控件
	 */
	private void initListView() {
		// Builds the list used for offer and product results and attaches it to the result
		// container; it runs once, on the first search, because callers check mListView for null.
		mListView = new ListView(mContext);
        mListView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        mListView.setDividerHeight(ConstData.LISTVIEW_DIVIDER_HEIGHT);
        mListView.setDivider(null);
        mListView.setCacheColorHint(00000000);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes straight into the list the adapter shows. Offers send their id
				// as activity_id and products as product_id; brands use the grid's own listener
				// instead.
				if (searchType.equals(SEARCH_PREFERENTIAL)) {
					Preferential preferential = preferentials.get(position);
					Intent intent = new Intent(mContext, clazz);
					intent.putExtra("activity_id", preferential.getAid());
					startActivity(intent);
				} else if (searchType.equals(SEARCH_PRODUCT)) {
					Product product = products.get(position);
					Intent intent = new Intent(mContext, clazz);
					intent.putExtra("product_id", product.getAid());
					startActivity(intent);
				}
			}
		});
        int dp6 = SystemUtil.dip2px(mContext, 6);
        mListView.setPadding(dp6, dp6, dp6, dp6);
        layoutSearchResult.addView(mListView);
        
	}
	
	/**
	 * 填充优惠数据
	 */
	private void initPreferentialData() {
		// The adapter is reused across searches. Each call restarts the fetch at page 1 with up to
		// 500 items, and the task swaps the new rows into preferentials.
		if (adapter == null) {
			adapter = new CommonSearchByPreferentialAdapter(mContext,
					preferentials, mListView, layoutId, viewId);
		}
		mListView.setAdapter(adapter);
		new PreferentialLoadData(1, 500, keywords).execute();
	}
	
	/**
	 * 填充产品数据
	 */
	private void initProductData() {
		// Same flow as initPreferentialData, filling products instead.
		if (adapter == null) {
			adapter = new CommonSearchByProductAdapter(mContext, products,
					mListView, layoutId, viewId);
		}
		mListView.setAdapter(adapter);
		new ProductLoadData(1, 500, keywords).execute();
	}
	
	/**
	 * 初始化品牌控件
	 */
	private void initBrandGridView() {
		  // Three-column grid with 10dp gaps and 6dp padding, built once for brand searches.
		  brandGridView = new GridView(mContext);
		  brandGridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		  brandGridView.setNumColumns(3);
		  brandGridView.setHorizontalSpacing(SystemUtil.dip2px(mContext, 10));
		  brandGridView.setVerticalSpacing(SystemUtil.dip2px(mContext, 10));
		  brandGridView.setGravity(Gravity.CENTER);
		  brandGridView.setBackgroundColor(Color.WHITE);
		  int dp6 = SystemUtil.dip2px(mContext, 6);
		  brandGridView.setPadding(dp6, dp6, dp6, dp6);
		  layoutSearchResult.addView(brandGridView);
	}
	
	/**
	 * 填充品牌数据
	 */
	private void initBrandData() {
		// Brand searches fetch page 1 with at most 100 items. The click listener is set again on
		// each search, replacing the previous identical one.
		int pageSize = 100;
		if (adapter == null) {
			adapter = new CommonSearchByBrandAdapter(mContext, brandList, brandGridView, 
					layoutId, viewId, mDisplay);
		}
		brandGridView.setAdapter(adapter);
		new BrandLoadData(1, pageSize, keywords).execute();
		brandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Any failure while opening the brand page is caught and only printed.
					Brand brand = brandList.get(position);
					Intent intent = new Intent(mContext, clazz);
					intent.putExtra("brandId", brand.getgId());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 设置标题栏
	 */
	protected void loadTitleBar() {
	    findTitleBar(R.id.view_titleber);
		titleBar.setImageButtonBG(R.drawable.common_search);
		
		// The plain title button closes the search screen.
		titleBar.setwidget_Button(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleBar.setImageButtonOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On each tap, an empty or blank query only shows a toast. Otherwise the view for
				// the current searchType is built if it does not exist yet, and a fresh load
				// starts. A searchType matching none of the three constants does nothing.
				keywords = mSearchContent.getText().toString().trim();
				if (keywords.equals("")) {
					SystemUtil.showToast(mContext, "请输入搜索内容");
				} else {
					Log.i(TAG, "searchType = " + searchType);
					if (searchType.equals(SEARCH_BRAND)) {
						if (brandGridView == null) {
							initBrandGridView();
						}
						initBrandData();
					} else if (searchType.equals(SEARCH_PREFERENTIAL)) {
						if (mListView == null) {
							initListView();
						}
						initPreferentialData();
					} else if (searchType.equals(SEARCH_PRODUCT)) {
						if (mListView == null) {
							initListView();
						}
						initProductData();
					}
				}
				
			}
		});
		
		// The query field is created after the listeners above are registered; they read it only
		// when tapped, and by then it exists.
		mSearchContent = new EditText(mContext);
		mSearchContent.setLayoutParams(new ViewGroup.LayoutParams(getResources()
				.getDimensionPixelSize(R.dimen.common_searchdp),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mSearchContent.setBackgroundDrawable(null);
		mSearchContent.setHint("搜索内容");
		mSearchContent.setTextColor(Color.BLACK);
		
		titleBar.setTitleLayoutContent(mSearchContent);
		// 设置标题栏背景
		this.setHeaderBackGroud(titleBar.getTitleView());
		
		// 设置文字颜色
		if (null != BaseApplication.headerFontColor && BaseApplication.headerFontColor.length() >= 6) {
			// The header font color is read as six hex digits RRGGBB. For example "FF8000" gives
			// red 255, green 128 and blue 0. Characters after the sixth are ignored, and a null or
			// shorter value leaves the text black.
			int modeRed1 = Integer.parseInt(BaseApplication.headerFontColor.substring(0, 2), 16);
			int modeGreen1 = Integer.parseInt(BaseApplication.headerFontColor.substring(2, 4), 16);
			int modeBlue1 = Integer.parseInt(BaseApplication.headerFontColor.substring(4, 6), 16);
			int mainColor = Color.rgb(modeRed1, modeGreen1, modeBlue1);
			mSearchContent.setTextColor(mainColor);
		}
	}
	
	
/////////////////////////////////////////////////////////////////////////////////////////////	
////////////////////////////////////// 数据加载 //////////////////////////////////////////////
	class ProductLoadData extends AsyncTask<Void, Void, List<Product>> {
		int pageIndex;
		int pageSize;
		String content;
		 public ProductLoadData(int pageIndex, int pageSize, String content) {
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
			this.content = content;
		}
		@Override
		protected List<Product> doInBackground(Void... params) {
			List<Product> preferentials = null;
			try {
				preferentials = CommonSearchService.ProductSearch(pageIndex, pageSize, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return preferentials;
		}
		@Override
		protected void onPostExecute(List<Product> result) {
			// Runs on the UI thread. A null or empty result shows a toast and leaves the previous
			// rows on screen. Otherwise the new rows replace the old ones in the list the adapter
			// holds, and the adapter redraws.
			if (result == null || result.size() == 0) {
				SystemUtil.showToast(mContext, "没有查到相关信息");
			} else {
				products.clear();
				products.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Same pattern as ProductLoadData for offers: a background call to
	 * CommonSearchService.PreferentialSearch, then the same empty check and in-place replacement
	 * of preferentials.
	 */
	class PreferentialLoadData extends AsyncTask<Void, Void, List<Preferential>> {
		int pageIndex;
		int pageSize;
		String content;
		 public PreferentialLoadData(int pageIndex, int pageSize, String content) {
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
			this.content = content;
		}
		@Override
		protected List<Preferential> doInBackground(Void... params) {
			List<Preferential> preferentials = null;
			try {
				preferentials = CommonSearchService.PreferentialSearch(pageIndex, pageSize, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return preferentials;
		}
		@Override
		protected void onPostExecute(List<Preferential> result) {
			if (result == null || result.size() == 0) {
				SystemUtil.showToast(mContext, "没有查到相关信息");
			} else {
				preferentials.clear();
				preferentials.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Same pattern for brands, filling brandList, which both the grid adapter and the grid click
	 * handler read.
	 */
	class BrandLoadData extends AsyncTask<Void, Void, List<Brand>> {
		int pageIndex;
		int pageSize;
		String content;
		 public BrandLoadData(int pageIndex, int pageSize, String content) {
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
			this.content = content;
		}

		@Override
		protected List<Brand> doInBackground(Void... params) {
			List<Brand> brands = null;
			try {
				brands = CommonSearchService.BrandSearch(pageIndex, pageSize, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return brands;
		}
		@Override
		protected void onPostExecute(List<Brand> result) {
			if (result == null || result.size() == 0) {
				SystemUtil.showToast(mContext, "没有查到相关信息");
			} else {
				brandList.clear();
				brandList.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
