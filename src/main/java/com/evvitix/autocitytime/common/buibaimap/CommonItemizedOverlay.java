/*
 * Shows a Baidu map for one destination passed in the launching intent, then lets the user draw a
 * walking or driving route to it or hand off to Baidu Maps navigation. onCreate reads the
 * destination and the app-wide start location, builds the map, drops a marker overlay and starts
 * an asynchronous reverse geocode through one shared search object. MyMKSearchListener receives
 * every search result on that object and changes the map's overlay list. The walking and driving
 * buttons add route overlays on top, while the reverse-geocode result clears the list and puts an
 * address marker in its place.
 */
package com.evvitix.autocitytime.common.buibaimap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.MapModel;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Also registered as a click listener through the interface, but its own onClick does nothing;
 * every button gets its own anonymous listener in onCreate.
 */
public class CommonItemizedOverlay extends BaseActivity implements
        View.OnClickListener {
    /**
     * Stays null when the activity finishes early for lack of a destination, because it is only
     * looked up inside the branch that found one.
     */
    MapView mMapView = null;
    static final String TAG = "CommonItemizedOverlay";
    /**
     * One search instance serves reverse geocoding and both route searches, and all their results
     * arrive at the single MyMKSearchListener given in init.
     */
    private MKSearch mSearch = null;  // 搜索模块
    public MKMapViewListener mMapListener = null; // 地图状态变化监听

    private TextView txtAddress;
    private String address;
    private CommonTitleBar commonTitleBar;
    private Button btnWalk;
    private Button btnDriven;
    private Button btnBus;
    /**
     * Set true in onDestroy so that a reverse-geocode result arriving after teardown leaves the
     * map alone.
     */
    private boolean isisfinish;
    //获取地图商家经纬度
    private MapModel mapend;
    //获取本地东西经纬度
    private MapModel mapModelstart;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map manager lives on the application, so it is created and initialised only on the
        // first map screen and reused after that, before the layout holding the map view is
        // inflated.
        BaseApplication app = (BaseApplication) this.getApplication();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(this);
            app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new BaseApplication.MyGeneralListener());
        }
        isisfinish=false;
        setContentView(R.layout.common_baidumap);
        Bundle bundle = getIntent().getExtras();
        // Without a "MapModel" extra nothing is set up and the activity finishes at once in the
        // else branch.
        if (bundle != null && bundle.containsKey("MapModel")) {
            mapend = (MapModel) bundle.get("MapModel");
            // Copied once here, so a start location that turns up later is not seen by the button
            // handlers until the screen is opened again.
            mapModelstart= BaseApplication.mapModel;
            //获取地图经纬度
            SystemUtil.log("CommonItemizedOverlay", "map 经度 = " + mapend.getLongitude());
            SystemUtil.log("CommonItemizedOverlay", "map 纬度 = " + mapend.getLatitude());
            address = (String) bundle.get("txtAddress1");
            txtAddress = (TextView) findViewById(R.id.txt_common_address);
            commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title);
            btnWalk=(Button) findViewById(R.id.common_btnWalk);
            btnDriven=(Button) findViewById(R.id.common_btnDriven);
            btnBus=(Button) findViewById(R.id.common_btnBus);
            txtAddress.setText(address);
            commonTitleBar.setTitleText("地图");
            commonTitleBar.hideImageButton();
            commonTitleBar.setBackButtonClick(new View.OnClickListener() {

                public void onClick(View arg0) {
                    finish();
                }
            });
            setHeaderBackGroud(commonTitleBar.getTitleView());
            mMapView = (MapView) findViewById(R.id.bmapView);
            //初始化搜索模块，注册事件监听
            mSearch = new MKSearch();
            // Results come back asynchronously through MyMKSearchListener, not as return values of
            // the search calls.
            mSearch.init(app.mBMapManager, new MyMKSearchListener());
            initMapView();
            mMapView.getController().setZoom(18);
            mMapView.getController().enableClick(true);
            mMapView.setBuiltInZoomControls(true);
            Drawable marker = getResources().getDrawable(R.drawable.icon_markf);
            // Any existing overlays are cleared before OverlayTest is added.
            mMapView.getOverlays().clear();
            // The marker overlay starts empty; testItemClick below fills it from mGeoList.
            ov = new OverlayTest(marker,this,mMapView);
            mMapView.getOverlays().add(ov);
            //注册地图监听者
            mMapListener = new MKMapViewListener() {
                public void onMapMoveFinish() {
                }

                public void onClickMapPoi(MapPoi mapPoiInfo) {
                    if (mapPoiInfo != null) {
                        String title = "";
                        title = mapPoiInfo.strText;
                    }
                }

                public void onGetCurrentMap(Bitmap b) {
                }

                public void onMapAnimationFinish() {
                }
            };
            mMapView.regMapViewListener(BaseApplication.getInstance().mBMapManager, mMapListener);
            //构建商家位置
            Double f_longitude = mapend.getLatitude() * 1E6;
            int mLongitude = f_longitude.intValue();
            Double f_latitude = mapend.getLongitude() * 1E6;
            int mLatitude = f_latitude.intValue();
            GeoPoint ptCenter = new GeoPoint(mLongitude, mLatitude);
            OverlayItem item1 = new OverlayItem(ptCenter, "item1", "item1");
            // mGeoList holds this single item, which testItemClick moves into the overlay.
            mGeoList.add(item1);
            //反向地址解析
            mSearch.reverseGeocode(ptCenter);
            // With the overlay holding 0 items and mGeoList holding 1, this adds item1 to the
            // overlay.
            testItemClick();
            //监听事件如果是步行则改变路径
            btnWalk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start comes from the application-wide location; without it a toast is
                    // shown and no search starts.
                    if (mapModelstart != null) {
                        Log.e(TAG, "执行步行路线操作");
                        MKPlanNode start = new MKPlanNode();
                        start.pt = new GeoPoint((int) (mapModelstart.getLatitude() * 1E6),
                                (int) (mapModelstart.getLongitude() * 1E6));
                        MKPlanNode end = new MKPlanNode();
                        end.pt = new GeoPoint((int) (mapend.getLatitude() * 1E6),
                                (int) (mapend.getLongitude() * 1E6));
                        // The driving policy is set on the shared search object even before a
                        // walking search, and it stays set for later searches.
                        mSearch.setDrivingPolicy(0);
                        mSearch.walkingSearch(null, start, null, end);
                    } else {
                        SystemUtil.showToast(CommonItemizedOverlay.this, "定位失败");
                    }
                }
            });
            //监听事件如果是驾车则改变路径
            btnDriven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mapModelstart != null) {
                        Log.e(TAG, "执行驾车路线操作");
                        MKPlanNode start = new MKPlanNode();
                        start.pt = new GeoPoint((int) (mapModelstart.getLatitude() * 1E6),
                                (int) (mapModelstart.getLongitude() * 1E6));
                        MKPlanNode end = new MKPlanNode();
                        end.pt = new GeoPoint((int) (mapend.getLatitude() * 1E6),
                                (int) (mapend.getLongitude() * 1E6));
                        mSearch.setDrivingPolicy(0);
                        // The result is delivered to onGetDrivingRouteResult, which draws the
                        // first route of the first plan.
                        mSearch.drivingSearch(null, start, null, end);
                    } else {
                        SystemUtil.showToast(CommonItemizedOverlay.this, "定位失败");
                    }
                }
            });
            //公交按钮调用百度地图自带的导航
            btnBus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 // With no start location this button does nothing and shows no message, unlike
                 // the walking and driving buttons.
                 if (mapModelstart !=null){
                     //我起点的经纬度
                     int lati1 = (int) (mapModelstart.getLatitude() * 1E6);
                     int loni1 = (int) (mapModelstart.getLongitude() * 1E6);
                     GeoPoint point1 = new GeoPoint( lati1,  loni1);
                     //终点的经纬度
                     int lati2 = (int) (mapend.getLatitude() * 1E6);
                     int loni2 = (int) (mapend.getLongitude() * 1E6);
                     GeoPoint point2 = new GeoPoint( lati2,  loni2);

                     //构建导航参数
                     NaviPara para = new NaviPara();
                     para.startPoint = point1;
                     para.startName = "从这里开始";
                     para.endPoint = point2;
                     para.endName = "到这里结束";

                     // This opens navigation in the Baidu Maps app. If that app cannot navigate,
                     // a message is shown to the user.
                     try {

                         // Passes the start and end points and the fixed labels to the Baidu Maps
                         // app; the exception caught below means that app cannot navigate, and the
                         // user gets a toast.
                         BaiduMapNavigation.openBaiduMapNavi(para, CommonItemizedOverlay.this);

                     } catch (BaiduMapAppNotSupportNaviException e) {
                         e.printStackTrace();
                         SystemUtil.showToast(CommonItemizedOverlay.this, "您的百度地图版本不支持导航");
                     }
                 }
                }
            });

        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    class MyMKSearchListener implements MKSearchListener {
        //在此处理详细信息结果
        public void onGetPoiDetailSearchResult(int type, int error) {
        }

        //在此处理地址反编码事件结果
        public void onGetAddrResult(MKAddrInfo res, int error) {
            // Any nonzero error code is shown in a long toast together with the number, and the
            // map is left as it is.
            if (error != 0) {
                String str = String.format("错误号：%d", error);
                Toast.makeText(CommonItemizedOverlay.this, str, Toast.LENGTH_LONG)
                        .show();
                return;
            }
            //地图移动到该点
            if (isisfinish || mMapView == null || res == null) {
                return;
            }
            MapController mapcontroller = mMapView.getController();
            if (mapcontroller == null) {
                return;
            }
            GeoPoint geoPoint = res.geoPt;
            if (geoPoint == null) {
                return;
            }
            mapcontroller.animateTo(geoPoint);
            Resources resources = getResources();
            if (resources == null) {
                return;
            }
            Drawable marker = resources.getDrawable(R.drawable.icon_markf);
            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker
                    .getIntrinsicHeight());
            // If the overlay list is empty nothing is drawn; otherwise the clear below removes the
            // first marker and any route overlays already on the map.
            if (mMapView.getOverlays() == null || mMapView.getOverlays().size() == 0) {
                return;
            }
            mMapView.getOverlays().clear();
            // The new overlay carries one item at the geocoded point, titled with the returned
            // address.
            mMapView.getOverlays().add(new OverItemT(marker, CommonItemizedOverlay.this, res.geoPt, res.strAddr, mMapView));
            mMapView.refresh();
        }

        public void onGetPoiResult(MKPoiResult res, int type, int error) {
        }

        //在此处理驾车线路图事件结果
        public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
            // Only a null result is skipped; the error code is not checked, and the route is read
            // as the first route of the first plan.
            if (res != null) {
                Log.e(TAG, "驾车路线返回成功");
                RouteOverlay routeOverlay = new RouteOverlay(CommonItemizedOverlay.this, mMapView);
                // Each result adds another RouteOverlay without removing earlier ones, so tapping
                // again stacks routes on the map.
                routeOverlay.setData(res.getPlan(0).getRoute(0));
                mMapView.getOverlays().add(routeOverlay);
                mMapView.refresh();

            }

        }

        /**
         * Handled the same way as the other route results, but no transit search is started in
         * this class.
         */
        public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
            if (res == null) {
                Log.e(TAG, "步行路线失败");
                SystemUtil.showToast(CommonItemizedOverlay.this, "抱歉，未找到步行结果");
            } else {
                Log.e(TAG, "步行路线返回成功");
                RouteOverlay routeOverlay = new RouteOverlay(CommonItemizedOverlay.this, mMapView);
                routeOverlay.setData(res.getPlan(0).getRoute(0));
                mMapView.getOverlays().add(routeOverlay);
                mMapView.refresh();

            }
        }

        //在此处理步行线路图事件结果
        public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
            // A null result shows a toast; otherwise the first route of the first plan is added on
            // top of the existing overlays.
            if (res == null) {
                Log.e(TAG, "步行驾车失败");
                SystemUtil.showToast(CommonItemizedOverlay.this, "抱歉，未找到步行结果");
            } else {
                RouteOverlay routeOverlay = new RouteOverlay(CommonItemizedOverlay.this, mMapView);
                routeOverlay.setData(res.getPlan(0).getRoute(0));
                mMapView.getOverlays().add(routeOverlay);
                mMapView.refresh();

            }
        }

        public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
        }

        public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
        }
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity and resumed before it in onResume, as the map
        // SDK expects.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mMapView.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The flag is set after the view is destroyed, so a late reverse-geocode callback sees
        // isisfinish and returns.
        if (mMapView != null) {
            mMapView.destroy();
        }
        this.finish();
        isisfinish=true;
        super.onDestroy();
    }

    //初始化地图事件
    private void initMapView() {
        // Long clicks are enabled on the map view here; no long-click handler is set in this
        // class.
        mMapView.setLongClickable(true);

    }

    /**
     * Pending marker items for OverlayTest; testItemClick moves them into the overlay one per
     * call, in list order.
     */
    public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
    OverlayTest ov = null;

    /**
     * Empties the marker overlay and redraws the map; mGeoList is left unchanged.
     */
    public void testRemoveAllItemClick() {
        ov.removeAll();
        mMapView.refresh();
    }

    public void testItemClick() {
        // The overlay's item count is used as the index of the next item to take from mGeoList, so
        // each call adds at most one item and stops once the overlay holds them all.
        int len = ov.size();
        if (len < mGeoList.size()) {
            OverlayItem item = mGeoList.get(len);
            ov.addItem(item);
        }

        mMapView.refresh();
    }

    /**
     * An overlay with a single marker, used to show the reverse-geocoded address; its private
     * mGeoList hides the activity's field of the same name.
     */
    class OverItemT extends ItemizedOverlay {
        private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();

        /**
         * The context argument is not used; the item gets the title and no snippet, and the marker
         * is drawn with the bounds the caller set.
         */
        public OverItemT(Drawable marker, Context context, GeoPoint pt,
                         String title, MapView mapView) {
            super(marker, mapView);
            OverlayItem item1 = new OverlayItem(pt, title, null);
            mGeoList.add(item1);
            this.addItem(item1);
        }

    }
}
