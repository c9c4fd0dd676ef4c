/*
 * Shows the comments for one menu item as a list. setArguments(String) sends the request with the
 * given menuId, and onNetWorkSuccess builds a new ProductCommentAdapter from the reply and places
 * it on the RecyclerView. onCreateView must have run before the reply arrives, because the reply
 * is written to recycler_view. Failures are only logged.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.bean.F2Bean.ComentListBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.ProductCommentAdapter;
import com.loopj.android.http.RequestParams;

public class ProductFragmentComment extends Fragment implements MNetworkCallback {

    /**
     * Request code matched in onNetWorkSuccess; it is the only one handled there.
     */
    private static final int REQUEST_PRODUCT = 1;
    private ComentListBean comentList;
    private RecyclerView recycler_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_evaluate, container, false);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        initView();
        return view;
    }

    /**
     * Gives a vertical linear list with the default item animations.
     */
    private void initView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Overloads Fragment.setArguments with a String and starts a fresh Request on each call, whose
     * result is delivered to this fragment's callbacks.
     */
    public void setArguments(String menuId) {
        RequestParams params = new RequestParams();
        params.put("menuId", menuId);
        new Request<>(REQUEST_PRODUCT, 0, params, Constant.commentListUrl, ComentListBean.class, this)
                .startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestCode, int friendType, Object result) {
        switch (requestCode) {
            case REQUEST_PRODUCT:
                // The result (a bean, or the raw reply) is parsed again from its JSON form. If the
                // bean or its list is null, the current adapter stays in place.
                ComentListBean comentListBean = FastJsonUtil
                        .getObject(FastJsonUtil.createJsonString(result), ComentListBean.class);
                if (comentListBean != null && comentListBean.getList() != null) {
                    ProductCommentAdapter adapter = new ProductCommentAdapter(getActivity(),
                            comentListBean.getList());
                    recycler_view.setAdapter(adapter);
                }
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestCode, int friendType, String data) {
        // Failure only logs the message, and the list keeps whatever it showed before.
        XLog.d("-----",data);
    }
}
