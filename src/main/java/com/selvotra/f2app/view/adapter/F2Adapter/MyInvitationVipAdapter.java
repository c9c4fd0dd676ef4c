/*
 * Fills rows of the same invitation item layout as the invited-friend list, but the date column
 * shows when each member became VIP instead of when they were invited. Each bind reads one bean
 * from the caller's list by position, sets avatar, nickname and a signed reward amount, and adds
 * no click handling. The list is kept by reference, so changes made to it need a notify call from
 * the caller.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.MemberInvitationBean;
import com.selvotra.f2app.custommethod.RoundImageView;

import java.util.List;

public class MyInvitationVipAdapter extends RecyclerView.Adapter<MyInvitationVipAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private List<MemberInvitationBean.MembersBean> members;

    public MyInvitationVipAdapter(Context context, List<MemberInvitationBean.MembersBean> members) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.members = members;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_invitation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            // Holding the bean on the holder ties the row to the member it currently shows.
            holder.membersBean = members.get(position);

            // Recycled holders must be reset, so a missing image URL puts back the default head
            // rather than leaving another member's picture.
            if(!TextUtils.isEmpty(holder.membersBean.getImage())){
                // The thumbnail URL requested here uses size 310, the same as the other member
                // lists.
                String replaceImageUrl = Utils.replaceOssPicUrlToThumbnail(holder.membersBean.getImage(),310);
                Tapplication.mAsyncBitmapLoader.getImageLoad(replaceImageUrl,holder.item_userImage);
            }else{
                holder.item_userImage.setImageResource(R.drawable.ic_user_head_default);
            }

            holder.item_userName.setText(holder.membersBean.getNickName());

            // Dividing by the double 100.0 turns hundredths into whole units with the fraction
            // kept, e.g. 305 becomes 3.05 before Utils.doubleTrans formats it.
            double amount = holder.membersBean.getAmount()/100.0;
            holder.item_profit.setText("+"+Utils.doubleTrans(amount)+"元");
            // This VIP date, not the invitation date, is what separates this adapter from the
            // invited-friend one.
            holder.item_time.setText(holder.membersBean.getVipDate());
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundImageView item_userImage;
        private final TextView item_userName;
        private final TextView item_profit;
        private final TextView item_time;
        private MemberInvitationBean.MembersBean membersBean;

        public ViewHolder(View view) {
            super(view);
            item_userImage = (RoundImageView)view.findViewById(R.id.item_userImage);
            item_userName = (TextView)view.findViewById(R.id.item_userName);
            item_profit = (TextView)view.findViewById(R.id.item_profit);
            item_time = (TextView)view.findViewById(R.id.item_time);
        }
    }
}
