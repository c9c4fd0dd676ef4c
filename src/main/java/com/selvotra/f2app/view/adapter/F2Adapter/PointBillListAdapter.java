/*
 * Feeds a list widget with point bill rows, each showing a bean's note, date and a signed point
 * amount coloured by its type. getCount, getItem and getView all read the list given to the
 * constructor or to changeData, so replacing it through changeData is what refreshes the rows.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.PointBillBean;

import java.util.ArrayList;
import java.util.List;

public class PointBillListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<PointBillBean> billList = new ArrayList<>();

    /**
     * The inflater is created only when a context is supplied, and getView needs both the inflater
     * and mContext, the latter for colours.
     */
    public PointBillListAdapter(Context context, List<PointBillBean> billList) {
        this.mContext = context;
        this.billList = billList;
        if (mContext != null)
            inflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the backing list reference and asks the attached widget to redraw, so rows are rebuilt
     * from the new list.
     */
    public void changeData(List<PointBillBean> billList) {
        this.billList = billList;
        notifyDataSetChanged();
    }

    public interface ShareItemListener {
        public void click(PointBillBean enterprisesPointBean);
    }

    @Override
    public int getCount() {
        return billList.size();
    }

    @Override
    public Object getItem(int position) {
        return billList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PointBillBean bean = billList.get(position);
        ViewHolder holder = new ViewHolder();
        // Each call inflates a new bill_item row instead of reusing convertView, so a new holder
        // is built and tagged every time.
        convertView = inflater.inflate(R.layout.bill_item, null);
        holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        holder.divider_tv = (TextView) convertView.findViewById(R.id.divider_tv);
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
        // Type 1 counts as a credit, so 50 points shows as "+50" in the importance colour. Any
        // other type, including 0, shows "-50" in the warning colour.
        if (bean.getType() == 1) {
            holder.tv_amount.setText("+" + bean.getPoint());
            holder.tv_amount.setTextColor(mContext.getResources().getColor(R.color.importance_iconColor));
        }else {
            holder.tv_amount.setText("-" + bean.getPoint());
            holder.tv_amount.setTextColor(mContext.getResources().getColor(R.color.warn_fontColor));

        }
        holder.tv_type.setText(bean.getNote());
        holder.tv_time.setText(bean.getDate());
        convertView.setTag(holder);
        return convertView;
    }

    class ViewHolder {
        TextView tv_type;
        TextView divider_tv;
        TextView tv_time;
        TextView tv_amount;
    }
}
