/*
 * Lists monthly summaries, one row per MonthListBean, reusing the proceeds row layout to show an
 * order count and a turnover amount. The expected-proceeds block and the look-order link are
 * hidden in every row. The first row gets a fixed label instead of a month number. Tapping a row's
 * ll_myProceeds area passes that row's MonthListBean to the registered OnItemClickListener.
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
import com.selvotra.f2app.bean.F2Bean.ProfitMonthListBean;

import java.util.List;

public class MemberMoreOrderAdapter extends RecyclerView.Adapter<MemberMoreOrderAdapter.ViewHolder> {


    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Fixed for the adapter's life; there is no setter, so the caller must change this same list
     * and notify the adapter.
     */
    private final List<ProfitMonthListBean.MonthListBean> monthList;
    private OnItemClickListener onItemClickListener;

    public MemberMoreOrderAdapter(Context context, List<ProfitMonthListBean.MonthListBean> monthList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.monthList = monthList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_proceeds, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            holder.monthListBean = monthList.get(position);

            holder.tv_look_order.setVisibility(View.GONE);

            // Position 0 is labelled by its place in the list rather than by its month value;
            // other rows show the month number followed by the suffix, so month 7 becomes "7月".
            if (position == 0) {
                holder.tv_itemMonth.setText("本月");
            } else {
                holder.tv_itemMonth.setText(holder.monthListBean.getMonth() + "月");
            }
            holder.ll_expectProceeds.setVisibility(View.GONE);

            holder.tv_orderName.setText("订单");
            // Appending "" makes a String; passing the int directly would make setText look it up
            // as a string resource id.
            holder.orderNumber.setText(holder.monthListBean.getOrderCount()+"");
            holder.tv_orderProceedsReality.setText("流水");
            // The account is divided by 100 before formatting, so 12345 becomes 123.45, passed to
            // Utils.doubleTrans and shown after the currency sign and a space.
            holder.orderProceedsReality.setText("\u00A5 " + Utils.doubleTrans((double) holder.monthListBean.getAccount()/100));

        }
    }

    @Override
    public int getItemCount() {
        return monthList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ProfitMonthListBean.MonthListBean monthListBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_itemMonth;
        private final TextView tv_look_order;
        private final TextView tv_orderName;
        private final TextView orderNumber;
        private final TextView tv_orderProceedsReality;
        private final TextView orderProceedsReality;
        private final TextView tv_orderProceedsExpect;
        private final LinearLayout ll_container;
        private final LinearLayout ll_expectProceeds;
        private final LinearLayout ll_myProceeds;
        private ProfitMonthListBean.MonthListBean monthListBean;

        public ViewHolder(View view) {
            super(view);
            tv_itemMonth = (TextView) view.findViewById(R.id.tv_itemMonth);
            tv_look_order = (TextView) view.findViewById(R.id.tv_look_order);
            tv_orderName = (TextView) view.findViewById(R.id.tv_orderName);
            orderNumber = (TextView) view.findViewById(R.id.orderNumber);
            tv_orderProceedsReality = (TextView) view.findViewById(R.id.tv_orderProceedsReality);
            orderProceedsReality = (TextView) view.findViewById(R.id.orderProceedsReality);
            tv_orderProceedsExpect = (TextView) view.findViewById(R.id.tv_orderProceedsExpect);
            ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
            ll_expectProceeds = (LinearLayout) view.findViewById(R.id.ll_expectProceeds);
            ll_myProceeds = (LinearLayout) view.findViewById(R.id.ll_myProceeds);

            // Set once per holder; monthListBean is read at tap time, so the listener receives the
            // item last bound to this holder, and nothing happens while no listener is set.
            ll_myProceeds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(monthListBean);
                }
            });
        }
    }
}
