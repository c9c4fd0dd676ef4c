/*
 * Shows monthly VIP profit summaries in a RecyclerView built from item_proceeds, with one row per
 * month giving its label, order count and profit. Row 0 is relabelled as the current month. Each
 * ViewHolder keeps the MonthListBean it was last bound to, so its look-order text can pass that
 * bean to the listener registered through setOnItemClickListener.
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

public class ProfitVipAdapter extends RecyclerView.Adapter<ProfitVipAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Final and held by reference, so updates must change this same list and then notify the
     * adapter.
     */
    private final List<ProfitMonthListBean.MonthListBean> monthList;

    public ProfitVipAdapter(Context context, List<ProfitMonthListBean.MonthListBean> monthList) {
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
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder != null) {
            holder.monthListBean = monthList.get(position);
            // Every bind first writes the month number, so a holder recycled away from row 0 gets
            // its own month back, for example "7月".
            holder.tv_itemMonth.setText(holder.monthListBean.getMonth() + "月");
            holder.orderNumber.setText("" + holder.monthListBean.getOrderCount());
            // Profit is divided by 100 as a double, so 4200 becomes 42.0 before doubleTrans
            // formats it behind "¥ ".
            holder.orderProceedsReality.setText("¥ " + Utils.doubleTrans((double) holder.monthListBean.getProfit() / 100));
            // Row 0 overrides the month label with 本月 (this month), which assumes the list starts
            // with the current month.
            if (position == 0) {
                holder.tv_itemMonth.setText("本月");
            }
        }
    }

    public interface OnItemClickListener {
        /*点击事件*/
        void onItemClick(ProfitMonthListBean.MonthListBean monthListBean);
    }

    /**
     * Read at click time, so it may be set before or after rows are bound.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return monthList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Bind writes only tv_itemMonth, orderNumber and orderProceedsReality. The other views,
     * including the expected-profit block, keep what item_proceeds defines.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ProfitMonthListBean.MonthListBean monthListBean;
        private final TextView tv_itemMonth;
        private final TextView tv_look_order;
        private final TextView orderNumber;
        private final TextView tv_orderProceedsReality;
        private final TextView orderProceedsReality;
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
            orderProceedsReality = ((TextView) view.findViewById(R.id.orderProceedsReality));
            tv_orderProceedsExpect = ((TextView) view.findViewById(R.id.tv_orderProceedsExpect));
            ll_container = ((LinearLayout) view.findViewById(R.id.ll_container));
            ll_expectProceeds = ((LinearLayout) view.findViewById(R.id.ll_expectProceeds));
            ll_myProceeds = ((LinearLayout) view.findViewById(R.id.ll_myProceeds));
            // Attached once per holder, it sends the month bound at click time, or null if the
            // holder was never bound.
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
