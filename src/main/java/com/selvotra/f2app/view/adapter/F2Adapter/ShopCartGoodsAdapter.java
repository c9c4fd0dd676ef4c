/*
 * Lists cart products, each with a name, a price, a struck-through normal price when discounted,
 * and buttons to add or reduce the quantity. The adapter itself handles clicks on both buttons.
 * Each button's tag holds its row's ViewHolder, whose position field names the ProductBean to
 * change. A click reads the current count from the row's text, adjusts it, writes it into the bean
 * and reports the bean to the ShopCart singleton. The count never goes below 0, and adding stops
 * at the product's stock.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.ShopCart;
import com.selvotra.f2app.bean.CookbookInfoV3;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.F2Bean.ProductBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartGoodsAdapter extends BaseAdapter implements View.OnClickListener{
	public DeviceItemListener deviceItemListener;
	private List<ProductBean> goodsList;
	private Context mContext;
	private LayoutInflater inflater;
	private DeviceState ds;
	private boolean state;
	private Map<Integer,String> msgMap=new HashMap<Integer,String>();
	public ShopCartGoodsAdapter(Context mContext,
							   List<ProductBean> goodsList,boolean state) {
		super();
		this.mContext = mContext;
		this.state=state;
		if(mContext!=null)
			inflater=LayoutInflater.from(mContext);
		this.goodsList = goodsList;
	}
	//刷新数据
	public void changeData( List<ProductBean> goodsList,boolean state){
		// Replaces both the list and the state flag, then redraws all rows.
		this.goodsList=goodsList;
		this.state = state;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.sorts_cart_goods_item, null);
			vh.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			vh.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
			vh.tv_normalprice=(TextView) convertView.findViewById(R.id.tv_normalprice);
			vh.layout_price=(LinearLayout) convertView.findViewById(R.id.layout_price);

			vh.tv_product_num=(TextView)convertView.findViewById(R.id.tv_product_num);
			vh.ib_reduce=(ImageButton)convertView.findViewById(R.id.ib_reduce);
			vh.ib_add=(ImageButton)convertView.findViewById(R.id.ib_add);
			vh.single_inventory=(TextView)convertView.findViewById(R.id.single_inventory);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh. tv_name.setText(goodsList.get(position).getMenuName());
		// Prices are in hundredths, so 1250 is passed to Utils.floatTrans as 12.5. onClick later
		// parses this text back with Float.valueOf.
		vh. tv_price.setText(Utils.floatTrans(goodsList.get(position).getMenuPrice()/ 100f)+"");
		// The position and both button tags are reset on every call, so a recycled row's buttons
		// act on the item it now shows.
		vh.position=position;
		vh.ib_add.setTag(vh);
		vh.ib_reduce.setTag(vh);
		vh.tv_product_num.setText(goodsList.get(position).getMenuCount()+"");
		// One or more discounted units show the normal price with a strike-through. INVISIBLE
		// hides it but keeps its space, so the layout does not shift.
		if(goodsList.get(position).getDiscountCount()>=1){
			vh. tv_normalprice.setVisibility(View.VISIBLE);
			vh.tv_normalprice.setText("¥"+ Utils.floatTrans(goodsList.get(position).getNormalPrice()/ 100f));
			// The strike-through flag is ORed in, which leaves the paint's other flags untouched.
			vh. tv_normalprice.getPaint().setFlags(vh. tv_normalprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		else{ vh. tv_normalprice.setVisibility(View.INVISIBLE);
		}

		// With a count of 0 only the add button is shown.
		if(goodsList.get(position).getMenuCount()>0){
			vh. tv_product_num.setVisibility(View.VISIBLE);
			vh. ib_reduce.setVisibility(View.VISIBLE);

		}else{

			vh. tv_product_num.setVisibility(View.GONE);
			vh. ib_reduce.setVisibility(View.GONE);
		
		}
		
		vh.ib_reduce.setOnClickListener(this);
		vh.ib_add.setOnClickListener(this);
		return convertView;
	}
	public class ViewHolder{
		public TextView  tv_name,tv_price,tv_normalprice,tv_product_num,single_inventory;
		public ImageButton ib_add,ib_reduce;
		public int position;
		public LinearLayout  layout_price;
	}
	public interface DeviceItemListener{
		public void click(CookbookInfoV3 ci);
	}
	/**
	 * 注册点击事件
	 * @param deviceItemListener
	 */
	public void registerListener(DeviceItemListener deviceItemListener){
		this.deviceItemListener=deviceItemListener;
	}


	@Override
	public void onClick(View v) {
		// Both buttons carry the row's ViewHolder as tag, and an untagged view is ignored.
		ViewHolder tag = (ViewHolder)(v.getTag());
		if(tag==null)
			return ;
		float money = Float.valueOf(((tag.tv_price.getText().toString())));
		// The count is taken from the displayed text, not from the bean.
		int num = Integer.valueOf(tag.tv_product_num.getText().toString());
		switch (v.getId()) {
		case R.id.ib_reduce:
			if (Utils.isFastClick2())
				return;
			// Reducing at 0 keeps 0. Going from 1 to 0 hides the reduce button and the count, and
			// the bean is still passed to setReduceProuct.
			if(num>=0){
				if(num>0){
					num=num-1;
				}
				if(num==0){
					tag.ib_reduce.setVisibility(View.INVISIBLE);
					tag.tv_product_num.setVisibility(View.INVISIBLE);
				}
				tag.tv_product_num.setText(num+"");
				if(tag.position<goodsList.size()){
					goodsList.get(tag.position).setMenuCount(num);
				}
				ShopCart.getIntance().setReduceProuct(goodsList.get(tag.position));
				// Redraws every row. The add branch below instead updates only this row's views
				// directly.
				this.notifyDataSetChanged();
			}
			
			break;
		case R.id.ib_add:
			if (Utils.isFastClick2())
				return;
			if(num>=0){
				 tag.ib_reduce.setVisibility(View.VISIBLE);
				 tag.tv_product_num.setVisibility(View.VISIBLE);
				// Capped at stock: with stock 5 a count of 5 stays 5, while a count of 3 becomes
				// 4.
				if(num>=goodsList.get(tag.position).getStock()){
					num =goodsList.get(tag.position).getStock();
				}else{
					num=num+1;
				}
				tag.tv_product_num.setText(num+"");
				goodsList.get(tag.position).setMenuCount(num);
				ShopCart.getIntance().setProuct(goodsList.get(tag.position));
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 获取单买总价
	 * @param pi
	 */
	private String getNormalPrice(ProductBean pi){
		int unitNormalPrice=pi.getNormalPrice();
		
		// Undiscounted units are priced at the normal price and discounted ones at the menu price.
		// For example, a count of 3 with 1 discounted unit, a normal price of 1000 and a menu
		// price of 800 gives (3-1)*1000+1*800 = 2800, which is shown as ¥ followed by floatTrans
		// of 28.0.
		int normalPrice=(pi.getMenuCount()-pi.getDiscountCount())*unitNormalPrice+pi.getDiscountCount()*pi.getMenuPrice();
		return "¥"+ Utils.floatTrans(normalPrice/ 100f);
	}
}
