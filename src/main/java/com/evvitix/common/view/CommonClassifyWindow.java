/*
 * Builds a drop-down PopupWindow with two lists: a parent list filled from getData(), and a child
 * list that is refilled whenever a parent row is tapped. The constructor stores its arguments.
 * initView then inflates the layout and sizes the popup from the parent list. init applies the
 * size, focus and background and then shows the popup under the anchor, so creating an instance is
 * enough to display it.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共下拉弹出框
 */
public class CommonClassifyWindow extends PopupWindow {
    private static final String TAG = "CommonClassifyWindow";

    private Context mContext;
    private int width;
    private int height;
    private int x;
    private int y;

    private View mView;

    //父菜单数据
    private List<String> parentList = getData();
    private ListView lvChild;

    /**
     * Builds the child rows for parent number i: four identical entries, each the same text with i
     * appended.
     */
    private List<String> getData(int i) {
        List<String> data = new ArrayList<String>();
        data.add("测试数据" + i);
        data.add("测试数据" + i);
        data.add("测试数据" + i);
        data.add("测试数据" + i);
        return data;
    }

    private List<String> getData() {
        List<String> data = new ArrayList<String>();
        data.add("测试数据1");
        data.add("测试数据2");
        data.add("测试数据3");
        data.add("测试数据4");
        return data;
    }

    private View anchor;

    /**
     * 构造
     *
     * @param context
     * @param width
     * @param height
     * @param x
     * @param y
     */
    public CommonClassifyWindow(Context context, View anchor, int width, int height, int x, int y) {
        super();
        this.mContext = context;
        // A width under 100 is only logged; construction goes on and the popup is still shown at
        // that width.
        if (width == 0 || width < 100) {
            Log.e(TAG, "CommonClassifyWindow 的宽太小，不能显示出来");
        }
        this.width = width;
        // Overwritten in initView before init reads it, so the height argument never reaches the
        // popup.
        this.height = height;
        this.anchor = anchor;
        this.x = x;
        this.y = y;

        //加载dialog弹出框布局
        initView();
        // Order matters: init reads mView and the height that initView computes.
        init();
    }


    /**
     * 加载dialog弹出框布局
     */
    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.common_classify_window, null);
        ListView lvParent = (ListView) mView.findViewById(R.id.lv_classify_window_parent);
        lvParent.setDivider(null);
        lvParent.setDividerHeight(ConstData.LISTVIEW_DIVIDER_HEIGHT);
        lvParent.setAdapter(new ArrayAdapter<String>(mContext, R.layout.common_classify_window_item, parentList));
        // The popup height is the value SystemUtil.setListViewHeight returns for the parent list,
        // plus 20.
        height = SystemUtil.setListViewHeight(lvParent);
        height = height+20;
        SystemUtil.log(TAG , "变时：height = "+height + "  width = "+width);

        lvChild = (ListView) mView.findViewById(R.id.lv_classify_window_child);
        lvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<String> childList = null;
                // Parent positions 0 to 3 load getData(1) to getData(4); any other position leaves
                // childList null.
                switch (i + 1) {
                    case 1:
                        childList = getData(i + 1);
                        break;
                    case 2:
                        childList = getData(i + 1);
                        break;
                    case 3:
                        childList = getData(i + 1);
                        break;
                    case 4:
                        childList = getData(i + 1);
                        break;
                    default:
                }
                lvChild.setAdapter(new ArrayAdapter<String>(mContext, R.layout.common_classify_window_item, childList));
                lvChild.setDivider(null);
                lvChild.setDividerHeight(ConstData.LISTVIEW_DIVIDER_HEIGHT);
                // The return value is ignored here, so the popup keeps the height measured from
                // the parent list.
                SystemUtil.setListViewHeight(lvChild);
            }
        });
    }


    /**
     * 初始化PopupWindow
     */
    private void init() {
        this.setWidth(width);
        this.setHeight(height);
        // Because the popup is focusable, outside-touchable and has a background drawable, a touch
        // outside it can dismiss it.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setContentView(mView);
        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.default_activity));

        // x and y are offsets from the anchor's bottom-left corner.
        showAsDropDown(anchor, x, y);//设置弹出框出现位置
    }


}
