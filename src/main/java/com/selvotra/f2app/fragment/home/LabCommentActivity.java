/*
 * Shows and posts comments for the menu whose id arrives in the "menuId" intent extra. initView
 * binds the views and reads that id, and dotherThing then builds the two-entry tab list and the
 * two LabCommentPager pages from it, so the id must be read first. Tapping a tab repaints the tab
 * strip and moves the pager to the same index. The toolbar button opens LabCommentDialog, and a
 * non-empty comment is posted to the server. On success a sticky EventBus event is posted for
 * subscribers to refresh on.
 */
package com.selvotra.f2app.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.OrdersTypeInfo;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.LabCommentDialog;
import com.selvotra.f2app.custommethod.OnOffViewPager;
import com.selvotra.f2app.viewPager.BasePager;
import com.selvotra.f2app.viewPager.LabCommentPager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment screen for one menu: two tabs ("作者回复", "最新") in a grid header drive a non-swiping
 * OnOffViewPager of LabCommentPager pages. Tab position i is always page i.
 */
public class LabCommentActivity extends BaseActivity{
    private TextView title;
    private ImageView back_img,more_img;
    private RecyclerView recycler_horizontal;
    private OnOffViewPager viewPager;
    /**
     * Index of the tab marked selected when the tab list is first built; it must be 0 or 1, the
     * only positions in itemTypeList.
     */
    private int curIndex=0;
    ArrayList<OrdersTypeInfo> itemTypeList = new ArrayList<>();
    /**
     * Pages handed out by MyPagerAdapter by position; entry i must match entry i of bannerNameList
     * and of itemTypeList.
     */
    private List<BasePager> newsItemPagers=new ArrayList<>();
    private List<String> bannerNameList=new ArrayList<>();

