/*
 * Shows the signed-in member's team: a paged member list, team totals and the inviter's details.
 * initView binds the list to an adapter over dataList and asks for page 1. Each successful
 * response appends its members to dataList and refreshes the header views from that response.
 * Load-more advances pageNum only when the latest response reports a next page. A failed page
 * moves pageNum back so the same page is requested again, and tapping a member opens its detail
 * screen.
 */
package com.selvotra.f2app.fragment.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.TeamProfit;
import com.selvotra.f2app.custommethod.F2Custom.LoadMoreRecyclerView;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.MyTeamMemberAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class MyTeamActivity extends BaseActivity implements View.OnClickListener {

    private LoadMoreRecyclerView recycleview;
    private MyTeamMemberAdapter myTeamMemberAdapter;
    private ImageView back_img;
    private TextView title;
    /**
     * Tags the team request so that onNetWorkSuccess and onNetWorkFailed can tell its responses
     * apart; it is the only request code this screen sends.
     */
    private final int REQUEST_DATA = 0x0;
    private Request<TeamProfit> teamRequest = null;
    /**
     * The page number is 1-based. Load-more raises it, and a failed request lowers it again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private RelativeLayout ll_empty;
    //获取成员资料
    private TeamProfit teamProfit;
    private TextView my_team_number, tv_profitNumber, tv_order,team_ExpectMoney;
    //邀请信息
    private TextView my_invitation, invitation_wechat, team_copy;
    private LinearLayout ll_invitation;
    /**
     * Members build up here across pages. The adapter is built over this same list and handed it
     * again after each page, and nothing here clears it.
     */
    private ArrayList<TeamProfit.MembersBean> dataList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    protected void initView() {
        recycleview = (LoadMoreRecyclerView) $(R.id.recycleview);
        back_img =  $(R.id.back_img);
        title =  $(android.support.v4.R.id.title);
        ll_empty = $(R.id.ll_empty);

        title.setText("我的团队");
        //获取会员资料
        ll_invitation = (LinearLayout) findViewById(R.id.ll_invitation);
        my_invitation = (TextView) findViewById(R.id.my_invitation);
        invitation_wechat = (TextView) findViewById(R.id.invitation_wechat);
        team_copy = (TextView) findViewById(R.id.team_copy);
        my_team_number = (TextView) findViewById(R.id.my_team_number);

        tv_profitNumber = (TextView) findViewById(R.id.tv_profitNumber);
        tv_order = (TextView) findViewById(R.id.tv_order);
        team_ExpectMoney = (TextView) findViewById(R.id.team_ExpectMoney);

        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator());
        myTeamMemberAdapter = new MyTeamMemberAdapter(context,dataList);
        recycleview.setAdapter(myTeamMemberAdapter);

        recycleview.setNestedScrollingEnabled(false);
        myTeamMemberAdapter.setOnItemClickListener(new MyTeamMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TeamProfit.MembersBean item) {
                Intent intent = new Intent(context, MyTeamMemberDetailActivity.class);
                // The id is made into a String by concatenation, because the detail screen reads
                // it with getStringExtra("subMemberId").
                intent.putExtra("subMemberId",""+item.getMemberId());
                startActivity(intent);
            }
        });
        recycleview.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // teamProfit stays null until the first response arrives, so a load-more before
                // then does nothing. When the last page reports no next page, pageNum is left as
                // it is and no request is sent.
                if(teamProfit!=null &&teamProfit.getPageInfo()!=null){
                    if(teamProfit.getPageInfo().isHasNextPage()){
                        pageNum++;
                        requestData();
                    }
                }

            }
        });
        requestData();
    }

    @Override
    protected void initListener() {
        back_img.setOnClickListener(this);
        team_copy.setOnClickListener(this);
    }


    private void requestData() {
        RequestParams params = new RequestParams();
        params.add("pageNum",String.valueOf(pageNum));
        params.add("pageSize","10");
        // One Request object is built once and reused through setParams. The params are rebuilt on
        // each call so they carry the current pageNum.
        if (teamRequest == null) {
            teamRequest = new Request<TeamProfit>(REQUEST_DATA, 0, params, Constant.teamProfit, TeamProfit.class, this);
        } else {
            teamRequest.setParams(REQUEST_DATA, 0, params, Constant.teamProfit, TeamProfit.class, this);
        }
        teamRequest.startRequest();
    }
    @Override
    public void onNetWorkSuccess(int requestCode, int result_code, Object result) {
        switch (requestCode) {
            case REQUEST_DATA:
                // Each page replaces teamProfit, so the header totals and the hasNextPage check
                // always come from the most recent page.
                teamProfit = (TeamProfit) result;
                if(teamProfit.getMembers()!=null)
                    dataList.addAll(teamProfit.getMembers());
                myTeamMemberAdapter.setData(dataList);
                // 更新View
                UpdataView();
                // The empty state is shown only when no member has arrived on any page. Nothing
                // here switches it back.
                if(dataList.size()<=0){
                    recycleview.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestCode, int result_code, String result) {
        // Moving pageNum back lets the next load-more retry the same page. For example, if page 3
        // fails, pageNum goes from 3 to 2 and the next scroll asks for 3 again. Page 1 is never
        // moved below 1.
        if (requestCode == REQUEST_DATA && pageNum > 1) {
            pageNum--;
        }
        if (dataList.size() <= 0) {
            recycleview.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新View
     */
    private void UpdataView() {
        my_team_number.setText(""+teamProfit.getProfit().getTeamMemberCount());
        // The total profit arrives in hundredths and is divided by 100 before formatting. For
        // example, 12345 is shown as ¥ 123.45 after Utils.doubleTrans.
        tv_profitNumber.setText("¥ "+Utils.doubleTrans(teamProfit.getProfit().getTeamMemberTotalProfit()/100d));//团队总赚取
        tv_order.setText(""+teamProfit.getProfit().getTeamMemberOrderCount());//团队总订单数
        //邀请信息
        if(teamProfit!=null && teamProfit.getSuperior()!=null &&teamProfit.getSuperior().getNickName()!=null){
            my_invitation.setText(teamProfit.getSuperior().getNickName());
            if(teamProfit.getSuperior().getWxName()!=null &&!TextUtils.isEmpty(teamProfit.getSuperior().getWxName())){
                invitation_wechat.setText(teamProfit.getSuperior().getWxName());
                // When a WeChat name exists, the nickname label gets a suffix so that it reads as
                // a caption for the WeChat name beside it.
                my_invitation.setText(teamProfit .getSuperior().getNickName()+"微信:");//设置显示名字

            }else{
                invitation_wechat.setVisibility(View.GONE);
                team_copy.setVisibility(View.GONE);
            }
        }else{
            ll_invitation.setVisibility(View.GONE);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;

            case R.id.team_copy:
                // Copies whatever invitation_wechat currently shows, which UpdataView sets to the
                // superior's WeChat name.
                Utils.copyText(invitation_wechat.getText().toString());
                break;
        }

    }
}
