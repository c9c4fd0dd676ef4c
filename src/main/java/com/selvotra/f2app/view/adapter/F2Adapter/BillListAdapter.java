/*
 * Lists account bill entries (BillBean) in a ListView through BaseAdapter. getView builds each row
 * from the bill_item layout. It shows a divider only on the first row, plus the bill's
 * explanation, its time, and a signed amount whose sign and colour depend on whether money came
 * in. changeData swaps in a new backing list and tells the list to redraw.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.F2Bean.BillBean;

import java.util.List;

public class BillListAdapter extends BaseAdapter {

	private List<BillBean> billList;
    private Context mContext;

	private String[] nameString = {"商城消费", "充值赠送", "余额充值", "订单退款", "活动赠送", "兑换分享码",
            "分享分享码"};
	private LayoutInflater inflater;
	
	public BillListAdapter(Context context,List<BillBean> billList){
        this.mContext = context;
        this.billList = billList;
        // The inflater is set only when the context is non-null. getView needs both it and
        // mContext, so a real context must be supplied before any row is drawn.
        if (mContext !=null){
            
        	inflater = LayoutInflater.from(context);
        }
	}
	
	/**
	 * The list reference is replaced rather than merged, and notifyDataSetChanged makes the
	 * ListView call getView again for the new rows.
	 */
	public void changeData(List<BillBean> list){
		this.billList = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return billList.size();
	}

	@Override
	public Object getItem(int position) {
		return billList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		BillBean vo = billList.get(position);
		ViewHolder holder = new ViewHolder();
		v = inflater.inflate(R.layout.bill_item, null);
		holder.tv_type = (TextView) v.findViewById(R.id.tv_type);
		holder.divider_tv = (TextView)v.findViewById(R.id.divider_tv);
		holder.tv_time = (TextView) v.findViewById(R.id.tv_time);
		holder.tv_amount = (TextView)v.findViewById(R.id.tv_amount);
        // Only the first row shows divider_tv, as a top separator for the whole list.
        if(position==0){
        	holder.divider_tv.setVisibility(View.VISIBLE);
        }else{
        	holder.divider_tv.setVisibility(View.GONE);
        }
		
		// isInType 1 marks incoming money, shown with "+" in importance_iconColor; any other value
		// gets "-" in warn_fontColor. The amount is in hundredths of a yuan: 1250 becomes 12.5f
		// before Utils.floatTrans formats it and "元" is appended.
		if(vo.getIsInType()==1){
			holder.tv_amount.setText("+" + Utils.floatTrans((float)vo.getAmount()/100)+"元");
			holder.tv_amount.setTextColor(mContext.getResources().getColor(R.color.importance_iconColor));
		}else{
			holder.tv_amount.setText("-" + Utils.floatTrans((float)vo.getAmount()/100)+"元");
			holder.tv_amount.setTextColor(mContext.getResources().getColor(R.color.warn_fontColor));
		}

		holder.tv_type.setText(vo.getBillExplain());
		holder.tv_time.setText(vo.getTime());
		v.setTag(holder);
		return v;
	}
	
	class ViewHolder{
		public TextView tv_type;
		public TextView divider_tv;
		public TextView tv_time;
        public TextView tv_amount;
	}
	
	public interface ShareItemListener{
		public void click(BillBean shareCodeVo);
	}
}
