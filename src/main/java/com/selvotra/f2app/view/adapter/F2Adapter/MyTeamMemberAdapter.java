/*
 * Lists team members, each with a reward multiple, nickname with a level badge for VIP members,
 * join date, profit, order count and turnover. Only the first row shows the team header block.
 * setData swaps in a new list and redraws everything. A tap on a row's container hands that row's
 * bean to the optional OnItemClickListener.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.TeamProfit;
import com.selvotra.f2app.custommethod.RoundImageView;

import java.util.ArrayList;

public class MyTeamMemberAdapter extends RecyclerView.Adapter<MyTeamMemberAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<TeamProfit.MembersBean> dataList;
    private OnItemClickListener onItemClickListener;

    public MyTeamMemberAdapter(Context context, ArrayList<TeamProfit.MembersBean> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_team_member, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the list reference and redraws all rows; the list must not be null, because
     * getItemCount calls size() on it.
     */
    public void setData(ArrayList<TeamProfit.MembersBean> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            holder.membersBean = dataList.get(position);

            // Only row 0 shows the header block; the else branch is needed because a recycled
            // first-row holder would otherwise keep it visible.
            if(position == 0){
                holder.ll_thisTeam.setVisibility(View.VISIBLE);
            }else{
                holder.ll_thisTeam.setVisibility(View.GONE);
            }

            // The weight is in hundredths: 150 becomes a 1.5 multiple before Utils.floatTrans
            // formats it.
            float times = holder.membersBean.getProfitWeight()/100f;
            holder.recommendedAward.setText(Utils.floatTrans(times)+"倍推荐奖励");
            // Appending an empty string turns the nickname into text, so a null nickname appears
            // as the word null.
            holder.item_userName.setText(holder.membersBean.getNickName()+"");
            // The raw VIP date is formatted by Utils.DateformateTime and shown as the join time.
            holder.tv_joinTime.setText(Utils.DateformateTime(holder.membersBean.getVipDate())+"加入");
            float profit = holder.membersBean.getProfit()/100f;
            holder.tv_profit.setText("+¥"+Utils.floatTrans(profit));

            // The turnover is converted from hundredths like the profit, while the order count is
            // shown as the raw integer.
            float orderSum = holder.membersBean.getOrderSum()/100f;
            holder.tv_order.setText("订单: "+holder.membersBean.getOrderCount()+" 流水: "+Utils.floatTrans(orderSum));

            if(!TextUtils.isEmpty(holder.membersBean.getImage())){
                String replaceImageUrl = Utils.replaceOssPicUrlToThumbnail(holder.membersBean.getImage(),310);
                Tapplication.mAsyncBitmapLoader.getImageLoad(replaceImageUrl,holder.item_userImage);
            }else{
                holder.item_userImage.setImageResource(R.drawable.ic_user_head_default);
            }
            // The level indexes Utils.levelImage directly, so it must lie within that array's
            // bounds.
            int leve = holder.membersBean.getLevel();
            Drawable drawable = context.getResources().getDrawable(Utils.levelImage[leve]);
            // setCompoundDrawables draws nothing unless bounds are set, so the badge gets its
            // intrinsic size here.
            drawable.setBounds(0, 0,  drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.item_userName.setCompoundDrawablePadding(4);
            // Only an isVip value of exactly 1 shows the badge; any other value clears it, which
            // also wipes a badge left by a recycled holder.
            if(holder.membersBean.getIsVip()==1){
                holder.item_userName.setCompoundDrawables(null, null, drawable, null);
                }else{
                holder.item_userName.setCompoundDrawables(null, null, null, null);
            }

        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public interface OnItemClickListener{
        public void onItemClick(TeamProfit.MembersBean membersBean);

    }
    /**
     * Stays null until set, and taps are then ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final LinearLayout ll_myTeamMember;
        private final LinearLayout ll_thisTeam;
        private final TextView recommendedAward;
        private final RoundImageView item_userImage;
        private final TextView item_userName;
        private final TextView tv_joinTime;
        private final TextView tv_order;
        private final TextView tv_profit;
        private TeamProfit.MembersBean membersBean;

        public ViewHolder(View view) {
            super(view);
            ll_myTeamMember = (LinearLayout) view.findViewById(R.id.ll_myTeamMember);
            ll_thisTeam = (LinearLayout) view.findViewById(R.id.ll_thisTeam);
            recommendedAward = (TextView) view.findViewById(R.id.recommendedAward);
            item_userName = (TextView) view.findViewById(R.id.item_userName);
            tv_joinTime = (TextView) view.findViewById(R.id.tv_joinTime);
            tv_order = (TextView) view.findViewById(R.id.tv_order);
            tv_profit = (TextView) view.findViewById(R.id.tv_profit);
            item_userImage = (RoundImageView)view.findViewById(R.id.item_userImage);

            // Only the row container listens for taps, so the whole item acts as one click target.
            ll_myTeamMember.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_myTeamMember:
                    if(onItemClickListener != null){
                        // membersBean is whatever bean was bound last, so the listener receives
                        // the member currently shown in this row.
                        onItemClickListener.onItemClick(membersBean);
                    }
                    break;
            }
        }
    }
}
