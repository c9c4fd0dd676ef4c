/*
 * Shows one team member's profile, totals and a list of months. initView reads subMemberId from
 * the launching intent and sends a single request with it. On success, UpdataView fills the
 * header, and a new MemberOrderDetailAdapter is built over the response's month list. Tapping a
 * month opens TeamMemberOrderDetailActivity with the year, the month and the member id, all as
 * strings. A failed request is ignored, so the views keep their layout defaults.
 */
package com.selvotra.f2app.fragment.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.MemberOrderDetailBean;
import com.selvotra.f2app.custommethod.RoundImageView;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.MemberOrderDetailAdapter;
import com.loopj.android.http.RequestParams;

public class MyTeamMemberDetailActivity extends BaseActivity {

    private ImageView back_img;
    private TextView title;
    /**
     * The only request code this screen uses; onNetWorkSuccess switches on it.
     */
    private final int REQUEST_DATA = 0x0;
    private Request<MemberOrderDetailBean> teamRequest = null;
    private RecyclerView recycleview;
    private RelativeLayout ll_empty;
    private RoundImageView member_image;
    private TextView member_nickName,member_phone,member_joinTime,member_totalProfit;
    private TextView orderNumber,total_business;
    private String subMemberId;
    private MemberOrderDetailBean memberOrderDetailBean;
    private ImageView image_vip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_detail;
    }

    @Override
    protected void initView() {
        // The id must be read before requestData runs, because it is the request's only parameter.
        // MyTeamActivity puts it in as a String.
        subMemberId = getIntent().getStringExtra("subMemberId");
        recycleview = $(R.id.recycleview);
        back_img =  $(R.id.back_img);
        title =  $(android.support.v4.R.id.title);
        ll_empty = $(R.id.ll_empty);

        title.setText("成员详情");

        member_image=$(R.id.member_image);
        member_nickName=$(R.id.member_nickName);
        member_phone=$(R.id.member_phone);
        member_joinTime=$(R.id.member_joinTime);
        member_totalProfit=$(R.id.member_totalProfit);
        orderNumber=$(R.id.orderNumber);
        total_business=$(R.id.total_business);
        image_vip=$(R.id.image_vip);

        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator());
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


    private void requestData() {
        RequestParams params = new RequestParams();
        params.add("subMemberId",subMemberId);
        // The Request object is created on the first call and reused through setParams on any
        // later call.
        if (teamRequest == null) {
            teamRequest = new Request<MemberOrderDetailBean>(REQUEST_DATA, 0, params, Constant.teamMemberProfit, MemberOrderDetailBean.class, this);
        } else {
            teamRequest.setParams(REQUEST_DATA, 0, params, Constant.teamMemberProfit, MemberOrderDetailBean.class, this);
        }
        teamRequest.startRequest();
    }
    @Override
    public void onNetWorkSuccess(int requestCode, int result_code, Object result) {
        switch (requestCode) {
            case REQUEST_DATA:
                memberOrderDetailBean = (MemberOrderDetailBean) result;
                UpdataView();
                // The adapter is created here rather than in initView because the month list
                // exists only once the response has arrived.
                MemberOrderDetailAdapter myTeamMemberAdapter = new MemberOrderDetailAdapter(context,memberOrderDetailBean.getMonthList());
                recycleview.setAdapter(myTeamMemberAdapter);
                recycleview.setNestedScrollingEnabled(false);
                myTeamMemberAdapter.setOnItemClickListener(new MemberOrderDetailAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(MemberOrderDetailBean.MonthListBean bean) {
                        Intent intent = new Intent(context, TeamMemberOrderDetailActivity.class);
                        // Each value is made into a String by concatenation, so the receiving
                        // screen reads all three extras as strings.
                        intent.putExtra("year",""+bean.getYear());
                        intent.putExtra("month",""+bean.getMonth());
                        intent.putExtra("subMemberId",""+subMemberId);
                        startActivity(intent);
                    }
                });

                break;

            default:
                break;
        }
    }
    @Override
    public void onNetWorkFailed(int requestCode, int result_code, String result) {

    }


    //更新View
    private void UpdataView(){
        // A null or empty image path falls back to the default head drawable. Otherwise the image
        // loads asynchronously from a thumbnail form of the URL.
        if(!TextUtils.isEmpty(memberOrderDetailBean.getMember().getImage())){
            Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(memberOrderDetailBean.getMember()
                    .getImage(), 310), member_image);
        }else{
            member_image.setImageResource(R.drawable.ic_user_head_default);//默认图

        }
        member_nickName.setText(memberOrderDetailBean.getMember().getNickName());
        member_phone.setText(memberOrderDetailBean.getMember().getPhone());
        // The VIP date goes through Utils.DateformateTime2Minute before display, and the
        // concatenation with "" makes the result a String.
        member_joinTime.setText(""+ Utils.DateformateTime2Minute(memberOrderDetailBean.getMember().getVipDate()));
        // Money values arrive in hundredths and are divided by 100d. For example, a profit of 5000
        // is shown as ¥ 50 after Utils.doubleTrans.
        member_totalProfit.setText("¥ "+Utils.doubleTrans(memberOrderDetailBean.getMember().getProfit()/100d));

        orderNumber.setText(""+memberOrderDetailBean.getAccountResponseSum().getCount());
        total_business.setText("¥ "+Utils.doubleTrans(memberOrderDetailBean.getAccountResponseSum().getAccount()/100d));

        // The level is used as an index into Utils.levelImage, so only levels 0 to 6 are accepted.
        // Any other level leaves image_vip with its layout visibility and image.
        if(memberOrderDetailBean.getMember().getLevel()>=0 &&memberOrderDetailBean.getMember().getLevel()<7 ){
            image_vip.setVisibility(View.VISIBLE);
            image_vip.setImageResource(Utils.levelImage[memberOrderDetailBean.getMember().getLevel()]);
        }
    }
}
