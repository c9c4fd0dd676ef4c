/*
 * Lists monthly profit summaries in a RecyclerView built from item_proceeds. Row 0 stands for the
 * current month, and later rows stand for past months labelled by their month number. Row 0 shows
 * both expected and actual profit, while the other rows hide the expected block and show their
 * profit under a total label. Each ViewHolder remembers its bound MonthListBean, so its look-order
 * text can pass that bean to the listener registered through setOnItemClickListener.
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

public class ProfitMachineAdapter extends RecyclerView.Adapter<ProfitMachineAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Final and held by reference: the adapter never replaces it, so updates must change this same
     * list and then notify the adapter.
     */
    private final List<ProfitMonthListBean.MonthListBean> monthList;

    public ProfitMachineAdapter(Context context, List<ProfitMonthListBean.MonthListBean> monthList) {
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
            // The current-month row is chosen by position alone, so the caller must put the
            // current month first in the list.
            if (position == 0) {
                // Visibility is set in both branches because holders are recycled. Otherwise a
                // past-month row reusing the holder from row 0 would keep the expected block
                // visible.
                holder.ll_expectProceeds.setVisibility(View.VISIBLE);
                holder.tv_orderProceedsReality.setText("实际收益");
                holder.tv_itemMonth.setText("本月");
                // Amounts are divided by 100 as doubles, so a maybe-profit of 980 becomes 9.8
                // before doubleTrans formats it behind "¥ ".
                holder.tv_orderProceedsExpect.setText("¥ " + Utils.doubleTrans((double) holder.monthListBean.getMaybeProfit() / 100));
                holder.orderProceedsReality.setText("¥ " + Utils.doubleTrans((double) holder.monthListBean.getProfit() / 100));
            } else {
                holder.ll_expectProceeds.setVisibility(View.GONE);
                holder.tv_orderProceedsReality.setText("总收益");
                // Past months show their number followed by 月, so 7 becomes "7月". The profit label
                // switches to 总收益 (total profit), whereas row 0 uses 实际收益 (actual profit).
                holder.tv_itemMonth.setText(holder.monthListBean.getMonth() + "月");
                holder.orderProceedsReality.setText("¥ " + Utils.doubleTrans((double) holder.monthListBean.getProfit() / 100));
            }
            // The order count is set outside the branch, so every row gets it whatever its
            // position.
            holder.orderNumber.setText("" + holder.monthListBean.getOrderCount());
        }
    }

    public interface OnItemClickListener {
        /*点击事件*/
        void onItemClick(ProfitMonthListBean.MonthListBean monthListBean);
    }

    /**
     * Read when the click happens rather than at bind time, so a listener set after rows are bound
     * still takes effect.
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
            // Attached once per holder. monthListBean is read at click time, so the callback gets
            // whichever month the holder is bound to then, or null if it was never bound.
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
