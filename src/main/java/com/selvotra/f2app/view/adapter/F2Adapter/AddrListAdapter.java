/*
 * Shows saved addresses in a RecyclerView, one row per AddressBean in the list passed in.
 * onBindViewHolder fills each row and shows a tick on the row whose id matches the app-wide
 * Tapplication.selectAddress. Each ViewHold keeps its row's position and bean, so its click
 * handler can tell which row was tapped. Taps on the row body and on delete go back to the caller
 * through MyItemClickListener, while the edit area opens AddAddressActivity directly for a result.
 * setType changes only how the first row's top line is drawn, so it affects rows bound after the
 * call.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.AddressBean;
import com.selvotra.f2app.fragment.mine.AddAddressActivity;

import java.util.List;

public class AddrListAdapter extends RecyclerView.Adapter<AddrListAdapter.ViewHold> {

	private Context context;
	private List<AddressBean> mList;

	private LayoutInflater inflater;
	private MyItemClickListener callBack;

	private int selectedPosition = -1;
	/**
	 * 0 shows vstartline above the first row; any other value hides it.
	 */
	private int type = 0;

	public AddrListAdapter(Context context, List<AddressBean> mList,
                           MyItemClickListener callBack, int selectedPosition){
		this.context = context;
		this.mList = mList;
		this.callBack = callBack;
		this.selectedPosition = selectedPosition;
		inflater = LayoutInflater.from( context);

	}

	public void setType(int type){
		this.type = type;
	}

	@Override
	public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.addr_list_item,parent,false);
		return new ViewHold(itemView);
	}


	ViewHold holder = null;

	
	@Override
	public void onBindViewHolder(ViewHold holders, int position) {

		if (null==holders)return;
		holder = holders;
		holder.position = position;
		AddressBean vo = mList.get(position);
		
		// Row 0 gets no divider above it and shows vstartline instead when type is 0. For example,
		// with three rows only rows 1 and 2 draw line.
		if (position!=0){
			holder.line.setVisibility(View.VISIBLE);
			holder.vstartline.setVisibility(View.GONE);
		}else {
			holder.line.setVisibility(View.GONE);
			if (type==0){
				holder.vstartline.setVisibility(View.VISIBLE);
				
			}else {
				holder.vstartline.setVisibility(View.GONE);
			}
		}
		holder.tv_name.setText(vo.getConsignee());
		holder.tv_phone.setText(vo.getPhone());

		// Street address and door plate are joined directly, with no separator between them.
		holder.tv_address.setText(vo.getAddress()+vo.getDoorPlate());
		
		// Only the row whose id equals the globally chosen address shows the tick. When no address
		// is chosen, every row's tick is hidden.
		if (Tapplication.selectAddress!=null&&Tapplication.selectAddress.getId()==vo.getId()){
			holder.tv_chose.setVisibility(View.VISIBLE);
		}else{
			holder.tv_chose.setVisibility(View.GONE);
		}
		
		// Gender 1 shows the fixed "女士" label. Any other value restores the layout's original
		// text, saved in calledText, because a recycled row may still carry the other label.
		if(vo.getGender()==1)
			holder.tv_called.setText("女士");
		else
			holder.tv_called.setText(holder.calledText);
		
		// Kept on the holder so the edit click can send this row's bean.
		holder.vo = vo;
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemCount() {
		return mList.size();
	}

	class ViewHold extends RecyclerView.ViewHolder implements View.OnClickListener{
		public TextView tv_chose;
		public LinearLayout layout_edit;
		public RelativeLayout lv_item_id;
		public TextView tv_name;
		public TextView tv_phone;
		public TextView tv_address;
		public TextView tv_called;
		/**
		 * The text tv_called had when the layout was inflated, captured once per holder so it can
		 * be restored on rebinding.
		 */
		private CharSequence calledText;
		public RelativeLayout front;
		public TextView delete;
		public View line;
		private View vstartline;
		/**
		 * Rewritten on every bind, so callbacks report the row the view currently shows rather
		 * than the row it was first built for.
		 */
		public int position;
		public AddressBean vo;


		public ViewHold(View view) {
			super(view);
			tv_chose = (TextView)view.findViewById(R.id.tv_chose);
			layout_edit = (LinearLayout)view.findViewById(R.id.layout_edit);
			lv_item_id = (RelativeLayout)view.findViewById(R.id.lv_item_id);
			tv_name = (TextView)view.findViewById(R.id.tv_name);
			tv_phone = (TextView)view.findViewById(R.id.tv_phone);
			tv_address = (TextView)view.findViewById(R.id.tv_address);
			tv_called = (TextView)view.findViewById(R.id.tv_called);
			calledText = tv_called.getText();
			front = (RelativeLayout)view.findViewById(R.id.front);
			delete = (TextView)view.findViewById(R.id.delete);
			line = view.findViewById(R.id.line);
			vstartline = view.findViewById(R.id.vstartline);
			// All three clickable areas share one handler, which dispatches on the view id.
			layout_edit.setOnClickListener(this);
			lv_item_id.setOnClickListener(this);
			delete.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lv_item_id:
					callBack.onClick(v, position);
					break;
				case R.id.delete:
					callBack.onDeleteClick(v, position);
					break;
				case R.id.layout_edit:
					// The edit screen gets type 1 and this row's bean as extras and is started
					// with request code 1, so its result returns to the hosting Activity's
					// onActivityResult. context must be an Activity, or the cast throws.
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					intent.putExtra("address", vo);
					intent.setClass(context, AddAddressActivity.class);
					((Activity) context).startActivityForResult(intent, 1);

					break;
				default:
					break;
			}
		}
	}

	//自定义监听器
	public interface MyItemClickListener {  
	    void onDeleteClick(View v, int position);
		void onClick(View v, int position);
	}
}
