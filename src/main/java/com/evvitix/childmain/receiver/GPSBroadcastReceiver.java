/*
 * Listens for a broadcast and checks through SystemUtil whether GPS is switched on; if it is, it
 * logs and asks the listener given to the constructor to refresh its data, otherwise it only logs.
 */
package com.evvitix.childmain.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvitix.autocitytime.common.util.SystemUtil;

public class GPSBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "GPSBroadcastReceiver";
    private GPSUpdateDistrictInterface districtInterface;

    public GPSBroadcastReceiver(GPSUpdateDistrictInterface districtInterface) {
        this.districtInterface = districtInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SystemUtil.isOPenGPS(context)) {
            SystemUtil.log(TAG, "开了");
            // A null listener is allowed; the GPS state is then only logged.
            if (districtInterface != null) {
                districtInterface.updateData();
            }
        } else {
            SystemUtil.log(TAG, "关了");
        }
    }

    public interface GPSUpdateDistrictInterface {
        void updateData();
    }
}
