/*
 * Shows the user's basket list and lets them switch between two list modes or empty the basket
 * through a dialog opened from the header's "more" icon. The mode flag isMerge is loaded from
 * AccountInfo, sent with each list request and saved back whenever the dialog toggles it. List
 * data comes back through the Request callback onNetWorkSuccess, which hands it to the adapter.
 * Emptying the basket is a separate async POST; on success it switches to the empty view and posts
 * a sticky EventBus event.
 */
package com.selvotra.f2app.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.VegetableBasketBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.VegetableBasketAdapter;
import com.selvotra.f2app.view.dialog.footDialog.VegetableBasketDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VegetableBasketActivity extends BaseActivity implements View.OnClickListener {

    private SwipeMenuRecyclerView recyclerView;
    private LinearLayout ll_empty;
    /**
     * List mode flag, 0 or 1; it is loaded in dotherThing, flipped by the dialog and sent as the
     * isMerge request parameter.
     */
    private int isMerge = 0;
    private TextView title;
    private ImageView back_img,more_img;
    private VegetableBasketAdapter vAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vegetable_basket;
    }

    @Override
    protected void initView() {
        back_img=(ImageView) $(R.id.back_img);
        recyclerView = (SwipeMenuRecyclerView) $(R.id.recyclerView);
        ll_empty = (LinearLayout) $(R.id.ll_empty);
        title=(TextView) $(R.id.title);
        more_img=(ImageView) findViewById(R.id.more_img);
        more_img.setVisibility(View.VISIBLE);
        more_img.setImageResource(R.mipmap.gengd);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        title.setText("菜篮子");

    }

    @Override
    protected void initListener() {
        more_img.setOnClickListener(this);
        back_img.setOnClickListener(this);
    }

    @Override
    protected void dotherThing() {
        // The stored value survives restarts because checkCallBack writes every toggle back under
        // the same key; with nothing stored, the default 0 is used.
        isMerge = AccountInfo.getInstance().getInt("user_info_isMerge", 0);
        // The adapter is created before the first request, so onNetWorkSuccess can always call
        // vAdapter.setData once a response arrives.
        vAdapter = new VegetableBasketAdapter(context, basketBeanList);
        recyclerView.setAdapter(vAdapter);
        requestData();
    }

    /**
     * Request type id passed to Request and matched again in onNetWorkSuccess to tell this
     * response apart.
     */
    private final int REQUEST_DATA = 0;
    private Request<VegetableBasketBean> menusRequest = null;
    private List<VegetableBasketBean> basketBeanList = new ArrayList<>();

    /**
     * Every call sends the current isMerge, so calling it again after a toggle reloads the list in
     * the new mode.
     */
    private void requestData() {
        RequestParams params = new RequestParams();
        params.add("isMerge", String.valueOf(isMerge));
        // One Request object is kept: it is built on the first call and only reconfigured with
        // fresh params on later calls.
        if (menusRequest == null) {
            menusRequest = new Request<>(REQUEST_DATA, 0, params, Constant.materialList, VegetableBasketBean.class, this);
        } else {
            menusRequest.setParams(REQUEST_DATA, 0, params, Constant.materialList, VegetableBasketBean.class, this);
        }
        menusRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestType, int extra, Object result) {
        switch (requestType) {
            case REQUEST_DATA:
                // The result replaces the field's list, and setData passes isMerge so the adapter
                // can render the list in the matching mode.
                basketBeanList.clear();
                basketBeanList = (List<VegetableBasketBean>) result;
                vAdapter.setData(basketBeanList,isMerge);
                // An empty result hides the list and shows ll_empty.
                if (basketBeanList.isEmpty()) {
                    ll_empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failures are ignored here, so whatever the list showed before stays on screen.
     */
    @Override
    public void onNetWorkFailed(int requestType, int extra, String result) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_img:
                finish();
                break;
            case R.id.more_img:
                VegetableBasketDialog dialog=new VegetableBasketDialog(context, isMerge, new VegetableBasketDialog.DialogDismissInterface() {
                    @Override
                    public void checkCallBack() {
                        // Flips the mode and saves it, then reloads; e.g. with isMerge 0 a tap
                        // sets it to 1, stores 1 and requests with isMerge="1".
                        if (isMerge==0){
                            isMerge=1;
                            AccountInfo.getInstance().setInt("user_info_isMerge", 1);
                        }else {
                            isMerge=0;
                            AccountInfo.getInstance().setInt("user_info_isMerge", 0);
                        }
                        requestData();
                    }

                    @Override
                    public void clearCallBack() {
                         cleanBasket();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Sends a POST with no parameters to the cleanBasket endpoint; only a response whose retCode
     * is 1 changes the screen.
     */
    private void cleanBasket(){
        RequestParams params = new RequestParams();
        JsonHttpResponseHandler mAsyncHttpResponseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A response without an integer retCode throws JSONException, which is caught and
                // ignored, so the view stays unchanged.
                try {
                    if (response.getInt("retCode")==1){
                        ll_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // The event is sticky, so EventBus also delivers it to subscribers that
                        // register after it was posted, tagged "reFreshMaterialList".
                        EventBus.getDefault().postSticky(new updateStatuBean("reFreshMaterialList","","",""));
                    }
                } catch (JSONException e) {

                }

            }
        };
        AsyncHttpUtil.post(Constant.cleanBasket, params, mAsyncHttpResponseHandler);
    }
}
