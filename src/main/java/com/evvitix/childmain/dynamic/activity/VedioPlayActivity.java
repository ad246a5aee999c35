/*
 * Plays a single video whose URI string arrives as the "vedioPath" extra. It uses MyVideoView with
 * a standard MediaController for playback controls. A loading dialog shows from the start of
 * playback until the player reports it is prepared. Any playback error shows a toast and closes
 * the screen. onDestroy dismisses the dialog if it is still up, so it cannot outlive the activity.
 */
package com.evvitix.childmain.dynamic.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.view.MyVideoView;
import com.evvitix.citytest.R;
import com.evvitix.common.view.LoadingDialog;

/**
 * 视频播放
 */
public class VedioPlayActivity extends BaseActivity {

    private MyVideoView myVideoView; //视频播放view
    private MediaController mController; //视频控制器
    private String videoUri;
    private LoadingDialog mDialog;
    private String vedioPath; //视频地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vedio_play);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // A missing key, a null value or an empty string all close the screen before any dialog or
        // player is created.
        if (!bundle.containsKey("vedioPath")) {
            finish();
            return;
        }
        vedioPath = bundle.getString("vedioPath");
        if (vedioPath == null || vedioPath.equals("")) {
            finish();
            return;
        }
        mDialog = new LoadingDialog(VedioPlayActivity.this,R.style.loading_dialog,"视频加载中");
        mDialog.show();
        myVideoView = (MyVideoView)findViewById(R.id.myvideoview_play);
        mController = new MediaController(this);
        videoUri = vedioPath;
        // The string is parsed as-is into a Uri, so it must already be a full location the player
        // can open.
        Uri uri = Uri.parse(videoUri);
        myVideoView.setMediaController(mController);
        myVideoView.setVideoURI(uri);
        myVideoView.start();
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The null and isShowing checks mean this only acts while the dialog is up; after
                // it has been dismissed nothing is done.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.hide();
                    mDialog.dismiss();
                }
            }
        });
        myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true tells the video view the error was handled, so its own error
                // dialog is not shown.
                SystemUtil.showToast(VedioPlayActivity.this,"该视频不能播放");
                finish();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Covers leaving before the video is prepared, for example after the error listener calls
        // finish, while the dialog is still showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
