/*
 * Binds a list of LabMenus entries into recipe cards that show a name, a joined list of material
 * names, a rounded cover image and an optional author line. The caller supplies the list through
 * the constructor or setDataList and may register an OnItemClickListener. onBindViewHolder stores
 * each row's item and position in its ViewHolder, and a tap on the row container reports that
 * stored position to the listener. Holders are recycled, so every branch sets both the shown and
 * the hidden state of its views.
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
import com.selvotra.f2app.Util.GlideUtils;
import com.selvotra.f2app.bean.F2Bean.LabMenus;

import java.util.ArrayList;

public class LabCookMenuAdapter extends RecyclerView.Adapter<LabCookMenuAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list itself is kept, not a copy, and it must not be null because getItemCount
     * reads its size.
     */
    private ArrayList<LabMenus> dataList;
    private OnItemClickListener onItemClickListener;

    public LabCookMenuAdapter(Context context, ArrayList<LabMenus> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_lab_cook_menu, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Swaps in a new list and redraws every row, since no finer change information is given.
     */
    public void setDataList(ArrayList<LabMenus> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder != null) {
            holder.labMenus = dataList.get(position);
            // Kept so that a tap on this row, handled in ViewHolder.onClick, reports the position
            // it was last bound to.
            holder.postion = position;
            holder.tv_menu_name.setText(holder.labMenus.getName());
            // Material names are joined with the separator added after every name but the last;
            // for materials A, B and C the loop builds "A、B、C", and a single material gives just
            // its name.
            String string = "";
            if (holder.labMenus != null && holder.labMenus.getMaterials().size() > 0) {
                for (int i = 0; i < holder.labMenus.getMaterials().size(); i++) {
                    if (i == holder.labMenus.getMaterials().size() - 1) {
                        string = string + holder.labMenus.getMaterials().get(i).getMaterialName();
                    } else {
                        string = string + holder.labMenus.getMaterials().get(i).getMaterialName() + "、";
                    }
                }
                holder.tv_menu_detail.setText(string);
            } else {
                // An empty material list still sets the text, clearing whatever a recycled holder
                // showed before.
                holder.tv_menu_detail.setText("");
            }
            //加载菜品图片
            if (holder.labMenus != null && holder.labMenus.getImages().size() >= 1) {
                // Only the first image is used; the 3 is passed straight to
                // GlideUtils.loadRoundImg as its last argument.
                GlideUtils.loadRoundImg(context, holder.labMenus.getImages().get(0).getImage(), holder.iv_menu, 3);
            } else {
                // Without images the white colour resource replaces any picture left over from a
                // previous bind.
                holder.iv_menu.setImageResource(R.color.white);
            }

            //加载作者
            if (holder.labMenus != null && holder.labMenus.getCreator() != null) {
                holder.tv_menu_author.setText(holder.labMenus.getCreator());
                holder.tv_menu_author.setVisibility(View.VISIBLE);
                // The author caption and the author name are always shown or hidden together.
                holder.tv_author.setVisibility(View.VISIBLE);
            } else {
                holder.tv_author.setVisibility(View.GONE);
                holder.tv_menu_author.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items are inserted or removed
        // before it.
        return position;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView iv_menu;
        private final TextView tv_author;
        private final TextView tv_menu_name;
        private final TextView tv_menu_detail;
        private final TextView tv_menu_author;
        private int postion;
        private LabMenus labMenus;
        private final LinearLayout ll_container;

        public ViewHolder(View view) {
            super(view);
            iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
            tv_author = (TextView) view.findViewById(R.id.tv_author);
            tv_menu_name = (TextView) view.findViewById(R.id.tv_menu_name);
            tv_menu_detail = (TextView) view.findViewById(R.id.tv_menu_detail);
            tv_menu_author = (TextView) view.findViewById(R.id.tv_menu_author);
            ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
            // Only the container forwards clicks, so the switch in onClick has this one id to
            // match.
            ll_container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_container:
                    // Nothing happens on a tap until setOnItemClickListener has been called.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(postion);
                    break;
            }
        }
    }
}
