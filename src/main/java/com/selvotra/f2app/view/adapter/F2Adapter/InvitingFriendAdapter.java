/*
 * Draws a fixed row of 21 invite-progress steps numbered 0 to 20 and highlights every step up to
 * the current share count; setDate replaces the count and redraws all steps.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

/**
 * 邀请好友
 */
public class InvitingFriendAdapter extends RecyclerView.Adapter<InvitingFriendAdapter.ViewHolder> {
    private Context context;
    private final LayoutInflater inflater;
    private int shareCount = 0;
    public InvitingFriendAdapter(Context context, int shareCount) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.shareCount =shareCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_invite_friend, null, false);
        return new ViewHolder(inflate);
    }

    public void setDate(int shareCount){
        this.shareCount =shareCount;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder!=null){
            holder.invite_progress.setText(position+"");
            // Highlighting includes the count itself: with shareCount 3, steps 0 to 3 get the
            // highlighted text, background and connector colors, and steps 4 to 20 get the muted
            // ones.
            if (position<=shareCount) {
                holder.invite_progress.setTextColor(context.getResources().getColor(R.color.white));
                holder.invite_progress.setBackground(context.getResources().getDrawable(R.drawable.shape_invite_friend1));
                holder.invite_view.setBackgroundColor(context.getResources().getColor(R.color.color_0F346C));
            }else {
                holder.invite_progress.setTextColor(context.getResources().getColor(R.color.color_BABBBE));
                holder.invite_progress.setBackground(context.getResources().getDrawable(R.drawable.shape_invite_friend2));
                holder.invite_view.setBackgroundColor(context.getResources().getColor(R.color.color_E7EAF1));
            }
            // Step 20 is the last of the 21, so its connector view is hidden; visibility is set
            // both ways because holders are reused.
            if (position==20){
                holder.invite_view.setVisibility(View.GONE);
            }else{
                holder.invite_view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at 21, so positions run from 0 to 20 whatever shareCount is.
        return 21;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView invite_progress;
        private View invite_view;
        public ViewHolder(View itemView) {
            super(itemView);
            invite_progress = (TextView)itemView.findViewById(R.id.invite_progress);
            invite_view = itemView.findViewById(R.id.invite_view);
        }
    }


}
