/*
 * Shows one item's comments page by page and lets the user add one from a bottom bar. onCreate
 * needs the newsInforId extra, then builds the title bar, list and footer, and init loads page 1.
 * Scrolling to the end requests the next page. A single footer view serves as loading indicator,
 * retry button and end-of-list marker, and whether it is in the list decides, together with
 * loadfinish and loadFailed, whether another load may start. A successful post clears the list and
 * reloads from page 1.
 */
package com.evvitix.childmain.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.CommonComment;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.news.adapter.NewsCommentNewAdapter;
import com.evvitix.childmain.news.adapter.NewsDetailsCommentAdapter2;
import com.evvitix.childmain.news.service.NewsService;
import com.evvitix.childmain.news.util.NewsData;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailsCommentListActivity extends NewsBaseActivity
{

	protected static final String TAG	= "NewsDetailsCommentListActivity";

	private View footer;
	private ListView listView;
	
	private List<CommonComment> commentList = new ArrayList<CommonComment>();
	private NewsCommentNewAdapter commentNewAdapter;
	
	private Context mContext;
	private long inforId;
	private int pageIndex = 1 ;
	
	private RelativeLayout hintLayout;
	private View bottomView;
	private EditText publishEdit;
	private Button sendRaplyBtn;
	private int replyID = 0;
	private NotificationManager manager;
	private InputMethodManager imm;
 
	private boolean loadfinish=true;
	private CharSequence loadingText;
	// 上次加载失败，点击页脚重试
	private boolean loadFailed=false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.news_comment_list);
		
		mContext = this;
		
		manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Bundle bundle = getIntent().getExtras();
		if ( bundle == null )
		{
			finish();
			return;
		}
		
		// Without the key the screen closes; with it, init reads the id as a long that defaults to
		// 0.
		if ( !bundle.containsKey("newsInforId")) // information的id
		{
			finish();
		}
		else
		{
			loadTitleBar();
			findView();
			init();
		}
		
	}
	
	protected void loadTitleBar()
	{
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.view_titleber);
		titleBar.hideImageButton();
		titleBar.setwidget_Button(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		titleBar.setTitleText("评论列表");
		setHeaderBackGroud(titleBar.getTitleView());
	}


	
	private void findView() 
	{
		// The footer's initial text is saved so later loads can restore it after it has been
		// replaced by retry or end-of-list text.
		footer=getLayoutInflater().inflate(R.layout.common_footer, null);
		loadingText = ((TextView)footer.findViewById(R.id.tv_loadStr)).getText();
		footer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only a failed load reacts to clicks; it retries the current pageIndex, which a
				// scroll load has already advanced.
				if ( loadFailed )
				{
					loadFailed=false;
					loadfinish=false;
					((TextView)footer.findViewById(R.id.tv_loadStr)).setText(loadingText);
					footer.findViewById(R.id.pb_ProgressBar).setVisibility(View.VISIBLE);
					loadNewsCommentData();
				}
			}
		});
		listView=(ListView)findViewById(R.id.most_comment_listView);
		commentNewAdapter=new NewsCommentNewAdapter(this,commentList,listView);
		listView.setSelector(new BitmapDrawable());//去掉item点击时候边框颜色
		// On older Android releases, adding a footer before setAdapter makes the list wrap its
		// adapter so footers can be added later. Removing it right after leaves the list starting
		// without a footer.
		listView.addFooterView(footer);
		listView.setAdapter(commentNewAdapter);
		listView.setOnScrollListener(new ScrollListener());
		listView.removeFooterView(footer);
		
		findFootView();
	}
	
	private void findFootView()
	{
		bottomView=findViewById(R.id.common_news_ditails_layout_bottom);
		hintLayout=(RelativeLayout)bottomView.findViewById(R.id.common_news_layout_hint);
		hintLayout.setVisibility(View.GONE);
		publishEdit=(EditText)bottomView.findViewById(R.id.common_news_edit_publish);
		publishEdit.setHint(mContext.getResources().getString(R.string.common_news_news_i_want_to_comment));
		sendRaplyBtn = (Button) bottomView.findViewById(R.id.common_news_btn_sendRaply);
		
		setClickListener();
		
	}

	private void init() 
	{
		inforId = getIntent().getLongExtra("newsInforId", 0);
		loadNewsCommentData();
		
	}
	
	private void setClickListener() 
	{
		sendRaplyBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if ( publishEdit.getText().toString().trim().equals("") ) 
				{
					SystemUtil.showToast(mContext, mContext.getResources().getString(R.string.common_news_news_send_hint));
					
				}
				else if ( BaseApplication.userAccount == null )
				{
					
					// Only a null account opens the login screen; the typed text stays in the box
					// for when the user returns.
					try
					{
						String className = "com.evvitix.childmain.setting.CommonLoginNewActivtiy";
						Intent intent = new Intent(mContext, Class.forName(className));
						startActivityForResult(intent, 180);
					}
					catch (ClassNotFoundException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					Notification notification = SystemUtil.setSendNotication(mContext, R.drawable.send_deliver, "发表评论", "发表中...");
					// Id 9500 is the one that onPostExecute in sendComment cancels.
					manager.notify(9500, notification);
					sendComment();
				}
			}
		});
	}
	
	private void loadNewsCommentData() 
	{
		new AsyncTask<Void, Void, List<CommonComment>>()
		{
			// Set on the worker thread and read in onPostExecute, which AsyncTask runs after
			// doInBackground returns.
			private boolean failed = false;
			
			@Override
			protected List<CommonComment> doInBackground(Void... params)
			{
				List<CommonComment> infor = null;
				try 
				{
					// Page size is NewsData.PAGE_SIZE (10). The long id is cast to int, so ids above
					// Integer.MAX_VALUE would wrap.
					infor = NewsService.getNewsCommentList((int)inforId, pageIndex, NewsData.PAGE_SIZE,0,0);
				} catch (Exception e) 
				{
					failed = true;
					e.printStackTrace();
				}
				return infor;
				
			}
			
			@Override
			protected void onPostExecute(List<CommonComment> result)
			{
				// A failure keeps pageIndex as is and turns the footer into a retry button. While
				// the footer is in the list, the scroll listener starts no further load until it
				// is clicked.
				if ( failed )
				{
					loadFailed=true;
					loadfinish=true;
					((TextView)footer.findViewById(R.id.tv_loadStr)).setText("加载失败，点击重试");
					footer.findViewById(R.id.pb_ProgressBar).setVisibility(View.GONE);
					if ( listView.getFooterViewsCount() == 0 )
					{
						listView.addFooterView(footer);
					}
					return;
				}
				// A non-empty page is appended and the footer removed, which, together with
				// loadfinish, lets the scroll listener load again.
				if( result!=null && result.size() != 0 ) 
				{
					commentList.addAll(result);
					
					commentNewAdapter.notifyDataSetChanged();
					
					if ( listView.getFooterViewsCount() > 0 )
					{
						listView.removeFooterView(footer);
					}
					
					loadfinish=true;
					
				}
				else
				{
					Log.e(TAG, "添加了最后一页的");
					// A null or empty page means no more data. With comments already shown, the
					// footer becomes an end marker; otherwise a toast says there are none.
					// loadfinish is not set here, so after a scroll-triggered load it stays false.
					if( commentList!=null && commentList.size()!=0 )
					{
						((TextView)footer.findViewById(R.id.tv_loadStr)).setText("已经是最后一页啦");
						footer.findViewById(R.id.pb_ProgressBar).setVisibility(View.GONE);
						if( listView.getFooterViewsCount()>0 )
						{
							footer.setVisibility(View.VISIBLE);
						}
						else
						{
							listView.addFooterView(footer);
						}
						
					}
					else
					{
						SystemUtil.showToast(mContext, "暂无评论");
					}
				}
			}
		}.execute(); 
	}
	
	private void sendComment()
	{
		mContext = this ;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The text is read on the UI thread before the task starts. It is compared again on
		// success, so anything typed in the meantime is not cleared.
		final String content = publishEdit.getText().toString().trim();
		
		new AsyncTask<Void, Void, ErrorInfo>()
		{
			
			@Override
			protected ErrorInfo doInBackground(Void... params)
			{
				// Reads userAccount on the worker thread; the input was read before starting. The
				// click handler has checked both before starting.
				return NewsService.addComment((int)inforId, BaseApplication.userAccount.getuId(), content, "0", 0);
			}
			
			@Override
			protected void onPostExecute(ErrorInfo result)
			{
				manager.cancel(9500);
				if ( result.isTrue() )
				{
					//显示发布成功
					SystemUtil.showToast(mContext, mContext.getResources().getString(R.string.common_news_news_send_ok));
					//清空内容框
					if ( publishEdit.getText().toString().trim().equals(content) )
					{
						publishEdit.setText("");
					}
					//隐藏软键盘
					imm.hideSoftInputFromWindow(publishEdit.getWindowToken(), 0); 
					
					// Clearing the list and resetting to page 1 makes the reload replace what was
					// shown rather than append to it.
					if ( commentList != null && commentList.size() != 0 )
					{
						//清空原数据
						commentList.clear();
					}
					loadFailed=false;
					pageIndex = 1 ;
					//从网络获取数据 然后填充listview
					loadNewsCommentData() ;
					
				}
				else
				{
					SystemUtil.showToast(mContext, result.getErrMessage());
				}
			}
		}.execute();
	}
	
	
	/**
	 * Callback an adapter can use to start a reply: it stores the comment id in replyID and
	 * focuses the bottom edit box with the soft keyboard shown.
	 */
	class Raply implements NewsDetailsCommentAdapter2.IRaplyComment
	{
		
		@Override
		public void raplyCommentById(int cId) 
		{
			
			SystemUtil.showToast(mContext, "cId="+cId);
			
			replyID = cId;
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			
			publishEdit.setFocusable(true) ;
			
			publishEdit.setFocusableInTouchMode(true);
			
			publishEdit.requestFocus();
			//弹出软键盘
			imm.showSoftInput(publishEdit, 0);  
			
		}
	}
	
	
	
    private final class ScrollListener implements AbsListView.OnScrollListener
	{
    	@Override
    	public void onScrollStateChanged(AbsListView view, int scrollState)
    	{
    		SystemUtil.log(TAG,"onScrollStateChanged(scrollState="+scrollState+")");
    	}

    	@Override
    	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
    	{
    		SystemUtil.log(TAG,"onScroll(firstVisibleItem="+firstVisibleItem+",visibleItemCount="+visibleItemCount + ",totalItemCount="+totalItemCount+")");
    		
    		// Loads when the last visible row is the last item. With 10 comments and no footer,
    		// totalItemCount is 10, so position 9 triggers page 2. Once a footer is in the list it
    		// is counted too, and the footer-count check below blocks further loads.
    		int lastItemid = listView.getLastVisiblePosition();
    		if( (lastItemid+1) == totalItemCount ) 
    		{   
    			if( totalItemCount>0)
    			{
    				if(loadfinish)
	        		{
    					if ( listView.getFooterViewsCount() == 0 )
    					{
    						Log.e(TAG,"加载数据了");
    						// Cleared before the request so that repeated onScroll calls during
    						// the load do not start it again.
    						loadfinish=false;
    						((TextView)footer.findViewById(R.id.tv_loadStr)).setText(loadingText);
    						footer.findViewById(R.id.pb_ProgressBar).setVisibility(View.VISIBLE);
    						listView.addFooterView(footer);
    						pageIndex++;
    						loadNewsCommentData();
    					}
	        		}
    			}
    		}
		}
	}
}
