/*
 * A ListView with a pull-down header and a tappable "load more" footer. Touches drive a state
 * machine over DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. Releasing past the header
 * height calls onRefresh, and the caller must call onRefreshComplete to return to DONE. Load-more
 * starts from a footer tap or when scrolling stops with the footer visible. isLoadingMore, noMore
 * and state block it until the caller calls onLoadMoreComplete, and keep it from overlapping a
 * refresh.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.citytest.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉(或点底部)加载更多的ListView。
 * 列表第一行是下拉头部，所以数据的位置是 position-1；clearHeadView()去掉头部后位置不再偏移。
 */
public class CommonPullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * These are the header states; state holds one of them at a time.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动的距离与头部拉出距离的比例 */
	private static final int RATIO = 3;

	private View headView;
	private ImageView arrowImageView;
	private View progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * The header height is measured once in the constructor. DONE hides the header with a top
	 * padding of minus this height.
	 */
	private int headContentHeight;
	/**
	 * This becomes false after clearHeadView, which turns off all pull handling in onTouchEvent.
	 */
	private boolean hasHead = true;

	private TextView loadMoreTextView;
	private View loadingLayout;

	private int state = DONE;
	/**
	 * This is true while the current gesture has a valid startY, and ACTION_UP or ACTION_CANCEL
	 * clears it.
	 */
	private boolean isRecored;
	private int startY;
	/**
	 * onScroll updates this value. A pull can start only while the header, position 0, is the
	 * first visible row.
	 */
	private int firstItemIndex;
	private boolean isLoadingMore;
	/**
	 * onLoadMoreComplete(true) sets this, and onRefreshComplete clears it.
	 */
	private boolean noMore;

	private OnRefreshLoadingMoreListener refreshListener;

	public CommonPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		headView = inflater.inflate(R.layout.common_city_listview_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// The header is measured before it is attached, when getHeight would still be 0.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		// The header and footer are added as non-selectable rows.
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.common_city_listview_footer, null);
		loadMoreTextView = (TextView) footView.findViewById(R.id.load_more_tv);
		loadingLayout = footView.findViewById(R.id.loading_layout);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footView, null, false);

		// The view starts in DONE with the header hidden and the footer showing "load more".
		changeHeaderViewByState();
		onLoadMoreComplete(false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshLoadingMoreListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 刷新结束：收起头部，可以重新加载更多 */
	public void onRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		changeHeaderViewByState();
		// A refresh reloads from the start, so noMore is reset and load-more is allowed again.
		onLoadMoreComplete(false);
	}

	/** 加载更多结束，noMore为true表示没有更多数据了 */
	public void onLoadMoreComplete(boolean noMore) {
		this.noMore = noMore;
		isLoadingMore = false;
		loadingLayout.setVisibility(View.GONE);
		loadMoreTextView.setText(noMore ? "没有更多了" : "加载更多");
	}

	/** 去掉下拉头部 */
	public void clearHeadView() {
		hasHead = false;
		removeHeaderView(headView);
	}

	private void loadMore() {
		// Load-more is ignored while a load or refresh is running, after noMore, or with no
		// listener.
		if (refreshListener != null && !isLoadingMore && !noMore && state != REFRESHING) {
			isLoadingMore = true;
			loadingLayout.setVisibility(View.VISIBLE);
			loadMoreTextView.setText("正在加载...");
			refreshListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (hasHead && refreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A gesture starting away from the top records nothing here.
				if (firstItemIndex == 0) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// If the list reaches the top mid-drag, the pull starts from the current finger
				// position.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}
				if (isRecored && state != REFRESHING) {
					// For example, a 180px drag divided by RATIO 3 gives a pull of 60. With a 50px
					// header that means RELEASE_TO_REFRESH and a top padding of 10. A 90px drag
					// gives 30, which means PULL_TO_REFRESH with padding -20.
					int pull = (tempY - startY) / RATIO;
					int newState = pull <= 0 ? DONE : (pull >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					// The header is redrawn only on a state change, so the arrow animation isn't
					// restarted on every move.
					if (newState != state) {
						state = newState;
						changeHeaderViewByState();
					}
					if (state != DONE) {
						headView.setPadding(0, pull - headContentHeight, 0, 0);
						// This keeps the list pinned at the top while the header grows.
						setSelection(0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing short of the threshold just hides the header again.
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				} else if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					// The outer check already ensured refreshListener is non-null.
					refreshListener.onRefresh();
				}
				isRecored = false;
				break;
			}
		}
		// Events always reach ListView, so normal scrolling keeps working during a pull.
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// The arrow turns only on entering RELEASE_TO_REFRESH, and PULL_TO_REFRESH clears the
			// animation, snapping it back.
			arrowImageView.startAnimation(rotate());
			tipsTextView.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			tipsTextView.setText("下拉刷新");
			break;
		case REFRESHING:
			// Zero padding shows the full header while refreshing.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			break;
		}
	}

	/** 箭头转向上 */
	private Animation rotate() {
		// The arrow rotates about its centre by -180 degrees over 250ms, and fillAfter keeps it
		// turned.
		RotateAnimation animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(250);
		animation.setFillAfter(true);
		return animation;
	}

	/** 测量头部的高度 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A header inflated with a null parent has no layout params, so match-parent width and
		// wrap-content height are assumed.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		// A positive fixed height is used exactly. Otherwise the height is unspecified, so the
		// header reports its natural height.
		int childHeightSpec = p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * onRefresh fires on release past the threshold, and onLoadMore fires from a footer tap or
	 * when scrolling stops at the end.
	 */
	public interface OnRefreshLoadingMoreListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
