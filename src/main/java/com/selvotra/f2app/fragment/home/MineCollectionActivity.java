/*
 * Builds a personal collection screen with three sections: collections, browsing history and
 * cooked recipes. They are kept in three parallel lists that share indices 0 to 2: itemTypeList
 * for the title grid, newsItemPagers for the page contents, and bannerNameList for the pager's
 * page count and titles. dotherThing fills these lists, the title grid first and then the pages. A
 * tap on a title moves the pager to the same index. Each MyCollectionPager gets its index and two
 * Constant URLs, and MyPagerAdapter builds a page's view and loads its data only when the pager
 * instantiates that position.
 */
package com.selvotra.f2app.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.OrdersTypeInfo;
import com.selvotra.f2app.custommethod.OnOffViewPager;
import com.selvotra.f2app.view.adapter.F2Adapter.MyCollectionTitleAdapter;
import com.selvotra.f2app.viewPager.BasePager;
import com.selvotra.f2app.viewPager.MyCollectionPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Three tabs (collections, browsing history, cooked) shown as a three-column title grid above a
 * OnOffViewPager with swiping off. Tapping a title switches the page.
 */
public class MineCollectionActivity extends BaseActivity  {
    private RecyclerView recycler_horizontal;
    private RecyclerView recyclerview_menu;
    private ImageView back_img;
    private TextView title;
    private OnOffViewPager viewPager;
    /**
     * Index of the title marked selected when the grid is built; it must be 0, 1 or 2 because
     * itemTypeList holds three entries.
     */
    private int curIndex = 0;
    /**
     * Title entries for the grid; their order must match newsItemPagers so a title's position is
     * also its page's position.
     */
    ArrayList<OrdersTypeInfo> itemTypeList = new ArrayList<>();
    /**
     * Page objects looked up by pager position in instantiateItem.
     */
    private List<BasePager> newsItemPagers = new ArrayList<BasePager>();
    private LinearLayout ll_empty;
    /**
     * Supplies the pager's count, so the three names here decide that exactly three pages exist.
     */
    private List<String> bannerNameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_collection;
    }

    @Override
    protected void initView() {
        back_img = $(R.id.back_img);
        recycler_horizontal = $(R.id.recycler_horizontal);
        ll_empty = $(R.id.ll_empty);
        viewPager = $(R.id.viewPager);
        viewPager.enabled = false;

        title = $(R.id.title);
        title.setText("我的收藏");
    }

    @Override
    protected void initListener() {
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void dotherThing() {
        // The title grid is set up before the pager. Both methods append to the shared lists, so
        // each is meant to run once: a second run would add another three entries to each list.
        setOrderAdapter();
        setAdapter();
        setPagerAdapter();

    }

    /**
     * Each pager's position in newsItemPagers must match its title's position in bannerNameList
     * and itemTypeList. instantiateItem looks pagers up by pager position, and title taps pass the
     * grid position straight to setCurrentItem.
     */
    private void setPagerAdapter() {
        //我的收藏
        newsItemPagers.add(0, new MyCollectionPager(context, 0,Constant.findCollection,Constant.operateCollection));
        //浏览历史
        newsItemPagers.add(1, new MyCollectionPager(context, 1,Constant.browsingHistory,Constant.deleteBrowsingHistory));
        //我做过的
        newsItemPagers.add(2, new MyCollectionPager(context, 2,Constant.cookHistory,Constant.deleteCookHistory));

        bannerNameList.add("我的收藏");
        bannerNameList.add("浏览历史");
        bannerNameList.add("我做过的");
        MyPagerAdapter adapter = new MyPagerAdapter(context, bannerNameList);
        viewPager.setAdapter(adapter);
        // With three pages and a limit of two, every page stays within range of whichever page is
        // current; from page 0, pages 1 and 2 are both kept. After their first creation, pages are
        // therefore not destroyed and rebuilt when the user switches.
        viewPager.setOffscreenPageLimit(2);
    }

    private void setOrderAdapter() {}

    /**
     * 顶部标签栏
     */
    private void setAdapter() {
        // Fills itemTypeList first so the adapter is constructed with all three entries and the
        // default selection already present.
        setRechangeAdapter(curIndex);
        MyCollectionTitleAdapter rechangeAdapter = new MyCollectionTitleAdapter(context, itemTypeList);
        // Three columns put all three titles in a single row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setRecycleChildrenOnDetach(true);
        recycler_horizontal.setLayoutManager(manager);
        recycler_horizontal.setAdapter(rechangeAdapter);
        recycler_horizontal.setHasFixedSize(true);
        recycler_horizontal.setItemAnimator(new DefaultItemAnimator());
        rechangeAdapter.setOnOrderClickListener(new MyCollectionTitleAdapter.ITypeItemClickListener() {
            @Override
            public void onItemClick(OrdersTypeInfo menuItem, int position) {
                // The grid position is used unchanged as the page index, which relies on both
                // lists sharing the same order.
                viewPager.setCurrentItem(position);
            }
        });

    }

    /**
     * The parameter shadows the field; whichever index the caller passes becomes the selected
     * entry, and a value outside 0 to 2 throws when indexed.
     */
    private void setRechangeAdapter(int curIndex) {
        itemTypeList.add(new OrdersTypeInfo(0, -1, "我的收藏", false));
        itemTypeList.add(new OrdersTypeInfo(1, 1, "浏览历史", false));
        itemTypeList.add(new OrdersTypeInfo(2, 3, "我做过的", false));
        //默认选择第一个
        itemTypeList.get(curIndex).setClicked(true);
    }

    @Override
    public void onNetWorkSuccess(int requestCode, int status, Object info) {
    }
    @Override
    public void onNetWorkFailed(int requestCode, int status, String msg) {
    }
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
            // Builds the page's view and loads its data with an empty argument each time the pager
            // instantiates this position. The view itself is returned as the page key.
            BasePager basePager = newsItemPagers.get(position);
            View view = basePager.intiView();
            basePager.intiData("");
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view returned by instantiateItem, so the cast to View holds.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return bannerList.get(position);
        }
    }
}
