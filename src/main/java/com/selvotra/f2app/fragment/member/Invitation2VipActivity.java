/*
 * Shows the user's invitation summary, the list of invited members and ways to share an invitation
 * link. The launching intent's "type" extra picks one of two backends, page titles and header
 * images; both feed the same MemberInvitationBean through one Request object and the same
 * REQUEST_DATA type. onNetWorkSuccess stores that bean, fills the summary text and code through
 * UpdateView and switches between the member list and the empty view. Every click handler reads
 * the stored bean and does nothing while it is still null, that is, before a successful response.
 */
package com.selvotra.f2app.fragment.member;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.KeywordUtil;
import com.selvotra.f2app.Util.MobShareUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.MemberInvitationBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.MyInvitationVipAdapter;
import com.selvotra.f2app.view.dialog.footDialog.PosterDialog;
import com.loopj.android.http.RequestParams;

public class Invitation2VipActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_img, image_bg;
    private TextView title, invitationCode, share_image, share_we_chat, share_pyq,
            share_qq, copy_link, copy_code, tv_desc;
    private RelativeLayout ll_empty;
    private LinearLayout ll_image_bg;
    private RecyclerView recycleview;
    private TextView tv_title2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation2_vip;
    }

    @Override
    protected void initView() {
        recycleview = (RecyclerView) $(R.id.recycleview);
        back_img = (ImageView) $(R.id.back_img);
        title = (TextView) $(R.id.title);
        ll_empty = (RelativeLayout) $(R.id.ll_empty);
        ll_image_bg = (LinearLayout) $(R.id.ll_image_bg);
        image_bg = (ImageView) $(R.id.image_bg);
        tv_title2 = (TextView) $(R.id.tv_title2);
        copy_code = (TextView) $(R.id.copy_code);
        invitationCode = (TextView) $(R.id.invitationCode);
        tv_desc = (TextView) $(R.id.tv_desc);
        share_image = (TextView) $(R.id.share_image);
        share_we_chat = (TextView) $(R.id.share_we_chat);
        share_pyq = (TextView) $(R.id.share_pyq);
        share_qq = (TextView) $(R.id.share_qq);
        copy_link = (TextView) $(R.id.copy_link);
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator());
        recycleview.setNestedScrollingEnabled(false);
        // The intent must carry a "type" extra: "vip" selects the vip query, title and image, and
        // any other value selects the device query.
        if (getIntent().getStringExtra("type").equals("vip")) {
            requestVipQuery();
            title.setText("邀请有奖");
            // DiskCacheStrategy.NONE keeps Glide from storing this image on disk, so each launch
            // downloads it again from the server path.
            Glide.with(context)
                    .load(Constant.GLOBAL_BASE_URL + "vip/img/yaoqing.png")
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(image_bg);
        } else {
            requestDeviceQuery();
            title.setText("推荐购机");
            Glide.with(context)
                    .load(Constant.GLOBAL_BASE_URL + "vip/img/tuijian.png")
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(image_bg);
        }
    }

    @Override
    protected void initListener() {
        back_img.setOnClickListener(this);
        share_image.setOnClickListener(this);
        share_we_chat.setOnClickListener(this);
        share_pyq.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        copy_link.setOnClickListener(this);
        copy_code.setOnClickListener(this);
    }

    /**
     * Both query methods use this one type id, so onNetWorkSuccess and onNetWorkFailed handle vip
     * and device results the same way.
     */
    private final int REQUEST_DATA = 0;
    /**
     * Shared by requestVipQuery and requestDeviceQuery; only one of them runs per launch, chosen
     * in initView.
     */
    private Request<MemberInvitationBean> invitationRequest = null;

    private void requestVipQuery() {
        RequestParams params = new RequestParams();
        if (invitationRequest == null) {
            invitationRequest = new Request<>(REQUEST_DATA, 0, params, Constant.vipQuery, MemberInvitationBean.class, this);
        } else {
            invitationRequest.setParams(REQUEST_DATA, 0, params, Constant.vipQuery, MemberInvitationBean.class, this);
        }
        invitationRequest.startRequest();
    }

    /**
     * Same as requestVipQuery, but queries Constant.deviceQuery.
     */
    private void requestDeviceQuery() {
        // No parameters are added; the endpoint alone decides what is returned.
        RequestParams params = new RequestParams();
        if (invitationRequest == null) {
            invitationRequest = new Request<>(REQUEST_DATA, 0, params, Constant.deviceQuery, MemberInvitationBean.class, this);
        } else {
            invitationRequest.setParams(REQUEST_DATA, 0, params, Constant.deviceQuery, MemberInvitationBean.class, this);
        }
        invitationRequest.startRequest();
    }

    /**
     * Set on each successful response; every click handler checks it for null before use.
     */
    private MemberInvitationBean memberInvitationBean;

    @Override
    public void onNetWorkSuccess(int requestType, int extra, Object result) {
        switch (requestType) {
            case REQUEST_DATA:
                // A null result leaves the old adapter in place and falls through to the
                // empty-state branch below.
                memberInvitationBean = (MemberInvitationBean) result;
                if (memberInvitationBean != null) {
                    UpdateView();
                    MyInvitationVipAdapter mAdapter = new MyInvitationVipAdapter(context, memberInvitationBean.getMembers());
                    recycleview.setAdapter(mAdapter);
                }
                // The empty view is shown when there is no bean, no member list, or a list of size
                // 0; otherwise the list is shown and ll_empty hidden.
                if (memberInvitationBean == null || memberInvitationBean.getMembers() == null || memberInvitationBean.getMembers().size() <= 0) {
                    recycleview.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    recycleview.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * On failure the empty view replaces the list, and memberInvitationBean keeps whatever value
     * it had.
     */
    @Override
    public void onNetWorkFailed(int requestType, int extra, String result) {
        switch (requestType) {
            case REQUEST_DATA:
                recycleview.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds the summary sentence from the member count and the amount divided by 100; e.g. an
     * amount of 1250 becomes 12.5 before Utils.doubleTrans formats it ahead of the 元 suffix.
     */
    private void UpdateView() {
        // All ten digits are passed to KeywordUtil.matcherSearchTitle with color_0F346C, together
        // with the sentence that contains the count and amount.
        String searchContent[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        String str = "已成功邀请" + memberInvitationBean.getMemberCount() + "位，获得奖励" +
                Utils.doubleTrans(memberInvitationBean.getAmount() / (double) 100) + "元";
        invitationCode.setText("邀请码：" + memberInvitationBean.getCode());
        tv_desc.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_0F346C),
                str, searchContent));
    }

    /**
     * Fixed background image URL handed to PosterDialog together with the bean's invitation URL.
     */
    private String imageUrl_poster_bg = "https://app.appvendor.example/pic/opbanner.png";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.copy_code:
                // Prefixing "" turns whatever getCode returns into a String before copying.
                if (memberInvitationBean != null)
                    Utils.copyText("" + memberInvitationBean.getCode());
                break;
            case R.id.share_image:
                // The poster needs the invitation URL, so nothing opens until a response has
                // supplied one.
                if (memberInvitationBean != null && memberInvitationBean.getUrl() != null) {
                    Dialog dialog = new PosterDialog(context, null, memberInvitationBean.getUrl(), imageUrl_poster_bg);
                    Window window = dialog.getWindow();
                    // Removing the decor view padding and setting MATCH_PARENT width and height
                    // before show() makes the poster dialog fill the whole screen.
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                    dialog.show();
                }
                break;
            // The three share cases differ only in the platform name passed last ("WechatMoments",
            // "Wechat" or "QQ"); each needs title, content, image and URL all non-null, otherwise
            // the tap does nothing.
            case R.id.share_pyq:
                if (memberInvitationBean != null)
                    if (memberInvitationBean.getShareTitle() != null && memberInvitationBean.getShareContent() != null
                            && memberInvitationBean.getShareImg() != null && memberInvitationBean.getUrl() != null) {
                        // 分享
                        MobShareUtils.showShare(Invitation2VipActivity.this,
                                memberInvitationBean.getShareTitle(), memberInvitationBean.getShareContent(),
                                memberInvitationBean.getShareImg(), memberInvitationBean.getUrl(), "WechatMoments");
                    }
                break;
            case R.id.share_we_chat:
                if (memberInvitationBean != null)
                    if (memberInvitationBean.getShareTitle() != null && memberInvitationBean.getShareContent() != null
                            && memberInvitationBean.getShareImg() != null && memberInvitationBean.getUrl() != null) {
                        // 分享
                        MobShareUtils.showShare(Invitation2VipActivity.this,
                                memberInvitationBean.getShareTitle(), memberInvitationBean.getShareContent(),
                                memberInvitationBean.getShareImg(), memberInvitationBean.getUrl(), "Wechat");
                    }
                break;
            case R.id.share_qq:
                if (memberInvitationBean != null)
                    if (memberInvitationBean.getShareTitle() != null && memberInvitationBean.getShareContent() != null
                            && memberInvitationBean.getShareImg() != null && memberInvitationBean.getUrl() != null) {
                        // 分享
                        MobShareUtils.showShare(Invitation2VipActivity.this,
                                memberInvitationBean.getShareTitle(), memberInvitationBean.getShareContent(),
                                memberInvitationBean.getShareImg(), memberInvitationBean.getUrl(), "QQ");
                    }
                break;
            // Copies the share URL; the only check here is that a response has arrived.
            case R.id.copy_link:
                if (memberInvitationBean != null)
                    Utils.copyText(memberInvitationBean.getUrl());
                break;
        }
    }


}
