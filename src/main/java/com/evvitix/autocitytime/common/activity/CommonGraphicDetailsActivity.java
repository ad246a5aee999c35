/*
 * Shows the HTML detail of one product or preferential item in a WebView. The "product_id" and
 * "typeId" extras choose the id and which service method to call. A background task fetches the
 * content string and onPostExecute renders it, or shows a "no information" toast when the result
 * is null. Without extras the screen closes.
 */
package com.evvitix.autocitytime.common.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evvitix.autocitytime.common.service.ShoppingListService;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.io.IOException;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description：商品/优惠图文详情展示
 * 
 */
public class CommonGraphicDetailsActivity extends BaseActivity {

	private static final String TAG = "CommonGraphicDetailsActivity";
	/**
	 * 图文详情的网页内容
	 */
	private WebView contentWebView;
	/**商品/优惠ID主键*/
	private int product_id;
	
	/**
	 * "Product" or "Preferential" (exact match); any other value fetches nothing and ends in the
	 * toast.
	 */
	private String typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_detail_graphic_details);
		loadTitleBar();
		//传值：得到检索ID
		Bundle bundle = getIntent().getExtras();
		// The WebView is looked up before the task starts because onPostExecute writes into it.
		if (bundle != null) {
			product_id = bundle.getInt("product_id");
			typeId = bundle.getString("typeId");
			contentWebView = (WebView) findViewById(R.id.wv_graphic_details_info);
			new load_ImageTextData().execute();
		} else {
			this.finish();
		}
	}

	/**
	 * Description：加载当前Activity的headerbar
	 * 
	 */
	protected void loadTitleBar() {
		findTitleBar(R.id.view_titleber);
		titleBar.setBackButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.hideImageButton();
		titleBar.setTitleText(R.string.title_imagetextdetail);
		setHeaderBackGroud(titleBar.getTitleView());
	}
	
	/**
	 * Description：加载图文详情内容
	 * 
	 * 异步执行加载数据
	 * 
	 */
	class load_ImageTextData extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			// Stays null if an exception is caught or typeId matches neither value, which leads to
			// the toast in onPostExecute.
			String str_Content = null;
			try {
				if(typeId.equals("Product")) {
					str_Content = ShoppingListService.getProductContent("get_product_content",ShoppingListService.CHILD_URL_MARKET, product_id);
				}else if(typeId.equals("Preferential")) {
					str_Content = ShoppingListService.getProductContent("get_preferential_content",ShoppingListService.CHILD_URL_MARKET_PREFERENTIAL, product_id);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return str_Content;
		}
		@Override
		protected void onPostExecute(String result) {
			if(result != null) {
				SystemUtil.setWebviewData(CommonGraphicDetailsActivity.this, contentWebView, result, null);
			}else {
				SystemUtil.showToast(CommonGraphicDetailsActivity.this, "没有查到相关信息");
			}
		}
	}
}
