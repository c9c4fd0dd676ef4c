/*
 * Shows a list of orders as RecyclerView rows. Each row has the shop name, creation time, paid
 * amount, a status label, a thumbnail, up to two cart lines plus a total-count line, and up to
 * three action controls. The order status drives the row: it indexes the parallel Utils arrays for
 * label, color and operation text. Separate status tests then set the final visibility and text of
 * the operation button, the pay or comment button and the detail link. The ViewHolder listens on
 * four views and, by view id and status, calls the IOrderItemClickListener or starts
 * CommentActivity or OrderDetailsActivity itself.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncBitmapLoader;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.OrderDetailsBean;
import com.selvotra.f2app.bean.F2Bean.ProductBean;
import com.selvotra.f2app.fragment.mine.CommentActivity;
import com.selvotra.f2app.fragment.mine.MyOrdersActivity;
import com.selvotra.f2app.fragment.mine.OrderDetailsActivity;

import java.io.Serializable;
import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {
    private List<OrderDetailsBean> menuInfoList;
    private Context context;
    private AsyncBitmapLoader asyncBitmapLoader;
    private LayoutInflater inflater;
    /**
     * Null until setOnOrderClickListener is called; click paths that use it check for null and
     * then do nothing, while the comment and detail-page paths open screens without it.
     */
    private IOrderItemClickListener mItemClickListener = null;

    public OrdersAdapter(Context context, List<OrderDetailsBean> menuInfoList) {
        this.context = context;
        this.menuInfoList = menuInfoList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each callback receives the OrderDetailsBean bound to the clicked row, so the handler works
     * on the order rather than on a position.
     */
    public interface IOrderItemClickListener {
        void onItemClick(OrderDetailsBean item);

        void onOrderCancel(OrderDetailsBean item);

        void onOrderPay(OrderDetailsBean item);

        void onOrderAgain(OrderDetailsBean item);

        void onOrderReminder(OrderDetailsBean item);
    }

    @Override
    public OrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.order_item, parent, false);
        return new ViewHolder(inflate);
    }

    public void setOnOrderClickListener(IOrderItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder != null) {
            // The top line appears only on the first row; the else branch is needed because a
            // recycled holder may have shown it at position 0.
            if (position == 0)
                holder.vstartline.setVisibility(View.VISIBLE);
            else
                holder.vstartline.setVisibility(View.GONE);
            holder.orderInfo = menuInfoList.get(position);
            holder.tv_ordersn.setText(holder.orderInfo.getShopName()+"");
            holder.tv_ordertime.setText(holder.orderInfo.getOrderCreateTime()+"");
            // orderPayFee is in hundredths and divided by 100 as a float, so 1999 gives 19.99
            // before Utils.floatTrans formats it.
            holder.tv_orderfee.setText("¥" + Utils.floatTrans(((float) holder.orderInfo.getOrderPayFee()) / 100F));

            // The range test keeps the status a valid index into Utils.OrderStatus, and the same
            // index is used for OrderStatus_color and OrderOpr, so those arrays need at least as
            // many entries.
            if (holder.orderInfo.getOrderStatus() >= 0 && holder.orderInfo.getOrderStatus() < Utils.OrderStatus.length) {
                holder.order_status.setText(Utils.OrderStatus[holder.orderInfo.getOrderStatus()]);
                holder.order_status.setTextColor(context.getResources().getColor(Utils.OrderStatus_color[holder.orderInfo.getOrderStatus()]));
                holder.order_opr.setText(Utils.OrderOpr[holder.orderInfo.getOrderStatus()]);
                // An empty operation text hides the button here, but the status test further down
                // sets order_opr's visibility again and overrides this.
                if (Utils.OrderOpr[holder.orderInfo.getOrderStatus()].equals("")) {
                    holder.order_opr.setVisibility(View.GONE);
                } else {
                    holder.order_opr.setVisibility(View.VISIBLE);
                }
            }
            // The detail link shows only for statuses 2, 4 and 6.
            if (holder.orderInfo.getOrderStatus() == 2 || holder.orderInfo.getOrderStatus() == 4 || holder.orderInfo.getOrderStatus() == 6) {
                holder.tv_detail.setVisibility(View.VISIBLE);
            } else {
                holder.tv_detail.setVisibility(View.GONE);
            }
            // Status 4 relabels the link as a reminder; every other status restores the layout's
            // own text saved in the tag by the ViewHolder constructor, undoing the relabel on a
            // recycled holder.
            if(holder.orderInfo.getOrderStatus()==4){
                holder.tv_detail.setText("催单");
            } else {
                holder.tv_detail.setText((CharSequence) holder.tv_detail.getTag());
            }
            // Status 5 with no comment yet shows the comment button, statuses 0 and 1 turn it into
            // the pay button, and all else hides it; the text is reset in the hidden case so a
            // recycled holder does not keep the pay label.
            if (holder.orderInfo.getOrderStatus() == 5 && holder.orderInfo.getHasComment()==0) {
                holder.order_comment.setVisibility(View.VISIBLE);
                holder.order_comment.setText("去评价");
            } else  if(holder.orderInfo.getOrderStatus() ==0 || holder.orderInfo.getOrderStatus() == 1){
                holder.order_comment.setVisibility(View.VISIBLE);
                holder.order_comment.setText("去支付");
            } else {
                holder.order_comment.setVisibility(View.GONE);
                holder.order_comment.setText("去评价");
            }

            // This sets the final visibility of order_opr: hidden for 2, 4, negative values and
            // values above the OrderStatus length, shown for 1, 3 and 5 when not caught by that
            // first test, and hidden for any other value, such as 0 and 6.
            if (holder.orderInfo.getOrderStatus() == 2 || holder.orderInfo.getOrderStatus() == 4 ||
                    holder.orderInfo.getOrderStatus() < 0 || holder.orderInfo.getOrderStatus() > Utils.OrderStatus.length) {
                holder.order_opr.setVisibility(View.GONE);
            } else if (holder.orderInfo.getOrderStatus() == 3 || holder.orderInfo.getOrderStatus() == 5 ||
                    holder.orderInfo.getOrderStatus() == 1) {
                holder.order_opr.setVisibility(View.VISIBLE);
            } else {
                holder.order_opr.setVisibility(View.GONE);
            }

            // A non-empty order image URL is loaded as a thumbnail built with size argument 180;
            // otherwise the placeholder is set so a recycled row does not show an old picture.
            if (!TextUtils.isEmpty(holder.orderInfo.getOrderImg())) {
                Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(holder.orderInfo.getOrderImg(),
                        180), holder.order_img);
            }else {
                holder.order_img.setImageResource(R.drawable.classification_bg);
            }
            // The menu lines are cleared first, then rows with no cart stop here.
            holder.tv_menu_name1.setText("");
            holder.tv_menu_count1.setText("");
            holder.rl_menu2.setVisibility(View.GONE);
            holder.rl_menu3.setVisibility(View.GONE);
            if(holder.orderInfo.getOrderCart() == null)return;
            List<ProductBean> menus = holder.orderInfo.getOrderCart().getCartItem();
            // The first cart item fills line one and the second fills line two; the third line
            // names no item but shows the total count, so with four items lines one and two show
            // the first two items and line three reads 共4件商品.
            if (menus != null && menus.size() > 0) {
                holder.tv_menu_name1.setText(menus.get(0).getMenuName());
                holder.tv_menu_count1.setText("x " + menus.get(0).getMenuCount());
                if (menus.size() > 1) {
                    holder.rl_menu2.setVisibility(View.VISIBLE);
                    holder.tv_menu_name2.setText(menus.get(1).getMenuName());
                    holder.tv_menu_count2.setText("x " + menus.get(1).getMenuCount());
                }
                if (menus.size() > 2) {
                    holder.rl_menu3.setVisibility(View.VISIBLE);
                    holder.tv_menu_count3.setText("共" + menus.size() + "件商品");
                }

            }
        }
    }


    @Override
    public int getItemCount() {
        return menuInfoList.size();
    }

    /**
     * One OnClickListener serves the four clickable views and dispatches on their id, using
     * orderInfo, the order set by the latest bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView order_img;
        private TextView tv_ordersn;
        private TextView tv_ordertime;
        private TextView tv_orderfee;
        private TextView order_status;
        private Button order_opr;
        private Button order_comment;
        private OrderDetailsBean orderInfo;
        private LinearLayout layout_info;
        private View vstartline;
        private TextView tv_menu_name1;
        private TextView tv_menu_name2;
        private TextView tv_menu_name3;
        private TextView tv_menu_count1;
        private TextView tv_menu_count2;
        private TextView tv_menu_count3;
        private TextView tv_detail;
        private RelativeLayout rl_menu1;
        private RelativeLayout rl_menu2;
        private RelativeLayout rl_menu3;

        public ViewHolder(View itemView) {
            super(itemView);
            order_img = (ImageView) itemView.findViewById(R.id.order_img);
            tv_ordersn = (TextView) itemView.findViewById(R.id.tv_ordersn);
            tv_ordertime = (TextView) itemView.findViewById(R.id.tv_ordertime);
            tv_orderfee = (TextView) itemView.findViewById(R.id.tv_orderfee);

            order_status = (TextView) itemView.findViewById(R.id.order_status);
            order_status = (TextView) itemView.findViewById(R.id.order_status);
            order_opr = (Button) itemView.findViewById(R.id.order_opr);
            order_comment = (Button) itemView.findViewById(R.id.order_comment);
            layout_info = (LinearLayout) itemView.findViewById(R.id.layout_info);
            vstartline = itemView.findViewById(R.id.vstartline);
            tv_menu_name1 = (TextView) itemView.findViewById(R.id.tv_menu_name1);
            tv_menu_name2 = (TextView) itemView.findViewById(R.id.tv_menu_name2);
            tv_menu_name3 = (TextView) itemView.findViewById(R.id.tv_menu_name3);
            tv_menu_count1 = (TextView) itemView.findViewById(R.id.tv_menu_count1);
            tv_menu_count2 = (TextView) itemView.findViewById(R.id.tv_menu_count2);
            tv_menu_count3 = (TextView) itemView.findViewById(R.id.tv_menu_count3);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);
            // The layout's own text is saved in the tag so onBindViewHolder can restore it after
            // status 4 has replaced it.
            tv_detail.setTag(tv_detail.getText());
            rl_menu1 = (RelativeLayout) itemView.findViewById(R.id.rl_menu1);
            rl_menu2 = (RelativeLayout) itemView.findViewById(R.id.rl_menu2);
            rl_menu3 = (RelativeLayout) itemView.findViewById(R.id.rl_menu3);

            order_opr.setOnClickListener(this);
            order_comment.setOnClickListener(this);
            layout_info.setOnClickListener(this);
            tv_detail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_info:
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(orderInfo);
                    }
                    break;
                case R.id.order_opr:
                    if (mItemClickListener != null) {
                        // Statuses 0, 1 and 3 call onOrderCancel, 5 and 6 call onOrderAgain, and
                        // any other status does nothing.
                        if (orderInfo.getOrderStatus() == 0 || orderInfo.getOrderStatus() == 1) {    //未支付
                            mItemClickListener.onOrderCancel(orderInfo);
                        } else if (orderInfo.getOrderStatus() == 3) {
                            mItemClickListener.onOrderCancel(orderInfo);
                        } else if (orderInfo.getOrderStatus() == 5 || orderInfo.getOrderStatus() == 6){
                            mItemClickListener.onOrderAgain(orderInfo);
                        }

                    }
                    break;
                case R.id.order_comment:
                        // Statuses 0 and 1 pay through the listener; any other status opens
                        // CommentActivity directly with the order id, the cart items and the
                        // finish time.
                        if(orderInfo.getOrderStatus() ==0 || orderInfo.getOrderStatus() == 1){
                            if(mItemClickListener!=null){
                                mItemClickListener.onOrderPay(orderInfo);
                            }
                        } else {
                            Intent intent = new Intent(context,CommentActivity.class);
                            intent.putExtra("orderId",orderInfo.getOrderId());
                            // The cart list is cast to Serializable, so its runtime type must
                            // implement it or the cast throws ClassCastException; an order with no
                            // cart sends null.
                            intent.putExtra("menuList", orderInfo.getOrderCart() == null ? null : (Serializable) orderInfo.getOrderCart().getCartItem());
                            intent.putExtra("arriveTime", orderInfo.getOrderFinishTime());
                            context.startActivity(intent);
                            return;
                        }


                    break;
                case R.id.tv_detail:
                    // Status 4 sends a reminder through the listener; every other status opens the
                    // order's detail page.
                    if(orderInfo.getOrderStatus() == 4){
                        if(mItemClickListener!=null){
                            mItemClickListener.onOrderReminder(orderInfo);
                        }

                    } else {
                        // The context must be an Activity for startActivityForResult. The result
                        // comes back with request code MyOrdersActivity.RESULT_ORDERDETAIL.
                        Intent intent = new Intent();
                        // The id is put as a long, so the receiving screen must read the orderId
                        // extra as a long.
                        intent.putExtra("orderId",(long)orderInfo.getOrderId());
                        intent.setClass(context, OrderDetailsActivity.class);
                        ((Activity)context).startActivityForResult(intent, MyOrdersActivity.RESULT_ORDERDETAIL);
                    }
                    break;
            }
        }
    }
}
