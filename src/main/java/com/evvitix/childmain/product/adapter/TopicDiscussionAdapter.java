/*
 * Shows rows of up to three Product entries each, taken from a list of per-row product lists, and
 * alternates between two row layouts by position parity. getView copies the row's products into
 * the shared fields product1, product2 and product3 and fills slots past the row's size with
 * product1. It then binds image, name and price for each slot through the Discussion holder, and
 * finally hides the parents of empty slots. Both layouts use the same holder field names, but
 * those names point at different views in each, so which product fills the big view depends on the
 * layout. Tapping an image opens ProductDetailsActivity with that product's aid under
 * "product_id".
 */
package com.evvitix.childmain.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.product.ProductDetailsActivity;
import com.evvitix.citytest.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row shows three products; even rows use the left layout, odd rows the right layout.
 */
public class TopicDiscussionAdapter extends BaseAdapter {
    private static final String TAG = "TopicDiscussionAdapter";
    /**
     * 左边项
     */
    public static final int TYPE_SEPARATOR = 0;
    /**
     * 右边项
     */
    public static final int WORD_ITEM = 1;
    private Context context;
    private AsyncNewImageLoader mAsyncNewImageLoader;
    private LayoutInflater inflater;
    private List<List<Product>> productlists;
    /**
     * These three fields are one set for the whole adapter and are overwritten on every getView
     * call. They hold the products of the row bound most recently, not those of any particular
     * on-screen row, which is why the click listeners re-read them from their own row's list.
     */
    private Product product1 = null;
    private Product product2 = null;
    private Product product3 = null;
    private Map<String, List<Product>> mapS = new HashMap<String, List<Product>>();

    public TopicDiscussionAdapter(Context context, List<List<Product>> productlistsl) {
        this.context = context;
        mAsyncNewImageLoader = new AsyncNewImageLoader(context);
        inflater = LayoutInflater.from(context);
        this.productlists = productlistsl;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns (0 and 1), so that the list
     * recycles each layout only into rows of the same type.
     */
    private static final int TYPE_MAX_COUNT = 2;

    public int getCount() {
        return productlists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 4 gives 0 and the left layout; position 7 gives 1 and the right layout.
        if (position % 2 == 0) {
            return TYPE_SEPARATOR;
        } else {
            return WORD_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Returns the position itself, not the row's product list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners below can capture this row's list.
        final List<Product> viewproducts = productlists.get(position);
        // Copies the row's products into the shared fields by index. For a row of two, product1
        // and product2 are set, while product3 still holds whatever the previously bound row left
        // there until it is replaced by product1 below.
        for (int i = 0; i < viewproducts.size(); i++) {
            if (i == 0) {
                product1 = viewproducts.get(0);
            } else if (i == 1) {
                product2 = viewproducts.get(1);
            } else {
                product3 = viewproducts.get(2);
            }
        }
        // 不足三个的行：空位用本行第一个商品绑定，下面再隐藏
        product2 = viewproducts.size() > 1 ? product2 : product1;
        product3 = viewproducts.size() > 2 ? product3 : product1;
        mapS.put(String.valueOf(position), viewproducts);

        int type = getItemViewType(position);
        Discussion discussion = null;
        // Because getViewTypeCount reports two types, a recycled convertView comes from a row of
        // the same parity, so its holder matches the layout chosen here.
        if (convertView == null) {
            discussion = new Discussion();
            switch (type) {

            case TYPE_SEPARATOR:
                convertView = inflater.inflate(R.layout.product_left_item, null);
                discussion.leftItemImgView = (ImageView) convertView.findViewById(R.id.iv_product_left_item_bag_img);
                discussion.leftItemJieshao = (TextView) convertView.findViewById(R.id.tv_product_left_item_big_title);
                discussion.leftItemPrice = (TextView) convertView.findViewById(R.id.tv_product_left_item_big_price);

                discussion.lefeItemSmallTopimg = (ImageView) convertView
                        .findViewById(R.id.tv_product_left_item_small_Topimg);
                discussion.leftItemSmallTopjieshao = (TextView) convertView
                        .findViewById(R.id.tv_product_left_item_small_toptitle);
                discussion.leftItemSmallTopPrice = (TextView) convertView
                        .findViewById(R.id.tv_product_left_item_small_topprice);

                discussion.leftItemSmallBottomimg = (ImageView) convertView
                        .findViewById(R.id.iv_product_left_item_small_bottomimg);
                discussion.leftItem_SmallBottomjieshao = (TextView) convertView
                        .findViewById(R.id.tv_product_left_item_small_bottomtitle);
                discussion.leftItemSmallBottomPrice = (TextView) convertView
                        .findViewById(R.id.tv_product_left_item_small_bottomprice);

                break;

            case WORD_ITEM:
                // In the right layout the big item is bound to the last product
                convertView = inflater.inflate(R.layout.product_right_item, null);
                // In this layout the leftItem* fields point at the small top views and the
                // lefeItemSmallTop* fields at the small bottom ones, so product1 and product2 fill
                // the small views here.
                discussion.leftItemImgView = (ImageView) convertView
                        .findViewById(R.id.tv_product_right_item_small_Topimg);
                discussion.leftItemJieshao = (TextView) convertView
                        .findViewById(R.id.tv_product_right_item_small_toptitle);
                discussion.leftItemPrice = (TextView) convertView.findViewById(R.id.tv_product_right_item_small_topprice);

                discussion.lefeItemSmallTopimg = (ImageView) convertView
                        .findViewById(R.id.iv_product_right_item_small_bottomimg);
                discussion.leftItemSmallTopjieshao = (TextView) convertView
                        .findViewById(R.id.tv_product_right_item_small_bottomtitle);
                discussion.leftItemSmallTopPrice = (TextView) convertView
                        .findViewById(R.id.tv_product_right_item_small_bottomprice);

                discussion.leftItemSmallBottomimg = (ImageView) convertView
                        .findViewById(R.id.iv_product_right_item_bag_img);
                discussion.leftItem_SmallBottomjieshao = (TextView) convertView
                        .findViewById(R.id.tv_product_right_item_big_title);
                discussion.leftItemSmallBottomPrice = (TextView) convertView
                        .findViewById(R.id.tv_product_right_item_big_price);

                break;

            default:
                break;
            }

            convertView.setTag(discussion);
        } else {
            discussion = (Discussion) convertView.getTag();
        }

        SystemUtil.initImages(context, product1.getImgUrl(), discussion.leftItemImgView, mAsyncNewImageLoader, false,
                R.drawable.default_activity);

        // A new listener is set on each bind so that it captures this row's viewproducts. Before
        // starting the activity it resets product1 to the row's first product, because by tap time
        // the shared field may hold another row's product. If row 0 is bound and then row 1, the
        // field holds row 1's first product, and tapping in row 0 resets it to row 0's own.
        discussion.leftItemImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (product1 != null) {

                    for (int i = 0; i < viewproducts.size(); i++) {
                        if (i == 0) {
                            product1 = viewproducts.get(0);
                        }
                    }
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("product_id", product1.getAid());
                    context.startActivity(intent);
                }
            }
        });
        discussion.leftItemJieshao.setText(product1.getName());
        // The same price rule is applied to all three slots: sale -1 or lower shows "现场消费", 0
        // shows "免费", and otherwise "￥" plus the value, so sale 25 gives "￥25".
        if (product1.getSale() <= -1) {
            discussion.leftItemPrice.setText("现场消费");
        } else if (product1.getSale() == 0) {
            discussion.leftItemPrice.setText("免费");
        } else {
            discussion.leftItemPrice.setText("￥" + product1.getSale());
        }

