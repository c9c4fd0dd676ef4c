/*
 * Shows a read-only list of materials, where each row gives a material name and its weight joined
 * with a unit. The list is passed in at construction, and the inner adapter reads it directly; the
 * adapter is attached once when intiView builds the view. intiData and onDestroy do nothing.
 */
package com.selvotra.f2app.viewPager;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.LabMenuDetail;

import java.util.List;

public class LabMaterialPager extends BasePager{
    private RecyclerView recyclerView;
    /**
     * Held by reference rather than copied. The adapter reads it on every bind and count, so later
     * changes to the same list show up once the RecyclerView rebinds.
     */
    private final List<LabMenuDetail.MaterialsBean> materialsList;

    public LabMaterialPager(Context context, List<LabMenuDetail.MaterialsBean> materialsList) {
        super(context);
        this.materialsList = materialsList;
    }

    @Override
    public View intiView() {
        View view = View.inflate(context, R.layout.pager_lab_material, null);
        findview(view);
        return view;
    }

    @Override
    public void onDestroy() {

    }

    private void findview(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LabMaterialAdapter adapter = new LabMaterialAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void intiData(String s) {

    }
    /**
     * A non-static inner class, so it reads the outer materialsList instead of keeping its own
     * data.
     */
    public class LabMaterialAdapter extends RecyclerView.Adapter<LabMaterialAdapter.ViewHolder>{
        private final Context context;
        private final LayoutInflater inflater;

        public LabMaterialAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.item_lab_tips_material,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tv_menu_name.setText(materialsList.get(position).getMaterialName());
            // Weight and unit are concatenated with no separator, so a weight of "200" and a unit
            // of "g" give "200g".
            holder.tv_weight.setText(materialsList.get(position).getWeight()+materialsList.get(position).getUnitStr());
        }

        @Override
        public int getItemCount() {
            // The row count follows the outer list's current size each time it is asked.
            return materialsList.size();
        }

        /**
         * Looks up the two TextViews once per inflated row, so binding only has to set text.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            private final TextView tv_menu_name;
            private final TextView tv_weight;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_menu_name = (TextView) itemView.findViewById(R.id.tv_menu_name);
                tv_weight = (TextView) itemView.findViewById(R.id.tv_weight);
            }
        }
    }

}