    /**
     * Read from the intent in initView and passed to each page and to every comment request; it is
     * null if the extra is missing.
     */
    private String menuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lab_comment;
    }

    @Override
    protected void initView() {
        back_img = (ImageView) $(R.id.back_img);
        more_img = (ImageView) $(R.id.more_img);
        title = (TextView) $(R.id.title);
        more_img.setVisibility(View.VISIBLE);
        more_img.setImageResource(R.mipmap.lab_pl);
        recycler_horizontal = (RecyclerView)$(R.id.recycler_horizontal);
        viewPager = (OnOffViewPager)$(R.id.viewPager);
        // Page changes then come only from the tab click listener set up in setAdapter.
        viewPager.enabled = false;
        title.setText("评论");
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.more_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
        // This must run before dotherThing, because setPagerAdapter hands menuId to both pages.
        menuId=getIntent().getStringExtra("menuId");
    }

    private void showCommentDialog() {
        LabCommentDialog commentDialog=new LabCommentDialog(LabCommentActivity.this, R.style.waitigDialog, new LabCommentDialog.PasswordDialogInterface() {
            @Override
            public void passwordPay(String comment) {
                // Blank text from the dialog is dropped here, so no request is sent for it.
                if (!TextUtils.isEmpty(comment)){
                    requestComment(comment);
                }
            }

            @Override
            public void findPassword() {
            }
        });
        commentDialog.show();
    }

    /**
     * Posts the comment and menuId to Constant.lab_addComment. Only a retCode of 1 counts as
     * success; any other value, or an HTTP failure, ends with no message shown.
     */
    private void requestComment(String comment) {
        RequestParams params=new RequestParams();
        params.add("menuId",menuId);
        params.add("comment",comment);
        JsonHttpResponseHandler httpResponseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statuscode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statuscode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                super.onSuccess(statuscode, headers, response);
                try {
                    if (response.getInt("retCode") == 1) {
                        Tapplication.showErrorToast("评论成功");
                        // Sticky, so a subscriber that registers later still receives it.
                        EventBus.getDefault().postSticky(new updateStatuBean("reFreshLabComment","","",""));
                        // The value is read and discarded. A missing or non-integer retObj throws
                        // a JSONException here, which the empty catch below swallows after the
                        // toast and event have already gone out.
                        response.getInt("retObj");

                    }
                } catch (JSONException e) {}
            }
        };
        AsyncHttpUtil.post(Constant.lab_addComment,params,httpResponseHandler);
    }

    @Override
    protected void dotherThing() {
        // Tabs are built before pages, but neither step depends on the other; the tab listener
        // only touches viewPager when a tab is clicked.
        setAdapter();
        setPagerAdapter();
    }

    private void setAdapter() {
        setRechangeAdapter(curIndex);
        LabCommentActivity.TipsTitleAdapter adapter = new LabCommentActivity.TipsTitleAdapter(context,itemTypeList);
        // The grid has 4 spans, but onCreateViewHolder forces each cell to a fifth of the screen
        // width, so the two tabs sit at the left.
        final GridLayoutManager manager = new GridLayoutManager(this,4);
        manager.setRecycleChildrenOnDetach(true);
        recycler_horizontal.setLayoutManager(manager);
        recycler_horizontal.setAdapter(adapter);
        recycler_horizontal.setHasFixedSize(true);
        recycler_horizontal.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnOrderClickListener(new TipsTitleAdapter.ITypeItemClickListener() {
            @Override
            public void onItemClick(OrdersTypeInfo info, int postion) {
                // Works only because tab position and page index line up, as set up in
                // setRechangeAdapter and setPagerAdapter.
                viewPager.setCurrentItem(postion);
            }
        });
    }
    /**
     * Appends both tabs on each call, so it must run once. Calling it a second time would give
     * four tabs and a list out of step with the two pages.
     */
    private void setRechangeAdapter(int i) {
        itemTypeList.add(new OrdersTypeInfo(0, -1,"作者回复",false));
        itemTypeList.add(new OrdersTypeInfo(1, 1,"最新",false));
        itemTypeList.get(i).setClicked(true);
    }
    public static class TipsTitleAdapter extends RecyclerView.Adapter<TipsTitleAdapter.viewHolder> {
        private ITypeItemClickListener mItemClickListener=null;
        private List<OrdersTypeInfo> list;
        private Context mContext;
        private LayoutInflater inflater;
        public TipsTitleAdapter(Context context, List<OrdersTypeInfo> Lists) {
            mContext=context;
            list = Lists;
            inflater = LayoutInflater.from(mContext);
        }
        /**
         * Marks every entry whose id equals the given id and clears the rest. If no id matches,
         * nothing stays selected; if two entries share the id, both are marked.
         */
        void setListItemClicked(int id){
            for (OrdersTypeInfo orderinfo : list) {
                if (orderinfo.getId() == id){
                    orderinfo.setClicked(true);
                    continue;
                }
                orderinfo.setClicked(false);
            }
        }
        public interface ITypeItemClickListener {
            void onItemClick(OrdersTypeInfo info, int postion);
        }
        public void setOnOrderClickListener(ITypeItemClickListener listener){
            mItemClickListener=listener;
        }
        @Override
        public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.orders_type_item, parent, false);
            // For example, on a 1080-pixel-wide screen each tab is 216 pixels wide, whatever the
            // span width.
            view.getLayoutParams().width= Tapplication.tapp.screenWidth/5;
            return new viewHolder(view);
        }
        @Override
        public void onBindViewHolder(viewHolder holder, int position) {
            if (holder !=null){
                OrdersTypeInfo info = list.get(position);
                holder.item_name.setText(info.getName());
                holder.postion=position;
                TextPaint paint = holder.item_name.getPaint();
                // Both branches set every style property because holders are recycled. A holder
                // that was once selected would otherwise keep its bold text and indicator colour.
                if (info.isClicked()){
                    holder.item_image.setBackgroundColor(Color.parseColor("#0F346C"));
                    holder.item_name.setTextColor(Color.parseColor("#333333"));
                    holder.item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    paint.setFakeBoldText(true);
                } else{
                    holder.item_image.setBackgroundColor(Color.parseColor("#00000000"));
                    holder.item_name.setTextColor(Color.parseColor("#999999"));
                    paint.setFakeBoldText(false);
                    holder.item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                }
                XLog.d("----size "+holder.item_name.getWidth()+"");
                // The holder keeps the bound item and its position so onClick can report them
                // without asking the adapter.
                holder.info=info;
            }
        }
        @Override
        public int getItemCount() {
            return list.size();
        }
        public class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private TextView item_name;
            private int postion;
            private ImageView item_image;
            private OrdersTypeInfo info;

            public viewHolder(View itemView) {
                super(itemView);
                item_image = (ImageView)itemView.findViewById(R.id.item_image);
                item_name = (TextView)itemView.findViewById(R.id.item_name);
                // Only the label reacts to taps; the rest of the cell does not.
                item_name.setOnClickListener(this);
            }
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.item_name:

                        // Selection state lives in the shared OrdersTypeInfo objects, so the whole
                        // list is refreshed to repaint both the old and the new tab before the
                        // pager is moved.
                        setListItemClicked(info.getId());
                        TipsTitleAdapter.this.notifyDataSetChanged();
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(info,postion);
                        }

                        break;
                }
            }
        }

    }




    @Override
    public void onNetWorkSuccess(int type, int flag, Object result) {

    }

    @Override
    public void onNetWorkFailed(int type, int flag, String result) {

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
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages come from newsItemPagers rather than being built here, so getCount must never
            // exceed that list. Both lists hold 2 entries.
            BasePager newsItemPager = newsItemPagers.get(position);
            View view = newsItemPager.intiView();
            // Data is loaded each time a page is instantiated, so a page that is destroyed and
            // created again loads its data again.
            newsItemPager.intiData("");
            container.addView(view);
            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Called before the view is removed so the page can release what it set up in
            // intiView.
            newsItemPagers.get(position).onDestroy();
            container.removeView((View)object);
        }
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view==o;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return bannerList.get(position);
        }
    }
    private void setPagerAdapter() {
        // Page index 0 is the first tab and index 1 the second; the fourth argument is the only
        // other difference between them.
        newsItemPagers.add(0,new LabCommentPager(context,0,menuId,"1"));//作者
        newsItemPagers.add(1,new LabCommentPager(context,1,menuId,"0"));//最新
        bannerNameList.add("作者回复");
        bannerNameList.add("最新");
        final LabCommentActivity.MyPagerAdapter pagerAdapter=new LabCommentActivity.MyPagerAdapter(context, bannerNameList);
        viewPager.setAdapter(pagerAdapter);
        // With two pages and a limit of 1, both pages are within range of whichever page is
        // current, so both stay instantiated.
        viewPager.setOffscreenPageLimit(1);
    }

}
