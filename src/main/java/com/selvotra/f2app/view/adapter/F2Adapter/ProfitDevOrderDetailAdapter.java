/*
 * Shows profit detail rows in a RecyclerView built from item_machine_order_detail. Each
 * VipProfitDetailBean supplies an amount, a settlement status, a profit time, a source nickname
 * and an order code. The ViewHolder keeps the bean it was last bound to next to its TextViews.
 * getItemCount and onBindViewHolder both read the list reference that setData replaces, and a
 * click listener can be stored through setOnItemClickListener.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.F2Bean.VipProfitOrderDetailBean;

import java.util.ArrayList;

public class ProfitDevOrderDetailAdapter extends RecyclerView.Adapter<ProfitDevOrderDetailAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean> dataList;

    public ProfitDevOrderDetailAdapter(Context context, ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    /**
     * Replaces only the list reference, so rows already on screen keep their content until the
     * adapter is told its data changed.
     */
    public void setData(ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_machine_order_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder != null) {
            holder.vipProfitDetailBean = dataList.get(position);
            // Profit is cast to double before dividing by 100, so an integral 12345 gives 123.45
            // rather than the 123 of integer division. The result is formatted by
            // Utils.doubleTrans and prefixed with "¥ ".
            holder.itemMoney.setText("¥ " + Utils.doubleTrans((double) holder.vipProfitDetailBean.getProfit() / 100));
            // Status 1 shows 待结算 (pending settlement) in color_0F346C, and any other status shows
            // 已到账 (received) in color_999999. Both branches set the text and the colour, so a
            // recycled holder never keeps the previous row's state.
            if (holder.vipProfitDetailBean.getStatus() == 1) {
                holder.tv_withdrawCash.setText("待结算");
                holder.tv_withdrawCash.setTextColor(context.getResources().getColor(R.color.color_0F346C));
            } else {
                holder.tv_withdrawCash.setText("已到账");
                holder.tv_withdrawCash.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
            // String concatenation turns each value into text, so a null nickname or order code
            // would appear as the word null.
            holder.tv_orderTime.setText("" + Utils.DateformateTime2Minute(holder.vipProfitDetailBean.getProfitDate()));
            holder.tv_proceedsFrom.setText("" + holder.vipProfitDetailBean.getNickName());
            holder.tv_orderNumber.setText("" + holder.vipProfitDetailBean.getOrderCode());

        }
    }

    public interface OnItemClickListener {
        /*点击事件*/
        void onItemClick(int position);
    }

    /**
     * Stays null until setOnItemClickListener stores a listener.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The bean this holder was last bound to, overwritten on every bind.
         */
        private VipProfitOrderDetailBean.VipProfitDetailBean vipProfitDetailBean;
        private TextView itemMoney;
        private TextView tv_withdrawCash;
        private TextView tv_orderTime;
        private TextView tv_proceedsFrom;
        private TextView tv_orderNumber;

        public ViewHolder(View view) {
            super(view);
            itemMoney = ((TextView) view.findViewById(R.id.itemMoney));
            tv_withdrawCash = ((TextView) view.findViewById(R.id.tv_withdrawCash));
            tv_orderTime = ((TextView) view.findViewById(R.id.tv_orderTime));
            tv_proceedsFrom = ((TextView) view.findViewById(R.id.tv_proceedsFrom));
            tv_orderNumber = ((TextView) view.findViewById(R.id.tv_orderNumber));
        }
    }

}
