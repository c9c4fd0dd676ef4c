/*
 * Shows one row per month from a list of MemberOrderDetailBean.MonthListBean, with a month label,
 * an order count and a total amount, and reports taps on a row's proceeds area to a listener.
 * onBindViewHolder stores the bound bean on the holder, and the click listener set up in the
 * holder's constructor reads that field when tapped. As a result, a tap passes the bean currently
 * shown in that row. The list is fixed at construction, so whoever owns it must call a notify
 * method after changing it.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.F2Bean.MemberOrderDetailBean;

import java.util.List;

public class MemberOrderDetailAdapter extends RecyclerView.Adapter<MemberOrderDetailAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private final List<MemberOrderDetailBean.MonthListBean> monthList;
    private OnItemClickListener onItemClickListener;


    public MemberOrderDetailAdapter(Context context, List<MemberOrderDetailBean.MonthListBean> monthList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.monthList = monthList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_member_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            holder.monthListBean = monthList.get(position);
            //第一个为本月
            if (position == 0) {
                holder.tv_itemMonth.setText("本月");
            } else {
                holder.tv_itemMonth.setText(holder.monthListBean.getMonth() + "月");
            }
            //本月订单数量
            holder.orderNumber.setText(holder.monthListBean.getCount() + "");
            //本月总营业额
            holder.total_business.setText("¥ " + Utils.floatTrans((float) holder.monthListBean.getAccount() / 100));
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read here.
        return monthList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(MemberOrderDetailBean.MonthListBean monthListBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_itemMonth;
        private final TextView orderNumber;
        private final TextView total_business;
        private final LinearLayout ll_container;
        private final LinearLayout ll_myProceeds;
        private MemberOrderDetailBean.MonthListBean monthListBean;

        public ViewHolder(View itemView) {
            super(itemView);
            //月份
            tv_itemMonth = (TextView) itemView.findViewById(R.id.tv_itemMonth);
            //订单数量
            orderNumber = (TextView) itemView.findViewById(R.id.orderNumber);
            //营业总额
            total_business = (TextView) itemView.findViewById(R.id.total_business);
            //容器
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            //我的收益
            ll_myProceeds = (LinearLayout) itemView.findViewById(R.id.ll_myProceeds);

            // This listener is registered once per holder, not on every bind. It reads
            // monthListBean when the tap happens, so after the holder is recycled it reports the
            // newly bound month.
            ll_myProceeds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while no listener is set.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(monthListBean);
                    }
                }
            });
        }
    }
}
