/*
 * Shows either a shop's latest promotions or its new products, picked by the "searchType" extra,
 * and opens the screen named by the "class" extra when a row is tapped. onCreate needs all five
 * extras and a loadable class, otherwise it finishes. It then sets up the title bar, builds the
 * ListView in code and binds the matching adapter before a background load starts. Each load task
 * fetches one page of up to 500 items for shopId, refills the list the adapter was built with and
 * notifies it, and the click handler reads that same list by position.
 */
package com.evvitix.autocitytime.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.adapter.CommonSearchByPreferentialAdapter;
import com.evvitix.autocitytime.common.adapter.CommonSearchByProductAdapter;
import com.evvitix.autocitytime.common.model.Brand;
import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.service.CommonBrandService;
import com.evvitix.autocitytime.common.service.CommonCollectionService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

public class CommonBrandWareActivity extends BaseActivity {
    private static final String TAG = "CommonBrandWareActivity";

    /**
     * Values of the "searchType" extra; only SEARCH_PREFERENTIAL and SEARCH_PRODUCT lead onCreate
     * to build a list.
     */
    public static final String SEARCH_BRAND = "brand";

    public static final String SEARCH_PREFERENTIAL = "preferential";

    public static final String SEARCH_PRODUCT = "product";

    private Context mContext;

    /**
     * 关键词
     */
    private String keywords;

    private List<Brand> brandList = new ArrayList<Brand>();
    
    private List<Preferential> preferentials = new ArrayList<Preferential>();
    
    private List<Product> products = new ArrayList<Product>();
    
    /**
     * 品牌商家内容列表
     */
    private ListView mListView;

    private LinearLayout layoutSearchResult;

    /**
     * 搜索类型
     */
    private String searchType;

    private BaseAdapter adapter;

    /**
     * Row layout id and view ids, handed unchanged to whichever adapter is built.
     */
    private int layoutId;

    private int[] viewId;

    private String className;

    /**
     * Target of the item-click intents, found with Class.forName from the fully qualified name in
     * the "class" extra; an unknown name finishes the activity.
     */
    private Class clazz;
    
	private int shopId;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // All five keys must be present, or the call is logged and the screen closes; once they
        // are present the int values are still read with 0 as the default.
        if (bundle.containsKey("searchType") && bundle.containsKey("layoutId") && bundle.containsKey("viewId")
                && bundle.containsKey("class") && bundle.containsKey("shopId")) {
            searchType = getIntent().getStringExtra("searchType");
            layoutId = getIntent().getIntExtra("layoutId", 0);
            viewId = getIntent().getIntArrayExtra("viewId");
            className = getIntent().getStringExtra("class");
            shopId = getIntent().getIntExtra("shopId", 0);
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                finish();
                return;
            }

            loadTitleBar();
            findView();

