/*
 * Binds each member order record from a list of MemberOrderDayBean.InfoVOBean.ListBean into an
 * item_vip_proceeds row of a RecyclerView. The caller supplies the list at construction and can
 * replace it through setData, which refreshes every row. onBindViewHolder reads the record at the
 * row's position and fills in the avatar, the name with a level badge, the settlement label, a
 * purchase count sentence, the amount and the order time. The list reference is stored rather than
 * copied, and getItemCount and binding read it directly, so it must never be null.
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
import com.selvotra.f2app.bean.F2Bean.MemberOrderDayBean;
import com.selvotra.f2app.custommethod.RoundImageView;

import java.util.ArrayList;

public class MemberOrderAdapter extends RecyclerView.Adapter<MemberOrderAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private ArrayList<MemberOrderDayBean.InfoVOBean.ListBean> dataList;
    private OnItemClickListener onItemClickListener;


    public MemberOrderAdapter(Context context, ArrayList<MemberOrderDayBean.InfoVOBean.ListBean> dataList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_vip_proceeds, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the held list and calls notifyDataSetChanged, so the RecyclerView asks getItemCount
     * again and rebinds all visible rows.
     */
    public void setData(ArrayList<MemberOrderDayBean.InfoVOBean.ListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            // Keeps the bound record on the holder too, so the holder always refers to the row it
            // currently shows after being recycled.
            holder.listBean = dataList.get(position);
            // When an image address is present, loads a thumbnail address derived from it by
            // Utils.replaceOssPicUrlToThumbnail through the application-wide async loader.
            // Otherwise it sets the default head drawable, which also clears an avatar left over
            // from the holder's previous row.
            if (!TextUtils.isEmpty(holder.listBean.getImage())) {
                Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(holder.listBean
                        .getImage(), 310),
                        holder.item_userImage);
            } else {
                holder.item_userImage.setImageResource(R.drawable.ic_user_head_default);
            }
            //用户名称设置
            holder.item_userName.setText(holder.listBean.getNickName());
            //状态区分显示
            //状态 0：不返利;1:返利;2,返利成功
            if (holder.listBean.getStatus() == 1) {
                // Only status 1 takes this branch. Status 0, 2 or any other value falls to the
                // else branch and shows the second label in grey.
                holder.tv_withdrawCash.setText("待结算");
                holder.tv_withdrawCash.setTextColor(context.getResources().getColor(R.color.color_0F346C));
            } else {
                holder.tv_withdrawCash.setText("已到账");
                holder.tv_withdrawCash.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
            //描述设置
            String s = "总共购买了" + holder.listBean.getMenuCount() + "件商品";
            // These ten single-digit strings are passed as keys to KeywordUtil.matcherSearchTitle
            // together with the sentence and a color, and the returned text is set. Within the
            // sentence, only the purchase count is made of digit characters.
            String[] keys = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
            holder.tv_desc.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color
                            .color_0F346C),
                    s, keys));
            //消费金额
            holder.tv_orderNumber.setText("¥ " + Utils.doubleTrans((double) holder.listBean.getOrderTotal() / 100));
            //订单时间
            holder.tv_order_time.setText("下单时间: " + Utils.DateformateTime2Minute(holder.listBean.getProfitDate()));
            //区分VIP1LV VIP2LV
            Drawable drawable = context.getResources().getDrawable(Utils.levelImage[holder.listBean.getSubLevel()]);
            // The drawable comes from Utils.levelImage indexed by the record's subLevel, so
            // subLevel must be a valid index or an ArrayIndexOutOfBoundsException is thrown. Its
            // bounds are set to the intrinsic size because setCompoundDrawables draws with the
            // bounds already on the drawable, and unset bounds are empty.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The padding value of 6 is in pixels, not dp.
            holder.item_userName.setCompoundDrawablePadding(6);
            // Puts the badge at the right of the name. Replacing the right drawable on every bind
            // stops a recycled row from showing the previous member's level.
            holder.item_userName.setCompoundDrawables(null, null, drawable, null);

        }
    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException if the list is null, so both the constructor and setData
        // must receive a list.
        return dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int tad);
    }

    /**
     * Holds the row's views, looked up once when the holder is created, so binding only has to set
     * their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundImageView item_userImage;
        private final TextView item_userName;
        private final TextView tv_withdrawCash;
        private final TextView tv_desc;
        private final TextView tv_orderNumber;
        private final TextView tv_order_time;
        private MemberOrderDayBean.InfoVOBean.ListBean listBean;

        public ViewHolder(View itemView) {
            super(itemView);
            //用户头像
            item_userImage = (RoundImageView) itemView.findViewById(R.id.item_userImage);
            //用户名称
            item_userName = (TextView) itemView.findViewById(R.id.item_userName);
            //结算状态
            tv_withdrawCash = (TextView) itemView.findViewById(R.id.tv_withdrawCash);
            //描述: 总共购买多少件商品
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            //消费多少钱
            tv_orderNumber = (TextView) itemView.findViewById(R.id.tv_orderNumber);
            //订单时间
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
        }
    }
}
