/*
 * Shows recharge options as selectable cards in a RecyclerView. The card at selectPostion gets the
 * mine_card1 background, white text and a visible check icon; every other card gets mine_card2 and
 * menu_text_color. When a bean has a description and a positive coupon, rechargeAmount shows the
 * amount and tv_details shows a coupon line. In every other case rechargeAmount is hidden and
 * tv_details shows the amount. A click reports the position to the registered ItemClickListener,
 * stores it as the selection and rebinds every card.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.KeywordUtil;
import com.selvotra.f2app.Util.SpannableStringUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.F2Bean.RechargeBean;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder>{
	private  List<RechargeBean> rechargeAmountBOList;
	private Context context;
    /**
     * Starts at 1, so the second card looks selected before any click, and a one-item list shows
     * no selected card.
     */
    private int selectPostion=1;
	private LayoutInflater inflater;
	private ItemClickListener mItemClickListener;
	private String[] keyWord={"10","20","30","40","50","60","70","80","90","100"};
	public RechargeAdapter(Context context, List<RechargeBean> rechargeAmountBOList) {
        this.context=context;
		inflater = LayoutInflater.from(context);
		this.rechargeAmountBOList = rechargeAmountBOList;
	}

	/**
	 * Only swaps the list reference and does not notify, so the caller must trigger a redraw.
	 */
	public void setData(List<RechargeBean> rechargeAmountBOList){
         this.rechargeAmountBOList=rechargeAmountBOList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view=inflater.inflate(R.layout.item_recharge_mine,null, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// Recreated on each bind so that it captures the position this holder is currently bound
		// to.
		holder.layout_recharge_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not null-checked, so setOnItemClickListener must be called before the user can
				// click a card.
				mItemClickListener.onItemClick(position);
                selectPostion=position;
				// Rebinding every card moves the highlight: the previously selected card falls
				// back to mine_card2 and the clicked one gets mine_card1.
				notifyDataSetChanged();
			}
		});
     // 充值配置信息
		RechargeBean amountBO = rechargeAmountBOList.get(position);
		// There are three layouts: a description with a coupon, a description without a coupon,
		// and no description. The last two render identically.
		if (!TextUtils.isEmpty(amountBO.getDesc())) {
			// The coupon is in hundredths, so 1000 is shown as 10.0 before 元, and any value of 0
			// or less falls to the amount-only layout.
			if(amountBO.getRechargeAmountCoupon()>0){
				// Selected coupon card: white amount text, with the coupon amount passed to
				// KeywordUtil.matcherSearchTitle together with color_f26226.
				if(position==selectPostion){
					holder.layout_recharge_item.setBackground(context.getResources().getDrawable(R.drawable.mine_card1));
					holder.iv_selected.setVisibility(View.VISIBLE);
					holder.rechargeAmount.setVisibility(View.VISIBLE);
					//设置颜色
					holder.rechargeAmount.setText(SpannableStringUtils.getBuilder(Utils.floatTrans(amountBO.getRechargeAmount()/100f))
							.setForegroundColor(context.getResources().getColor(R.color.white)).setProportion(2.0f)
							.append("元")
							.setForegroundColor(context.getResources().getColor(R.color.white)).create());
					holder.tv_details.setTextColor(context.getResources().getColor(R.color.white));
					String key="赠送"+Utils.floatTrans(amountBO.getRechargeAmountCoupon()/100f)+"元";//正文
					holder.tv_details.setText(com.selvotra.f2app.Util.KeywordUtil.matcherSearchTitle(context.getResources().
							getColor(R.color.color_f26226), key,
							Utils.floatTrans(amountBO.getRechargeAmountCoupon()/100f)));
				}else{
					// Unselected coupon card: same texts, but the amount uses menu_text_color and
					// the details text is black.
					holder.layout_recharge_item.setBackground(context.getResources().getDrawable(R.drawable.mine_card2));
					holder.rechargeAmount.setVisibility(View.VISIBLE);
					holder.iv_selected.setVisibility(View.GONE);
					//设置颜色
					holder.rechargeAmount.setText(SpannableStringUtils.getBuilder(Utils.floatTrans(amountBO.getRechargeAmount()/100f))
							.setForegroundColor(context.getResources().getColor(R.color.menu_text_color)).setProportion(2.0f)
							.append("元")
							.setForegroundColor(context.getResources().getColor(R.color.menu_text_color)).create());
					holder.tv_details.setTextColor(context.getResources().getColor(R.color.black));
					String key="赠送"+Utils.floatTrans(amountBO.getRechargeAmountCoupon()/100f)+"元";//正文
					holder.tv_details.setText(com.selvotra.f2app.Util.KeywordUtil.matcherSearchTitle(context.getResources().
							getColor(R.color.color_f26226), key,
							Utils.floatTrans(amountBO.getRechargeAmountCoupon()/100f)));

				}
			}else {
				// No coupon: the amount moves into tv_details, so rechargeAmount is hidden in both
				// states.
				if(position==selectPostion){
					holder.layout_recharge_item.setBackground(context.getResources().getDrawable(R.drawable.mine_card1));
					holder.rechargeAmount.setVisibility(View.GONE);
					holder.iv_selected.setVisibility(View.VISIBLE);
					holder.tv_details.setText(SpannableStringUtils.getBuilder(Utils.floatTrans(amountBO.getRechargeAmount()/100f))
							.setForegroundColor(context.getResources().getColor(R.color.white)).setProportion(2.0f)
							.append("元")
							.setForegroundColor(context.getResources().getColor(R.color.white)).create());
				}else {
					holder.layout_recharge_item.setBackground(context.getResources().getDrawable(R.drawable.mine_card2));
					holder.rechargeAmount.setVisibility(View.GONE);
					holder.iv_selected.setVisibility(View.GONE);
					holder.tv_details.setText(SpannableStringUtils.getBuilder(Utils.floatTrans(amountBO.getRechargeAmount() / 100f))
							.setForegroundColor(context.getResources().getColor(R.color.menu_text_color)).setProportion(2.0f)
							.append("元")
							.setForegroundColor(context.getResources().getColor(R.color.menu_text_color)).create());
				}
			}
			}else {
			// No description: the same rendering as the no-coupon case above.
			if(position==selectPostion){
				holder.layout_recharge_item.setBackground(context.getResources().getDrawable(R.drawable.mine_card1));
				holder.rechargeAmount.setVisibility(View.GONE);
				holder.iv_selected.setVisibility(View.VISIBLE);
				holder.tv_details.setText(SpannableStringUtils.getBuilder(Utils.floatTrans(amountBO.getRechargeAmount()/100f))
						.setForegroundColor(context.getResources().getColor(R.color.white)).setProportion(2.0f)
						.append("元")
						.setForegroundColor(context.getResources().getColor(R.color.white)).create());
			}else {
				holder.layout_recharge_item.setBackground(context.getResources().getDrawable(R.drawable.mine_card2));
				holder.rechargeAmount.setVisibility(View.GONE);
				holder.iv_selected.setVisibility(View.GONE);
				holder.tv_details.setText(SpannableStringUtils.getBuilder(Utils.floatTrans(amountBO.getRechargeAmount() / 100f))
						.setForegroundColor(context.getResources().getColor(R.color.menu_text_color)).setProportion(2.0f)
						.append("元")
						.setForegroundColor(context.getResources().getColor(R.color.menu_text_color)).create());
			}}
	}

	@Override
	public int getItemCount() {
		// The list must be non-null here, because the count has no null check.
		return rechargeAmountBOList.size();
	}

	/**
	 * Looks up each child view once when the holder is created; binding then only sets content and
	 * visibility.
	 */
	class ViewHolder extends RecyclerView.ViewHolder{
		private RelativeLayout layout_recharge_item;
		private TextView rechargeAmount,text,tv_details;
		private ImageView iv_selected;
		
		public ViewHolder(View view) {
			super(view);
			layout_recharge_item=(RelativeLayout) view.findViewById(R.id.layout_recharge_item);
			rechargeAmount=(TextView)view.findViewById(R.id.rechargeAmount);
			text=(TextView)view.findViewById(R.id.text);
			tv_details=(TextView)view.findViewById(R.id.tv_details);
			iv_selected=(ImageView)view.findViewById(R.id.iv_selected);
		 
		}
	}
	/**
	 * item点击事件
	 */
	public interface ItemClickListener
	{
		/**
		 * Receives the adapter position of the clicked card, before the selection is updated.
		 */
		void onItemClick(int position);
	}
	/**
	 * 外面通过该方法设置item的点击
	 * @param itemClickListener
	 */
	public void setOnItemClickListener(ItemClickListener itemClickListener){
		// Replaces any earlier listener, so only one receives clicks.
		mItemClickListener = itemClickListener;
	}

}
