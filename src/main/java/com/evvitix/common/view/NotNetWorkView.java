/*
 * Shows the shared no-network layout, and tapping its frame_network_show frame opens the system
 * wireless settings screen.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvitix.citytest.R;

/**
 * 公用的没有网络的界面
 */
public class NotNetWorkView extends LinearLayout {
    private Context mContext;

    public NotNetWorkView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NotNetWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.common_no_network, this, true);

        FrameLayout mNetworkShowFl = (FrameLayout) findViewById(R.id.frame_network_show);

        mNetworkShowFl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Starts the activity from the stored context without FLAG_ACTIVITY_NEW_TASK, so
                // the view should be created with an Activity context; Android requires that flag
                // when an activity is started from any other kind of context.
                mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
    }
}
