/*
 * Lists a recipe's materials, one row each with the material name and its weight plus unit, and
 * passes taps on a row's container to an optional listener.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.LabMenuDetail;

import java.util.List;

/**
 * 食材列表
 */
public class LabCookMaerialAdapter extends RecyclerView.Adapter<LabCookMaerialAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Kept by reference, and getItemCount and binding read it directly, so the caller's later
     * changes only show after a notify call on the adapter.
     */
    private final List<LabMenuDetail.MaterialsBean> materials;
    private final Context context;
    private OnItemClickListener onItemClickListener;
    public LabCookMaerialAdapter(Context context, List<LabMenuDetail.MaterialsBean> materials) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.materials =materials;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_lab_cook_material, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder!=null){
            holder.tv_materail.setText(materials.get(position).getMaterialName());
            // An empty or null unit leaves the weight alone: weight 200 with unit g shows 200g,
            // and without a unit shows 200.
            if (!TextUtils.isEmpty(materials.get(position).getUnitStr())){
                holder.tv_weight.setText(materials.get(position).getWeight()+materials.get(position).getUnitStr());
            }else {
                holder.tv_weight.setText(materials.get(position).getWeight()+"");
            }
        }
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tv_materail;
        private final TextView tv_weight;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_materail = (TextView)itemView.findViewById(R.id.tv_materail);
            tv_weight = (TextView)itemView.findViewById(R.id.tv_weight);
            // The click is registered on the inner ll_container view, not on the whole item view.
            itemView.findViewById(R.id.ll_container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_container:
                    // Without a listener a tap does nothing; the listener gets the fixed value 1,
                    // not the row position.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(1);
                    break;
            }
        }
    }
    /**
     * Can be called at any time, because each click reads the field when it happens.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
