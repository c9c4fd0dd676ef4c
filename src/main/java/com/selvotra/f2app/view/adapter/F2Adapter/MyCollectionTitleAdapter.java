/*
 * Shows a horizontal strip of type titles, each item one fifth of the screen wide, and keeps a
 * single selection. Selection lives in the clicked flag of the OrdersTypeInfo objects in the
 * caller's list, not in the holders, so it survives recycling. A tap on a title flags every entry
 * with that id, clears the rest, redraws every row, and only then reports the type and its bound
 * position to the optional listener.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.graphics.Color;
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

public class MyCollectionTitleAdapter extends RecyclerView.Adapter<MyCollectionTitleAdapter.viewHolder> {
    private List<OrdersTypeInfo> list;
    private LayoutInflater inflater;
    private Context mContext;

    public MyCollectionTitleAdapter(Context context, List<OrdersTypeInfo> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Matches by id, not position, so entries sharing the id all become clicked and an id that
     * matches nothing clears every entry; it does not redraw, so the caller must notify
     * afterwards.
     */
    void setListItemClicked(int id){
        for(OrdersTypeInfo info : list){
            if(info.getId()==id){
                info.setClicked(true);
            }else{
                info.setClicked(false);
            }
        }
    }

    public interface ITypeItemClickListener{
        public void onItemClick(OrdersTypeInfo orderType, int position);
    }
    /**
     * Stays null until setOnOrderClickListener is called, and clicks are then handled without a
     * callback.
     */
    private ITypeItemClickListener mItemClickListener=null;

    public void setOnOrderClickListener(ITypeItemClickListener l){
        this.mItemClickListener=l;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.collection_type_item, parent, false);
        // Inflating with the parent above gives the root layout params to resize here; a 1080 px
        // screen gives 216 px per item, with integer division dropping any remainder.
        view.getLayoutParams().width = Tapplication.tapp.screenWidth / 5;
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        if(holder != null){
            OrdersTypeInfo info = list.get(position);
            holder.item_name.setText(info.getName());
            holder.postion = position;

            TextPaint paint = holder.item_name.getPaint();
            // Each branch sets color, size and bold because holders are reused, so a value left
            // unset would keep the previous row's look; both branches use 16sp, so only color,
            // boldness and the image background tell the selected row apart.
            if(info.isClicked()){
                holder.item_image.setBackgroundColor(0xFF0F346C);
                holder.item_name.setTextColor(0xFF333333);
                holder.item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                paint.setFakeBoldText(true);
            }else{
                holder.item_image.setBackgroundColor(Color.TRANSPARENT);
                holder.item_name.setTextColor(0xFF999999);
                paint.setFakeBoldText(false);
                holder.item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            }

            // Kept so onClick acts on the row currently bound to this holder rather than the one
            // it was first created for.
            holder.info = info;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView item_image;
        private TextView item_name;
        private OrdersTypeInfo info;
        private int postion;

        public viewHolder(View itemView) {
            super(itemView);
            item_image = (ImageView) itemView.findViewById(R.id.item_image);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
			// Only the name text reacts to taps; the image and the rest of the row do not.
			item_name.setOnClickListener(this);

        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_name:
                    // The flags must change before notifyDataSetChanged so the redraw shows the
                    // new selection; the listener runs last and gets the position saved at bind
                    // time.
                    setListItemClicked(info.getId());
                    notifyDataSetChanged();
                    if(mItemClickListener!=null){
                        mItemClickListener.onItemClick(info, postion);
                    }
                    break;
            }
        }

    }
}
