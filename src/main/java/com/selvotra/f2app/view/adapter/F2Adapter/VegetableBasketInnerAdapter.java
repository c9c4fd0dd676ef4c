/*
 * Lists the materials of one basket entry and lets the user mark or unmark each one by tapping its
 * row. Marked material names are stored as a JSON array of strings in AccountInfo under the key
 * user_info_MaterialName. Every bind reads that array back into materialDataList. Every tap edits
 * the list, writes it back and rebinds all rows. Rows whose name is in the list are drawn in
 * color_CDCDCD with tv_line shown; the others use the normal colors with tv_line gone.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.bean.F2Bean.VegetableBasketBean;

import java.util.ArrayList;
import java.util.List;

public class VegetableBasketInnerAdapter extends RecyclerView.Adapter<VegetableBasketInnerAdapter.ViewHolder> {
    /**
     * In-memory copy of the marked material names. Each bind replaces it whenever storage holds a
     * non-empty string, and the click handler edits it directly.
     */
    List<String> materialDataList = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;
    private final List<VegetableBasketBean.MaterialsBean> materials;

    public VegetableBasketInnerAdapter(Context context, List<VegetableBasketBean.MaterialsBean> materials) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.materials = materials;
    }

    public void setData(List<String> list){
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_vegetable_inner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_menu_name.setText(materials.get(position).getMaterialName());
        // Weight and unit are joined with no separator, so a weight of 200 with unit g shows as
        // 200g.
        holder.tv_weight.setText(materials.get(position).getWeight() + materials.get(position).getUnitStr());
        String info = AccountInfo.getInstance().getString("user_info_MaterialName", "");//String集合

        XLog.d("----log "+info);
        // An empty stored string leaves the current list in place, so until a tap has been saved
        // the list stays the empty one created with the field.
        if (!TextUtils.isEmpty(info))
            materialDataList = JSON.parseObject(info, new TypeReference<List<String>>() {});
        // Matching is by exact material name, so two materials with the same name share one marked
        // state.
        if (materialDataList.contains(materials.get(position).getMaterialName())) {
            holder.tv_menu_name.setTextColor(context.getResources().getColor(R.color.color_CDCDCD));
            holder.tv_weight.setTextColor(context.getResources().getColor(R.color.color_CDCDCD));
            holder.tv_line.setVisibility(View.VISIBLE);
        } else {
            holder.tv_menu_name.setTextColor(context.getResources().getColor(R.color.importance_fontColor));
            holder.tv_weight.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.tv_line.setVisibility(View.GONE);
        }
            holder.ll_container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles the name: a marked name is removed and an unmarked one is added. For
                    // example, tapping tomato while [] is stored saves ["tomato"].
                    if (materialDataList.contains(materials.get(position).getMaterialName()))
                        materialDataList.remove(materials.get(position).getMaterialName());
                    else
                        materialDataList.add(materials.get(position).getMaterialName());
                    AccountInfo.getInstance().setString("user_info_MaterialName", JSON.toJSON(materialDataList).toString());
                    // A full rebind is needed because each bind reads the saved list again, which
                    // updates this row's colors and tv_line.
                    notifyDataSetChanged();
                }
            });

    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_menu_name;
        private final TextView tv_weight;
        private final View tv_line;
        private final RelativeLayout ll_container;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_container = (RelativeLayout) itemView.findViewById(R.id.ll_container);
            tv_menu_name = (TextView) itemView.findViewById(R.id.tv_menu_name);
            tv_weight = (TextView) itemView.findViewById(R.id.tv_weight);
            tv_line = itemView.findViewById(R.id.tv_line);
        }
    }


}
