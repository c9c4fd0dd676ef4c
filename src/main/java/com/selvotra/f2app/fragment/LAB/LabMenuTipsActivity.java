/*
 * Shows a recipe's materials and tips as two pages of an OnOffViewPager, with a two-column grid of
 * titles above it that acts as the tab bar. initView reads the "materials" list and the "tips"
 * string from the launching intent, and dotherThing builds the title grid and then the pages that
 * consume those fields. A tap on a title marks it as selected in TipsTitleAdapter, restyles every
 * title and moves the pager to the matching page. Title ids, title positions, page positions and
 * bannerNameList order all have to line up for that to work.
 */
package com.selvotra.f2app.fragment.LAB;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.LabMenuDetail;
import com.selvotra.f2app.bean.OrdersTypeInfo;
import com.selvotra.f2app.custommethod.OnOffViewPager;
import com.selvotra.f2app.viewPager.BasePager;
import com.selvotra.f2app.viewPager.LabMaterialPager;
import com.selvotra.f2app.viewPager.LabTipsPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述  LAB端菜谱用料与小贴士
 */

public class LabMenuTipsActivity extends BaseActivity {
    private RecyclerView recycler_horizontal;
    private OnOffViewPager viewPager;
    private ImageView back_img;
    private TextView title;

    /**
     * Position of the title marked as selected when the grid is first built; it only ever holds 0
     * here.
     */
    private int curIndex = 0;
    private LinearLayout ll_empty;

