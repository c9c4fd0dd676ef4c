/*
 * Shows the member's invitation screen. When the views are set up, it sends one network request
 * for invitation info. When the result arrives, it fills in the invitation code and reward text,
 * binds the list of invited members, and shows either that list or an empty placeholder. The
 * stored response bean is the shared state that every copy, poster and share handler reads, so
 * those buttons do nothing until a successful response has set it. Share buttons hand the bean's
 * title, content, image and URL to a share helper with a platform name, and the poster button
 * opens a full-screen dialog.
 */
package com.selvotra.f2app.fragment.mine;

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
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.MemberInvitationBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.MyInvitationFriendAdapter;
import com.selvotra.f2app.view.dialog.footDialog.PosterDialog;
import com.loopj.android.http.RequestParams;

public class MyInvitationActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recycleview;
    private TextView copy_code, share_image, share_we_chat,
            share_pyq, share_qq, copy_link, title,tv_title2;
    private ImageView back_img, image_bg, image_foot;
    private  LinearLayout ll_image_bg;
    private RelativeLayout ll_empty;
    //list requestCode
    private final int REQUEST_DATA = 0;
    /**
     * Created on the first requestData call and reused afterwards through setParams instead of
     * being rebuilt.
     */
    private Request<MemberInvitationBean> invitationRequest = null;
    /**
     * Null until onNetWorkSuccess stores the response; the click handlers check it before reading
     * any field.
     */
    private MemberInvitationBean memberInvitationBean;
    private TextView invitationCode,tv_desc;
    /**
     * Header and footer images are loaded in initView; the cover URL two lines below is only
     * handed to PosterDialog.
     */
    private String invite_head= "https://app.shop.example/vip/img/invite_head.png";
    private String invite_foot="https://app.shop.example/vip/img/invite_foot.png";
    private String iamgeUrl="https://app.shop.example/vip/img/invite_cover.png";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_invitation;
    }

    @Override
    protected void initView() {
        recycleview = (RecyclerView) $(R.id.recycleview);
        back_img = (ImageView) $(R.id.back_img);
        title = (TextView) $(android.support.v4.R.id.title);
        ll_empty = (RelativeLayout) $(R.id.ll_empty);
        ll_image_bg=$(R.id.ll_image_bg);
        image_bg=$(R.id.image_bg);
        image_foot=$(R.id.image_foot);
        tv_title2=$(R.id.tv_title2);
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
        // Stops the list from taking part in nested scrolling with a scrolling parent.
        recycleview.setNestedScrollingEnabled(false);
        // The request is started here, and its outcome arrives later through onNetWorkSuccess or
        // onNetWorkFailed.
        requestData();
        title.setText("分享有礼");
        // DiskCacheStrategy.NONE keeps Glide from using its disk cache, so these images are
        // downloaded again each time the screen is built.
        Glide.with(context).load(invite_head).diskCacheStrategy(
                DiskCacheStrategy.NONE).into(image_bg);
        Glide.with(context).load(invite_foot).diskCacheStrategy(
                DiskCacheStrategy.NONE).into(image_foot);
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
    private void requestData() {
        XLog.d("-------requestData");
        // The params are empty, so the request is defined by Constant.invitationInfo and the
        // expected MemberInvitationBean type.
        RequestParams params = new RequestParams();

        if (invitationRequest == null) {
            invitationRequest = new Request<>(REQUEST_DATA, 0, params, Constant.invitationInfo, MemberInvitationBean.class, this);
        } else {
            invitationRequest.setParams(REQUEST_DATA, 0, params, Constant.invitationInfo, MemberInvitationBean.class, this);
        }
        invitationRequest.startRequest();
    }
    @Override
    public void onNetWorkSuccess(int what, int arg1, Object obj) {
        switch (what) {
            case REQUEST_DATA:
                // The cast assumes the Request parsed the response into MemberInvitationBean, the
                // class it was given.
                memberInvitationBean = (MemberInvitationBean) obj;
                //更新顶部文字内容
                UpdateView();
                // The adapter is bound even when the member list is empty; the check below decides
                // which view is visible.
                MyInvitationFriendAdapter adapter = new MyInvitationFriendAdapter(context, memberInvitationBean.getMembers());
                recycleview.setAdapter(adapter);
                // For example, a list with 3 members shows the RecyclerView, while a null list or
                // a size of 0 shows ll_empty instead.
                if (memberInvitationBean != null && memberInvitationBean.getMembers() != null && memberInvitationBean.getMembers().size() > 0) {
                    recycleview.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                }else {
                    recycleview.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int what, int arg1, String str) {
        switch (what) {
            case REQUEST_DATA:
                // Failure only switches to the empty placeholder and leaves memberInvitationBean
                // unchanged.
                recycleview.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void UpdateView() {
        // The ten digit strings are passed as keywords to KeywordUtil.matcherSearchTitle together
        // with color_0F346C, so the numbers in the text are the parts matched against that color.
        String keyWord[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        // The amount is divided by 100.0 before formatting; an amount of 1250 becomes 12.5 before
        // Utils.doubleTrans formats it, so the stored amount is in hundredths of the displayed
        // unit.
        String mText = "已成功邀请" + memberInvitationBean.getMemberCount() +"位，获得奖励"+ Utils.doubleTrans(memberInvitationBean.getAmount() / 100.0)+"元";
        invitationCode.setText("专属邀请码："+memberInvitationBean.getCode());
        tv_desc.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_0F346C), mText, keyWord));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_code://复制专属邀请码，code
                if (memberInvitationBean!=null){
                    // Concatenating with an empty string turns the code into a String, which gives
                    // the text null when the code is null.
                    Utils.copyText(""+memberInvitationBean.getCode());
                }

                break;
            case R.id.share_image://生成图片海报
                if (memberInvitationBean!=null&&memberInvitationBean.getUrl()!=null){
                    // The second constructor argument is null; the dialog gets the bean's invite
                    // URL and the fixed cover image URL.
                    Dialog posterDialog = new PosterDialog(context, null,memberInvitationBean.getUrl(),iamgeUrl);
                    Window window = posterDialog.getWindow();
                    // Removing the decor padding and setting MATCH_PARENT width and height make
                    // the dialog window fill the screen.
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                    posterDialog.show();
                }

                break;
            case R.id.share_pyq://朋友圈分享，share
                // The share title, content, image and URL must all be present; if any one is null,
                // the tap is ignored without feedback.
                if (memberInvitationBean!=null
                        &&memberInvitationBean.getShareTitle()!=null
                        &&memberInvitationBean.getShareContent()!=null
                        &&memberInvitationBean.getShareImg()!=null
                        &&memberInvitationBean.getUrl()!=null){
                    MobShareUtils.showShare(this,
                            memberInvitationBean.getShareTitle(),
                            memberInvitationBean.getShareContent(),
                            memberInvitationBean.getShareImg(),
                            memberInvitationBean.getUrl(), "WechatMoments");
                }
                break;
            case R.id.share_we_chat://微信分享，share
                if (memberInvitationBean!=null
                        &&memberInvitationBean.getShareTitle()!=null
                        &&memberInvitationBean.getShareContent()!=null
                        &&memberInvitationBean.getShareImg()!=null
                        &&memberInvitationBean.getUrl()!=null){
                    MobShareUtils.showShare(this,
                            memberInvitationBean.getShareTitle(),
                            memberInvitationBean.getShareContent(),
                            memberInvitationBean.getShareImg(),
                            memberInvitationBean.getUrl(), "Wechat");
                }
                break;
            case R.id.share_qq://qq分享，share
                if (memberInvitationBean!=null
                        &&memberInvitationBean.getShareTitle()!=null
                        &&memberInvitationBean.getShareContent()!=null
                        &&memberInvitationBean.getShareImg()!=null
                        &&memberInvitationBean.getUrl()!=null){
                    MobShareUtils.showShare(this,
                            memberInvitationBean.getShareTitle(),
                            memberInvitationBean.getShareContent(),
                            memberInvitationBean.getShareImg(),
                            memberInvitationBean.getUrl(), "QQ");
                }
                break;
            case R.id.copy_link://复制urll，url
                if (memberInvitationBean!=null){
                    // Unlike copy_code, the URL is passed as returned, with no string conversion.
                    Utils.copyText(memberInvitationBean.getUrl());
                }

                break;

            case R.id.back_img:
                // Closes this screen.
                finish();
                break;
        }
    }
}
