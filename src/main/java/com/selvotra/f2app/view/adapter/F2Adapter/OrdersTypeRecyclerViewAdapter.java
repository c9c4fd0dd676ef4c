/*
 * Shows a row of order-type tabs, each a fifth of the screen wide, with the selected tab drawn in
 * the highlight color and fake-bold text. Selection is stored in the OrdersTypeInfo items
 * themselves. Tapping a tab's name marks only items with that id as clicked, rebinds the whole
 * list, and then reports the item and its bound position to the ITypeItemClickListener.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.OrdersTypeInfo;

import java.util.List;

public class OrdersTypeRecyclerViewAdapter extends RecyclerView.Adapter<OrdersTypeRecyclerViewAdapter.viewHolder> {
    private List<OrdersTypeInfo> list;
    private Context mContext;
    private Integer[] img = {R.drawable.new_ic_btn_a,R.drawable.new_ic_btn_b,R.drawable.new_ic_btn_c};
    private LayoutInflater inflater;


    public OrdersTypeRecyclerViewAdapter(Context context,List<OrdersTypeInfo> list){
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Single selection by id: items whose id matches are set clicked and all others cleared, so
     * duplicate ids would all show as selected.
     */
    void setListItemClicked(int id){
        for (OrdersTypeInfo info:list){
            if(info.getId() == id)
                info.setClicked(true);
            else
                info.setClicked(false);
        }
    }

    @Override
    public OrdersTypeRecyclerViewAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.orders_type_item,parent,false);
        // Each tab is a fifth of the screen width by integer division, so 1080 gives 216;
        // inflating against the parent is what gives the view the LayoutParams changed here.
        view.getLayoutParams().width = Tapplication.tapp.screenWidth/5;
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {
        if(holder!=null){
            OrdersTypeInfo info = list.get(position);
            holder.item_name.setText(info.getName());
            // The position is kept so the click handler can report it without asking the adapter.
            holder.postion  = position;
            TextPaint paint = holder.item_name.getPaint();
            // Both branches set background, color, size and bold, because a recycled holder keeps
            // the previous tab's style; the size is 14dip either way.
            if(info.isClicked()){
                holder.item_image.setBackgroundColor(0xFF0F346C);
                holder.item_name.setTextColor(0xFF0F346C);
                holder.item_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
                paint.setFakeBoldText(true);
            }else{
                // A fully transparent background removes the highlight from an unselected tab.
                holder.item_image.setBackgroundColor(0x00000000);
                holder.item_name.setTextColor(0xFF999999);
                paint.setFakeBoldText(false);
                holder.item_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
            }
            holder.info = info;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView item_image;
        private TextView item_name;
        private OrdersTypeInfo info;
        private int postion;
        public viewHolder(View itemView) {
            super(itemView);
            item_image = (ImageView)itemView.findViewById(R.id.item_image);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            item_name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_name:
                    // The selection is updated and every row rebound before the callback runs;
                    // mItemClickListener is used without a null check, so setOnOrderClickListener
                    // must have been called before any tap.
                    setListItemClicked(info.getId());
                    notifyDataSetChanged();
                    mItemClickListener.onItemClick(info,postion);
                    break;
            }
        }
    }

    private ITypeItemClickListener mItemClickListener = null;

    public interface ITypeItemClickListener {
        void onItemClick(OrdersTypeInfo item,int position);
    }

    public void setOnOrderClickListener(ITypeItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
