/*
 * Shows the details of one video, chosen by an int "id" extra in the launching intent. onCreate
 * checks the extras, then sets up the title bar and binds the views. Only after that does it start
 * an AsyncTask that fetches a VedioDetailBean through SoEasyEssenceService.getMediaDetails. The
 * result goes to init on the main thread, which fills the cover image and remark text. init also
 * wires the play button to open VedioPlayActivity with the bean's src as "vedioPath". findView
 * must run before loadData, because init uses the view fields it sets.
 */
package com.evvitix.childmain.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.VedioDetailBean;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.childmain.dynamic.service.SoEasyEssenceService;
import com.evvitix.citytest.R;

/**
 * 视频详细
 */
public class VedioDetaileActivity extends BaseActivity {

    private static final String TAG = "VedioDetaileActivity";
    /**
     * Created once in onCreate and used by init to fetch the cover image in the background.
     */
    private AsyncImageLoader mAsyncImageLoader;
    private ImageView showImage;  //视频显示图片
    private ImageView videoPaly;   //视频播放按钮
    private TextView vedioContent; //视频说明文字
    private Context mContext;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vedio_detaile);
        mContext = this;
        mAsyncImageLoader = new AsyncImageLoader(mContext);
        Bundle bundle = this.getIntent().getExtras();
        // A missing bundle, a missing "id" key or an id of -1 each close the screen. Each returns
        // before any view lookup or network request starts.
        if (bundle == null) {
            finish();
            return;
        }
        if (!bundle.containsKey("id")) {
            finish();
            return;
        }
        id = bundle.getInt("id");
        if(id == -1) {
            finish();
            return;
        }

        // This order matters: the fields set by findView must be non-null before onPostExecute can
        // call init.
        loadTitleBar();
        findView();
        loadData();
    }

    private void loadData() {
        AsyncTask<Void,Void, VedioDetailBean> task = new AsyncTask<Void,Void,VedioDetailBean>(){

            @Override
            protected VedioDetailBean doInBackground(Void... voids) {
                // Runs on a worker thread; the returned bean is handed to onPostExecute on the
                // main thread.
                return SoEasyEssenceService.getMediaDetails(id);
            }

            @Override
            protected void onPostExecute(VedioDetailBean result) {
                // On a null result nothing is filled in and the play button gets no listener.
                if(result != null){
                   init(result);
                }
            }
        } ;
         task.execute();
    }

    private void init (final VedioDetailBean vedioDetailBean){
        String imagePath = vedioDetailBean.getIco();
        // Expects a non-null icon path; an empty one skips image loading and leaves the layout's
        // own background.
        if (!imagePath.equals("")){
            // The cache name is the last path segment without its extension plus ".+", e.g.
            // "img/photo.png" gives "photo.+". A name without a '.' is used whole.
            int nameStart = imagePath.lastIndexOf("/") + 1;
            int nameEnd = imagePath.lastIndexOf(".");
            String filePath = imagePath.substring(nameStart, nameEnd < nameStart ? imagePath.length() : nameEnd) + ".+";
            // The default_activity placeholder shows until the loader's callback swaps in the real
            // drawable.
            showImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_activity));
            // The second argument joins the fixed folder and the derived name, e.g.
            // "img/photo.png" gives "images/infor/photo.+".
            mAsyncImageLoader.loadDrawable(imagePath, "images/infor/"
                    + filePath, new AsyncImageLoader.ImageCallback() {

                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {

                    showImage.setBackgroundDrawable(imageDrawable);
                }
            }, null);
        }

        // The listener captures the bean, so a tap always plays the src of the detail shown. The
        // key "vedioPath" is the one VedioPlayActivity reads.
        videoPaly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, VedioPlayActivity.class);
                intent.putExtra("vedioPath",vedioDetailBean.getSrc());
                startActivity(intent);
            }
        });

        vedioContent.setText(vedioDetailBean.getRemark());
    }

    /**
     * Sets the fixed title, makes back finish this screen, hides the share button, and applies
     * BaseActivity's header background to the title text.
     */
    protected void loadTitleBar() {
        TextView titleBarText = (TextView) this
                .findViewById(R.id.title_bar_text);
        Button titleBarBtnBack = (Button) this
                .findViewById(R.id.title_bar_btn_back);
        ImageButton titleBtnShare = (ImageButton) this
                .findViewById(R.id.title_btn_share);

        titleBarText.setText("视频详情");

        titleBarBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        titleBtnShare.setVisibility(View.GONE);
        setHeaderBackGroud(titleBarText);
    }

    private void findView() {
        showImage = (ImageView) findViewById(R.id.image_video_showImage);
        videoPaly = (ImageView) findViewById(R.id.image_video_paly);
        vedioContent = (TextView) findViewById(R.id.txt_sports_vedio_content);
    }
}
