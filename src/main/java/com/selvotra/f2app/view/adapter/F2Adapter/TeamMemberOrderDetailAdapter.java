/*
 * Shows a team member's profit orders in a RecyclerView, one row per ListBean. Each row shows the
 * amount, a settlement label, the nickname, the order code and the profit time. setData replaces
 * the list and redraws every row. The click listener interface can be registered through
 * setOnItemClickListener.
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
import com.selvotra.f2app.bean.F2Bean.TeamMemberProfitBean;

import java.util.ArrayList;

public class TeamMemberOrderDetailAdapter extends RecyclerView.Adapter<TeamMemberOrderDetailAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private ArrayList<TeamMemberProfitBean.ListBean> dataList;

    public TeamMemberOrderDetailAdapter(Context context, ArrayList<TeamMemberProfitBean.ListBean> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList=dataList;
    }

    /**
     * 替换数据并刷新列表
     */
    public void setData(ArrayList<TeamMemberProfitBean.ListBean> dataList){
        this.dataList=dataList;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_member_order_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Binding also stores the bean on the holder, so the holder always refers to the item last
        // shown in it.
        if (holder != null) {
            holder.listBean = dataList.get(position);
            // orderTotal is divided by 100.0 before formatting; for example 1250 becomes 12.5,
            // which Utils.doubleTrans then turns into display text after the "¥ " prefix.
            holder.itemMoney.setText("¥ " + Utils.doubleTrans(holder.listBean.getOrderTotal()/ 100.0));
            // Status 1 gets the "待结算" label in color_0F346C, and any other status gets "已到账" in
            // color_999999.
            if (holder.listBean.getStatus()==1){
                holder. tv_withdrawCash.setText("待结算");
                holder.tv_withdrawCash.setTextColor(context.getResources().getColor(R.color.color_0F346C));
            }else {
                holder. tv_withdrawCash.setText("已到账");
                holder. tv_withdrawCash.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
            // Concatenating with "" turns each value into text, so a null field appears as "null"
            // rather than throwing.
            holder.tv_nickName.setText("" + holder.listBean.getNickName());
            holder.tv_orderNumber.setText("" + holder.listBean.getOrderCode());
            holder.tv_orderTime.setText("" + Utils.DateformateTime2Minute(holder.listBean.getProfitDate()));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up its five text views once when created; listBean is refilled on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView itemMoney;
        private final TextView tv_withdrawCash;
        private final TextView tv_nickName;
        private final TextView tv_orderNumber;
        private final TextView tv_orderTime;
        private TeamMemberProfitBean.ListBean listBean;


        public ViewHolder(View view) {
            super(view);
            itemMoney = (TextView) view.findViewById(R.id.itemMoney);
            tv_withdrawCash = (TextView) view.findViewById(R.id.tv_withdrawCash);
            tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
            tv_orderNumber = (TextView) view.findViewById(R.id.tv_orderNumber);
            tv_orderTime = (TextView) view.findViewById(R.id.tv_orderTime);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }





    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
