/*
 * Feeds a grid of ImageBean icons and also drives paging. Binding any cell near the end of the
 * list calls IGridViewLoadData.gridViewLoadData so the host can fetch more. The list is held by
 * reference, so items the host appends appear once it notifies the adapter. isLoad and total keep
 * the load request from repeating while the list size is unchanged.
 */
package com.evvitix.childmain.dynamic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.dynamic.bean.ImageBean;
import com.evvitix.citytest.R;

import java.util.List;

public class ImageGridViewAdapter extends BaseAdapter {
    private static final String TAG = "ImageGridViewAdapter";
    private Context mContext;
    private List<ImageBean> imageBeans;
    /**
     * List size seen at the previous bind, starting at 0.
     */
    private int total;
    private LayoutInflater inflater;
    private AsyncNewImageLoader mAsyncNewImageLoader;
    /**
     * Set once a load is requested and cleared when the list size changes.
     */
    boolean isLoad;
    private IGridViewLoadData mListener;
    public ImageGridViewAdapter(Context context,List<ImageBean> imageBeans,IGridViewLoadData mListener)
    {
        this.mContext = context;
        this.imageBeans = imageBeans;
        inflater = LayoutInflater.from(context);
        mAsyncNewImageLoader = new AsyncNewImageLoader(context);
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return imageBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return imageBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ImageBean item = imageBeans.get(i);
        ImageGridItem mItem;
        // A recycled cell reuses its holder from the tag, so findViewById runs only when a cell is
        // first inflated.
        if(view == null)
        {
            mItem = new ImageGridItem();
            view = inflater.inflate(R.layout.image_gridview_item, null);
            mItem.imageLogo = (ImageView) view.findViewById(R.id.iv_image_girdview_item);
            view.setTag(mItem);
        }else {
            mItem = (ImageGridItem) view.getTag() ;
        }
        //设置logo
        SystemUtil.initImages(mContext, item.getIco(),mItem.imageLogo,
                mAsyncNewImageLoader, false, R.drawable.default_activity);
        // Fires for the last four positions. For example, with 20 items, i+1 >= 17 means positions
        // 16 to 19. With 3 or fewer items every position qualifies.
        if (i+1 >= imageBeans.size()-3 && i+1 <= imageBeans.size() &&  !isLoad) {
            isLoad = true;  //正在加载数据
            if (mListener != null) {
                mListener.gridViewLoadData();
            } else {
                // Without a listener the request is only logged, but isLoad stays set as if a load
                // had started.
                Log.e(TAG, "IGridViewLoadData 接口  is null");
            }
        }
        // Once a load appends items (or the list shrinks), the size differs from total. isLoad is
        // then cleared so nearing the new end can request another page.
        if(total != imageBeans.size()){
            isLoad = false;
            total = imageBeans.size();
        }
        return view;
    }
    class ImageGridItem
    {
        //列表项图片
        ImageView imageLogo;
    }
    /**
     * The host implements this to fetch more items and add them to the shared list; it is called
     * from getView on the UI thread.
     */
    public interface IGridViewLoadData{
        void gridViewLoadData(); //当GridView滚动到底部要加载的数据
    }
}
