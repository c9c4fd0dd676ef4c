/*
 * Provides a recipe search screen. On start it loads hot search terms into a four-column grid. As
 * the user types, it posts the text to a query endpoint and shows the suggestions in a
 * single-column list in place of the hot section. Both requests go through AsyncHttpUtil with
 * JsonHttpResponseHandler callbacks that act only when retCode equals 1, and both parse the body
 * with FastJsonUtil into CommunityHotBean, whose retObj is a list of strings. Tapping an entry in
 * either list opens LabCookMenu2Activity with that string as the query. The adapters and click
 * handlers read hotList and queryStringList from the activity, so each response swaps the field
 * and then refreshes the adapter from it.
 */
package com.selvotra.f2app.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.CommunityHotBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.MenuSearchAdapter;
import com.selvotra.f2app.widget.MyClearEditText;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMenuActivity extends BaseActivity implements View.OnClickListener{
    private final int REQUEST_DATA = 0;
    //网络处理
    private Request<BackBaseBean> hotRequest = null;

    private MyClearEditText edt_search;
    private LinearLayout ll_hotSearch;
    private SwipeMenuRecyclerView recycleview;
    private SwipeMenuRecyclerView recycleviewSearch;
    private final int REQUEST_DATA_1 = 1;
    private Request<BackBaseBean> searchRequest = null;
    private MenuSearchAdapter menuSearchAdapter;
    /**
     * Current suggestions; both the search adapter's data and the suggestion click handler come
     * from this field.
     */
    private List<String> queryStringList = new ArrayList<>();
    /**
     * Hot terms; HotSearchAdapter's count and bound text, and the hot-grid click handler, all read
     * this field.
     */
    private List<String> hotList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_menu;
    }

    @Override
    protected void initView() {
        edt_search = (MyClearEditText) findViewById(R.id.edt_search);
        ll_hotSearch = (LinearLayout) findViewById(R.id.ll_hotSearch);
        recycleview = (SwipeMenuRecyclerView) findViewById(R.id.recycleview);
        recycleviewSearch = (SwipeMenuRecyclerView) findViewById(R.id.recycleviewSearch);
        // Four columns for hot terms, so for example eight terms fill two rows.
        recycleview.setLayoutManager(new GridLayoutManager(context, 4));
        recycleview.setItemAnimator(new DefaultItemAnimator());

        // Suggestions use a vertical single-column list.
        recycleviewSearch.setLayoutManager(new LinearLayoutManager(context));
        recycleviewSearch.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trim check sends whitespace-only text such as "  " to the else branch, so
                // blank input shows the hot terms instead of searching.
                if (!TextUtils.isEmpty(edt_search.getText().toString().trim())&&edt_search.getText().toString().length()>0){
                    ll_hotSearch.setVisibility(View.GONE);
                    recycleviewSearch.setVisibility(View.VISIBLE);
                    // Each edit sends its own request, and the list shows only the response for
                    // the text currently entered.
                    requestSearchData(edt_search.getText().toString());
                }else {
                    // Empty or blank text brings back the hot section and hides the suggestions.
                    // This branch uses menuSearchAdapter, which is assigned at the end of
                    // initListener, before the user can edit the field.
                    ll_hotSearch.setVisibility(View.VISIBLE);
                    recycleviewSearch.setVisibility(View.GONE);
                    // Clearing the held list and passing it back to the adapter leaves the
                    // suggestion list with zero rows.
                    queryStringList.clear();
                    menuSearchAdapter.setData(queryStringList);
                }
            }
        });

        recycleview.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(context,LabCookMenu2Activity.class);
                // The position indexes hotList as it stands at tap time, which is the same list
                // the grid was bound from.
                intent.putExtra(LabCookMenu2Activity.LAB_QUERYSTRING,""+hotList.get(position));
                startActivity(intent);
            }
        });

        recycleviewSearch.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(context,LabCookMenu2Activity.class);
                // The position indexes queryStringList, which is the list most recently handed to
                // menuSearchAdapter.
                intent.putExtra(LabCookMenu2Activity.LAB_QUERYSTRING,""+queryStringList.get(position));
                startActivity(intent);
            }
        });

        // The adapter starts on the same empty queryStringList object that the suggestion click
        // handler reads.
        menuSearchAdapter = new MenuSearchAdapter(context,queryStringList);
        recycleviewSearch.setAdapter(menuSearchAdapter);
    }

    @Override
    protected void dotherThing() {
            // Hot terms are requested once, when the screen starts, with no parameters.
            requestHotData();
    }

    /**
     * 热门搜索数据
     */
    private void requestHotData() {
        RequestParams params = new RequestParams();
        JsonHttpResponseHandler handler =new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // getInt throws JSONException when retCode is missing or not numeric. The
                    // catch below swallows it, so the screen keeps its previous state.
                    int retCode = response.getInt("retCode");
                    if (retCode==1){
                        CommunityHotBean hotBean = FastJsonUtil.getObject(response.toString(), CommunityHotBean.class);
                        //热门搜索的数据
                        hotList = hotBean.getRetObj();

                        // A new adapter is attached after hotList is replaced, because the adapter
                        // reads the field whenever it counts or binds.
                        HotSearchAdapter adapter = new HotSearchAdapter(context, hotList);

                        recycleview.setAdapter(adapter);
                        // An empty hot list hides the whole hot section instead of showing an
                        // empty grid.
                        if (hotList.isEmpty()){
                            ll_hotSearch.setVisibility(View.GONE);
                        }else {
                            ll_hotSearch.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        };
        AsyncHttpUtil.post(Constant.hostString, params, handler);
    }
    /**
     * 搜索数据
     */
    private void requestSearchData(final String queryText) {
        RequestParams params = new RequestParams();
        // The text is sent exactly as typed, without trimming, under the key queryString.
        params.add("queryString",queryText);
        JsonHttpResponseHandler handler =new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int retCode = response.getInt("retCode");
                    // The comparison uses the untrimmed text, so a reply counts only while the
                    // field still holds exactly queryText. For example, after typing "ab", a late
                    // reply for "a" fails this check and is dropped.
                    if (retCode==1 && queryText.equals(edt_search.getText().toString())){
                        CommunityHotBean hotBean = FastJsonUtil.getObject(response.toString(), CommunityHotBean.class);
                        //搜索的数据
                        queryStringList = hotBean.getRetObj();

                        // The field is replaced before setData, so the suggestion click handler
                        // indexes the same list the adapter was given.
                        menuSearchAdapter.setData(queryStringList);
                    }
                } catch (JSONException e) {
                }
            }
        };
        AsyncHttpUtil.post(Constant.queryString, params, handler);
    }
    @Override
    public void onNetWorkSuccess(int action, int code, Object info) {
    }

    @Override
    public void onNetWorkFailed(int requestCode, int resultCode, String msg) {

    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, and it closes the screen.
        switch (v.getId()){
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike MenuSearchAdapter, this adapter has no data setter; showing new hot terms means
     * creating a new instance after hotList changes.
     */
    public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.ViewHolder> {
        private final Context context;
        private final LayoutInflater inflater;

        public HotSearchAdapter(Context context,List<String> list) {

            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public HotSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_community_hot_search, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Binds the term at this position in hotList. getItemCount uses the same field, so
         * positions stay in range for the current list.
         */
        @Override
        public void onBindViewHolder(HotSearchAdapter.ViewHolder holder, final int position) {
            //热门搜索的数据
            holder.tv_menu_classify.setText(hotList.get(position));

        }
        @Override
        public int getItemCount() {
            return hotList.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView tv_menu_classify;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_menu_classify = (TextView) itemView.findViewById(R.id.tv_menu_classify);
            }
        }

    }
}
