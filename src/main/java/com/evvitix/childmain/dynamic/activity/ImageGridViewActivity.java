/*
 * Shows the images of one album in a grid, fetching them from SoEasyEssenceService 20 at a time,
 * page by page. onCreate needs an "id" extra other than -1, then builds the title bar, grid and
 * adapter before the first load. Each load appends to both imageBeans, which backs the adapter,
 * and images, the list of source URLs, so one grid position indexes both lists. The adapter calls
 * back into GridViewLastLoadData to ask for the next page, and a tap opens ShowNewImagesActivity
 * at that position.
 */
package com.evvitix.childmain.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.ShowNewImagesActivity;
import com.evvitix.childmain.dynamic.adapter.ImageGridViewAdapter;
import com.evvitix.childmain.dynamic.bean.ImageBean;
import com.evvitix.childmain.dynamic.service.SoEasyEssenceService;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridViewActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	protected final static String TAG = "ImageGridViewActivity";
	private GridView mGridView;
	private ImageGridViewAdapter adapter;
	private List<ImageBean> imageBeans = new ArrayList<ImageBean>();
	/**
	 * 1-based page number sent to the service; only GridViewLastLoadData raises it, and only after
	 * the current page came back full.
	 */
	private int pageIndex = 1;
	/**
	 * Stays null until the first non-empty page arrives; onItemClick ignores taps while it is null
	 * or empty.
	 */
	private List<String> images;
	private FrameLayout loadView;
	/**
	 * -1 means no album id was given, and onCreate finishes the activity in that case.
	 */
	private int id = -1;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_gridview);
		mContext = this;
		Bundle extra = getIntent().getExtras();
		if (extra == null) {
			finish();
			return;
		}
		if (!extra.containsKey("id")) {
			finish();
			return;
		}
		this.id = extra.getInt("id");
		if (this.id == -1) {
			finish();
			return;
		}
		loadTitleBar();
		findView();
		init();
		loadData();
	}
	
	protected void loadTitleBar() {
		TextView title = (TextView)findViewById(R.id.title_bar_text);
		Button back = (Button)findViewById(R.id.title_bar_btn_back);
		ImageButton titleBtnShare = (ImageButton)findViewById(R.id.title_btn_share);
		title.setText("图片集");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleBtnShare.setVisibility(View.GONE);
		setHeaderBackGroud(title);
	}
	
	private void init() {
		adapter = new ImageGridViewAdapter(mContext, this.imageBeans, new GridViewLastLoadData());
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
	}
	
	private void findView() {
		loadView = (FrameLayout)findViewById(R.id.fl_load_view);
		// The loading overlay is shown before the first fetch and hidden in onPostExecute, whether
		// or not any images arrived.
		loadView.setVisibility(View.VISIBLE);
		mGridView = (GridView)findViewById(R.id.gv_image_grid);
	}
	
	private void loadData() {
		new AsyncTask<Void, Void, List<ImageBean>>() {

			@Override
			protected List<ImageBean> doInBackground(Void... params) {
				return SoEasyEssenceService.getImagesByAlbum(id, pageIndex, 20);
			}
			
			@Override
			protected void onPostExecute(List<ImageBean> result) {
				// A null or empty result adds nothing, but the adapter is still refreshed and the
				// overlay hidden.
				if (result != null && result.size() != 0) {
					if (images == null) {
						images = new ArrayList<String>();
					}
					for (ImageBean imageBean : result) {
						images.add(imageBean.getSrc());
					}
					imageBeans.addAll(result);
				}
				adapter.notifyDataSetChanged();
				if (loadView != null) {
					loadView.setVisibility(View.GONE);
				}
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long index) {
		if (images == null || images.size() == 0) {
			return;
		}
		Intent intent = new Intent(mContext, ShowNewImagesActivity.class);
		// The whole URL list goes with the tapped position, so the viewer can move through every
		// image loaded so far.
		intent.putStringArrayListExtra("images", (ArrayList) images);
		intent.putExtra("index", position);
		startActivity(intent);
	}
	
	class GridViewLastLoadData implements ImageGridViewAdapter.IGridViewLoadData {

		@Override
		public void gridViewLoadData() {
			// The next page is requested only when the grid holds at least pageIndex * 20 items,
			// so every page so far was full: with 20 items after page 1, 20 >= 20 moves to page 2;
			// with 13 items, 13 < 20 stops paging.
			if(mGridView.getCount() >= pageIndex * 20){
				pageIndex += 1;
		    	loadData();
		    	}
		}
		
	}
}
