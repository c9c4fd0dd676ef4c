/*
 * Renders the ordered steps of a recipe, each with an optional title, optional tip text, optional
 * picture and an optional underlined size line. Each part is hidden when its source value is empty
 * or not positive, and every bind sets visibility both ways because holders are recycled. Tapping
 * the size line opens a LabVegetableSizeDialog built from the step's length, weight and height,
 * with 40 passed instead of the weight when the weight is not positive.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.GlideUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.F2Bean.LabMenuDetail;
import com.selvotra.f2app.view.dialog.footDialog.LabVegetableSizeDialog;

import java.util.List;

public class LabCookStepAdapter extends RecyclerView.Adapter<LabCookStepAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Held for the adapter's whole life; there is no setter, so the caller must change this same
     * list to change the rows.
     */
    private final List<LabMenuDetail.DetailStepListBean> detailStepList;
    private OnItemClickListener onItemClickListener;


    public LabCookStepAdapter(Context context, List<LabMenuDetail.DetailStepListBean> detailStepList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.detailStepList = detailStepList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_lab_cook_step, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder != null) {

            //菜谱步骤
            if (TextUtils.isEmpty(detailStepList.get(position).getStepTitle())) {
                holder.tv_step.setVisibility(View.GONE);
            } else {
                holder.tv_step.setVisibility(View.VISIBLE);
                holder.tv_step.setText(detailStepList.get(position).getStepTitle());
            }

            //菜谱步骤详情
            if (TextUtils.isEmpty(detailStepList.get(position).getStepTips())) {
                holder.tv_step_detail.setVisibility(View.GONE);
            } else {
                holder.tv_step_detail.setVisibility(View.VISIBLE);
                // replaceAll takes a regular expression, but "<r>" has no special characters, so
                // each literal <r> marker becomes a CRLF line break; "a<r>b" shows as two lines.
                holder.tv_step_detail.setText(detailStepList.get(position).getStepTips().replaceAll("<r>","\r\n"));
            }


            //菜谱步骤对应图片
            if (!TextUtils.isEmpty(detailStepList.get(position).getPicture())) {
                GlideUtils.loadNormalImg(context, detailStepList.get(position).getPicture(), holder.iv_material);
                // setMaxHeight only takes effect together with adjustViewBounds, which keeps the
                // picture's aspect ratio while capping its height at 1000 pixels.
                holder.iv_material.setMaxHeight(1000);
                holder.iv_material.setAdjustViewBounds(true);
                holder.iv_material.setVisibility(View.VISIBLE);
            } else {
                holder.iv_material.setVisibility(View.GONE);
            }

            //是否存在比一比
            if (detailStepList.get(position).getLength() > 0 && detailStepList.get(position).getWeight() > 0) {
                holder.tv_step_size.setText("比一比：" + Utils.doubleTrans(((double) detailStepList.get(position).getLength() / 10)) + "cm x " + Utils.doubleTrans((double) detailStepList.get(position).getWeight() / 10) + "cm");
                holder.tv_step_size.setVisibility(View.VISIBLE);
                // Or-ing the flag keeps the paint's existing flags while adding the underline.
                holder.tv_step_size.getPaint().setFlags(holder.tv_step_size.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else if (detailStepList.get(position).getLength() <= 0 && detailStepList.get(position).getHeight() > 0) {
                holder.tv_step_size.setText("比一比：" + Utils.doubleTrans((double) detailStepList.get(position).getHeight() / 10) + "cm");
                holder.tv_step_size.setVisibility(View.VISIBLE);
                holder.tv_step_size.getPaint().setFlags(holder.tv_step_size.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                holder.tv_step_size.setVisibility(View.GONE);
            }
            //查看尺寸比例弹窗
            holder.tv_step_size.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LabVegetableSizeDialog labVegetableSizeDialog;
                    // When weight is not positive the dialog receives 40 instead of the step's
                    // weight; length and height are passed unchanged in both branches.
                    if (detailStepList.get(position).getWeight() <= 0) {
                        labVegetableSizeDialog = new LabVegetableSizeDialog(context, null, detailStepList.get(position).getLength(), 40, detailStepList.get(position).getHeight());
                    } else {
                        labVegetableSizeDialog = new LabVegetableSizeDialog(context, null, detailStepList.get(position).getLength(), detailStepList.get(position).getWeight(), detailStepList.get(position).getHeight());
                    }
                    labVegetableSizeDialog.show();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return detailStepList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_material;
        private final TextView tv_step;
        private final TextView tv_step_detail;
        private final TextView tv_step_size;

        public ViewHolder(View view) {
            super(view);
            iv_material = (ImageView) view.findViewById(R.id.iv_material);
            tv_step = (TextView) view.findViewById(R.id.tv_step);
            tv_step_detail = (TextView) view.findViewById(R.id.tv_step_detail);
            tv_step_size = (TextView) view.findViewById(R.id.tv_step_size);
        }
    }
}
