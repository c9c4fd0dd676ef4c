/*
 * Fills each row of a RecyclerView with one VIP profit detail: the user's avatar and nickname, a
 * level badge drawn right of the nickname, a settlement status label, a purchase-count sentence
 * with its digits highlighted, the order total and the order time. Rows are bound straight from
 * dataList by position. setData swaps the whole list and redraws every row. ViewHolder only caches
 * the row's views plus the bean last bound to it.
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
import com.selvotra.f2app.Util.KeywordUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.VipProfitOrderDetailBean;
import com.selvotra.f2app.custommethod.RoundImageView;

import java.util.ArrayList;

public class OrderProfitDetailAdapter extends RecyclerView.Adapter<OrderProfitDetailAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private final LayoutInflater inflater;
    /**
     * Replaced by setData; getItemCount reads its size, so it must not be null.
     */
    private ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean> dataList;
    private final Context context;



    public OrderProfitDetailAdapter(Context context, ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean> dataList) {
           this.context = context;
           inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }



    @Override
    public OrderProfitDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_vip_proceeds, parent, false);
        return new ViewHolder(inflate);
    }


    /**
     * Swaps in the new list reference and calls notifyDataSetChanged, which rebinds every visible
     * row; there is no per-item diffing.
     */
    public void setData(ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean> dataList){
        this.dataList =dataList;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if(holder==null){return;}
        holder.vipProfitDetailBean = dataList.get(position);
        // An empty or null image URL shows the default head; otherwise a thumbnail URL built with
        // size argument 310 is loaded asynchronously into the avatar.
        if(!TextUtils.isEmpty(holder.vipProfitDetailBean.getImage())){
            Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(holder.vipProfitDetailBean.getImage(), 310),holder.item_userImage);
        } else {
            holder.item_userImage.setImageResource(R.drawable.ic_user_head_default);
        }

        holder.item_userName.setText(holder.vipProfitDetailBean.getNickName());
        // Status 1 shows the pending label in the highlight color; every other status value shows
        // the arrived label in grey. Both branches set text and color because a recycled holder
        // keeps the previous row's styling.
        if(holder.vipProfitDetailBean.getStatus() == 1){
            holder.tv_withdrawCash.setText("待结算");
            holder.tv_withdrawCash.setTextColor(context.getResources().getColor(R.color.color_0F346C));
        } else {
            holder.tv_withdrawCash.setText("已到账");
            holder.tv_withdrawCash.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

        String desc = "总共购买了"+ holder.vipProfitDetailBean.getMenuCount()+"件商品";

        // Every decimal digit is a keyword, so the parts of desc handed over for highlighting are
        // the digits of the menu count; for a count of 12 these are 1 and 2.
        String[] keyword = {"0","1","2","3","4","5","6","7","8","9"};
        holder.tv_desc.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_0F346C), desc, keyword));

        // orderTotal is held in hundredths and divided by 100 as a double, so 1250 becomes 12.5
        // before Utils.doubleTrans formats it.
        holder.tv_orderNumber.setText("¥ "+ Utils.doubleTrans(((double)holder.vipProfitDetailBean.getOrderTotal()) / 100D));

        holder.tv_order_time.setText("下单时间："+Utils.DateformateTime2Minute(holder.vipProfitDetailBean.getProfitDate()));

        // getSubLevel indexes Utils.levelImage directly, so it must lie within that array's bounds
        // or the bind throws ArrayIndexOutOfBoundsException.
        Drawable drawable= context.getResources().getDrawable(Utils.levelImage[holder.vipProfitDetailBean.getSubLevel()]);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size here; without them the badge would have empty bounds and not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        holder.item_userName.setCompoundDrawablePadding(6);
        holder.item_userName.setCompoundDrawables(null, null, drawable, null);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundImageView item_userImage;
        private final TextView item_userName;
        private final TextView tv_withdrawCash;
        private final TextView tv_desc;
        private final TextView tv_orderNumber;
        private final TextView tv_order_time;
        private VipProfitOrderDetailBean.VipProfitDetailBean vipProfitDetailBean;

        public ViewHolder(View itemView) {
            super(itemView);
            item_userImage = (RoundImageView) itemView.findViewById(R.id.item_userImage);
            item_userName = (TextView) itemView.findViewById(R.id.item_userName);
            tv_withdrawCash = (TextView) itemView.findViewById(R.id.tv_withdrawCash);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_orderNumber = (TextView) itemView.findViewById(R.id.tv_orderNumber);
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
