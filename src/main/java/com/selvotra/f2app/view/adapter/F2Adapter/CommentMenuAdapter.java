/*
 * Lets the user score each item (ProductBean) in a ListView, writing the chosen score straight
 * back into the beans as the menu remark. Each row has a radio group for scores 1 to 3 and a
 * RatingBar. Either listener stores its value on the bean at the holder's current position, and
 * the rating listener also redraws the list so getView refreshes the label. getMenuIdStr and
 * getMenuRemarkStr read the list back as two comma-joined strings in the same order, so the nth id
 * pairs with the nth remark.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.ProductBean;
import com.selvotra.f2app.custommethod.RatingBar;
import com.selvotra.f2app.custommethod.RoundImageView;

import java.util.List;

public class CommentMenuAdapter extends BaseAdapter {

    /**
     * Labels indexed by remark from 0 to 5, with index 0 empty. A remark outside that range makes
     * the label lookup throw.
     */
    private String[] status = {"", "极差", "差", "一般","满意" ,"非常满意"};
    /**
     * The radio buttons for remarks 1 to 3, in that order.
     */
    private int[] radioIds = {R.id.radioButton1, R.id.radioButton2, R.id.radioButton3};
    private Context context;
    private List<ProductBean> menuInfoList;
    private LayoutInflater inflater;

    public CommentMenuAdapter(Context context,List<ProductBean> menuInfoList){
        this.context = context;
        this.menuInfoList = menuInfoList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Joins every menu id with commas in list order. For example, ids 7 and 9 give "7,9"; an empty
     * list gives "".
     */
    public String getMenuIdStr(){
        String ids = "";
        if (menuInfoList.size()<1){
            return ids;
        }else {
            if (menuInfoList.size()>=1){
                ids +=menuInfoList.get(0).getMenuId();
            }
            for (int i = 1; i < menuInfoList.size(); i++) {
                ids +=","+menuInfoList.get(i).getMenuId();
            }
            return ids;
        }
    }

    /**
     * Same join for remarks, aligned with getMenuIdStr. For example, remarks 3 and 0 give "3,0".
     */
    public String getMenuRemarkStr(){
        String remarks = "";
        if (menuInfoList.size()<1){
            return remarks;
        }else {
            if (menuInfoList.size()>=1){
                remarks +=menuInfoList.get(0).getMenuRemark();
            }
            for (int i = 1; i < menuInfoList.size(); i++) {
                remarks +=","+menuInfoList.get(i).getMenuRemark();
            }
            return remarks;
        }
    }

    @Override
    public int getCount() {
        return menuInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return menuInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if(null==view){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.comment_menu_item, null);
            holder.rg_comment = (RadioGroup) view.findViewById(R.id.rg_comment);
            holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
            holder.tv_comment = (TextView)view.findViewById(R.id.tv_comment);
            holder.ratingBar = (RatingBar)view.findViewById(R.id.ratingBar);
            holder.iv_thumbnail = (RoundImageView)view.findViewById(R.id.iv_thumbnail);
            // Attached once, when the row is first built. When the group is cleared, no button is
            // checked, so the default branch stores remark 0.
            holder.rg_comment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int remark = group.getCheckedRadioButtonId();
                    switch (remark){
                        case R.id.radioButton1:
                            remark = 1;
                            break;
                        case R.id.radioButton2:
                            remark = 2;
                            break;
                        case R.id.radioButton3:
                            remark = 3;
                            break;
                        default:
                            remark = 0;
                            break;
                    }
                    menuInfoList.get(holder.position).setMenuRemark(remark);

                }
            });

            // The rating is truncated to an int to become the remark: 4.0 stores 4 and shows
            // status[4]. The cast also requires the bar to report values from 0 to 5.
            // notifyDataSetChanged rebinds the rows, so the radio group follows the new value.
            holder.ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float ratingCount) {
                    menuInfoList.get(holder.position).setMenuRemark((int)ratingCount);
                    holder.tv_comment.setText(status[(int)ratingCount]);
                    notifyDataSetChanged();
                }
            });
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // recycled views keep their listeners, so they read the current row from the holder
        holder.position = position;
        // When an image URL is present, the thumbnail is loaded asynchronously from the address
        // returned by Utils.replaceOssPicUrlToThumbnail. Otherwise the default drawable is set, so
        // a recycled row does not show the previous item's picture.
        if (!TextUtils.isEmpty(menuInfoList.get(position).getMenuImage())){
            Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(menuInfoList.get(position).getMenuImage(),180),
                    holder.iv_thumbnail);
        }else {
            holder.iv_thumbnail.setImageResource(R.drawable.menu_and_menus_background_by_default);
        }


        // The stored remark picks the label from status, and sets the radio group and the rating
        // bar. The rating bar's listener is held off while it is set, as it redraws the list; the
        // radio group's writes to this row, so the remark is put back after it (clearing writes 0).
        int remark = menuInfoList.get(position).getMenuRemark();
        holder.rg_comment.check(remark >= 1 && remark <= 3 ? radioIds[remark - 1] : -1);
        RatingBar.OnRatingBarChangeListener onRating = holder.ratingBar.getOnRatingBarChangeListener();
        holder.ratingBar.setOnRatingBarChangeListener(null);
        holder.ratingBar.setRating(remark);
        holder.ratingBar.setOnRatingBarChangeListener(onRating);
        menuInfoList.get(position).setMenuRemark(remark);
        holder.tv_comment.setText(status[menuInfoList.get(position).getMenuRemark()]);
        holder.tv_name.setText(menuInfoList.get(position).getMenuName());
        return view;
    }
    public class ViewHolder{
        private RadioGroup rg_comment;
        private TextView tv_name;
        private TextView tv_comment;
        private RatingBar ratingBar;
        private RoundImageView iv_thumbnail;
        public int position;
    }
}
