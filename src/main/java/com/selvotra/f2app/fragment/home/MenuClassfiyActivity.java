/*
 * Shows recipe categories fetched from the server as a four-column grid, and opens
 * LabCookMenu2Activity with the tapped category's name as the query. initView sets up the grid and
 * starts the request at once. When onNetWorkSuccess sees the REQUEST_DATA action, it stores the
 * returned list in classfiyList and only then attaches a new MenuclassifiyAdapter. The adapter is
 * an inner class that reads classfiyList from the activity directly, so that field, not a copy, is
 * what the grid shows and what taps index into.
 */
package com.selvotra.f2app.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.GlideUtils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.CommunityClassfiyBean;
import com.selvotra.f2app.custommethod.RoundImageView;
import com.selvotra.f2app.request.Request;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MenuClassfiyActivity extends BaseActivity {
    /**
     * Action code passed with the category request; onNetWorkSuccess switches on the same value to
     * recognise the reply.
     */
    private final int REQUEST_DATA = 0;
    private ImageView back_img;
    private TextView title;
    private RecyclerView recycleview;
    //网络处理
    private Request<CommunityClassfiyBean> menuRequest = null;
    /**
     * Starts as an empty list so getItemCount never sees null; the response replaces the whole
     * list rather than adding to it.
     */
    private List<CommunityClassfiyBean> classfiyList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_menu_classfiy;
    }

    @Override
    protected void initView() {
        back_img = $(R.id.back_img);
        title = $(R.id.title);
        title.setText("菜谱分类");
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        // Four columns, so for example twelve categories lay out as three rows.
        recycleview.setLayoutManager(new GridLayoutManager(context, 4));
        recycleview.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the grid does not dispatch nested-scroll events to an
        // enclosing scrolling parent.
        recycleview.setNestedScrollingEnabled(false);
        requestData();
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



    /**
     * 菜谱分类
     */
    private void requestData() {
        RequestParams params = new RequestParams();
        // The Request is built on the first call and re-armed with setParams on later ones, so
        // repeated calls reuse one instance; the params are empty, so no arguments are sent.
        if (menuRequest == null) {
            menuRequest = new Request<CommunityClassfiyBean>(REQUEST_DATA, 0, params, Constant.findCategory, CommunityClassfiyBean.class, this);
        } else {
            menuRequest.setParams(REQUEST_DATA, 0, params, Constant.findCategory, CommunityClassfiyBean.class, this);
        }
        menuRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int action, int code, Object info) {
        switch (action) {
            case REQUEST_DATA:
                //菜谱分类列表
                 classfiyList = (List<CommunityClassfiyBean>) info;
                 // The adapter is created after classfiyList is replaced, because getItemCount and
                 // onBindViewHolder read the field each time they run.
                 MenuclassifiyAdapter adapter = new MenuclassifiyAdapter(context);
                 recycleview.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int action, int errcode, String errmsg) {
    }

    public class MenuclassifiyAdapter extends RecyclerView.Adapter<MenuclassifiyAdapter.ViewHolder> {
        private final Context context;
        private final LayoutInflater inflater;

        public MenuclassifiyAdapter(Context context) {

            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public MenuclassifiyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_community_menu_classify, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MenuclassifiyAdapter.ViewHolder holder, final int position) {
            //菜谱分类的跳转
            holder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time, and the name is read from
                    // classfiyList when the tap happens. The "" + prefix always yields a String
                    // extra, so a null name becomes the text "null".
                    Intent intent = new Intent(context,LabCookMenu2Activity.class);
                    intent.putExtra(LabCookMenu2Activity.LAB_QUERYSTRING,""+classfiyList.get(position).getName());
                    startActivity(intent);
                }
            });

            holder.tv_menu_classify.setText(classfiyList.get(position).getName());
            GlideUtils.loadRoundImg(context,classfiyList.get(position).getImage(), holder.iv_menu,10);

        }
        @Override
        public int getItemCount() {
            // The count follows the activity's current list, so an empty response shows an empty
            // grid.
            return classfiyList.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView tv_menu_classify;
            private final RoundImageView iv_menu;
            private final LinearLayout ll_container;

            /**
             * Looks up the three child views once per holder, so binding only sets the text, the
             * image and the click listener.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                tv_menu_classify = (TextView) itemView.findViewById(R.id.tv_menu_classify);
                iv_menu = (RoundImageView) itemView.findViewById(R.id.iv_menu);
                ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            }
        }

    }
}
