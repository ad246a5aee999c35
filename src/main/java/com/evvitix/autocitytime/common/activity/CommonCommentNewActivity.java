/*
 * Shows a paged comment list for one offer or product and reloads it after a new comment is
 * posted. Pages are fetched by AsyncTask from CommentService. A footer view marks the state: no
 * footer means the list is idle and can load the next page, while a footer means a request is in
 * flight, the last page was reached, or a load failed. loadfinish, pageIndex and loadGeneration
 * are shared between the scroll listener, the footer retry, the post-comment receiver and each
 * task's callback. finish() always reports how many comments were posted here.
 */
package com.evvitix.autocitytime.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.adapter.CommonCommentNewAdapter;
import com.evvitix.autocitytime.common.model.CommonComment;
import com.evvitix.autocitytime.common.receiver.CommentDeliverIsTrueReceiver;
import com.evvitix.autocitytime.common.service.CommentService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠或商品的评论列表，extras：inforId（int）、type（"preferential"/"product"）。
 * 返回时带回 isDianPingOK 和本页面发表成功的评论数 deliverNumber
 */
public class CommonCommentNewActivity extends BaseActivity {

	private static final String TAG = "CommonCommentNewActivity";

	private Context mContext;
	private ListView listView;
	private View footer;
	private List<CommonComment> commentList = new ArrayList<CommonComment>();
	private CommonCommentNewAdapter commentNewAdapter;
	private int inforId;
	private String type;
	/**
	 * The page to request next; the scroll listener advances it before loading, and a failed page
	 * keeps its number so a retry asks for the same page.
	 */
	private int pageIndex = 1;
	// 没有正在加载的请求
	private boolean loadfinish = true;
	// 上次加载失败，点击页脚重试
	private boolean loadFailed = false;
	// 重新加载时递增，丢弃旧请求的结果
	private int loadGeneration = 0;
	// 发表成功的评论数
	private int deliverNumber = 0;
	private CommentDeliverIsTrueReceiver isTrueReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_comment_new);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		// Leaves early when required extras are missing; the overridden finish still sets a result
		// with deliverNumber 0.
		if (bundle == null || !bundle.containsKey("inforId") || !bundle.containsKey("type")) {
			finish();
			return;
		}
		inforId = bundle.getInt("inforId");
		type = bundle.getString("type");
		loadTitleBar();
		findView();
		// 发表评论成功后重新加载
		isTrueReceiver = new CommentDeliverIsTrueReceiver(new DeliverIsTrue());
		// Registered only after the extras check, which is why onDestroy checks for null before
		// unregistering.
		registerReceiver(isTrueReceiver, new IntentFilter(ConstData.CITY_DELIVER_ACTION));
		loadCommentData();
	}

	@Override
	protected void onDestroy() {
		if (isTrueReceiver != null) {
			unregisterReceiver(isTrueReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// Set in finish so every way out, whether the title button, back or an early exit, returns
		// the same extras.
		intent.putExtra("isDianPingOK", deliverNumber > 0);
		intent.putExtra("deliverNumber", deliverNumber);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	protected void loadTitleBar() {
		findTitleBar(R.id.view_titleber);
		titleBar.hideImageButton();
		titleBar.setTitleText("评论列表");
		titleBar.setwidget_Button(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setHeaderBackGroud(titleBar.getTitleView());
	}

	private void findView() {
		footer = getLayoutInflater().inflate(R.layout.common_footer, null);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadFailed) {
					loadFailed = false;
					loadfinish = false;
					((TextView) footer.findViewById(R.id.tv_loadStr)).setText("正在加载...");
					footer.findViewById(R.id.pb_ProgressBar).setVisibility(View.VISIBLE);
					loadCommentData();
				}
			}
		});
		listView = (ListView) findViewById(R.id.most_comment_listView);
		commentNewAdapter = new CommonCommentNewAdapter(this, commentList, listView);
		// The footer is added before setAdapter and then removed so the ListView wraps the adapter
		// for footers. Later addFooterView/removeFooterView calls then work on platform versions
		// that only allow footers added before the adapter is set.
		listView.addFooterView(footer);
		listView.setAdapter(commentNewAdapter);
		listView.removeFooterView(footer);
		listView.setOnScrollListener(new ScrollListener());
		// 写评论
		Button btnContent = (Button) findViewById(R.id.btnContent);
		btnContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CommonDeliverComment.class);
				intent.putExtra("inforId", inforId);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
	}

	private void loadCommentData() {
		// Captured at launch so onPostExecute can tell whether a reload started since and its
		// result is stale.
		final int generation = loadGeneration;
		final int page = pageIndex;
		new AsyncTask<Void, Void, List<CommonComment>>() {
			private boolean failed = false;

			@Override
			protected List<CommonComment> doInBackground(Void... params) {
				List<CommonComment> comments = null;
				try {
					// Any exception marks the task failed and is handled on the UI thread, where
					// the footer turns into a retry button.
					comments = CommentService.getDianPingList(type, inforId, page, ConstData.PAGE_SIZE);
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
				return comments;
			}

			@Override
			protected void onPostExecute(List<CommonComment> result) {
				// A stale task from before a reload returns without touching the list, so old rows
				// are not mixed into the fresh first page.
				if (generation != loadGeneration) {
					return;
				}
				if (failed) {
					// loadfinish goes back to true but the footer stays, so scrolling cannot start
					// a new load; only the footer click retries. For example, a failed page 3 is
					// retried as page 3.
					loadFailed = true;
					loadfinish = true;
					((TextView) footer.findViewById(R.id.tv_loadStr)).setText("加载失败，点击重试");
					footer.findViewById(R.id.pb_ProgressBar).setVisibility(View.GONE);
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footer);
					}
					return;
				}
				// A non-empty page is appended and the footer removed, which lets the scroll
				// listener request the next page.
				if (result != null && result.size() != 0) {
					commentList.addAll(result);
					commentNewAdapter.notifyDataSetChanged();
					if (listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footer);
					}
					loadfinish = true;
				} else if (commentList.size() != 0) {
					// 最后一页：保留页脚，不再加载
					SystemUtil.log(TAG, "已经是最后一页");
					((TextView) footer.findViewById(R.id.tv_loadStr)).setText("已经是最后一页啦");
					footer.findViewById(R.id.pb_ProgressBar).setVisibility(View.GONE);
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footer);
					}
				} else {
					// An empty first page shows only a toast; with no rows and no footer,
					// totalItemCount is 0 and the scroll listener stays idle.
					SystemUtil.showToast(mContext, "暂无评论");
				}
			}
		}.execute();
	}

	private class DeliverIsTrue implements CommentDeliverIsTrueReceiver.DeliverInterface {
		@Override
		public void isTrue(boolean b) {
			// Each successful post adds to deliverNumber and restarts from page 1. Bumping
			// loadGeneration makes any request still in flight drop its result.
			if (b) {
				deliverNumber++;
				// 从第一页重新加载
				loadGeneration++;
				loadFailed = false;
				commentList.clear();
				commentNewAdapter.notifyDataSetChanged();
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footer);
				}
				((TextView) footer.findViewById(R.id.tv_loadStr)).setText("正在加载...");
				footer.findViewById(R.id.pb_ProgressBar).setVisibility(View.VISIBLE);
				pageIndex = 1;
				// Set true because the reload below runs without a footer; the empty list keeps
				// the scroll listener from firing until rows arrive.
				loadfinish = true;
				loadCommentData();
			}
		}
	}

	private final class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// 最后一行可见时加载下一页，有页脚时表示正在加载或已到最后一页
			if (listView.getLastVisiblePosition() + 1 == totalItemCount && totalItemCount > 0 && loadfinish
					&& listView.getFooterViewsCount() == 0) {
				loadfinish = false;
				listView.addFooterView(footer);
				pageIndex++;
				loadCommentData();
			}
		}
	}
}
