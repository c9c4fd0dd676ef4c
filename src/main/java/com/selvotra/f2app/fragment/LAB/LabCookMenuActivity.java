/*
 * Shows the lab recipe list: it requests the menus once, shows them in a LoadMoreRecyclerView
 * through LabCookMenuAdapter, and opens LabMenuDetailActivity for a tapped row. The empty view
 * starts visible and stays visible unless a response brings a non-empty list.
 */
package com.selvotra.f2app.fragment.LAB;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.LabMenus;
import com.selvotra.f2app.custommethod.F2Custom.LoadMoreRecyclerView;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.LabCookMenuAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 描述  菜谱列表
 */

public class LabCookMenuActivity extends BaseActivity {
    private LoadMoreRecyclerView recycleview;
    private LabCookMenuAdapter labCookMenuAdapter;
    private final int REQUEST_DATA = 0;
    private TextView title;
    private ImageView back_img;
    /**
     * Built on the first call only; later calls reuse the same Request object and just reset its
     * parameters through setParams.
     */
    private Request<LabMenus> menuRequest = null;
    private RelativeLayout ll_empty;
    /**
     * A successful response replaces this list rather than filling it, and the click listener
     * reads the field each time, so a tap always indexes the most recently received list.
     */
    private ArrayList<LabMenus> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }


    @Override
    protected void initView() {
        back_img = $(R.id.back_img);
        title = $(R.id.title);
        ll_empty = $(R.id.ll_empty);
        title.setText("菜谱");
        recycleview = (LoadMoreRecyclerView) findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator()); // 设置Item增加、移除动画
        // The success handler calls setDataList on labCookMenuAdapter, so the adapter, assigned
        // just below, must exist before any response is delivered.
        requestData();
        labCookMenuAdapter = new LabCookMenuAdapter(context, dataList);
        recycleview.setAdapter(labCookMenuAdapter);
        labCookMenuAdapter.setOnItemClickListener(new LabCookMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(context,LabMenuDetailActivity.class);
                // The id is concatenated with "" so the extra travels as a String, for example id
                // 12 becomes "12".
                intent.putExtra(LabMenuDetailActivity.LAB_MEBUID,dataList.get(position).getId()+"");
                startActivity(intent);
            }
        });
        // Visible by default; only onNetWorkSuccess with at least one item hides it.
        ll_empty.setVisibility(View.VISIBLE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lab_cook_menu;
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

    private void requestData() {
        RequestParams para = new RequestParams();
        if (menuRequest == null) {
            // The what code REQUEST_DATA routes the reply to the matching case in
            // onNetWorkSuccess, arg1 is 0, the params are empty, and this activity receives both
            // callbacks.
            menuRequest = new Request<>(REQUEST_DATA, 0, para, Constant.findLabMenus
                    , LabMenus.class, this);
        } else {
            menuRequest.setParams(REQUEST_DATA, 0, para, Constant.findLabMenus, LabMenus.class, this);
        }
        menuRequest.startRequest();
    }


    @Override
    public void onNetWorkSuccess(int what, int arg1, Object obj) {
        switch (what) {
            case REQUEST_DATA:
                // Unchecked cast: the request was created with LabMenus.class and the result is
                // expected to be an ArrayList of it.
                dataList = (ArrayList<LabMenus>) obj;
                if(dataList.size()<=0){
                    ll_empty.setVisibility(View.VISIBLE);
                }else{
                    ll_empty.setVisibility(View.GONE);
                }
                labCookMenuAdapter.setDataList(dataList);
                break;

        }
    }

    @Override
    public void onNetWorkFailed(int what, int arg1, String obj) {
        // A failure keeps the previous list, so the empty view stays hidden if earlier data is
        // still on screen.
        if(dataList.size()<=0){
            ll_empty.setVisibility(View.VISIBLE);
        }else{
            ll_empty.setVisibility(View.GONE);
        }
    }

}
