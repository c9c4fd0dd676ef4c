/*
 * Builds one row per recipe category for a list, showing each category's name and, when positive,
 * its recipe count. The row at selectedPosition is drawn bold on a white background, and all other
 * rows use normal weight on the back_gray colour. changeData swaps in a new list and triggers a
 * redraw. setSelectPos only stores the index, so the highlight moves on the next getView pass, for
 * example after the caller refreshes the list.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.ProductCategoryBean;

import java.util.List;

/**
 * 菜谱菜谱分类适配器
 */

public class SortsAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Index of the highlighted row; it starts at 0, so the first category is highlighted before
     * any selection is made, and -1 highlights none.
     */
    private int selectedPosition = 0;
    /**
     * 菜谱分类集合
     */
    private List<ProductCategoryBean> sortsList ;


    public SortsAdapter(Context context, List<ProductCategoryBean> sortsList) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.sortsList = sortsList;
    }
    /**
     * Replaces the list reference without copying it and asks the list view to rebuild its visible
     * rows.
     */
    public void changeData(List<ProductCategoryBean> sortsList ,boolean  isAnimate){
        this.sortsList  = sortsList ;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return sortsList.size();
    }

    public  int getSelectedPosition(){
        return this.selectedPosition ;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ProductCategoryBean, so callers read the
        // bean from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private int  last_item;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created once per inflated row and reused from the tag when the list
        // recycles a view, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sorts_item, null);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.ll_item);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.iv_cur=(TextView)convertView.findViewById(R.id.iv_cur1);
            holder.iv_ioc=(ImageView)convertView.findViewById(R.id.iv_ioc1);
            holder.tv_end = (TextView) convertView.findViewById(R.id.tv_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv.setTextColor(Color.DKGRAY);

        holder.tv.setText(sortsList.get(position).getCatName());
        holder.tv.setTextColor(0xff333333);
        // The count badge appears only for a count above zero, so a category with 0 recipes shows
        // no badge.
        if (sortsList.get(position).getMenuCount()>0){
            holder.iv_cur.setText(sortsList.get(position).getMenuCount()+"");
            holder.iv_cur.setVisibility(View.VISIBLE);
        }else {
            holder.iv_cur.setVisibility(View.GONE);
        }
        // Only the final row shows tv_end; every other row hides it, which also resets recycled
        // views that were last used as the final row.
        if (position == sortsList.size()-1){
            holder. tv_end.setVisibility(View.VISIBLE);
        }else {
            holder. tv_end.setVisibility(View.GONE);
        }
        // Both branches set the typeface, size and background, so a recycled view never keeps the
        // highlight of its previous position.
        if (selectedPosition != -1 && selectedPosition == position) {//选中且点击
            Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            holder.tv.setTypeface(typeface);
            holder.tv.setTextSize(14);
            holder.layout.setBackgroundColor(0xffffffff);
        } else {//未选中
            holder.tv.setTextSize(14);
            Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.tv.setTypeface(typeface);
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.back_gray));

        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView iv_cur;
        public ImageView iv_ioc;
        public RelativeLayout layout;
        public TextView tv;
        public TextView tv_end;

    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Stores the index without calling notifyDataSetChanged.
     */
    public void setSelectPos(int position) {
        selectedPosition = position;

    }

}
