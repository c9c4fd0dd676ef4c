/*
 * Shows withdrawal records in a RecyclerView. Each row has the amount, the bank name with the last
 * four card characters, and a timeline of status steps. onBindViewHolder hides every step view
 * through setGone, then shows only the steps that match the record's status code. Status 1 shows
 * the submitted step, 10 adds the approval step, 20 adds the approval and paid steps, and any
 * other value shows the rejection step. setData swaps the backing list that getItemCount and
 * binding read, and setOnItemClickListener stores a listener.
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
import com.selvotra.f2app.bean.F2Bean.WithDrawListBean;

import java.util.ArrayList;

public class WithDrawRecordAdapter extends RecyclerView.Adapter<WithDrawRecordAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<WithDrawListBean.DetailListBean> dataList;

    public WithDrawRecordAdapter(Context context, ArrayList<WithDrawListBean.DetailListBean> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_withdraw_record, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only swaps the reference and notifies nothing, so rows change only after the caller notifies
     * the adapter or the list is rebound for some other reason.
     */
    public void setData(ArrayList<WithDrawListBean.DetailListBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            holder.detailListBean = dataList.get(position);
            // The amount is divided by 100.0 before formatting, so a stored 12345 becomes 123.45.
            holder.itemMoney.setText("" + Utils.doubleTrans(holder.detailListBean.getMoney() / 100.0));
            // Prefixing with an empty string turns the card value into text whatever its type, so
            // the length check below works on characters.
            String card = "" + holder.detailListBean.getCard();
            // A card of four or more characters keeps only the last four, so 123456789 gives 6789.
            // Shorter values are shown whole.
            if (card.length() >= 4) {
                card = card.substring(card.length() - 4);
            }
            holder.tv_withdrawCash.setText("余额提现-到" + holder.detailListBean.getBankName() + "(" + card + ")");
            if (holder.detailListBean.getStatus() == 1) {
                // Holders are recycled, so every branch first hides all step views. Without this,
                // a view shown for an earlier record's status would stay visible.
                setGone(holder);
                //申请中---状态
                holder.tv_status_approve.setVisibility(View.VISIBLE);
                holder.tv_approveTime.setVisibility(View.VISIBLE);
                holder.tv_status_approve.setText("审核中");
                holder.tv_approveTime.setText("" + Utils.DateformateTime2Minute(holder.detailListBean.getCreateDate()));
            } else if (holder.detailListBean.getStatus() == 10) {

                setGone(holder);
                //审批通过,正在处理中----状态
                holder.tv_status_approve.setVisibility(View.VISIBLE);
                holder.tv_approveTime.setVisibility(View.VISIBLE);
                // Status 10 shows the submitted step plus the approval result, its in-progress
                // note and the approval date.
                holder.tv_approveResult.setVisibility(View.VISIBLE);
                holder.tv_approveResult2.setVisibility(View.VISIBLE);
                holder.tv_approveResultTime.setVisibility(View.VISIBLE);
                holder.tv_status_approve.setText("审核中");
                holder.tv_approveTime.setText("" + Utils.DateformateTime2Minute(holder.detailListBean.getCreateDate()));
                holder.tv_approveResult.setText("审核通过");
                holder.tv_approveResult2.setText("(正在处理中)");
                holder.tv_approveResultTime.setText("" + Utils.DateformateTime2Minute(holder.detailListBean.getApproveDate()));
            } else if (holder.detailListBean.getStatus() == 20) {

                setGone(holder);
                //提现成功已打款
                holder.tv_status_approve.setVisibility(View.VISIBLE);
                holder.tv_approveTime.setVisibility(View.VISIBLE);
                holder.tv_approveResult.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE hides the in-progress note while still reserving its
                // space in the layout.
                holder.tv_approveResult2.setVisibility(View.INVISIBLE);
                holder.tv_approveResultTime.setVisibility(View.VISIBLE);
                // Status 20 also shows the paid step with the cash date.
                holder.tv_success.setVisibility(View.VISIBLE);
                holder.tv_successDate.setVisibility(View.VISIBLE);
                holder.tv_status_approve.setText("审核中");
                holder.tv_approveTime.setText("" + Utils.DateformateTime2Minute(holder.detailListBean.getCreateDate()));
                holder.tv_approveResult.setText("审核通过");
                holder.tv_approveResult2.setText("(正在处理中)");
                holder.tv_approveResultTime.setText("" + Utils.DateformateTime2Minute(holder.detailListBean.getApproveDate()));
                holder.tv_success.setText("已打款");
                holder.tv_successDate.setText("" + Utils.DateformateTime2Minute(holder.detailListBean.getCashDate()));
            } else {
                setGone(holder);
                //审批驳回 状态
                holder.tv_status_approve.setVisibility(View.VISIBLE);
                holder.tv_approveTime.setVisibility(View.VISIBLE);
                holder.tv_failed.setVisibility(View.VISIBLE);
                holder.tv_failedDate.setVisibility(View.VISIBLE);
                holder.tv_status_approve.setText("审核中");
                holder.tv_approveTime.setText("" + Utils.DateformateTime2Minute(holder.detailListBean.getCreateDate()));
                holder.tv_failed.setText("审核驳回");
                holder.tv_failedDate.setText("" + Utils.DateformateTime2Minute(holder.detailListBean.getApproveDate()));
                // The rejection color is set only here. tv_failed is gone in every other branch,
                // so the color left on a recycled holder is never seen.
                holder.tv_failed.setTextColor(context.getResources().getColor(R.color.color_f26226));
            }
        }
    }

    /**
     * Resets all nine step views to GONE. The amount and bank line are left alone because every
     * bind overwrites them.
     */
    private void setGone(ViewHolder holder) {
        holder.tv_status_approve.setVisibility(View.GONE);
        holder.tv_approveTime.setVisibility(View.GONE);
        holder.tv_approveResult.setVisibility(View.GONE);
        holder.tv_approveResult2.setVisibility(View.GONE);
        holder.tv_approveResultTime.setVisibility(View.GONE);
        holder.tv_success.setVisibility(View.GONE);
        holder.tv_successDate.setVisibility(View.GONE);
        holder.tv_failed.setVisibility(View.GONE);
        holder.tv_failedDate.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemMoney;
        private final TextView tv_withdrawCash;
        private final TextView tv_status_approve;
        private final TextView tv_approveTime;
        private final TextView tv_approveResult;
        private final TextView tv_approveResult2;
        private final TextView tv_approveResultTime;
        private final TextView tv_success;
        private final TextView tv_successDate;
        private final TextView tv_failed;
        private final TextView tv_failedDate;

        /**
         * The record last bound to this holder, set in onBindViewHolder.
         */
        private WithDrawListBean.DetailListBean detailListBean;

        public ViewHolder(View view) {
            super(view);
            itemMoney = (TextView) view.findViewById(R.id.itemMoney);
            tv_withdrawCash = (TextView) view.findViewById(R.id.tv_withdrawCash);
            tv_status_approve = (TextView) view.findViewById(R.id.tv_status_approve);
            tv_approveTime = (TextView) view.findViewById(R.id.tv_approveTime);
            tv_approveResult = (TextView) view.findViewById(R.id.tv_approveResult);
            tv_approveResult2 = (TextView) view.findViewById(R.id.tv_approveResult2);
            tv_approveResultTime = (TextView) view.findViewById(R.id.tv_approveResultTime);
            tv_success = (TextView) view.findViewById(R.id.tv_success);
            tv_successDate = (TextView) view.findViewById(R.id.tv_successDate);
            tv_failed = (TextView) view.findViewById(R.id.tv_failed);
            tv_failedDate = (TextView) view.findViewById(R.id.tv_failedDate);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
