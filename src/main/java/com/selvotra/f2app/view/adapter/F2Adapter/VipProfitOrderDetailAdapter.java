/*
 * Binds a list of VIP profit order records into a RecyclerView, one row per record. Each row shows
 * the user's image or a default head, the nickname, a settlement state, fixed description text,
 * the order total and the order time. A level icon is drawn to the right of the nickname. setData
 * replaces the backing list and redraws every row. A click listener can be stored through
 * setOnItemClickListener, using the OnItemClickListener interface declared here.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.VipProfitOrderDetailBean;
import com.selvotra.f2app.custommethod.RoundImageView;

import java.util.ArrayList;

public class VipProfitOrderDetailAdapter extends RecyclerView.Adapter<VipProfitOrderDetailAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean> dataList;

    public VipProfitOrderDetailAdapter(Context context, ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_vip_month_proceeds, parent, false);
        return new ViewHolder(view);
    }

    public void setData(ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            // The bound record is kept on the holder so each row refers to its own record.
            holder.vipProfitDetailBean = dataList.get(position);
            // A non-empty image path is turned into a thumbnail URL, with 310 passed to
            // Utils.replaceOssPicUrlToThumbnail, and loaded asynchronously. An empty or null path
            // falls back to the default head.
            if (!TextUtils.isEmpty(holder.vipProfitDetailBean.getImage()))
                Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(holder.vipProfitDetailBean.getImage(), 310), holder.item_userImage);
            else
                holder.item_userImage.setImageResource(R.drawable.ic_user_head_default);
            holder.item_userName.setText(holder.vipProfitDetailBean.getNickName());
            // Only status 1 shows the pending text in color_0F346C. Every other status value,
            // including unknown ones, shows the received text in color_999999.
            if (holder.vipProfitDetailBean.getStatus() == 1) {
                holder.tv_withdrawCash.setText("待结算");
                holder.tv_withdrawCash.setTextColor(context.getResources().getColor(R.color.color_0F346C));
            } else {
                holder.tv_withdrawCash.setText("已到账");
                holder.tv_withdrawCash.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
            holder.tv_desc.setText("开通饭来VIP会员");
            holder.tv_orderLeft.setText("订单金额:");
            // The order total is divided by 100.0, so a stored 1990 becomes 19.9 before
            // Utils.doubleTrans formats it.
            holder.tv_orderNumber.setText("¥ " + Utils.doubleTrans(holder.vipProfitDetailBean.getOrderTotal() / 100.0));
            holder.tv_order_time.setText("下单时间："+Utils.DateformateTime2Minute(holder.vipProfitDetailBean.getProfitDate()));

            // getSubLevel() is used directly as an index into Utils.levelImage, so it must lie
            // within that array's range.
            Drawable drawable = context.getResources().getDrawable(Utils.levelImage[holder.vipProfitDetailBean.getSubLevel()]);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its
            // intrinsic size first; with unset bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.item_userName.setCompoundDrawablePadding(6);
            holder.item_userName.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private VipProfitOrderDetailBean.VipProfitDetailBean vipProfitDetailBean;
        private final RoundImageView item_userImage;
        private final TextView item_userName;
        private final TextView tv_withdrawCash;
        private final TextView tv_desc;
        private final TextView tv_orderLeft;
        private final TextView tv_orderNumber;
        private final TextView tv_order_time;

        public ViewHolder(View view) {
            super(view);
            item_userImage = (RoundImageView) view.findViewById(R.id.item_userImage);
            item_userName = (TextView) view.findViewById(R.id.item_userName);
            tv_withdrawCash = (TextView) view.findViewById(R.id.tv_withdrawCash);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_orderLeft = (TextView) view.findViewById(R.id.tv_orderLeft);
            tv_orderNumber = (TextView) view.findViewById(R.id.tv_orderNumber);
            tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
