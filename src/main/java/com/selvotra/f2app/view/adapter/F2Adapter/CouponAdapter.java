/*
 * Shows coupons in a RecyclerView, one card per CouponBean, covering both live coupons and history
 * records, which get a used or overdue stamp. onCreateViewHolder inflates a card, and the
 * ViewHolder looks up its child views once. onBindViewHolder fills those views from the list entry
 * at that position, turning stored amounts into yuan by dividing by 100. Each holder keeps the
 * bean it last bound, and a tap on its info area passes that bean to the listener set through
 * setOnOrderClickListener, if there is one.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncBitmapLoader;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.F2Bean.CouponBean;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {
    private Context context;
    private AsyncBitmapLoader asyncBitmapLoader;
    private LayoutInflater inflater;
    private IOrderItemClickListener mItemClickListener = null;
    /**
     * Kept by reference and read on every bind and count, so changes the caller makes to this list
     * show only after the adapter is notified.
     */
    private List<CouponBean> couponList;

    public CouponAdapter(Context context,List<CouponBean> couponList) {
        this.context = context;
        this.couponList=couponList;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the list, so the item root's layout attributes from XML (its full
        // width) apply.
        View view = inflater.inflate(R.layout.coupon_item_new, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Can be set before or after binding, because a click reads this field when it happens;
     * passing null makes taps do nothing.
     */
    public void setOnOrderClickListener(IOrderItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (holder != null) {
            //获取bean

            holder.couponBean=couponList.get(position);
            //优惠券类型 2为快递劵，其余为优惠券
            if(holder.couponBean.getCouponType()==2){
                // Amounts are stored in hundredths of a yuan, so a couponAmount of 500 becomes 5.0
                // before Utils.floatTrans formats it. Express coupons use INVISIBLE rather than
                // GONE for the minimum-spend line, so that line keeps its space.
                holder.tv_coupon_name.setText(Utils.floatTrans(holder.couponBean.getCouponAmount()/100f)+"元快递券");
                holder.tv_coupon_allowed.setVisibility(View.INVISIBLE);
            }else{
                holder.tv_coupon_name.setText(Utils.floatTrans(holder.couponBean.getCouponAmount()/100f)+"元优惠券");
                holder.tv_coupon_allowed.setVisibility(View.VISIBLE);
            }

           // A history type of -1 marks a live coupon. Any other value is a history record: 1
           // shows the coupon_used image, and any other value shows coupon_overdue, with the grey
           // background and only the end date.
           if(holder.couponBean.getCouponHistoryType()!=-1){
               //优惠券历史数据设置
               holder.iv_status.setVisibility(View.VISIBLE);
               if(holder.couponBean.getCouponHistoryType()==1) {
                   holder.iv_status.setImageResource(R.mipmap.coupon_used);
               }else{
                   holder.iv_status.setImageResource(R.mipmap.coupon_overdue);
               }
               holder.tv_coupon_size.setVisibility(View.GONE);
               holder.tv_coupon_CanuseTime.setVisibility(View.GONE);
               holder.layout_container.setBackgroundResource(R.drawable.overduebackground);
               holder.tv_coupon_deadtime.setText("有效期至 " + Utils.DateformateTime(holder.couponBean.getAvailableDate()));
           }else{
               holder.iv_status.setVisibility(View.GONE);
               //优惠券样式设置
               if (holder.couponBean.getCount()> 1) {
                   holder.tv_coupon_size.setText(holder.couponBean.getCount() + "张");
                   holder.tv_coupon_size.setVisibility(View.VISIBLE);
                   holder.layout_container.setBackgroundResource(R.drawable.tickets);
               } else {
                   holder.tv_coupon_size.setVisibility(View.GONE);
                   holder.layout_container.setBackgroundResource(R.drawable.ticket);
               }

               // 设置优惠券有效期
               holder.tv_coupon_deadtime.setText("有效期" + Utils.DateformateTime(holder.couponBean.getStartDate())
                       + "-"+Utils.DateformateTime(holder.couponBean.getAvailableDate()));

               //x~x可用设置
               if(!TextUtils.isEmpty(couponList.get(position).sTime)&&!TextUtils.isEmpty(couponList.get(position).eTime)) {
                   holder.tv_coupon_CanuseTime.setVisibility(View.VISIBLE);
                   holder.tv_coupon_CanuseTime.setText(couponList.get(position).sTime + "-" + couponList.get(position).eTime + "可用");
               }else{
                   holder.tv_coupon_CanuseTime.setVisibility(View.GONE);
               }
           }
            // 满多少元可用
            holder.tv_coupon_allowed.setText("满" + Utils.floatTrans(holder.couponBean.getConsumptionAmount() / 100f) + "元可用");
            // 设置优惠券实际价格

            holder.tv_coupon_value.setText(""+Utils.floatTrans(holder.couponBean.getCouponAmount()/100f));

        }
    }
    @Override
    public int getItemCount() {
        // Counts the same list that onBindViewHolder reads, which means the list must be non-null
        // by the time the RecyclerView asks for the count.
        return couponList.size();
    }


    /**
     * Looks up the card's child views once per inflation and keeps the bound bean, so a click can
     * report the coupon without looking up its position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_coupon_size,tv_coupon_name,tv_coupon_allowed,tv_coupon_deadtime,tv_coupon_CanuseTime,tv_timeout,tv_coupon_unit,tv_coupon_value,tv_coupon_count;
        private ImageView iv_status;
        private RelativeLayout layout_info;
        private CouponBean couponBean;
        private LinearLayout layout_container;


        public ViewHolder(View view) {
            super(view);
            this.iv_status = (ImageView) view.findViewById(R.id.iv_status);
            this.tv_coupon_name = (TextView) view.findViewById(R.id.tv_coupon_name);
            this.tv_coupon_value = (TextView) view.findViewById(R.id.tv_coupon_value);
            this.tv_coupon_size = (TextView) view.findViewById(R.id.tv_coupon_size);
            this.tv_coupon_CanuseTime = (TextView) view.findViewById(R.id.tv_coupon_CanuseTime);
            this.tv_coupon_deadtime = (TextView) view.findViewById(R.id.tv_coupon_deadtime);
            this.tv_timeout = (TextView) view.findViewById(R.id.tv_timeout);
            this.tv_coupon_unit = (TextView) view.findViewById(R.id.tv_coupon_unit);
            this.tv_coupon_count = (TextView) view.findViewById(R.id.tv_coupon_count);
            this.tv_coupon_allowed = (TextView)view.findViewById(R.id.tv_coupon_allowed);
            this.layout_info = (RelativeLayout) view.findViewById(R.id.layout_info);
            this.layout_container = (LinearLayout)view.findViewById(R.id.layout_container);

            // Only the info area gets this listener, so taps on other parts of the card do not
            // reach onClick.
            this.layout_info.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Both ids lead to the same callback. The bean sent is the one onBindViewHolder stored
            // last, and the tap is dropped when no listener is set.
            switch (view.getId()) {
                case R.id.layout_info:
                case R.id.order_opr: {
                    if (CouponAdapter.this.mItemClickListener != null) {
                        CouponAdapter.this.mItemClickListener.onItemClick(couponBean);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Callback for a tapped card; it receives the bean that card is showing.
     */
    public interface IOrderItemClickListener {
        public void onItemClick(CouponBean couponBean);
    }
}
