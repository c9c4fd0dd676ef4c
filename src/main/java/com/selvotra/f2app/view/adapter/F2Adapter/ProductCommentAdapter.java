/*
 * Binds CommentBean entries to RecyclerView rows built from item_evaluate, showing nickname,
 * creation date, remark text and a row of star images for the menu score. ViewHolder looks each
 * view up once, and RecyclerView reuses holders across positions, so onBindViewHolder must reset
 * everything it changes.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.CommentBean;
import com.selvotra.f2app.custommethod.RoundImageView;

import java.util.List;

public class ProductCommentAdapter extends RecyclerView.Adapter<ProductCommentAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference: getItemCount and onBindViewHolder read it directly, so changes made
     * elsewhere show only after this adapter is notified.
     */
    private List<CommentBean> commentBeanlist;

    public ProductCommentAdapter(Context context,List<CommentBean> commentBeanlist) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.commentBeanlist = commentBeanlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_evaluate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommentBean commentBean = commentBeanlist.get(position);
        holder.tv_user_name.setText(commentBean.getNickName());
        holder.tv_comment_time.setText(commentBean.getCreateDate());
        holder.tv_user_comment.setText(commentBean.getRemark());
        //计算用户的星级分数
        holder.layout_comment_star.removeAllViews();
        // Counts from 1 up to the score inclusive, so a score of 3 adds three star images and a
        // score of 0 or below adds none.
        for (int i = 1; i <= commentBean.getMenuScore(); i++) {
            ImageView imageview = new ImageView(context);
            // Padding is in pixels: 3 on the left, top and right, none at the bottom, which spaces
            // the stars apart.
            imageview.setPadding(3,3,3,0);
            imageview.setImageResource(R.mipmap.little_star);
            holder.layout_comment_star.addView(imageview);
        }
    }

    @Override
    public int getItemCount() {
        return commentBeanlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView user_image;
        private TextView tv_user_name;
        private TextView tv_comment_time;
        private LinearLayout layout_comment_star;
        private LinearLayout layout_image;
        private TextView tv_user_comment;

        public ViewHolder(View view) {
            super(view);
            user_image = ((RoundImageView) view.findViewById(R.id.user_image));
            tv_user_name = ((TextView) view.findViewById(R.id.tv_user_name));
            tv_comment_time = ((TextView) view.findViewById(R.id.tv_comment_time));
            layout_comment_star = ((LinearLayout) view.findViewById(R.id.layout_comment_star));
            layout_image = ((LinearLayout) view.findViewById(R.id.layout_image));
            tv_user_comment = ((TextView) view.findViewById(R.id.tv_user_comment));
        }
    }


}