        // For a row of one product this binds product1 a second time; the slot is hidden once
        // binding finishes.
        SystemUtil.initImages(context, product2.getImgUrl(), discussion.lefeItemSmallTopimg, mAsyncNewImageLoader, false,
                R.drawable.default_activity);
        discussion.lefeItemSmallTopimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same re-read as in the first listener, with index 1.
                if (product2 != null) {
                    for (int i = 0; i < viewproducts.size(); i++) {
                        if (i == 0) {
                            product2 = viewproducts.get(1);
                        }
                    }
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("product_id", product2.getAid());
                    context.startActivity(intent);
                }
            }
        });
        discussion.leftItemSmallTopjieshao.setText(product2.getName());
        if (product2.getSale() <= -1) {
            discussion.leftItemSmallTopPrice.setText("现场消费");
        } else if (product2.getSale() == 0) {
            discussion.leftItemSmallTopPrice.setText("免费");
        } else {
            discussion.leftItemSmallTopPrice.setText("￥" + product2.getSale());
        }

        // This slot is bound even when the row has two or fewer products. Its parent is afterwards
        // made INVISIBLE, which keeps its space so the row keeps its shape. For a full row it is
        // set back to VISIBLE, because a recycled view may have been hidden before.
        SystemUtil.initImages(context, product3.getImgUrl(), discussion.leftItemSmallBottomimg, mAsyncNewImageLoader,
                false, R.drawable.default_activity);
        discussion.leftItemSmallBottomimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (product3 != null) {
                    for (int i = 0; i < viewproducts.size(); i++) {
                        if (i == 0) {
                            product3 = viewproducts.get(2);
                        }
                    }
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("product_id", product3.getAid());
                    context.startActivity(intent);
                }
            }
        });
        discussion.leftItem_SmallBottomjieshao.setText(product3.getName());
        discussion.leftItemSmallBottomPrice.setText("￥" + product3.getSale());
        if (product3.getSale() <= -1) {
            discussion.leftItemSmallBottomPrice.setText("现场消费");
        } else if (product3.getSale() == 0) {
            discussion.leftItemSmallBottomPrice.setText("免费");
        } else {
            discussion.leftItemSmallBottomPrice.setText("￥" + product3.getSale());
        }
        // 每个商品的图片、名称、价格在同一个父布局里
        ((View) discussion.lefeItemSmallTopimg.getParent()).setVisibility(viewproducts.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        ((View) discussion.leftItemSmallBottomimg.getParent()).setVisibility(viewproducts.size() > 2 ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    /**
     * Field names follow the left layout; in the right layout the big view is held by the
     * leftItemSmallBottom* fields.
     */
    final class Discussion {
        ImageView leftItemImgView;
        ImageView lefeItemSmallTopimg;
        ImageView leftItemSmallBottomimg;
        TextView leftItemJieshao;
        TextView leftItemPrice;
        TextView leftItemSmallTopjieshao;
        TextView leftItemSmallTopPrice;
        TextView leftItem_SmallBottomjieshao;
        TextView leftItemSmallBottomPrice;
    }
}
