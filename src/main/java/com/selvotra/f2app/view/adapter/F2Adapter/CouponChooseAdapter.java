/*
 * Lists coupons for the user to choose from in one RecyclerView: usable coupons first, then
 * unusable ones, with a header drawn on the first card of each group. Positions below size, the
 * usable count taken at construction, read from couponList, and every later position reads
 * couponDisableList at position minus size. onBindViewHolder styles usable cards in white with a
 * stacked or single ticket background. It styles unusable cards in grey with a line giving the
 * reason, and for a spend shortfall it works out the gap from orderFee. Taps reach the listener
 * only for usable positions, using the position and bean each holder stored at bind time.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncBitmapLoader;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.F2Bean.CouponBean;

import java.util.List;

public class CouponChooseAdapter extends RecyclerView.Adapter<CouponChooseAdapter.ViewHolder> {
    private Context context;
    private AsyncBitmapLoader asyncBitmapLoader;
    private LayoutInflater inflater;
    private IOrderItemClickListener mItemClickListener = null;
    private List<CouponBean> couponList;
    private List<CouponBean> couponDisableList;
    /**
     * Order total in hundredths of a yuan, the same unit as the coupon amounts; it is used only to
     * work out how much more an unusable coupon still needs.
     */
    private int orderFee;
    /**
     * Usable-coupon count, fixed when the adapter is built. It marks where the unusable group
     * starts and is the limit for clickable positions. It is not updated if couponList changes
     * later.
     */
    private int size=0;
    //当前选择哪一个item
    private int select=-1;
    public CouponChooseAdapter(Context context, List<CouponBean> couponList, List<CouponBean> disableCoupon, int select, int orderFee) {
        this.context = context;
        this.couponList=couponList;
        this.select=select;
        //可用优惠券的张数
        if(couponList!=null)
        size=couponList.size();
        // May be null; getItemCount then treats it as empty.
        this.couponDisableList=disableCoupon;
        inflater = LayoutInflater.from(context);
        this.orderFee=orderFee;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.coupon_item_use, parent, false);
        return new ViewHolder(view);
    }

    public void setOnOrderClickListener(IOrderItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (holder != null) {
            // Split point: with 3 usable and 2 unusable coupons, positions 0 to 2 read
            // couponList[0..2] and positions 3 to 4 read couponDisableList[0..1]. The unusable
            // list is reached only when getItemCount has counted entries in it.
            if (position<size) {
                holder.couponBean=couponList.get(position);
            }else{
                holder.couponBean=couponDisableList.get(position-size);
            }
            // Saved for onClick, which compares it with size to decide whether the tap counts.
            holder.position=position;
            if(holder.couponBean.getCouponType()==2){
                holder.tv_coupon_name.setText(Utils.floatTrans(holder.couponBean.getCouponAmount()/100f)+"元快递券");
                holder.tv_coupon_allowed.setVisibility(View.INVISIBLE);
            }else{
                holder.tv_coupon_name.setText(Utils.floatTrans(holder.couponBean.getCouponAmount()/100f)+"元优惠券");
                holder.tv_coupon_allowed.setVisibility(View.VISIBLE);
            }


            // Headers are drawn on the first card of each group: position 0 gets the usable header
            // when usable coupons exist, and position size gets the unusable header. With no
            // usable coupons size is 0, so position 0 falls to the second branch and shows the
            // unusable header.
            if ((size!=0)&&(position==0)) {
                Drawable drawable= context.getResources().getDrawable(R.mipmap.gantan_1);
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set to its intrinsic size here; without this the icon would have empty bounds
                // and would not appear.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                holder.tv_coupon_title.setCompoundDrawablePadding(4);
                holder.tv_coupon_title.setCompoundDrawables(drawable,null,null,null);
                holder.tv_coupon_title.setTextColor(context.getResources().getColor(R.color.color_f26226));
                holder.tv_coupon_title.setVisibility(View.VISIBLE);
                holder.tv_coupon_title.setText("可使用优惠券("+size+"张)");
            }else if((couponDisableList!=null&&(couponDisableList.size()!=0)&&(position==size))) {
                Drawable drawable= context.getResources().getDrawable(R.mipmap.gantan_2);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                holder.tv_coupon_title.setCompoundDrawablePadding(4);
                holder.tv_coupon_title.setCompoundDrawables(drawable,null,null,null);
                holder.tv_coupon_title.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.tv_coupon_title.setVisibility(View.VISIBLE);
                holder.tv_coupon_title.setText("不可使用优惠券("+couponDisableList.size()+"张)");
            }else{
                // Every other card hides the header, because a recycled holder may have shown one
                // earlier.
                holder.tv_coupon_title.setVisibility(View.GONE);
            }
            holder.iv_status.setVisibility(View.GONE);

            //样式设置
            if(position>=size){
                holder.ll_tv_bottom.setVisibility(View.VISIBLE);
                holder.tv_coupon_size.setVisibility(View.GONE);
                holder.tv_coupon_value.setTextColor(context.getResources().getColor(R.color.color_C2C2C2));
                holder.tv_coupon_size.setTextColor(context.getResources().getColor(R.color.color_f26226));
                holder.tv_coupon_name.setTextColor(context.getResources().getColor(R.color.color_C2C2C2));
                holder.tv_coupon_allowed.setTextColor(context.getResources().getColor(R.color.color_C2C2C2));
                holder.tv_coupon_deadtime.setTextColor(context.getResources().getColor(R.color.color_C2C2C2));
                holder.tv_coupon_unit.setTextColor(context.getResources().getColor(R.color.color_C2C2C2));
                holder.layout_info.setBackgroundResource(R.drawable.overduebackground_white1);
                // Chooses the reason line: 0 means the coupon's usable time has not started, 2
                // means the total item count is too low, and any other value means the spend is
                // too low.
                if(holder.couponBean.getCannotUseType()==0) {
                    holder.tv_non_use.setText("优惠券未到使用时间");
                }else if(holder.couponBean.getCannotUseType()==2){
                    holder.tv_non_use.setText("商品总件数未满");
                }else {
                   // Shortfall in yuan: a consumptionAmount of 5000 and an orderFee of 3200 give
                   // (5000-3200)/100 = 18.0, shown after the 50.0 threshold.
                   float diff=(holder.couponBean.getConsumptionAmount()-orderFee)/100f;
                    holder.tv_non_use.setText("商品总价未满" + Utils.floatTrans(holder.couponBean.getConsumptionAmount()/100f)+"元，还差"+Utils.floatTrans(diff)+"元可用");
                }
            }else{
                holder.ll_tv_bottom.setVisibility(View.GONE);
                // Reads couponNumber to choose between the stacked and single background and to
                // set the "N张" badge.
                if (holder.couponBean.getCouponNumber()> 1) {
                    holder.tv_coupon_size.setText(holder.couponBean.getCouponNumber() + "张");
                    holder.tv_coupon_size.setVisibility(View.VISIBLE);
                    holder.layout_info.setBackgroundResource(R.drawable.tickets);
                } else {
                    holder.tv_coupon_size.setVisibility(View.GONE);
                    holder.layout_info.setBackgroundResource(R.drawable.ticket);
                }
                holder.tv_coupon_value.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_coupon_size.setTextColor(context.getResources().getColor(R.color.color_f26226));
                holder.tv_coupon_name.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_coupon_allowed.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_coupon_deadtime.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_coupon_unit.setTextColor(context.getResources().getColor(R.color.white));
            }

            // 设置优惠券有效期
            holder.tv_coupon_deadtime.setText("有效期至 " + Utils.DateformateTime(holder.couponBean.getAvailableDate()));

            // 满多少元可用
            holder.tv_coupon_allowed.setText("满" + Utils.floatTrans(holder.couponBean.getConsumptionAmount() / 100f) + "元可用");
            // 设置优惠券实际价格
            holder.tv_coupon_value.setText(""+Utils.floatTrans(holder.couponBean.getCouponAmount()/100f));

        }
    }

    @Override
    public int getItemCount() {
        // Null lists count as zero, so an adapter built with both lists null shows no cards.
        int sizeAll=0;
        if(couponList!=null)
        sizeAll=couponList.size();
        if(couponDisableList!=null)
            sizeAll+=couponDisableList.size();
        return sizeAll;
    }

    /**
     * Holds the card's views together with the bean and position from the last bind, both of which
     * onClick relies on.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_coupon_size,tv_coupon_title,tv_coupon_name,tv_coupon_allowed,tv_coupon_deadtime,tv_timeout,tv_coupon_unit,tv_coupon_value,tv_coupon_count,tv_non_use;
        private ImageView iv_status;
        private LinearLayout layout_info;
        private LinearLayout layout_container;
        private LinearLayout ll_tv_bottom;

        private CouponBean couponBean;
        private int position;
        public ViewHolder(View view) {
            super(view);

            this.iv_status = (ImageView) view.findViewById(R.id.iv_status);
            this.tv_coupon_title = (TextView) view.findViewById(R.id.tv_coupon_title);
            this.tv_coupon_name = (TextView) view.findViewById(R.id.tv_coupon_name);
            this.tv_coupon_value = (TextView) view.findViewById(R.id.tv_coupon_value);
            this.tv_coupon_size = (TextView) view.findViewById(R.id.tv_coupon_size);
            this.tv_coupon_deadtime = (TextView) view.findViewById(R.id.tv_coupon_deadtime);
            this.tv_timeout = (TextView) view.findViewById(R.id.tv_timeout);
            this.tv_coupon_unit = (TextView) view.findViewById(R.id.tv_coupon_unit);
            this.tv_coupon_count = (TextView) view.findViewById(R.id.tv_coupon_count);
            this.tv_coupon_allowed = (TextView)view.findViewById(R.id.tv_coupon_allowed);
            this.layout_info = (LinearLayout)view.findViewById(R.id.layout_info);
            this.layout_container = (LinearLayout)view.findViewById(R.id.layout_container);
            this.ll_tv_bottom=(LinearLayout)view.findViewById(R.id.ll_tv_bottom);
            this.tv_non_use=(TextView)view.findViewById(R.id.tv_non_use);
            // Only the info area responds to taps.
            this.layout_info.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_info:
                case R.id.order_opr: {
                    // 只有可用优惠券可以点击
                    if (CouponChooseAdapter.this.mItemClickListener != null&&this.position<size) {
                        CouponChooseAdapter.this.mItemClickListener.onItemClick(couponBean);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Receives the usable coupon the user tapped.
     */
    public interface IOrderItemClickListener {
        public void onItemClick(CouponBean couponBean);
    }
}
