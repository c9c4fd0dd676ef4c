/*
 * Fills a RecyclerView with item_my_collection rows. Each row holds a recipe image, an author, a
 * name and detail views, all found once in the holder. The row count is fixed, and binding sets
 * only the name text, so the other views keep whatever the layout defines.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.LabMenus;
import com.selvotra.f2app.custommethod.RoundImageView;

public class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionAdapter.ViewHolder> {

    private final LayoutInflater inflater;

    public MyCollectionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The name is a fixed dish name with the position appended, so position 3 shows that name
        // followed by 3.
        holder.tv_menu_name.setText("鱼香肉丝"+position);

    }

    @Override
    public int getItemCount() {
        // Fixed at 20 regardless of any data, so positions 0 to 19 are bound.
        return 20;
    }

    /**
     * Views are looked up once per holder, so binding only has to set text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundImageView iv_menu;
        private final TextView tv_author;
        private final TextView tv_menu_name;
        private final TextView tv_menu_detail;
        private final TextView tv_menu_author;
        private final LinearLayout ll_container;
        private LabMenus labMenus;
        private int postion;

        public ViewHolder(View itemView) {
            super(itemView);
            //菜谱图片
            iv_menu = (RoundImageView) itemView.findViewById(R.id.iv_menu);
            //作者名称
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            //菜谱名称
            tv_menu_name = (TextView) itemView.findViewById(R.id.tv_menu_name);
            //菜谱描述
            tv_menu_detail = (TextView) itemView.findViewById(R.id.tv_menu_detail);
            //菜谱作者
            tv_menu_author = (TextView) itemView.findViewById(R.id.tv_menu_author);
            //容器
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);

        }
    }
}
