/*
 * Shows menu cards in a RecyclerView from a list of MenuVOListBean. onBindViewHolder fills each
 * card with the name, an optional comment, the material names joined into one line and the first
 * image. It also gives the image one of two heights depending on whether the row is even or odd.
 * setData replaces the list and redraws every card.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.GlideUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.F2Bean.CommunityHomeBean;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {


    private final LayoutInflater inflater;
    private final Context context;
    private List<CommunityHomeBean.PageVOBean.MenuVOListBean> dataList;

    public CommunityAdapter(Context context, List<CommunityHomeBean.PageVOBean.MenuVOListBean> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so the caller's later changes to it
     * appear on the next redraw.
     */
    public void setData(List<CommunityHomeBean.PageVOBean.MenuVOListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_community_home, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.menuVOListBean = dataList.get(position);
        // An empty or missing comment hides the detail text, so a reused card does not keep the
        // previous card's comment.
        if (!TextUtils.isEmpty(holder.menuVOListBean.getComment())) {
            holder.tv_item_detail.setVisibility(View.VISIBLE);
            holder.tv_item_detail.setText(holder.menuVOListBean.getComment());
        } else {
            holder.tv_item_detail.setVisibility(View.GONE);
        }
        holder.tv_item_name.setText(dataList.get(position).getName());
        String s = "";

        // Material names are joined with "、" and no trailing separator: "egg", "rice", "salt"
        // gives "egg、rice、salt". With no materials, the text is cleared and hidden. getMaterials()
        // must not return null.
        if (holder.menuVOListBean != null && holder.menuVOListBean.getMaterials().size() > 0) {
            for (int i = 0; i < holder.menuVOListBean.getMaterials().size(); i++) {
                if (i != holder.menuVOListBean.getMaterials().size() - 1) {
                    s += holder.menuVOListBean.getMaterials().get(i).getMaterialName() + "、";
                } else {
                    s += holder.menuVOListBean.getMaterials().get(i).getMaterialName();
                }
            }
            holder.tv_item_material.setText(s);
            holder.tv_item_material.setVisibility(View.VISIBLE);
        } else {
            holder.tv_item_material.setText("");
            holder.tv_item_material.setVisibility(View.GONE);
        }


        // The cast requires iv_item_image to sit directly in a LinearLayout in
        // item_community_home. The same params object is changed and then set back.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.iv_item_image.getLayoutParams();


        // alternate image heights for the staggered layout
        if (position % 2 == 0) {
            // Even positions get 165dp and odd positions 200dp, so rows 0 and 1 get 165 and 200.
            // Utils.dip2px converts each value to pixels for the device.
            linearParams.height = Utils.dip2px(context, 165);
        } else {
            linearParams.height = Utils.dip2px(context, 200);
        }

        holder.iv_item_image.setLayoutParams(linearParams);

        // Only the first image is shown, loaded through GlideUtils.loadRoundImg. A bean without
        // images gets a plain white fill, so a reused card drops its old picture. getImages() must
        // not return null.
        if (holder.menuVOListBean != null && holder.menuVOListBean.getImages().size() >= 1) {
            GlideUtils.loadRoundImg(context, holder.menuVOListBean.getImages().get(0).getImage(), holder.iv_item_image, 3);
        } else {
            holder.iv_item_image.setImageResource(R.color.white);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_detail;
        private TextView tv_item_name;
        private TextView tv_item_material;
        private ImageView iv_item_image;
        /**
         * The bean currently bound to this card, set at the start of each bind.
         */
        private CommunityHomeBean.PageVOBean.MenuVOListBean menuVOListBean;


        public ViewHolder(View view) {


            super(view);

            iv_item_image = view.findViewById(R.id.iv_item_image);
            tv_item_name = view.findViewById(R.id.tv_item_name);
            tv_item_material = view.findViewById(R.id.tv_item_material);
            tv_item_detail = view.findViewById(R.id.tv_item_detail);

        }

    }
}
