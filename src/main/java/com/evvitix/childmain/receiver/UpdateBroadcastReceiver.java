/*
 * Forwards an update broadcast's APP_ID and APP_NAME extras to every listener in a static list,
 * which callers fill through setIUpdateData and empty through removeIUpdateData or
 * clearAllIUpdateData; with an empty list the broadcast is only logged.
 */
package com.evvitix.childmain.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvitix.autocitytime.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "UpdateBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing APP_ID arrives as 0 and a missing APP_NAME as null.
        int appId = intent.getIntExtra("APP_ID", 0);
        String appName = intent.getStringExtra("APP_NAME");
        if (updateDatas == null || updateDatas.size() == 0) {
            SystemUtil.log(TAG, "updateData == null");
            return;
        }
        for (IUpdateData updateData : updateDatas) {
            updateData.updateData(appId, appName);
        }
    }

    /**
     * Static, so it is shared by all receiver instances; adding the same listener twice makes it
     * called twice.
     */
    static List<IUpdateData> updateDatas = new ArrayList<IUpdateData>();

    public interface IUpdateData {
        public void updateData(int appId, String appName);
    }

    public static void setIUpdateData(IUpdateData updateData) {
        updateDatas.add(updateData);
    }

    public static void removeIUpdateData(IUpdateData updateData) {
        updateDatas.remove(updateData);
    }

    public static void clearAllIUpdateData() {
        updateDatas.clear();
    }


}
