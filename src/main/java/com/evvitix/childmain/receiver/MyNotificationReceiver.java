/*
 * Handles JPush broadcasts by logging every intent with its extras and, when the user opens a
 * notification, turning the JSON in its extra field into an intent for a detail screen and
 * starting it. getTargetIntent reads an integer type and a long id from that JSON and picks the
 * screen. A parse failure, a reflection access or instantiation failure, or an unknown type yields
 * null, and showActivity then starts nothing. The other push actions are recognised but do
 * nothing.
 */
package com.evvitix.childmain.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.evvitix.autocitytime.autil.AutoInitData;
import com.evvitix.autocitytime.common.util.FileUtil;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.brand.BrandDetailedActivity;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.childmain.news.NewsDetailsNewActivity;
import com.evvitix.childmain.preferential.PreferentialDetailActivity;
import com.evvitix.childmain.product.ProductDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "MyNotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        SystemUtil.log(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // Registration, notification-received, restore and stop actions fall into empty branches,
        // so they are not logged as unhandled.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String title;
            String message;
            String extras;
            String contextType;
            // A custom message is read only when both a title and a message are present; a null
            // bundle skips the branch.
            if (bundle != null && bundle.containsKey(JPushInterface.EXTRA_TITLE) && bundle.containsKey(JPushInterface.EXTRA_MESSAGE)) {
                //处理标题
                title = bundle.getString(JPushInterface.EXTRA_TITLE);
                //处理消息
                message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                //路径，模块，ID
                extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                SystemUtil.log(TAG, "extra:" + extras);
                //消息 类型
                contextType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extras;
            // Only an opened notification that carries the extra JSON leads to navigation.
            if (bundle != null && bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
                extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                SystemUtil.log(TAG, "extra:" + extras);
                showActivity(context, extras);
            }
        } else if (JPushInterface.ACTION_RESTOREPUSH.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_STOPPUSH.equals(intent.getAction())) {

        } else {
            SystemUtil.log(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Builds one line per key for logging; a null bundle gives an empty string, and
     * Bundle.getString yields null for values that are not strings.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle == null) {
            return sb.toString();
        }
        for (String key : bundle.keySet()) {
            sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
        }
        return sb.toString();
    }

    /**
     * getTargetIntent is evaluated twice, once for the null check and once for the intent that is
     * started.
     */
    private void showActivity(Context context, String message) {
        if (getTargetIntent(context, message) != null) {
            context.startActivity(getTargetIntent(context, message));
        }
    }

    private Intent getTargetIntent(Context mContext, String message) {
        String name = mContext.getApplicationContext().getFilesDir().getAbsolutePath();
        // Cuts the files directory path back to its parent and keeps the trailing slash, e.g.
        // /data/data/app/files becomes /data/data/app/.
        name = name.substring(0, name.lastIndexOf("/") + 1);
        FileUtil fileUtil = new FileUtil(name);
        AutoInitData autoInitData = new AutoInitData();
        Intent intent = new Intent();
        // A receiver context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // 通过反射创建城市数据类的实例
            try {
                // A missing class is only logged and the JSON is still handled, while an access or
                // instantiation failure abandons navigation with null.
                Class<?> cityTime = Class
                        .forName("com.evvitix.finalcitytime.util.CityTimeData");
                Object o = cityTime.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                return null;
            } catch (InstantiationException e) {
                return null;
            }

            //先换成解析JSON数据
            JSONObject jsonObject = new JSONObject(message);
            //type 类型，模块
            int type = jsonObject.getInt("type");
            //ID
            long id = jsonObject.getLong("id");
            SystemUtil.log(TAG, "type:" + type);
            SystemUtil.log(TAG, "id:" + id);
            // Types 1, 2, 8 and 10 open a detail screen with isJpush true and the id cast to int,
            // e.g. {"type":2,"id":15} opens BrandDetailedActivity with brandId 15; type 9 opens
            // the dynamic screen with no extras.
            switch (type) {
                case 1:
                    intent.setClass(mContext, PreferentialDetailActivity.class).putExtra("isJpush", true).putExtra("activity_id",
                            (int) id);
                    break;
                case 2:
                    intent.setClass(mContext, BrandDetailedActivity.class).putExtra("isJpush", true).putExtra("brandId", (int) id);
                    break;
                case 8:
                    intent.setClass(mContext, ProductDetailsActivity.class).putExtra("isJpush", true).putExtra("product_id", (int) id);
                    break;
                case 10:
                    intent.setClass(mContext, NewsDetailsNewActivity.class).putExtra("isJpush", true).putExtra("newsInforId", (int) id);
                    break;
                case 9:
                    intent.setClass(mContext, DynamicMainActivity.class);
                    break;
                default:
                    return null;
            }
            return intent;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
