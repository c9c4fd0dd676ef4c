/*
 * Shows the comments on a recipe: avatar, user name, comment text, the date part of the creation
 * time and, when replies are enabled, the author's reply with its date. Replies are controlled by
 * showAnswer, where only "1" shows them. Each row also has a report link that opens
 * CommentReportActivity with the comment's id. Rows are filled from the list given to the
 * constructor or to setDataList.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.KeywordUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.LabCommentBean;
import com.selvotra.f2app.custommethod.RoundImageView;
import com.selvotra.f2app.fragment.home.CommentReportActivity;

import java.util.ArrayList;
import java.util.List;

public class LabMenuCommentAdapter extends RecyclerView.Adapter<LabMenuCommentAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private List<LabCommentBean> commentBeanList;
    private OnItemClickListener onItemClickListener;
    /**
     * Only the exact value "1" enables replies; any other string hides both the reply and its
     * date.
     */
    private String showAnswer = "1";

    public LabMenuCommentAdapter(Context context, List<LabCommentBean> commentBeanList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.commentBeanList = commentBeanList;
    }
    public void setDataList(ArrayList<LabCommentBean> dataList){
        this.commentBeanList = dataList;
        notifyDataSetChanged();
    }
    /**
     * Does not redraw the list, so call it before rows bind or refresh the adapter afterwards.
     */
    public void setShowAnswer(String showAnswer) {
        this.showAnswer = showAnswer;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_lab_cook_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder != null) {
            holder.labCommentBean = commentBeanList.get(position);
            if (!TextUtils.isEmpty(holder.labCommentBean.getUserImg())) {
                // The avatar URL is first turned into a thumbnail URL with 180 as the size
                // argument, then loaded asynchronously into the view.
                Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(holder.labCommentBean.getUserImg(), 180), holder.iv_author);
            } else {
                // Clearing the drawable stops a recycled row from showing the previous commenter's
                // avatar.
                holder.iv_author.setImageDrawable(null);
            }
            holder.tv_menu_author.setText(holder.labCommentBean.getUserName());
            holder.tv_comment.setText(holder.labCommentBean.getComment());
            // Only the text before the first space is shown, so a value of the form "date time"
            // displays as "date"; the creation date must not be null.
            holder.tv_comment_time.setText(holder.labCommentBean.getCreateDate().split(" ")[0]);

            // The block below sets the reply date again, so in the end the date shows only when
            // replies are enabled and both the answer and the update date are non-empty.
            if (showAnswer.equals("1") && (!TextUtils.isEmpty(holder.labCommentBean.getUpdateDate()))) {
                holder.tv_reply_time.setVisibility(View.VISIBLE);
                holder.tv_reply_time.setText(holder.labCommentBean.getUpdateDate().split(" ")[0]);
            } else {
                holder.tv_reply_time.setVisibility(View.GONE);
            }

            if (showAnswer.equals("1") && (!TextUtils.isEmpty(holder.labCommentBean.getAnswer()))) {
                holder.tv_author_reply.setVisibility(View.VISIBLE);
                // The fixed prefix is put before the trimmed answer and also passed as the text to
                // match, together with the colour read from color_f26226, to
                // KeywordUtil.matcherSearchTitle.
                holder.tv_author_reply.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_f26226), "作者回复：" + holder.labCommentBean.getAnswer().trim(), "作者回复："));

                if (!TextUtils.isEmpty(holder.labCommentBean.getUpdateDate())) {
                    holder.tv_reply_time.setVisibility(View.VISIBLE);
                    holder.tv_reply_time.setText(holder.labCommentBean.getUpdateDate().split(" ")[0]);
                } else {
                    holder.tv_reply_time.setVisibility(View.GONE);
                }
            } else {
                holder.tv_author_reply.setVisibility(View.GONE);
                holder.tv_reply_time.setVisibility(View.GONE);
            }

            // The listener reads holder.labCommentBean when tapped, so it reports whichever
            // comment the holder shows at that moment.
            holder.tv_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommentReportActivity.class);
                    // Concatenating with "" turns the id into a String, so the receiving activity
                    // must read the extra as a string.
                    intent.putExtra("commentId", holder.labCommentBean.getId() + "");
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read here.
        return commentBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundImageView iv_author;
        private final TextView tv_menu_author;
        private final TextView tv_comment;
        private final TextView tv_comment_time;
        private final TextView tv_report;
        private final TextView tv_author_reply;
        private final TextView tv_reply_time;
        private LabCommentBean labCommentBean;

        public ViewHolder(View view) {
            super(view);
            iv_author = (RoundImageView) view.findViewById(R.id.iv_author);
            tv_menu_author = (TextView) view.findViewById(R.id.tv_menu_author);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_comment_time = (TextView) view.findViewById(R.id.tv_comment_time);
            tv_report = (TextView) view.findViewById(R.id.tv_report);
            tv_author_reply = (TextView) view.findViewById(R.id.tv_author_reply);
            tv_reply_time = (TextView) view.findViewById(R.id.tv_reply_time);
        }
    }
}
