/*
 * Shows a city picker and sends the chosen city's app id on to DynamicMainActivity. onCreate
 * either forwards at once when a stored app id exists, or builds the title bar and views, whose
 * setup starts a background read of bundled city data. actionResult flattens that data into the
 * shared chageCityBeans list, puts two fixed rows at the top, binds the adapter and starts the
 * location client. A network load fills the list only while it is still empty, and
 * ChangeCityLocationReceiver later rewrites row 1 with the located city name. Taps go through
 * onItemClick, which returns a result or starts the next screen, then finishes.
 */
package com.evvitix.autocitytime.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.adapter.ChangeCityAdapter;
import com.evvitix.autocitytime.common.model.ChageCityBean;
import com.evvitix.autocitytime.common.model.ChageCityListBean;
import com.evvitix.autocitytime.common.service.ChangeCityService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.citytest.R;
import com.evvitix.common.view.MyLetterListView;

import java.util.ArrayList;
import java.util.List;

public class ChangeCityActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private static final String TAG = "ChangeCityActivity";

    private Context mContext;

    private ListView mListView;

    private FrameLayout loadingLayout;

    /**
     * Flat list behind the adapter: index 0 is the fixed "定位城市" label row, index 1 the location
     * row, then each parsed city followed by its child entries; the letter index, click handler
     * and receiver all read it by position.
     */
    List<ChageCityBean> chageCityBeans = new ArrayList<ChageCityBean>();

    private ChangeCityAdapter adapter;

    /**
     * Registered at the start of onCreate, ahead of the early-exit branch, so the unregister in
     * onDestroy matches it on every path.
     */
    ChangeCityLocationReceiver changeCityLocation = new ChangeCityLocationReceiver();

    private LocationClient mLocClient;// 定位服务

    // 拼音索引
    private MyLetterListView letterListView;

    private boolean isShowBack;

    /**
     * Set from the "isDynamicComing" extra; when true the pick goes back through setResult, and
     * the stored-app-id shortcut in onCreate is skipped.
     */
    private boolean isDynamicComing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_city);
        mContext = this;

        IntentFilter filter = new IntentFilter(
                "com.evvitix.autocitytime.common.activity.ChangeCityActivity.ChangeCityLocation");
        registerReceiver(changeCityLocation, filter);

        // Both flags must be read before loadTitleBar runs, since it uses isShowBack to decide on
        // the back button.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	if(bundle.containsKey("isDynamicComing")) {
        		isDynamicComing = bundle.getBoolean("isDynamicComing");
        	}
        	if(bundle.containsKey("isShowBack")) {
        		isShowBack = bundle.getBoolean("isShowBack");
        	}
        }
        
        // getAppID comes from the base class; a non-zero value, as saved by setAppID on an earlier
        // pick, sends the user straight to DynamicMainActivity with that id and closes this screen
        // before any views exist.
        if(!isDynamicComing) {
        	int appId = getAppID();
            if(appId != 0) {
            	Intent intent = new Intent(mContext, DynamicMainActivity.class);
                intent.putExtra("cityAppId", appId);
                startActivity(intent);
                finish();
                 return;
            }
        }
        
        loadTitleBar();

        findView();
    }

    @Override
    protected void onDestroy() {
        if (changeCityLocation != null) {
            unregisterReceiver(changeCityLocation);
        }
        super.onDestroy();
    }

    public void findView() {
        loadingLayout = (FrameLayout) findViewById(R.id.linner_common_loading);
        mListView = (ListView) findViewById(R.id.lv_change_city);

        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

        mListView.setOnItemClickListener(this);
        loadDataByLocal();
    }

    /**
     * 从本地资源中加载数据
     */
    private void loadDataByLocal() {
        new AsyncTask<Void, Void, List<ChageCityBean>>() {

            @Override
            protected List<ChageCityBean> doInBackground(Void... params) {
                // This local list shadows the field; null comes back for a missing or empty text
                // and also when reading or parsing throws, and actionResult then falls back to the
                // network.
                List<ChageCityBean> chageCityBeans = null;
                try {
                    String json = ChangeCityService.getCityOptionsByTxt(mContext);
                    if (json != null && !json.equals("")) {
                        chageCityBeans = ChangeCityService.actionJson(json);
                    } else {
                        return null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return chageCityBeans;
            }

            @Override
            protected void onPostExecute(List<ChageCityBean> result) {
                actionResult(result);
            }
        }.execute();
    }

    /**
     * 从网络加载数据
     */
    private void loadDataByNetWork() {
        new AsyncTask<Void, Void, List<ChageCityBean>>() {

            @Override
            protected List<ChageCityBean> doInBackground(Void... params) {
                List<ChageCityBean> chageCityBeans = null;
                // Coordinates stay 0.0, 0.0 when no location model exists yet and are passed to
                // the service as they are.
                double lng = 0.0;
                double lat = 0.0; 
                if ((BaseApplication.mapModel != null)) {
                    lng = BaseApplication.mapModel.getLongitude();
                    lat = BaseApplication.mapModel.getLatitude();
                }
                try {
                    chageCityBeans = ChangeCityService.getCityOptions(mContext, lng, lat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return chageCityBeans;
            }

            @Override
            protected void onPostExecute(List<ChageCityBean> result) {
                // Here chageCityBeans is the activity field, so network data is applied only while
                // the list is still empty. A null result becomes an empty list, so actionResult
                // then binds an empty adapter instead of calling the network again.
                if (chageCityBeans.size() == 0) {
                    actionResult(result != null ? result : new ArrayList<ChageCityBean>());
                }
            }
        }.execute();
    }

    /**
     * 处理新加载数据和本地加载数据
     *
     * @param result
     */
    private void actionResult(List<ChageCityBean> result) {
        // Builds new beans rather than reusing the parsed ones: each top-level entry is appended,
        // then every child from its getChageCityListBean list right after it, keeping parse order.
        if (result != null && result.size() != 0) {
            for (ChageCityBean chageCityBean : result) {
                ChageCityBean bean = new ChageCityBean();
                bean.setCity(chageCityBean.isCity());
                bean.setOpen(chageCityBean.isOpen());
                bean.setDivisionStr(chageCityBean.getDivisionStr());
                bean.setId(chageCityBean.getId());
                bean.setLat(chageCityBean.getLat());
                bean.setLng(chageCityBean.getLng());
                bean.setName(chageCityBean.getName());
                bean.setPinyin(chageCityBean.getPinyin());
                chageCityBeans.add(bean);
                if (chageCityBean.getChageCityListBean() != null && chageCityBean.getChageCityListBean().size() > 0) {
                    for (ChageCityListBean chageCityListBean : chageCityBean.getChageCityListBean()) {
                        bean = new ChageCityBean();
                        bean.setCity(chageCityListBean.isCity());
                        bean.setOpen(chageCityListBean.isOpen());
                        bean.setDivisionStr(chageCityListBean.getDivisionStr());
                        bean.setId(chageCityListBean.getId());
                        bean.setLat(chageCityListBean.getLat());
                        bean.setLng(chageCityListBean.getLng());
                        bean.setName(chageCityListBean.getName());
                        bean.setPinyin(chageCityListBean.getPinyin());
                        chageCityBeans.add(bean);
                    }
                }
            }
            // Row 0 is a fixed label with id 0, so it never passes the positive-id check in
            // onItemClick.
            ChageCityBean bean = new ChageCityBean();
            bean.setId(0);
            bean.setName("定位城市");
            bean.setPinyin("定位城市");
            chageCityBeans.add(0, bean);
            // Location row text is "正在定位中..." while there is no mapModel, "定位失败" when there is one
            // without a city, and otherwise the city cut at its first "市", so "杭州市" becomes "杭州".
            String locationStr = "正在定位中...";
            if (BaseApplication.mapModel != null) {
                locationStr = "定位失败";
            }
            if (BaseApplication.mapModel != null && BaseApplication.mapModel.getCity() != null) {
                locationStr = BaseApplication.mapModel.getCity();
                if (locationStr.contains("市")) {
                    locationStr = locationStr.split("市")[0];
                }
            }
            bean = new ChageCityBean();
            bean.setId(0);
            bean.setName(locationStr);
            bean.setPinyin(locationStr);
            chageCityBeans.add(1, bean);
            // Its onPostExecute applies data only while the list is empty, which is no longer so
            // at this point.
            loadDataByNetWork();
        }
        // Null only comes from the local path, since the network path always passes a list; a
        // non-null empty list skips both loads and binds the adapter over the current contents.
        if (result == null) {
            loadDataByNetWork();
        } else {
            adapter = new ChangeCityAdapter(mContext, chageCityBeans);
            mListView.setAdapter(adapter);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }

            // 定位
            mLocClient = ((BaseApplication) getApplication()).mLocationClient;
            if (mLocClient != null) {
                setLocationOption(mLocClient);
                mLocClient.start();
            } else {
                Log.e(TAG, "定位服务Client is null ！！");
            }
        }
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Linear scan for the first row whose trimmed pinyin equals the touched letter
            // exactly; with no match the selection stays unchanged.
            int idx = 0;
            for (ChageCityBean preferential1 : chageCityBeans) {
                if (preferential1.getPinyin().trim().equals(s)) {
                    mListView.setSelection(idx);
                    break;
                }
                idx++;
            }

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 1 keeps id 0 until it is matched: later rows are scanned for the first whose name
        // appears inside the located city string, e.g. "杭州" in "杭州市", and that row's id and an
        // open flag are copied onto row 1.
        if(position == 1) {
        	if (BaseApplication.mapModel != null && BaseApplication.mapModel.getCity() != null) {
        		for(int i=position+1;i<chageCityBeans.size();i++) {
        			ChageCityBean cityBean = chageCityBeans.get(i);
        			if(BaseApplication.mapModel.getCity().contains(cityBean.getName())) {
        				chageCityBeans.get(position).setId(cityBean.getId());
        				chageCityBeans.get(position).setOpen(true);
        				break;
        			}
        		}
        	}
        }
    	if (chageCityBeans.get(position).isOpen()) {
            // Only positive ids proceed; rows still at id 0, such as the label row or an unmatched
            // location row, do nothing here even when open.
            if (chageCityBeans.get(position).getId() != 0 && chageCityBeans.get(position).getId() > 0) {// 如果正在定位，没定位后不可点击
                int appId = chageCityBeans.get(position).getId();
                // With isDynamicComing set and the id equal to ConstData.APP_ID, the screen just
                // closes, without setAppID or a result.
                if (isDynamicComing && appId == ConstData.APP_ID) {
                    finish();
                } else {
                    setAppID(appId);
                    Intent intent = new Intent(mContext, DynamicMainActivity.class);
                    intent.putExtra("cityAppId", appId);
                    if (isDynamicComing) {
                        // The caller gets result code 1919 with "cityAppId" in the intent.
                        this.setResult(1919, intent);
                    } else {
                        startActivity(intent);
                    }
                    finish();

                }
            }
        } else {
            SystemUtil.showToast(mContext, "该地区尚未开通");
        }

    }

    /**
     * 导航头部
     */
    protected void loadTitleBar() {
        findTitleBar(R.id.view_titleber);
        setHeaderBackGroud(titleBar.getTitleView());
        titleBar.setBackButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from a standalone launch opens DynamicMainActivity without a "cityAppId"
                // extra; in the dynamic flow it only closes.
                if (!isDynamicComing) {
					Intent intent = new Intent(ChangeCityActivity.this,
							DynamicMainActivity.class);
					startActivity(intent);
				}
                finish();

            }
        });
        titleBar.setTitleText(R.string.change_city_title);
        titleBar.hideImageButton();
        titleBar.hideBackButton();
        if (isShowBack) {
            titleBar.showBackButton();
        } else {
            titleBar.hideBackButton();
        }
    }

    /**
     * 修改位置相关接收
     */
    class ChangeCityLocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored, and a missing "isDingWeiOK" reads as false
            // and shows "定位失败"; on success the city comes from BaseApplication.mapModel and is cut
            // at "市" as in actionResult.
            if (intent.getExtras() != null) {
                String locationStr = "定位失败";
                if (intent.getExtras().getBoolean("isDingWeiOK")) {
                    locationStr = BaseApplication.mapModel.getCity();
                    if (locationStr.contains("市")) {
						locationStr = locationStr.split("市")[0];
					}
                }
                // A non-empty list has been through actionResult's non-empty branch, which inserts
                // row 1 and creates the adapter, so both exist here.
                if (chageCityBeans != null && chageCityBeans.size() > 0) {
                    chageCityBeans.get(1).setName(locationStr);
                    chageCityBeans.get(1).setPinyin(locationStr);
                    adapter.notifyDataSetChanged();
                }

            } 
        }
    }

}