    /**
     * Shared with TipsTitleAdapter by reference, so the selected flags the adapter toggles are the
     * same objects this activity created.
     */
    ArrayList<OrdersTypeInfo> itemTypeList = new ArrayList<>();
    /**
     * Indexed by page position in instantiateItem, so index 0 must be the materials page and index
     * 1 the tips page, matching bannerNameList.
     */
    private List<BasePager> newsItemPagers = new ArrayList<BasePager>();
    private List<String> bannerNameList = new ArrayList<>();
    private List<LabMenuDetail.MaterialsBean> materialsList;
    private String tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lab_menu_tips;
    }

    @Override
    protected void initView() {
        back_img = $(R.id.back_img);
        back_img.setVisibility(View.GONE);
        recycler_horizontal = $(R.id.recycler_horizontal);
        viewPager = $(R.id.viewPager);
        // Clears the pager's enabled flag; page changes on this screen are made through
        // setCurrentItem from the title grid.
        viewPager.enabled = false;
        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unchecked cast of the Serializable extra; it stays null when the launching intent has no
        // "materials" extra, and that null is passed on to LabMaterialPager.
        materialsList=(ArrayList<LabMenuDetail.MaterialsBean>)getIntent().getSerializableExtra("materials");
        tips=getIntent().getStringExtra("tips");//菜谱tips
    }

    @Override
    protected void dotherThing() {
        setAdapter();

        setPagerAdapter();
    }

    private void setAdapter() {
        // Fills itemTypeList before the adapter is created, so the first layout already shows
        // entry 0 selected.
        setRechangeAdapter(curIndex);
        TipsTitleAdapter adapter = new TipsTitleAdapter(context, itemTypeList);
        // Two columns with two titles puts both titles on one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setRecycleChildrenOnDetach(true);
        recycler_horizontal.setLayoutManager(layoutManager);
        recycler_horizontal.setAdapter(adapter);
        recycler_horizontal.setHasFixedSize(true);
        recycler_horizontal.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnOrderClickListener(new TipsTitleAdapter.ITypeItemClickListener() {
            @Override
            public void onItemClick(OrdersTypeInfo info, int postion) {
                viewPager.setCurrentItem(postion);
            }
        });
    }

    /**
     * Appends entries on every call, so a second call would leave four titles. Ids 0 and 1 equal
     * their positions, which lets setListItemClicked, matching by id, pick the tapped row, and
     * lets curindex be used directly as a list index.
     */
    private void setRechangeAdapter(int curindex) {
        itemTypeList.add(new OrdersTypeInfo(0, -1, "用料", false));
        itemTypeList.add(new OrdersTypeInfo(1, 1, "小贴士", false));
        itemTypeList.get(curindex).setClicked(true);
    }

    private void setPagerAdapter() {
        newsItemPagers.add(0,new LabMaterialPager(context,materialsList));
        newsItemPagers.add(1,new LabTipsPager(context,tips));
        bannerNameList.add("用料");
        bannerNameList.add("小贴士");
        // getCount comes from bannerNameList, while the page views come from newsItemPagers, so
        // both lists must have the same length.
        MyPagerAdapter adapter = new MyPagerAdapter(context, bannerNameList);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both pages alive, so switching does not destroy
        // and rebuild either one.
        viewPager.setOffscreenPageLimit(1);
    }

    //ViewPager设置
    class MyPagerAdapter extends PagerAdapter {
        private final Context context;
        private final List<String> bannerList;

        public MyPagerAdapter(Context context, List<String> bannerList) {
            this.context = context;
            this.bannerList = bannerList;
        }

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call builds a fresh view and reloads the pager's data with an empty argument;
            // after a page is destroyed, returning to it repeats both steps.
            BasePager basePager = newsItemPagers.get(position);
            View contentView = basePager.intiView();
            basePager.intiData("");
            container.addView(contentView);
            // The view itself is the key object, which is why isViewFromObject can use a plain
            // identity comparison.
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return bannerList.get(position);
        }
    }

    /**
     * Nothing on this screen starts a request, so both network callbacks are left empty.
     */
    @Override
    public void onNetWorkSuccess(int what, int arg1, Object obj) {

    }

    @Override
    public void onNetWorkFailed(int what, int arg1, String obj) {

    }




    /**
     * Adapter for the title grid. Each row shows an OrdersTypeInfo name, and its clicked flag
     * decides the style: a coloured item_image and bold text when selected, a transparent
     * item_image and plain text otherwise. Clicks go through the holder to setListItemClicked, a
     * full refresh and then the optional listener.
     */
    public static class TipsTitleAdapter extends RecyclerView.Adapter<TipsTitleAdapter.viewHolder> {
        private LayoutInflater inflater;
        private List<OrdersTypeInfo> list;
        private Context mContext;

        public interface ITypeItemClickListener {
            void onItemClick(OrdersTypeInfo info, int postion);
        }

        private ITypeItemClickListener mItemClickListener = null;
        /**
         * Matches on info id, not list position, and leaves exactly one entry selected when ids
         * are unique; an id that no entry has clears every selection.
         */
        void setListItemClicked(int positon) {
            for (OrdersTypeInfo orderTypeInfo : list) {
                if (orderTypeInfo.getId() == positon) {
                    orderTypeInfo.setClicked(true);
                } else {
                    orderTypeInfo.setClicked(false);
                }
            }
        }

        public TipsTitleAdapter(Context context, List<OrdersTypeInfo> lists) {
            this.mContext = context;
            this.list = lists;
            inflater = LayoutInflater.from(mContext);
        }

        public void setOnOrderClickListener(ITypeItemClickListener listener) {
            mItemClickListener = listener;
        }

        @Override
        public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_type_tips_title, parent, false);
            // Each cell is forced to a fifth of the screen width, for example 1080 px gives 216
            // px, whatever width the grid column offers.
            view.getLayoutParams().width = Tapplication.tapp.screenWidth / 5;
            return new viewHolder(view);
        }

        @Override
        public void onBindViewHolder(viewHolder holder, int position) {
            if (holder != null) {
                OrdersTypeInfo info = list.get(position);
                holder.item_name.setText((info.getName()));
                // The holder keeps position and info from the last bind, and onClick uses them
                // because only item_name holds the click listener.
                holder.postion = position;
                TextPaint tp = holder.item_name.getPaint();
                if (info.isClicked()) {
                    holder.item_image.setBackgroundColor(0XFF0F346C);
                    holder.item_name.setTextColor(0XFF333333);
                    // Both branches set the same 16 sp size; the selected state differs only by
                    // colour and the fake-bold paint flag.
                    holder.item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tp.setFakeBoldText(true);
                } else {
                    holder.item_image.setBackgroundColor(0X00000000);
                    holder.item_name.setTextColor(0XFF999999);
                    tp.setFakeBoldText(false);
                    holder.item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                holder.info = info;
            }
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        public class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView item_image;
            private TextView item_name;
            private int postion;
            private OrdersTypeInfo info;

            public viewHolder(View view) {
                super(view);
                item_image = (ImageView) view.findViewById(R.id.item_image);
                item_name = (TextView) view.findViewById(R.id.item_name);
                item_name.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_name:
                        // The selection is changed first and notifyDataSetChanged rebinds every
                        // row, so the old title loses its style before the listener moves the
                        // pager.
                        setListItemClicked(info.getId());
                        notifyDataSetChanged();
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(info, postion);
                        }
                        break;
                }
            }
        }

    }
}
