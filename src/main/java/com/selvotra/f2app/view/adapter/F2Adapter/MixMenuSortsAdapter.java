/*
 * Feeds a ListView of category names, one sorts_item row per string, and highlights the row whose
 * position equals selectedPosition. getView reuses rows through the ViewHolder stored as the
 * view's tag. It restyles every row on every call, because a reused view still carries the
 * previous row's font, colors and background. setSelectPos only records the position, so the
 * highlight moves once the list is redrawn.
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

import java.util.List;

public class MixMenuSortsAdapter extends BaseAdapter implements View.OnClickListener {
    private int last_item;
    private LayoutInflater inflater;
    private List<String> sortsList;
    /**
     * Starts at 0, so the first category is highlighted until setSelectPos changes it. A value of
     * -1 highlights no row.
     */
    private int selectedPosition = 0;
    private Context context;

    public MixMenuSortsAdapter(Context context, List<String> sortsList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sortsList = sortsList;
    }


    /**
     * Replaces the list and redraws all rows. The list must not be null, since getCount reads its
     * size.
     */
    public void changeData(List<String> sortsList, boolean isRefresh) {
        this.sortsList = sortsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sortsList.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the string at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the ListView offers no view to reuse. Its child views
        // are found once and kept in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sorts_item, null);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.ll_item);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.iv_cur = (TextView) convertView.findViewById(R.id.iv_cur1);
            holder.iv_ioc = (ImageView) convertView.findViewById(R.id.iv_ioc1);
            holder.tv_end = (TextView) convertView.findViewById(R.id.tv_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setTextColor(Color.DKGRAY);
        holder.tv.setText(sortsList.get(position));
        holder.iv_cur.setVisibility(View.GONE);
        //最后一项显示结尾视图
        if (position == sortsList.size() - 1) {
            holder.tv_end.setVisibility(View.VISIBLE);
        } else {
            holder.tv_end.setVisibility(View.GONE);
        }
        //给左侧listview选中的分类添加背景
        if (selectedPosition != -1 && selectedPosition == position) {
            Typeface fontStyle = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            holder.tv.setTypeface(fontStyle);
            holder.tv.setTextSize(15);
            holder.layout.setBackgroundColor(Color.WHITE);
            holder.tv.setTextColor(context.getResources().getColor(R.color.warn_fontColor));
        } else {
            holder.tv.setTextSize(15);
            Typeface fontStyle = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.tv.setTypeface(fontStyle);
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.back_gray));
            holder.tv.setTextColor(0xff333333);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    public static class ViewHolder {
        public RelativeLayout layout;
        public TextView tv;
        public TextView iv_cur;
        public ImageView iv_ioc;
        public TextView tv_end;

    }

    /**
     * Does not redraw by itself, so call notifyDataSetChanged afterwards for the new highlight to
     * appear.
     */
    public void setSelectPos(int position) {
        this.selectedPosition = position;
    }
}