            // Any other searchType, SEARCH_BRAND among them, leaves the screen with a title bar
            // but no list and no load.
            if (searchType.equals(SEARCH_PREFERENTIAL)) {
                titleBar.setTitleText("最新活动");
                initListView();
                initPreferentialData();
            } else if (searchType.equals(SEARCH_PRODUCT)) {
                titleBar.setTitleText("新品上架");
                initListView();
                initProductData();
            }
        } else {
            Log.e(TAG, "没有传 searchType、 layoutId、 viewId、 class shopId参数过来");
            finish();
        }
    }

    private void findView() {
        layoutSearchResult = (LinearLayout) findViewById(R.id.ll_search_result);
    }

    /**
     * mListView is null until this runs, so it must come before the data setup methods, which hand
     * it to the adapter. The divider is removed after its height is set, and cache color hint 0 is
     * transparent.
     */
    private void initListView() {
        mListView = new ListView(mContext);
        mListView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        mListView.setDividerHeight(ConstData.LISTVIEW_DIVIDER_HEIGHT);
        mListView.setDivider(null);
        mListView.setCacheColorHint(0);
        int padding = SystemUtil.dip2px(mContext, 6);
        mListView.setPadding(padding, padding, padding, padding);
        layoutSearchResult.addView(mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any exception here, such as a position past the loaded list, is only printed, so
                // the tap does nothing.
                try {
                    int pos = position;
                    if (searchType.equals(SEARCH_PREFERENTIAL)) {
                        Preferential preferential = preferentials.get(pos);
                        Intent intent = new Intent(mContext, clazz);
                        // Both branches send the row's getAid(); the target screen must read the
                        // matching key, "activity_id" or "product_id".
                        intent.putExtra("activity_id", preferential.getAid());
                        startActivity(intent);
                    } else if (searchType.equals(SEARCH_PRODUCT)) {
                        Product product = products.get(pos);
                        Intent intent = new Intent(mContext, clazz);
                        intent.putExtra("product_id", product.getAid());
                        startActivity(intent);
                    } 
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initPreferentialData() {
        // The adapter constructor gets this same preferentials object, and the load task refills
        // that object rather than assigning a new list.
        adapter = new CommonSearchByPreferentialAdapter(mContext, preferentials, mListView, layoutId, viewId);
        mListView.setAdapter(adapter);
        // Page 1 with a page size of 500 asks for everything in one request.
        new PreferentialLoadData(1, 500, keywords).execute();
    }

    private void initProductData() {
        adapter = new CommonSearchByProductAdapter(mContext, products, mListView, layoutId, viewId);
        mListView.setAdapter(adapter);
        new ProductLoadData(1, 500, keywords).execute();
    }
    
    protected void loadTitleBar() {
        findTitleBar(R.id.view_titleber);
        titleBar.hideImageButton();
        titleBar.setwidget_Button(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setHeaderBackGroud(titleBar.getTitleView());
    }

    /**
     * 促销信息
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
        protected List<Preferential> doInBackground(Void... arg0) {
            List<Preferential> preferentials = null;
            try {

                // If the service call throws, the local list stays null, which onPostExecute
                // treats like an empty page.
                preferentials = CommonBrandService.getBrandPreferentials(shopId, pageIndex,
                        pageSize, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return preferentials;
        }

        @Override
        protected void onPostExecute(List<Preferential> result) {
            // A null or empty result only shows a toast, and the rows already shown stay as they
            // are.
            if (result == null || result.size() == 0) {
                SystemUtil.showToast(mContext, "没有查到相关信息");
                return;
            }
            // The field is cleared and refilled instead of reassigned, so the list handed to the
            // adapter changes, and the adapter is then told to redraw.
            preferentials.clear();
            preferentials.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 商品
     */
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
        protected List<Product> doInBackground(Void... arg0) {
            List<Product> preferentials = null;
            try {

                // Same page arguments as the promotion task; a failure also turns into a null
                // result.
                preferentials = CommonBrandService.getBrandProducts(shopId, pageIndex,
                        pageSize, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return preferentials;
        }

        @Override
        protected void onPostExecute(List<Product> result) {
            // Same rule as for promotions: an empty or failed load keeps the old rows and shows a
            // toast.
            if (result == null || result.size() == 0) {
                SystemUtil.showToast(mContext, "没有查到相关信息");
                return;
            }
            products.clear();
            products.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 品牌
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
        protected List<Brand> doInBackground(Void... arg0) {
            List<Brand> brands = null;
            try {
                // Unlike the other tasks this uses BaseApplication.userAccount's id and
                // ConstData.TOHEN instead of shopId and the page fields; a failure returns null.
                brands = CommonCollectionService.getBrandCollectionList(
                        BaseApplication.userAccount.getuId(), ConstData.TOHEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return brands;
        }

        @Override
        protected void onPostExecute(List<Brand> result) {
            if (result == null || result.size() == 0) {
                SystemUtil.showToast(mContext, "没有收藏信息");
                return;
            }
            // brandList is refilled in place, then whichever adapter the adapter field holds is
            // notified.
            brandList.clear();
            brandList.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }


}
