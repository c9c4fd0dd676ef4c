/*
 * Lists shop names from a List<ShopBean> in an AdapterView and highlights the entry at
 * selectedPosition with a different text color and a visible indicator. Rows reuse a cached
 * ViewHolder through the view tag. setSelectedPosition doesn't redraw, so the caller must call
 * notifyDataSetChanged afterwards for the new highlight to appear.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.ShopBean;

import java.util.List;

public class ShopsAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Starts at 0, so the first shop is highlighted. A value of -1 highlights none.
     */
    private int selectedPosition = 0;// 选中的位置
    private int last_item;
    private LayoutInflater inflater;
    private List<ShopBean> shopList;

    public ShopsAdapter(Context context, List<ShopBean> shopList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.shopList = shopList;
    }

    /**
     * Replaces the list and redraws. The new list must not be null, because getCount and getView
     * read it directly.
     */
    public void changeData(
            List<ShopBean> shopList, boolean isPullRefresh) {
        this.shopList = shopList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // shopList must not be null, here or in getView.
        return shopList.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    /**
     * Caches the three child views looked up in getView, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView iv_cur;
        public TextView tv;
        public RelativeLayout layout;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the root layout parameters from the XML are not applied.
            convertView = inflater.inflate(R.layout.shops_item, null);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.ll_item);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.iv_cur = (TextView) convertView.findViewById(R.id.iv_cur1);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(shopList.get(position).getShopName());
        // Both branches set color and visibility, so a recycled row never keeps an old highlight.
        if (selectedPosition != -1 && selectedPosition == position) {

            holder.tv.setTextColor(0xff0f346c);
            holder.iv_cur.setVisibility(View.VISIBLE);
        } else {
            holder.tv.setTextColor(0xff333333);
            holder.iv_cur.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Only stores the index. Pass -1 to clear the highlight, then refresh the list.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onClick(View v) {

    }

}
