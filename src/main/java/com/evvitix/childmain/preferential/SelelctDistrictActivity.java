/*
 * Lists districts for the user to pick and announces a change by broadcast. The screen requires a
 * nonzero APP_ID extra and closes at once otherwise. Rows come from the parallel ConstData id and
 * name arrays. Tapping a row sends the "com.evvitix.childmain.update" broadcast with APP_ID and
 * APP_NAME, but only when the chosen id differs from ConstData.APP_ID. The screen closes after
 * every tap.
 */
package com.evvitix.childmain.preferential;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 选择地区
 * 
 */
public class SelelctDistrictActivity extends BaseActivity {
    /**
     * Parallel arrays: the loop below runs over districtName's length and reads districtTypeId at
     * the same index, so both must line up.
     */
    private int[] districtTypeId = ConstData.DISTRICT_TYPEID;
    private String[] districtName = ConstData.DISTRICT_NAME;
    private List<Map<String, Object>> maplists;
    private ListView selectDisListView;
    private CommonTitleBar titleBar;
    private int appId = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selelct_district);
        titleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        selectDisListView = (ListView) findViewById(R.id.select_district_listView);
        titleBar.setTitleText("选择地区");
        
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("APP_ID")) {
            appId = bundle.getInt("APP_ID");
            // A zero APP_ID, like a missing one, closes the screen immediately.
            if (appId == 0) {
                finish();
                return;
            }
            setHeaderBackGroud(titleBar.getTitleView());
            titleBar.hideImageButton();
            titleBar.setwidget_Button(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Each row map holds the id under districtAppid and the label under districtname. Only
            // the label is bound to the row view.
            maplists = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < districtName.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("districtAppid", districtTypeId[i]);
                map.put("districtname", districtName[i]);
                maplists.add(map);
            }

            SimpleAdapter adapter = new SimpleAdapter(this, maplists, R.layout.selelct_district_item,
                    new String[] { "districtname" }, new int[] { R.id.districtname });
            selectDisListView.setAdapter(adapter);
            selectDisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int location, long id) {

                    // location indexes maplists directly because the adapter shows the list in
                    // order. The local districtName below hides the array field.
                    int districtAppid = (Integer) maplists.get(location).get("districtAppid");
                    String districtName = (String) maplists.get(location).get("districtname");
                    // Choosing the district that is already current sends nothing and just closes
                    // the screen.
                    if (ConstData.APP_ID != districtAppid) {
                        Intent intent = new Intent();
                        intent.setAction("com.evvitix.childmain.update");
                        intent.putExtra("APP_ID", districtAppid);
                        intent.putExtra("APP_NAME", districtName);
                        sendBroadcast(intent);
                    }
                    finish();
                }
            });
        } else {
            finish();
        }
    }

}
