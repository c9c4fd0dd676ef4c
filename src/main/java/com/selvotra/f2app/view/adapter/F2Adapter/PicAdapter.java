/*
 * Feeds a grid with one thumbnail cell per picture URL plus a trailing cell showing the
 * add-picture icon, so the count is the URL count plus one. A null list gives only that cell.
 * getView reuses convertView with a tag-stored holder and picks the icon, a thumbnail or a default
 * image by position.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.RechargeBean;

import java.util.List;

public class PicAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<String> picUrlList;

    public PicAdapter(Context context, List<String> infoList ){
        this.mContext = context;
        this.picUrlList = infoList;
        if(mContext != null){
            inflater = LayoutInflater.from(mContext);
        }
    }
    @Override
    public int getCount() {
        if(picUrlList == null)return 1;
        return picUrlList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // For the trailing add cell the position equals the list size, which is past its end, so
        // calling this for that cell throws IndexOutOfBoundsException.
        if(picUrlList == null)return null;
        return picUrlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewGridViewHolder holder;
        if (convertView == null) {
            holder = new ViewGridViewHolder();

            // Inflating with a null parent drops the root's layout attributes from the XML;
            // inflater stays null when the constructor got a null context, so getView needs a
            // non-null context.
            convertView = inflater.inflate(R.layout.pic_item, null);
            holder.typeImg = (ImageView) convertView.findViewById(R.id.item_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewGridViewHolder) convertView.getTag();
        }
        // The last cell is the "add picture" button
        if (picUrlList == null || position==picUrlList.size()){
                holder.typeImg.setImageResource(R.mipmap.mine_comment_btn_addpic);

        }else {
            String url = picUrlList.get(position);
            // An empty URL shows a default background picture instead of loading one.
            if (!TextUtils.isEmpty(url)) {
                Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(url, 180), holder.typeImg);
            }else {
                holder.typeImg.setImageResource(R.drawable.menu_and_menus_background_by_default);
            }
        }
        return convertView;
    }

    class ViewGridViewHolder {
        ImageView typeImg;
        private RechargeBean info;
    }
}
