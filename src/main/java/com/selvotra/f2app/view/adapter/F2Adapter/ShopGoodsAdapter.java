/*
 * Displays a list of products in rows, each showing the name, price, summary and thumbnail, with
 * add and reduce buttons for the quantity. getView binds each ProductBean to a recycled ViewHolder
 * and stores that holder as the tag of both buttons. onClick reads the holder back and changes the
 * row's count in the bean. It then passes the bean to the ShopCart singleton, posts a sticky
 * "reFreshShopCart" event on EventBus and redraws the list, so the list, the cart and any
 * listeners move together.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.ShopCart;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.CookbookInfoV3;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.F2Bean.ProductBean;
import com.selvotra.f2app.bean.updateStatuBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类列表
 */
public class ShopGoodsAdapter extends BaseAdapter implements View.OnClickListener {

    private Map<Integer, String> msgMap = new HashMap<Integer, String>();

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * The list is held by reference, so count changes made in onClick are written into the
     * caller's beans.
     */
    private List<ProductBean> goodsList;
    private DeviceState ds;
    public DeviceItemListener deviceItemListener;
    private boolean state;

    /**
     * The inflater is only created when the context is non-null.
     */
    public ShopGoodsAdapter(Context context, List<ProductBean> goodsList, boolean state) {
	mContext = context;
	this.state = state;
	if (context != null) {
	    inflater = LayoutInflater.from(context);
	}
	this.goodsList = goodsList;
    }

    /**
     * Swaps in a new list by reference and redraws every visible row.
     */
    public void changeData(List<ProductBean> cookbook, boolean state) {
	goodsList = cookbook;
	this.state = state;
	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
	// A null list counts as empty, so the view shows no rows instead of throwing.
	if (goodsList == null) {
	    return 0;
	}
	return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
	if (goodsList == null) {
	    return null;
	}
	return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder viewHolder;
	// A new row is inflated only when there is no recycled view; otherwise the cached holder from
	// its tag is reused.
	if (convertView == null) {
	    viewHolder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.sorts_goods_item, null);
	    viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
	    viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
	    viewHolder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
	    viewHolder.inventory = (TextView) convertView.findViewById(R.id.inventory_fl);
	    viewHolder.layout_price = (LinearLayout) convertView.findViewById(R.id.layout_price);
	    viewHolder.tv_product_num = (TextView) convertView.findViewById(R.id.tv_product_num);
	    viewHolder.iv_thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
	    viewHolder.ib_reduce = (ImageButton) convertView.findViewById(R.id.ib_reduce);
	    viewHolder.ib_add = (ImageButton) convertView.findViewById(R.id.ib_add);
	    viewHolder.single_inventory = (TextView) convertView.findViewById(R.id.single_inventory);
	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (ViewHolder) convertView.getTag();
	}
	// Rows without an image show the default background, so a recycled view never keeps a previous
	// row's picture.
	if (!TextUtils.isEmpty(goodsList.get(position).getMenuImg()))
	    Tapplication.mAsyncBitmapLoader.getImageLoad(
		    Utils.replaceOssPicUrlToThumbnail(goodsList.get(position)
			    .getMenuImg(), 180), viewHolder.iv_thumbnail);
	else
	    viewHolder.iv_thumbnail.setImageResource(R.drawable.menu_and_menus_background_by_default);
	viewHolder.tv_summary.setText(goodsList.get(position).getMaterialNames());
	viewHolder.tv_name.setText(goodsList.get(position).getMenuName());
	// The stored price is divided by 100 before formatting, so a value of 1250 becomes 12.5.
	viewHolder.tv_price.setText("" + Utils.floatTrans(goodsList.get(position).getMenuPrice() / 100f));
	// The position must be refreshed on every bind because recycled holders move between rows.
	viewHolder.position = position;
	viewHolder.ib_add.setTag(viewHolder);
	viewHolder.ib_reduce.setTag(viewHolder);
	viewHolder.tv_product_num.setText(goodsList.get(position).getMenuCount() + "");

	// A count of zero hides both the quantity and the reduce button, leaving only the add button
	// visible.
	if (goodsList.get(position).getMenuCount() > 0) {
	    viewHolder.tv_product_num.setVisibility(View.VISIBLE);
	    viewHolder.ib_reduce.setVisibility(View.VISIBLE);
	} else {
	    viewHolder.tv_product_num.setVisibility(View.GONE);
	    viewHolder.ib_reduce.setVisibility(View.GONE);
	}

	viewHolder.layout_price.setOnClickListener(this);
	viewHolder.iv_thumbnail.setOnClickListener(this);
	viewHolder.ib_reduce.setOnClickListener(this);
	viewHolder.ib_add.setOnClickListener(this);
	return convertView;
    }

    /**
     * Caches a row's child views and the row's current list position.
     */
    public class ViewHolder {

	public int position;
	public TextView tv_name;// 菜谱名字
	public TextView tv_price;// 价格
	public TextView tv_summary;// 描述
	public TextView

	inventory;

	public LinearLayout layout_price;// 包含 加减物品布局
	public TextView tv_product_num;// 商品的数量
	public ImageView iv_thumbnail;// 物品的小图
	public ImageButton ib_reduce;// 减
	public ImageButton ib_add;// 加 按钮
	public TextView single_inventory;

    }

    /**
     * Stores a single listener, replacing any earlier one.
     */
    public void registerListener(DeviceItemListener deviceItemListener) {
	this.deviceItemListener = deviceItemListener;
    }

    public interface DeviceItemListener {
	public void click(CookbookInfoV3 name);
    }

    @Override
    public void onClick(View v) {
	// Only views tagged with a holder get past this check, so clicks on other views end here.
	ViewHolder holder = (ViewHolder) v.getTag();
	if (holder == null) {// 防止空指针
	    return;
	}
	Float price = Float.valueOf(holder.tv_price.getText().toString());// 获取价格
	// The current count is parsed from the displayed text, which getView always sets to an
	// integer.
	int num = Integer.valueOf(holder.tv_product_num.getText().toString());// 获取数量
	switch (v.getId()) {
	case R.id.ib_reduce:
	    if (num > 0) {// 数量大于0
		--num;
		// Going from 1 to 0 hides the views at once, and the rebind that follows sets them to
		// GONE.
		if (num == 0) {
		    holder.ib_reduce.setVisibility(View.INVISIBLE);
		    holder.tv_product_num.setVisibility(View.INVISIBLE);
		}
		holder.tv_product_num.setText(num + "");
		// The new count is written back to the bean so that rebinding and the cart both see it.
		goodsList.get(holder.position).setMenuCount(num);
		ShopCart.getIntance().setProuct(goodsList.get(holder.position));
		// A sticky event keeps the refresh notice for subscribers that register later.
		EventBus.getDefault().postSticky(new updateStatuBean("reFreshShopCart", "", "", ""));
		// Rebinds all rows so their visibility matches the stored counts.
		notifyDataSetChanged();
	    }
	    break;
	case R.id.ib_add:
	    // The count is at least zero, so each tap adds one; for example, 0 becomes 1 and both
	    // views become visible.
	    if (num >= 0) {
		holder.ib_reduce.setVisibility(View.VISIBLE);
		holder.tv_product_num.setVisibility(View.VISIBLE);
		++num;
		holder.tv_product_num.setText(num + "");// 设置数量
		goodsList.get(holder.position).setMenuCount(num);
		ShopCart.getIntance().setProuct(goodsList.get(holder.position));
		EventBus.getDefault().postSticky(new updateStatuBean("reFreshShopCart", "", "", ""));
		notifyDataSetChanged();
	    }
	    break;
	}
    }
}
