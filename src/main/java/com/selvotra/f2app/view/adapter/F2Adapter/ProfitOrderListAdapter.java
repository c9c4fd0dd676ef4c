/*
 * Lists monthly order profit summaries in a RecyclerView built from item_proceeds_my_order. Row 0
 * stands for the current month and later rows for past months. Row 0 shows expected profit and
 * actual profit, while past rows hide the expected block and show total profit. Every row also
 * shows its order count and points. Each ViewHolder keeps its bound MonthListBean for the
 * look-order click, which passes that bean to the listener set through setOnItemClickListener.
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

public class ProfitOrderListAdapter extends RecyclerView.Adapter<ProfitOrderListAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Final and held by reference, so updates must change this same list and then notify the
     * adapter.
     */
    private final List<ProfitMonthListBean.MonthListBean> monthList;

    public ProfitOrderListAdapter(Context context, List<ProfitMonthListBean.MonthListBean> monthList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.monthList = monthList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_proceeds_my_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder != null) {
            holder.monthListBean = monthList.get(position);
            // The current month is picked by position alone, so the list must be ordered with the
            // current month first.
            if (position == 0) {
                // Both branches set visibility because holders are recycled between row 0 and
                // past-month rows.
                holder.ll_expectProceeds.setVisibility(View.VISIBLE);
                holder.tv_itemMonth.setText("本月");
                holder.tv_orderProceedsExpect.setText("¥ " + Utils.doubleTrans((double) holder.monthListBean.getMaybeProfit() / 100));
                // Only here is the actual profit cast to float and formatted by Utils.floatTrans.
                // The expected profit and past-month totals go through double and doubleTrans.
                // Either way, 2550 becomes 25.5 before formatting.
                holder.tv_total.setText("¥ " + Utils.floatTrans((float) holder.monthListBean.getProfit() / 100));
                holder.tv_total_name.setText("实际收益");
            } else {
                holder.ll_expectProceeds.setVisibility(View.GONE);
                holder.tv_total_name.setText("总收益");
                holder.tv_itemMonth.setText(holder.monthListBean.getMonth() + "月");
                // Past months read getTotalProfit instead of getProfit, under the 总收益 (total
                // profit) label. Row 0 labels its figure 实际收益 (actual profit).
                holder.tv_total.setText("¥ " + Utils.doubleTrans((double) holder.monthListBean.getTotalProfit() / 100));
            }
            // Order count and points are set for every row outside the branch, turned into text by
            // concatenation.
            holder.orderNumber.setText("" + holder.monthListBean.getOrderCount());
            holder.orderPoint.setText("" + holder.monthListBean.getPoint());
        }
    }

    public interface OnItemClickListener {
        /*点击事件*/
        void onItemClick(ProfitMonthListBean.MonthListBean monthListBean);
    }

    /**
     * Looked up at click time, so a listener set after binding still receives clicks.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return monthList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ProfitMonthListBean.MonthListBean monthListBean;
        private final TextView tv_itemMonth;
        private final TextView tv_look_order;
        private final TextView orderNumber;
        private final TextView tv_orderProceedsReality;
        private final TextView orderPoint;
        private final TextView tv_total_name;
        private final TextView tv_total;
        private final TextView tv_orderProceedsExpect;
        private final LinearLayout ll_container;
        private final LinearLayout ll_expectProceeds;
        private final LinearLayout ll_myProceeds;

        public ViewHolder(View view) {
            super(view);
            tv_itemMonth = ((TextView) view.findViewById(R.id.tv_itemMonth));
            tv_look_order = ((TextView) view.findViewById(R.id.tv_look_order));
            orderNumber = ((TextView) view.findViewById(R.id.orderNumber));
            tv_orderProceedsReality = ((TextView) view.findViewById(R.id.tv_orderProceedsReality));
            orderPoint = ((TextView) view.findViewById(R.id.orderPoint));
            tv_total_name = (TextView) view.findViewById(R.id.tv_total_name);
            tv_total = (TextView) view.findViewById(R.id.tv_total);
            tv_orderProceedsExpect = ((TextView) view.findViewById(R.id.tv_orderProceedsExpect));
            ll_container = ((LinearLayout) view.findViewById(R.id.ll_container));
            ll_expectProceeds = ((LinearLayout) view.findViewById(R.id.ll_expectProceeds));
            ll_myProceeds = ((LinearLayout) view.findViewById(R.id.ll_myProceeds));
            // Attached once per holder. It reports the monthListBean bound when the click happens,
            // or null if the holder was never bound.
            tv_look_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(monthListBean);
                    }
                }
            });

        }
    }

}
