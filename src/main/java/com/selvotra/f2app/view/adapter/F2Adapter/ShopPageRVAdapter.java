/*
 * Shows a shop's products from a ShopIndexBean as RecyclerView rows. Each row shows an image,
 * name, materials, price (amounts are divided by 100 for display), discount, stock, cooking time,
 * tag chips and, on the first row of a category range, that category's title. Taps are handled by
 * ViewHolder: the row areas open ProductDetailActivity, plus and minus change the product's
 * menuCount and pass the product to the ShopCart singleton, and the reminder button posts an
 * arrival notice through addNotice. Taps and binding use the same ProductBean objects, so a
 * changed count shows again when the row is rebound. On each add, an optional HolderClickListener
 * gets the count view's window position as an animation start point.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.ShopCart;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.ProductBean;
import com.selvotra.f2app.bean.F2Bean.ProductCategoryBean;
import com.selvotra.f2app.bean.F2Bean.ShopIndexBean;
import com.selvotra.f2app.custommethod.CommonPopupWindowSelfChecking;
import com.selvotra.f2app.custommethod.RoundImageView;
import com.selvotra.f2app.custommethod.XCFlowLayout;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.mine.MyAddressActivity;
import com.selvotra.f2app.fragment.shoppingMall.ProductDetailActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

import org.apache.http.Header;
import org.json.JSONObject;

public class ShopPageRVAdapter extends RecyclerView.Adapter<ShopPageRVAdapter.ViewHolder> {
    private static final int SET_SHOPCART = 1;
    private Context mContext;
    /**
     * 分类数据
     */
    private ShopIndexBean shopIndexBean;

    private LayoutInflater inflater;


    /**
     * Optional. When it is null, adds still update the count and the cart but fire no callback.
     */
    private HolderClickListener mHolderClickListener;

    /**
     * shopIndexBean may be null here. The list then shows no rows until changeData supplies data.
     */
    public ShopPageRVAdapter(Context context, ShopIndexBean shopIndexBean) {
        super();
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.shopIndexBean = shopIndexBean;
    }

    @Override
    public int getItemCount() {
        // One row per product. A null bean or a null product list gives 0 rows, so the adapter can
        // be built before data arrives.
        if (shopIndexBean != null && shopIndexBean.getProduct() != null) {
            return shopIndexBean.getProduct().size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the whole data set and rebinds every row; nothing is diffed against the old bean.
     */
    public void changeData(ShopIndexBean shopIndexBean, boolean isPullRefresh) {
        this.shopIndexBean = shopIndexBean;
        notifyDataSetChanged();
    }

    /**
     * Returns a title only for the row where a category starts, and only if that start is not past
     * its end; the first match wins. Example: categories {start 0, end 4, "A"} and {start 5, end
     * 9, "B"} give "B" at position 5 and null at 6, so each range shows its header once.
     */
    private String getSortTitle(int position) {
        String sortTitle = null;
        if (shopIndexBean != null && shopIndexBean.getProductCategory() != null) {
            for(ProductCategoryBean productCategoryBean : shopIndexBean.getProductCategory()){
                if(productCategoryBean.getStart() == position){
                    if(position <= productCategoryBean.getEnd()){
                        sortTitle = productCategoryBean.getCatName();
                        break;
                    }
                }
            }
        }
        return sortTitle;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty or missing list binds nothing. This guard also protects the get(position) calls
        // below.
        if (shopIndexBean == null || shopIndexBean.getProduct() == null || shopIndexBean.getProduct().size() < 1)
            return;

        ProductBean bean = shopIndexBean.getProduct().get(position);
        // The last row shows the end footer in place of the divider. Every other row must undo
        // this explicitly because holders are recycled.
        if(position == shopIndexBean.getProduct().size() - 1){
            holder.tv_end.setVisibility(View.VISIBLE);
            holder.tv_line.setVisibility(View.GONE);
        }else{
            holder.tv_end.setVisibility(View.GONE);
            holder.tv_line.setVisibility(View.VISIBLE);
        }

        // The header is shown only when the product exists and this position starts a category.
        // Otherwise it is hidden, so a recycled view never keeps an old title.
        String sortTitle = getSortTitle(position);
        if (bean != null && sortTitle != null) {
            holder.sort_title.setVisibility(View.VISIBLE);
            holder.sort_title.setText(sortTitle);
        } else {
            holder.sort_title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(shopIndexBean.getProduct().get(position).getMenuImage())) {
            // Requests a 180-size thumbnail URL from the stored image path. The else branch resets
            // the image so a recycled row doesn't keep the previous product's picture.
            Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(shopIndexBean.getProduct().get(position).getMenuImage(), 180), holder.iv_thumbnail);
        } else {
            holder.iv_thumbnail.setImageResource(R.drawable.menu_and_menus_background_by_default);
        }

        // A null or whitespace-only material list hides the summary line entirely.
        if (shopIndexBean.getProduct().get(position).getMaterialNames() == null || shopIndexBean.getProduct().get(position).getMaterialNames().trim().length() < 1) {
            holder.tv_summary.setVisibility(View.GONE);
        } else {
            holder.tv_summary.setVisibility(View.VISIBLE);
            holder.tv_summary.setText(shopIndexBean.getProduct().get(position).getMaterialNames());
        }

        holder.tv_name.setText(shopIndexBean.getProduct().get(position).getMenuName());

        // Amounts are stored in hundredths. A processCost of 250 is passed as 2.5 to
        // Utils.floatTrans and appended in parentheses after the unit text.
        if (shopIndexBean.getProduct().get(position).getProcessCost() > 0) {
            holder.tv_sig.setText("元" + "（含加工费" + "\u00A5" + Utils.floatTrans((float) (shopIndexBean.getProduct().get(position).getProcessCost()) / 100) + "）");
        } else {
            holder.tv_sig.setText("元");
        }

        // A menuPrice of 1890 is passed as 18.9 to floatTrans. onClick parses this text back with
        // Float.valueOf, so it must stay a plain number with no unit or symbol.
        holder.tv_price.setText(Utils.floatTrans((float) (shopIndexBean.getProduct().get(position).getMenuPrice()) / 100) + "");

        // The struck-through original price appears only when ratio is below 100 and normalPrice
        // is positive. Any other ratio, or a ratio below 100 with normalPrice 0, hides it and uses
        // the normal color. The strike flag is only ever added, but the view is hidden in those
        // other branches.
        if (shopIndexBean.getProduct().get(position).getRatio() < 100 && shopIndexBean.getProduct().get(position).getNormalPrice() > 0) {
            holder.tv_ratio.setVisibility(View.VISIBLE);
            holder.tv_ratio.setText(Utils.floatTrans((float) (shopIndexBean.getProduct().get(position).getNormalPrice()) / 100) + "");
            holder.tv_ratio.getPaint().setFlags(holder.tv_ratio.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.color_f26226));
            holder.tv_sig.setTextColor(mContext.getResources().getColor(R.color.color_f26226));
        } else if (shopIndexBean.getProduct().get(position).getRatio() == 100) {
            holder.tv_ratio.setVisibility(View.GONE);
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.importance_fontColor));
            holder.tv_sig.setTextColor(mContext.getResources().getColor(R.color.importance_fontColor));
        } else {
            holder.tv_ratio.setVisibility(View.GONE);
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.importance_fontColor));
            holder.tv_sig.setTextColor(mContext.getResources().getColor(R.color.importance_fontColor));
        }

        // Stores the bound position for onClick and tags both buttons with this holder. Both must
        // be refreshed on every bind because the holder is reused for other positions.
        holder.position = position;
        holder.ib_add.setTag(holder);
        holder.ib_reduce.setTag(holder);
        // The count text must stay a bare integer, because onClick parses it with Integer.valueOf.
        // A count of 0 hides both the count and the minus button.
        holder.tv_product_num.setText("" + shopIndexBean.getProduct().get(position).getMenuCount());
        if (shopIndexBean.getProduct().get(position).getMenuCount() > 0) {
            holder.tv_product_num.setVisibility(View.VISIBLE);
            holder.ib_reduce.setVisibility(View.VISIBLE);
        } else {
            holder.tv_product_num.setVisibility(View.GONE);
            holder.ib_reduce.setVisibility(View.GONE);
        }

        // useTime is divided by 60 and rounded up to whole minutes: 120 gives 2, and 90 gives 1 +
        // 1 = 2. A useTime of 0 hides the line below.
        if (shopIndexBean.getProduct().get(position).getUseTime() % 60 == 0) {
            holder.tv_time.setText(shopIndexBean.getProduct().get(position).getUseTime() / 60 + "分钟");
        } else {
            holder.tv_time.setText(shopIndexBean.getProduct().get(position).getUseTime() / 60 + 1 + "分钟");
        }

        if (shopIndexBean.getProduct().get(position).getUseTime() == 0) {
            holder.tv_time.setVisibility(View.GONE);
        } else {
            holder.tv_time.setVisibility(View.VISIBLE);
        }

        // With no stock, the price block becomes INVISIBLE so it keeps its space, and the sold-out
        // mask and arrival reminder appear. Positive stock reverses all three.
        if (shopIndexBean.getProduct().get(position).getStock() > 0){
            holder.tv_stock.setText("库存:" + shopIndexBean.getProduct().get(position).getStock());
            holder.layout_price.setVisibility(View.VISIBLE);
            holder.tv_mask.setVisibility(View.GONE);
            holder.arrival_reminder.setVisibility(View.GONE);
        }else{
            holder.tv_stock.setText("已售完");
            holder.layout_price.setVisibility(View.INVISIBLE);
            holder.tv_mask.setVisibility(View.VISIBLE);
            holder.arrival_reminder.setVisibility(View.VISIBLE);
        }

        // The single-item discount needs both the shop-level flag equal to 1 and a ratio under
        // 100. The ratio is divided with integer division, so 85 becomes "8" in the label.
        if (shopIndexBean.getIsSingleDisccount() == 1 && shopIndexBean.getProduct().get(position).getRatio() < 100) {
            holder.ll_isSingleDisccount.setVisibility(View.VISIBLE);
            holder.tv_singleDisccount.setText(shopIndexBean.getProduct().get(position).getRatio() / 10 + "折 限1份");
        } else {
            holder.ll_isSingleDisccount.setVisibility(View.GONE);
        }

        //清除FlowLayout中的子控件
        holder.mFlowLayout.removeAllViews();
        // The flow layout was emptied just above, because a recycled row would otherwise keep the
        // previous product's chips. Chip width comes from label length: a null or one-character
        // label gets 18dp, and longer labels get (length + 1) × 10dp, so three characters give
        // 40dp. Margins and padding are raw pixels, not dp.
        if(shopIndexBean.getProduct().get(position).getLabel() != null && shopIndexBean.getProduct().get(position).getLabel().size() > 0){
            holder.mFlowLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < shopIndexBean.getProduct().get(position).getLabel().size(); i++) {
                int width = 0;
                if(shopIndexBean.getProduct().get(position).getLabel().get(i) == null || shopIndexBean.getProduct().get(position).getLabel().get(i).length() <= 1){
                    width = Utils.dip2px(mContext, 18);
                } else {
                    width = (shopIndexBean.getProduct().get(position).getLabel().get(i).length() + 1) * Utils.dip2px(mContext, 10);
                }
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 6;
                lp.rightMargin = 6;
                lp.topMargin = 2;
                lp.bottomMargin = 5;
                TextView textView = new TextView(mContext);
                textView.setText(shopIndexBean.getProduct().get(position).getLabel().get(i));
                textView.setPadding(3, 3, 3, 3);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(mContext.getResources().getColor(R.color.warn_fontColor));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.store_home_icon_bq));
                holder.mFlowLayout.addView(textView, lp);
            }
        } else {
            holder.mFlowLayout.setVisibility(View.GONE);
        }
        // Keeps the bound product on the holder, next to position.
        holder.info = bean;
    }

    @Override
    public ShopPageRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent (not attached), so the root layout params in the XML apply.
        View view = inflater.inflate(R.layout.sorts_goods_item, parent, false);
        return new ShopPageRVAdapter.ViewHolder(view);
    }


    /**
     * Receives the drawable to animate and the count view's window X/Y coordinates, captured just
     * before the count goes up.
     */
    public interface HolderClickListener {
        void onHolderClick(Drawable groupPic, int[] postion);
    }

    public void setOnSetHolderClickListener(HolderClickListener listener) {
        this.mHolderClickListener = listener;
    }

    /**
     * One per recycled row view. All listeners point at this object and find their product through
     * the position field, which onBindViewHolder refreshes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_stock, tv_name, tv_ratio, tv_mask, tv_summary, tv_price, tv_sig, tv_time, tv_product_num, tv_end, tv_line, tv_singleDisccount, inventory,  single_inventory, sort_title, arrival_reminder;
        public ImageView ib_add, ib_reduce;
        public LinearLayout layout_material, layout_price, ll_isSingleDisccount, linearLayout_item;
        public XCFlowLayout mFlowLayout;
        public RelativeLayout layout_name;
        public RoundImageView iv_thumbnail;
        public int position;

        public ViewHolder(View view) {
            super(view);
            linearLayout_item = (LinearLayout)view.findViewById(R.id.linearLayout_item);//商品详情页跳转
            ll_isSingleDisccount = (LinearLayout) view.findViewById(R.id.ll_isSingleDisccount);//单品打折的布局
            mFlowLayout = (XCFlowLayout) view.findViewById(R.id.flowlayout);//标签 热销 火爆
            tv_stock = (TextView) view.findViewById(R.id.tv_stock);//库存
            tv_name = (TextView) view.findViewById(R.id.tv_name);//商品的名字
            tv_price = (TextView) view.findViewById(R.id.tv_price);//商品单价
            tv_singleDisccount = (TextView) view.findViewById(R.id.tv_singleDisccount);//单品打折的信息
            tv_ratio = (TextView) view.findViewById(R.id.tv_ratio);//原价
            tv_summary = (TextView) view.findViewById(R.id.tv_summary);//商品的简介
            inventory = (TextView) view.findViewById(R.id.inventory_fl);//库存
            layout_price = (LinearLayout) view.findViewById(R.id.layout_price);//单价 库存 布局
            tv_sig = (TextView) view.findViewById(R.id.tv_sig);//单价后面元
            tv_product_num = (TextView) view.findViewById(R.id.tv_product_num);//加入购物车数量
            iv_thumbnail = (RoundImageView) view.findViewById(R.id.iv_thumbnail);//商品图片
            ib_reduce = (ImageView) view.findViewById(R.id.ib_reduce);//减
            ib_add = (ImageView) view.findViewById(R.id.ib_add);//加
            layout_name = (RelativeLayout) view.findViewById(R.id.layout_name);//商品名称 + 库存
            //单规格
            single_inventory = (TextView) view.findViewById(R.id.single_inventory);
            sort_title = (TextView) view.findViewById(R.id.sort_title);//商品分类名字
            layout_material = (LinearLayout) view.findViewById(R.id.layout_material);//商品描述
            tv_time = (TextView) view.findViewById(R.id.tv_time);//制作时间
            tv_mask = (TextView) view.findViewById(R.id.tv_mask);
            tv_end = (TextView) view.findViewById(R.id.tv_end);
            tv_line = (TextView) view.findViewById(R.id.tv_line);
            arrival_reminder = (TextView) view.findViewById(R.id.arrival_reminder);//到货提醒
            //设置监听
            linearLayout_item.setOnClickListener(this);//跳转
            layout_price.setOnClickListener(this);//阻止下面的跳转
            tv_name.setOnClickListener(this);//跳转
            ib_reduce.setOnClickListener(this);//减
            ib_add.setOnClickListener(this);//加
            layout_name.setOnClickListener(this);//跳转
            iv_thumbnail.setOnClickListener(this);//跳转
            layout_material.setOnClickListener(this);//跳转
            arrival_reminder.setOnClickListener(this);//到货提醒
        }

        /**
         * The product bound last to this holder.
         */
        private ProductBean info;

        @Override
        public void onClick(View v) {
            // Both texts are parsed on every click, including taps that only navigate. tv_price
            // and tv_product_num must therefore always hold numeric text, or this throws
            // NumberFormatException.
            float price = Float.valueOf(tv_price.getText().toString()).floatValue();
            int num = Integer.valueOf(tv_product_num.getText().toString()).intValue();
            switch (v.getId()) {
                case R.id.layout_name:
                case R.id.tv_name:
                case R.id.iv_thumbnail:
                case R.id.layout_material:
                case R.id.linearLayout_item:
                    // Sends the menuId as a string, plus the ProductBean itself cast to
                    // Serializable, to the detail screen.
                    Intent intent = new Intent();
                    intent.setClass(mContext, ProductDetailActivity.class);
                    intent.putExtra("menuId", shopIndexBean.getProduct().get(position).getMenuId() + "");
                    intent.putExtra("shopIndexBean", (Serializable) shopIndexBean.getProduct().get(position));
                    mContext.startActivity(intent);
                    break;
                case R.id.ib_reduce:
                    // Ignores taps that come too fast, as judged by Utils.isFastClick2, so a
                    // double tap doesn't remove twice.
                    if (Utils.isFastClick2()) {
                        return;
                    }
                    // The count floors at 0. At 0 the minus button and count become INVISIBLE
                    // here, while bind uses GONE. The bean is updated and ShopCart.setReduceProuct
                    // is still called when the count was already 0.
                    if (num < 0) return;
                    if (num > 0) {
                        num--;
                    }

                    if (num == 0) {
                        ib_reduce.setVisibility(View.INVISIBLE);
                        tv_product_num.setVisibility(View.INVISIBLE);
                    }
                    tv_product_num.setText(num + "");
                    shopIndexBean.getProduct().get(position).setMenuCount(num);
                    //*删除
                    ShopCart.getIntance().setReduceProuct(shopIndexBean.getProduct().get(position));
                    break;
                case R.id.ib_add:
                    // A member id of 0 or less counts as logged out. The popup's action opens
                    // LoginActivity with CLEAR_TOP, and the count stays unchanged.
                    if (Tapplication.getMemberId()<=0){
                        new CommonPopupWindowSelfChecking(mContext, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            }
                        }, "", "去登录", "暂不","请先登录").show();
                        return;
                    }
                    if (Utils.isFastClick2()) {
                        return;
                    }
                    if (num < 0) return;
                    ib_reduce.setVisibility(View.VISIBLE);
                    tv_product_num.setVisibility(View.VISIBLE);
                    // Adding stops at stock. With stock 3 and a count of 3, a toast is shown and
                    // nothing changes, though the minus button and count were already made visible
                    // just above.
                    if (num >= shopIndexBean.getProduct().get(position).getStock()) {
                        double productStock = shopIndexBean.getProduct().get(position).getStock();
                        Tapplication.showErrorToast("库存不足");
                        return;
                    }
                    num++;
                    // The listener is notified before the count text changes, and the coordinates
                    // are read from the count view's current spot.
                    if (mHolderClickListener != null) {
                        int[] startLocation = new int[2];// 一个整型数组，用来存储数量控件在窗口中的X、Y坐标
                        tv_product_num.getLocationInWindow(startLocation);// 获取数量控件在窗口中的X、Y坐标（这也是动画开始的坐标）
                        Drawable drawable = mContext
                                .getResources()
                                .getDrawable(
                                        R.mipmap.store_home_icon_goodsnum);
                        mHolderClickListener.onHolderClick(drawable,
                                startLocation);
                    }
                    // The bean's menuCount is updated before the product goes to ShopCart, so the
                    // cart and a later rebind both see the new count.
                    tv_product_num.setText(num + "");
                    shopIndexBean.getProduct().get(position).setMenuCount(num);
                    ShopCart.getIntance().setProuct(shopIndexBean.getProduct().get(position));
                    break;
                case R.id.arrival_reminder:
                    //到货提醒
                    if (Tapplication.getMemberId()<=0){
                        new CommonPopupWindowSelfChecking(mContext, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            }
                        }, "", "去登录", "暂不","请先登录").show();
                        return;
                    }
                    // A reminder needs both a login and a selected delivery address in
                    // Tapplication.selectAddress. Without an address, the popup's action opens
                    // MyAddressActivity.
                    if (Tapplication.getMemberId()> 0 && Tapplication.selectAddress == null){
                        new CommonPopupWindowSelfChecking(mContext, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, MyAddressActivity.class);
                                mContext.startActivity(intent);
                            }
                        }, "", "请先选择一个收货地址。", "暂不", "去选择地址").show();
                        return;
                    }
                    // Sends the product id as a string. The address checked above is not part of
                    // the request.
                    addNotice(""+shopIndexBean.getProduct().get(position).getMenuId());
                    break;
            }
        }
    }
    /**
     * 添加 提醒
     */
    private void addNotice(String menuId) {

        // Posts the product id and the current shop's id to Constant.addNotice. A success response
        // shows a confirmation toast, and a failure only runs the library's default handling, so
        // the user sees nothing.
        RequestParams params = new RequestParams();
        params.put("menuId", menuId);
        params.put("shopId", Tapplication.shop.getShopId());
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Tapplication.showErrorToast("设置成功");
            }
        };
        AsyncHttpUtil.post(Constant.addNotice, params, handler);
    }
}
