/*
 * A ListView adapter for the products in an order, collapsed at first to the first three rows with
 * a toggle on the last visible row. The isShowMore flag is the shared state: getCount reads it to
 * decide how many rows exist, getView reads it to place and label the toggle, and each toggle tap
 * flips it and redraws. Each row shows name, quantity, line total, a struck-through normal price
 * when the ratio is not 100, the recipe number for order type 0, a gift flag and a thumbnail.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.ProductBean;
import com.selvotra.f2app.custommethod.RoundImageView;

import java.util.List;

public class OrderMenuAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ProductBean> menuInfoList;
	/**
	 * Starts false, so a long list is first shown collapsed.
	 */
	private boolean isShowMore = false;
	private int showSize = 3;
	/**
	 * Only type 0 shows the recipe number row.
	 */
	private int orderType = 0;

	public OrderMenuAdapter(Context context, List<ProductBean> menuInfoList,int orderType) {
		this.context = context;
		this.menuInfoList = menuInfoList;
		this.orderType = orderType;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With 5 products, getCount returns 3 while collapsed and 5 while expanded; with 3 or
		// fewer it always returns the full size and no toggle appears.
		if(menuInfoList.size()>showSize) {
			if(isShowMore)
				return menuInfoList.size();
			else
				return showSize;
		}
		return menuInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow products when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root's layout params are not taken from the
			// ListView.
			convertView = inflater.inflate(R.layout.ordermenu_item, null);
			holder.order_img = (RoundImageView) convertView.findViewById(R.id.order_img);
			holder.iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_origprice = (TextView)convertView.findViewById(R.id.tv_origprice);
			holder.layout_info = (LinearLayout) convertView.findViewById(R.id.layout_info);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_show_more = (TextView) convertView.findViewById(R.id.tv_show_more);
			holder.ordermenu_item_line = convertView.findViewById(R.id.ordermenu_item_line);
			// The holder rides on the view's tag so reused views skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.orderInfo = menuInfoList.get(position);
		holder.tv_name.setText(holder.orderInfo.getMenuName());
		holder.tv_count.setText("x " + holder.orderInfo.getMenuCount());
		// Price and count are multiplied in hundredths before converting: 1250 times 3 gives 3750,
		// shown as 37.5.
		int totalPrice = holder.orderInfo.getMenuPrice() * holder.orderInfo.getMenuCount();
		holder.tv_price.setText("¥" + Utils.floatTrans(totalPrice / 100f));
		// A ratio other than 100 shows the normal price with the strike-through flag ORed into the
		// existing paint flags.
		if(holder.orderInfo.getRatio() != 100){
			holder.tv_origprice.setText("¥" + Utils.floatTrans(holder.orderInfo.getNormalPrice() / 100f));
			holder.tv_origprice.getPaint().setFlags(holder.tv_origprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_origprice.setVisibility(View.VISIBLE);
		}else {
			holder.tv_origprice.setVisibility(View.GONE);
		}

		// The number row appears only when the order type is 0 and the menu id is positive;
		// otherwise it is cleared and hidden for reused views.
		if(orderType == 0 && holder.orderInfo.getMenuId() > 0){
			holder.tv_number.setText("菜谱编号:"+holder.orderInfo.getMenuId());
			holder.tv_number.setVisibility(View.VISIBLE);
		}else {
			holder.tv_number.setText("");
			holder.tv_number.setVisibility(View.GONE);
		}


		if(holder.orderInfo.getIsGift()==1){
			holder.iv_flag.setVisibility(View.VISIBLE);
		}else {
			holder.iv_flag.setVisibility(View.GONE);
		}

		// The URL kept in the image's tag lets a reused view skip reloading a picture it already
		// shows; the tag is cleared on the empty branch so a later URL always loads.
		if(!TextUtils.isEmpty(menuInfoList.get(position).getMenuImage())) {
			if(!menuInfoList.get(position).getMenuImage().equals(holder.order_img.getTag(R.id.order_img))) {
				holder.order_img.setTag(R.id.order_img,menuInfoList.get(position).getMenuImage());
				String replaceImageUrl = Utils.replaceOssPicUrlToThumbnail(menuInfoList.get(position).getMenuImage(),180);
				Tapplication.mAsyncBitmapLoader.getImageLoad(replaceImageUrl,holder.order_img);
			}
		} else {
			holder.order_img.setTag(R.id.order_img, null);
			holder.order_img.setImageResource(R.drawable.classification_bg);
		}
		// A fresh listener is set on every bind; flipping isShowMore and notifying makes getCount
		// return the new row total.
		holder.tv_show_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowMore = !isShowMore;
				notifyDataSetChanged();
			}
		});
		if(menuInfoList.size()>showSize) {
			if(isShowMore) {
				// While expanded, the toggle sits on the final product row; e.g. with 5 products
				// that is position 4.
				if(position == menuInfoList.size()-1){
					holder.tv_show_more.setVisibility(View.VISIBLE);
					holder.tv_show_more.setText("点击收起");
					// Expanded state shows the collapse icon next to the label.
					Drawable drawable = context.getResources().getDrawable(R.mipmap.listview_shouqi);
					/// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0,  drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					holder.tv_show_more.setCompoundDrawables(null, null, drawable, null);
				} else {
					holder.tv_show_more.setVisibility(View.GONE);
				}
			} else {
				// While collapsed, the toggle sits on the last visible row, position 2 for a
				// showSize of 3.
				if(position == showSize-1){
					holder.tv_show_more.setVisibility(View.VISIBLE);
					holder.tv_show_more.setText("展开更多");
					// Collapsed state uses the expand icon instead.
					Drawable drawable = context.getResources().getDrawable(R.mipmap.listview_zhankai);
					/// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0,  drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					holder.tv_show_more.setCompoundDrawables(null, null, drawable, null);
				} else {
					holder.tv_show_more.setVisibility(View.GONE);
				}
			}
		} else {
			// Short lists hide the toggle on every row, including rows reused from a longer list.
			holder.tv_show_more.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the row's looked-up views plus the bound product, cached on the row view through its
	 * tag.
	 */
	public class ViewHolder {
		private RoundImageView order_img;
		private TextView tv_name, tv_price, tv_count,tv_id,tv_origprice,tv_number,tv_show_more;
		private ImageView iv_flag;
		private LinearLayout layout_info;
		private ProductBean orderInfo;
		private View ordermenu_item_line;
		public int position;
	}
}
