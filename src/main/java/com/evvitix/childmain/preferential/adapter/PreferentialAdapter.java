/*
 * Binds a list of Preferential offers to grid rows, using the layout and view ids that
 * PreferentialNewActivity also passes to search. Images load through SystemUtil.initImages.
 * Whether they load depends on the Wi-Fi-only flag in BaseApplication.settingSystem, so that field
 * must be set before rows are drawn. Distance and the recommend icon are shown or hidden per row,
 * depending on their values.
 */
package com.evvitix.childmain.preferential.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

public class PreferentialAdapter extends BaseAdapter{
    private static final String TAG = "PreferentialAdapter";
    private Context mContext;
    private List<Preferential> preferentials;
    private LayoutInflater layoutInflater;
    private AsyncNewImageLoader mAsyncImageLoader;
    
    /**
     * A null list is replaced by an empty one so that getCount and getItem work. Otherwise the
     * caller's list is kept as is, so edits to it show after notifyDataSetChanged.
     */
    public PreferentialAdapter(Context context,List<Preferential> preferentials){
        if(preferentials == null){
            preferentials = new ArrayList<Preferential>();
        }else{
            this.preferentials = preferentials;
        }
        this.preferentials = preferentials;
        this.mContext = context;
        
        layoutInflater = LayoutInflater.from(mContext);
        mAsyncImageLoader = new AsyncNewImageLoader(mContext);
    }
    
    public int getCount() {
        
        return preferentials.size();
    }

    public Object getItem(int position) {
       
        return preferentials.get(position);
    }

    public long getItemId(int position) {
        
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Preferential preferential = preferentials.get(position);
        
        if(preferential == null){
            return null;
        }else{
            PreItem item = null;
            // Only a freshly inflated row gets a new PreItem. Recycled rows reuse the one in their
            // tag.
            if(convertView == null){
                item = new PreItem();
                convertView = layoutInflater.inflate(R.layout.common_preferential_main_grid_item, null);
                item.imgPreferential = (ImageView)convertView.findViewById(R.id.preferential_item_ImgPreferential);
                item.tvshopName = (TextView)convertView.findViewById(R.id.tv_preferential_item_tvshopName);
                item.mapcontent = (TextView)convertView.findViewById(R.id.preferential_item_txt_mapcontent);
                item.tvdistance = (TextView)convertView.findViewById(R.id.preferential_item_tvdistance);
                item.item_txtPreferentialContext = (TextView)convertView.findViewById(R.id.preferential_item_txtPreferentialContext);
                item.imgIsStick = (ImageView)convertView.findViewById(R.id.preferential_detail_isStick);

                convertView.setTag(item);
            }else{
                item = (PreItem)convertView.getTag();
            }
            
            String imageUrl = preferential.getImgUrl();
            // With the Wi-Fi-only setting on, the URL loads only on Wi-Fi. Otherwise the default
            // drawable is shown and the image tag is set to "". With the setting off, images load
            // on any network.
            if(BaseApplication.settingSystem.isWifiLoadImage()){
                if(SystemUtil.isWifi(mContext)){
                    SystemUtil.log(TAG, "wifi加载图片");
                    SystemUtil.initImages(mContext, imageUrl, item.imgPreferential, mAsyncImageLoader, false,
                            R.drawable.default_activity);
                }else{
                    SystemUtil.log(TAG, "不是wifi，不加载图片");
                    item.imgPreferential.setImageResource(R.drawable.default_activity);
                    item.imgPreferential.setTag("");
                }
            }else{
                SystemUtil.log(TAG, "所有网络可以加载图片");
                SystemUtil.initImages(mContext, imageUrl, item.imgPreferential, mAsyncImageLoader, false,
                        R.drawable.default_activity);
            }
            item.tvshopName.setText(preferential.getShopName());
            item.mapcontent.setText(preferential.getAddress());
            SystemUtil.log(TAG, preferential.getDistanceString());
            // Only an exact empty string hides the distance. A null distance goes to the else
            // branch, which leaves the view visible and sets null text.
            if(preferential.getDistanceString() != null && preferential.getDistanceString().equals("")){
                item.tvdistance.setVisibility(View.GONE);
            } else {
                item.tvdistance.setVisibility(View.VISIBLE);
                item.tvdistance.setText(preferential.getDistanceString());
            }
            item.item_txtPreferentialContext.setText(preferential.getName());
            // The literal text "null" counts as no icon, the same as null or "".
            if (preferential.getRecommandIco() != null&&!preferential.getRecommandIco().equals("")&& !preferential.getRecommandIco().equals("null")) {
                item.imgIsStick.setVisibility(View.VISIBLE);
                SystemUtil.initImages(mContext, preferential.getRecommandIco(), item.imgIsStick, mAsyncImageLoader, false, R.drawable.default_activity);
            }else{
                item.imgIsStick.setVisibility(View.GONE);
            }
            
        }
        return convertView;
    }
    
    /**
     * Caches the six row views as the row's tag. Recycled rows in getView fill these instead of
     * calling findViewById again.
     */
    final class PreItem{
        private ImageView imgPreferential;
        private TextView tvshopName;
        private TextView mapcontent;
        private TextView tvdistance;
        private TextView item_txtPreferentialContext;
        private ImageView imgIsStick;
    }

}
