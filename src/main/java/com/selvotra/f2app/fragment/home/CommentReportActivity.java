/*
 * Shows the reasons a comment can be reported for, lets the user pick one, and posts that choice
 * for the comment whose id came in the launching intent. When the view is built, the comment id
 * and list setup come first, then the reasons are fetched and handed to the nested adapter. The
 * adapter reads the activity's reason list and selected reason directly, so a tap in the list
 * changes what the title-bar button submits. If the reasons can't be loaded, the screen closes,
 * since there is nothing to choose from.
 */
package com.selvotra.f2app.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.CommunityHotBean;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论举报
 */
public class CommentReportActivity extends BaseActivity {

    /**
     * Right-hand title-bar text, used here as the submit button.
     */
    private TextView title_right_text;
    private TextView title;
    private RecyclerView recyclerView;

    /**
     * Reasons from the server. The adapter reads this field on every bind and count, so it is what
     * the list shows.
     */
    private List<String> queryStringList = new ArrayList<>();
    /**
     * Reason the user last tapped. It is null until the first tap, and it also decides which row
     * is highlighted.
     */
    private String complaint;
    /**
     * Taken from the "commentId" intent extra and sent unchanged with the report.
     */
    private String commentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_report;
    }

    @Override
    protected void initView() {
        // The comment id and list setup must be in place before the reason request goes out,
        // because its success handler sets the adapter and the submit handler sends the id.
        title = $(R.id.title);
        title_right_text = $(R.id.title_right_text);
        recyclerView = $(R.id.recyclerView);
        title.setText("举报");
        title_right_text.setText("完成");
        title_right_text.setVisibility(View.VISIBLE);
        // Same color the adapter uses for the selected row.
        title_right_text.setTextColor(context.getResources().getColor(R.color.color_0F346C));
        initData();
        requestComplaintInfo();
    }

    private void initData() {
        Intent intent = getIntent();
        commentId = intent.getStringExtra("commentId");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until a reason has been tapped, so an empty complaint is never
                // posted.
                if (!TextUtils.isEmpty(complaint)) {
                    requestReport();

                }
            }
        });
    }

    /**
     * Posts with no parameters. On retCode 1 the response is parsed into CommunityHotBean, and its
     * getRetObj list becomes the reasons. An HTTP failure or any other retCode closes the
     * activity, and the latter also shows retMsg.
     */
    private void requestComplaintInfo() {
        RequestParams params = new RequestParams();
        JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getInt("retCode") == 1) {
                        CommunityHotBean reasonsBean = FastJsonUtil.getObject(response.toString(), CommunityHotBean.class);
                        queryStringList = reasonsBean.getRetObj();
                        // A new adapter is built on each successful load, which resets the list
                        // display.
                        HotSearchAdapter hotSearchAdapter = new HotSearchAdapter(context, queryStringList);
                        recyclerView.setAdapter(hotSearchAdapter);

                    } else {
                        finish();
                        Toast.makeText(context, response.getString("retMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }
        };
        AsyncHttpUtil.post(Constant.lab_getComplaintInfo, params, jsonHttpResponseHandler);
    }

    /**
     * Sends commentId and the chosen complaint. Once a response parses, the screen closes whatever
     * the result, showing retMsg first when retCode is not 1. On an HTTP failure the screen stays
     * open, so the user can press the button again.
     */
    private void requestReport() {
        XLog.d("---comment" + commentId);

        RequestParams params = new RequestParams();
        params.add("commentId", commentId);
        params.add("complaint", complaint);
        JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    if (response.getInt("retCode") != 1) {
                        Toast.makeText(context, response.getString("retMsg"), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                } catch (JSONException e) {
                }

            }
        };
        AsyncHttpUtil.post(Constant.lab_addComplaint, params, jsonHttpResponseHandler);
    }

    @Override
    public void onNetWorkSuccess(int requestCode, int resultCode, Object result) {

    }

    @Override
    public void onNetWorkFailed(int requestCode, int failureCode,
                                String errorMessage) {

    }

    /**
     * Single-choice list. Rows come from the activity's queryStringList, and the selection is the
     * activity's complaint field.
     */
    public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.ViewHolder> {

        private final Context context;
        private final LayoutInflater inflater;

        public HotSearchAdapter(Context context, List<String> queryStrings) {

            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final View view = inflater.inflate(R.layout.item_lab_comment_report, parent, false);
            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Matching is by string value. For example, with reasons ["A", "B"] and complaint "B",
            // row 1 gets the highlight color and check icon, and row 0 is gray with no icon.
            if (queryStringList.get(position).equals(complaint)) {
                holder.tv_menu_classify.setTextColor(context.getResources().getColor(R.color.color_0F346C));
                holder.iv_image.setVisibility(View.VISIBLE);
            } else {
                holder.tv_menu_classify.setTextColor(context.getResources().getColor(R.color.importance_fontColor));
                holder.iv_image.setVisibility(View.GONE);
            }
            holder.tv_menu_classify.setText(queryStringList.get(position));
            holder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the tapped reason and then rebinding every row moves the highlight.
                    // The old row loses it because it no longer equals complaint.
                    complaint = queryStringList.get(position);
                    notifyDataSetChanged();
                }
            });
            // Only the last row hides its divider. With four reasons, position 3 has no line.
            if (position == queryStringList.size() - 1) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public int getItemCount() {

            return queryStringList.size();

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Row views are looked up once per holder, so binding doesn't search the layout again.
             */
            private final TextView tv_menu_classify;
            private final View view_line;
            private final RelativeLayout ll_container;
            private final ImageView iv_image;


            public ViewHolder(final View view) {
                super(view);
                tv_menu_classify = (TextView) view.findViewById(R.id.tv_menu_classify);
                iv_image = (ImageView) view.findViewById(R.id.iv_image);
                ll_container = (RelativeLayout) view.findViewById(R.id.ll_container);
                view_line = view.findViewById(R.id.view_line);
            }
        }
    }
}
