/*
 * Shows one list row per RechargeBean in a ListView-style adapter. The recharge amount is shown in
 * black, at double proportion, followed by 元. When the bean has a non-empty description, the row
 * also fills a details line that names the coupon amount. getView inflates a row and looks up its
 * views only when no reusable view is passed in, and keeps the lookups in a holder stored as the
 * view's tag.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.KeywordUtil;
import com.selvotra.f2app.Util.SpannableStringUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.F2Bean.RechargeBean;

import java.util.List;

public class RechangeAdapter extends BaseAdapter {
	/**
	 * May be null: getCount then reports 0 and getItem returns null.
	 */
	private List<RechargeBean> rechangItemInfoList;
	private Context mContext;
	private LayoutInflater inflater;

	public RechangeAdapter(Context mContext,
			List<RechargeBean> rechangItemInfoList) {
		super();
		this.mContext = mContext;
		this.rechangItemInfoList = rechangItemInfoList;
		// Without a context the inflater stays null, and getView needs it to inflate new rows.
		if (mContext != null)
			inflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		return rechangItemInfoList == null ? 0 : rechangItemInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return rechangItemInfoList == null ? null : rechangItemInfoList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the bean's own getId, not from the position.
		return rechangItemInfoList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGridViewHolder gvh = null;
		if (convertView == null) {
			gvh = new ViewGridViewHolder();
			convertView = inflater.inflate(R.layout.item_recharge_mine2, null);
			gvh.tv_details = (TextView) convertView
					.findViewById(R.id.tv_details);
			gvh.rechargeAmount = (TextView) convertView
					.findViewById(R.id.rechargeAmount);
			convertView.setTag(gvh);
		} else {
			gvh = (ViewGridViewHolder) convertView.getTag();
		}
		gvh.info = rechangItemInfoList.get(position);
		// The description only chooses the layout; its text is never displayed. Amounts are stored
		// in hundredths, so a recharge amount of 5000 reaches Utils.floatTrans as 50.0.
		if(!TextUtils.isEmpty(gvh.info.getDesc())){
			//设置颜色
			gvh.rechargeAmount.setText(SpannableStringUtils.getBuilder(Utils.floatTrans(gvh.info.getRechargeAmount()/100.0f)+"")
					.setForegroundColor(mContext.getResources().getColor(R.color.black)).setProportion(2.0f)
					.append("元")
					.setForegroundColor(mContext.getResources().getColor(R.color.black)).create());
			gvh.tv_details.setTextColor(mContext.getResources().getColor(R.color.black));
			// The coupon amount appears inside this full text and is also passed on its own, with
			// colour color_f26226, to KeywordUtil.matcherSearchTitle, whose result becomes the
			// details text.
			String key="赠送"+Utils.floatTrans(gvh.info.getRechargeAmountCoupon()/100.0f)+"元";//正文
			gvh.tv_details.setText(com.selvotra.f2app.Util.KeywordUtil.matcherSearchTitle(mContext.getResources().
					getColor(R.color.color_f26226), key,
					Utils.floatTrans(gvh.info.getRechargeAmountCoupon()/100.0f)));


		}else{
			gvh.rechargeAmount.setVisibility(View.VISIBLE);
			gvh.tv_details.setVisibility(View.GONE);
			//设置颜色
			gvh.rechargeAmount.setText(SpannableStringUtils.getBuilder(Utils.floatTrans(gvh.info.getRechargeAmount()/100.0f)+"")
					.setForegroundColor(mContext.getResources().getColor(R.color.black)).setProportion(2.0f)
					.append("元")
					.setForegroundColor(mContext.getResources().getColor(R.color.black)).create());
		}
		return convertView;
	}

	/**
	 * Cached on the row view by setTag, so recycled rows skip the findViewById calls.
	 */
	class ViewGridViewHolder {
		TextView rechargeAmount,tv_details;
		private RechargeBean info;
	}
}
