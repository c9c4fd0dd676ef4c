/*
 * Shows a basket of recipes as an outer RecyclerView. Each row holds a recipe name and an inner
 * list of its materials, supplied by a fresh VegetableBasketInnerAdapter. isMerge, set through
 * setData, controls whether the arrow icon shows and whether tapping a name opens
 * LabMenuDetailActivity. The OnItemClickListener can be stored through setOnItemClickListener, but
 * binding does not call it.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.VegetableBasketBean;
import com.selvotra.f2app.fragment.LAB.LabMenuDetailActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 菜篮列表适配器
 */
public class VegetableBasketAdapter extends RecyclerView.Adapter<VegetableBasketAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private List<VegetableBasketBean> basketBeanList;

    /**
     * Starts at 0 until setData provides a value, so rows behave as unmerged before the first
     * setData call.
     */
    private int isMerge;//0:不合并   1：合并
    public VegetableBasketAdapter(Context context, List<com.selvotra.f2app.bean.F2Bean.VegetableBasketBean> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.basketBeanList=dataList;
    }

    /**
     * List and merge flag change together before the full redraw, so visibility and click
     * behaviour match the new data.
     */
    public void setData(List<VegetableBasketBean> dataList,int isMerge){
        this.basketBeanList=dataList;
        this.isMerge = isMerge;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_vegetable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {

//菜蓝
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Disabling nested scrolling lets the inner list scroll with the outer one instead of
        // capturing the gesture.
        holder.recyclerView. setNestedScrollingEnabled(false);
        // A new inner adapter is built on every bind, so a recycled row never shows the previous
        // recipe's materials.
        VegetableBasketInnerAdapter adapter=new VegetableBasketInnerAdapter(context,basketBeanList.get(position).getMaterials());
        holder.recyclerView.setAdapter(adapter);

        holder. tv_menu_name.setText(basketBeanList.get(position).getMenuName());
        // Only the unmerged value 0 shows the arrow; any other value hides it.
        if (isMerge==0){
            holder.iv_right.setVisibility(View.VISIBLE);
        }else{
            holder.iv_right.setVisibility(View.GONE);
        }
        holder. tv_menu_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when not merged and there is at least one material. The
                // detail screen receives the first material's menuId as a string.
                if (isMerge==0 && basketBeanList.get(position).getMaterials().size()>0){
                    Intent intent=new Intent(context, LabMenuDetailActivity.class);
                    intent.putExtra(LabMenuDetailActivity.LAB_MEBUID,""+basketBeanList.get(position).getMaterials().get(0).getMenuId());
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is the list size, so the list given to the constructor or setData must be
        // non-null.
        return basketBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_menu_name;
        private final SwipeMenuRecyclerView recyclerView;
        private final ImageView iv_right;


        /**
         * The inner list view is looked up as a SwipeMenuRecyclerView, so the layout's
         * recyclerView id must be that type.
         */
        public ViewHolder(View view) {
            super(view);
            tv_menu_name = (TextView) view.findViewById(R.id.tv_menu_name);
            iv_right = (ImageView) view.findViewById(R.id.iv_right);
            recyclerView=(SwipeMenuRecyclerView) view.findViewById(R.id.recyclerView);

        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String orderId);
    }

}
