/*
 * Lays out a short row of recipe slots for a cooking stream, one slot per recipe id in dataList,
 * and adds an extra "add" slot while fewer than five ids are present. workStatus decides which
 * parts of each slot are visible. A workStatus of 7 shows delete buttons on filled slots and the
 * add text on the spare slot, while 9, 10 and 11 show only filled slots. Names come from the
 * cookbook map in DeviceListCookFragment, with a JSON copy saved in AccountInfo as the fallback.
 * Taps are passed to the StreamItemClickListener as a position plus a type: 0 means add, and 1
 * means delete after a confirmation popup.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.bean.CookbookInfoV3;
import com.selvotra.f2app.custommethod.CommonPopupWindowDel;
import com.selvotra.f2app.fragment.cooking.DeviceListCookFragment;

import java.util.List;

public class StreamMenuAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    private int  workStatus;
    private List<Integer> dataList ;

    /**
     * Slot cap used by getCount; once the list plus the add slot would reach six, the add slot is
     * dropped.
     */
    private static final int  MAXCOUNT = 6 ;


    /**
     * item点击的监听
     */
    public StreamItemClickListener itemClickListener;

    public StreamMenuAdapter(Context context, List<Integer> dataList , int workStatus) {
        super();
        this.context = context;
        this.dataList = dataList;
        this.workStatus = workStatus;
        inflater = LayoutInflater.from(this.context);
    }
    /**
     * Both the list and workStatus are replaced together, so visibility rules and data stay
     * consistent in the same redraw.
     */
    public void changeData(List<Integer> dataList ,int workStatus){
        this.dataList  = dataList ;
        this.workStatus=workStatus;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // With 3 ids, size is 4, so getCount returns 4 (3 filled slots plus add). With 5 ids, size
        // is 6, so getCount returns 5 (no add slot). A null list gives 1, the add slot alone.
        int size = dataList == null ? 1 : dataList.size() + 1;
        if (size >=MAXCOUNT){
            return dataList.size();
        }else {
            return  size;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        //位置0被重复请求时直接复用已有视图
        if (position != parent.getChildCount() && position == 0 && convertView != null){
            return convertView;
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_stream_menu, null);
            holder = new ViewHolder();

            holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativelayout);
            holder.tv_menuName = (TextView) convertView.findViewById(R.id.tv_stream_menu_name);
            holder.tv_menuAdd  = (TextView) convertView.findViewById(R.id.tv_stream_menu_add);
            holder.del = (ImageView) convertView.findViewById(R.id.iv_stream_menu_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        XLog.d("MenuAdapter"+position+"----getCount"+getCount()+"----datalist"+(dataList == null ? 0 : dataList.size()));
        // Values other than 7, 9, 10 and 11 change no visibility, so a row keeps the state it was
        // inflated with or last given.
        if (workStatus == 7){
            holder.layout.setVisibility(View.VISIBLE);
            // A position inside dataList is a filled slot; the position just past the end is the
            // add slot.
            if (dataList!=null && position < dataList.size()){
                holder.del.setVisibility(View.VISIBLE);
                holder. tv_menuName.setVisibility(View.VISIBLE);
                holder. tv_menuAdd.setVisibility(View.GONE);
            }else{
                holder.del.setVisibility(View.GONE);
                holder.tv_menuName.setVisibility(View.GONE);
                holder.tv_menuAdd.setVisibility(View.VISIBLE);
            }
        }else if (workStatus == 9 || workStatus == 10 || workStatus == 11){
            holder.del.setVisibility(View.GONE);
            holder.tv_menuAdd.setVisibility(View.GONE);
            holder. tv_menuName.setVisibility(View.VISIBLE);

            if (dataList!=null && position < dataList.size()){
                holder. layout.setVisibility(View.VISIBLE);
            }else{
                holder. layout.setVisibility(View.GONE);
            }

        }

        if (dataList!=null && position < dataList.size()){

            // The map is keyed by the recipe id as a string.
            CookbookInfoV3 cookbookInfoV3 = DeviceListCookFragment.cookbooks.get(""+String.valueOf(dataList.get(position)));

            if (cookbookInfoV3 != null && !TextUtils.isEmpty(cookbookInfoV3.getMenuName())){
                holder.tv_menuName.setText(cookbookInfoV3.getMenuName());
                XLog.d("MenuAdapter"+cookbookInfoV3.getMenuName());
            }else {
                // Fallback name source is a JSON string stored under "user_info_streamMenuId" plus
                // the id; isJson guards the parse so malformed text leaves the name blank.
                String jsonStr = AccountInfo.getInstance().getString("user_info_streamMenuId"+ String.valueOf(dataList.get(position)),"");
                XLog.d("MenuAdapter2"+jsonStr);
                if (!TextUtils.isEmpty(jsonStr) && isJson(jsonStr)) {
                    cookbookInfoV3 = FastJsonUtil.getObject(jsonStr, CookbookInfoV3.class);
                }
                if (cookbookInfoV3!=null){
                    holder.tv_menuName.setText(cookbookInfoV3.getMenuName());
                }else {
                    holder.tv_menuName.setText("");
                }
            }
        }
        // The background follows the add text's visibility as set above, so this check must run
        // after the workStatus branches.
        if (holder.tv_menuAdd.getVisibility() ==View.VISIBLE){
            //添加背景色
            holder. layout.setBackground(context.getResources().getDrawable(R.mipmap.stream_menu_add_backg));
        } else{
            //添加背景色
            holder. layout.setBackground(context.getResources().getDrawable(R.mipmap.stream_menu_backg));
        }

        // position is the index captured at bind time; the listener is replaced on every bind so a
        // recycled view reports its current slot.
        holder. tv_menuAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.Click(position,0);
                }
            }
        });

        holder. del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is reported only after the user confirms in the popup, with type 1.
                CommonPopupWindowDel commonPopupWindowDel =new CommonPopupWindowDel(context, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener!=null){
                            itemClickListener.Click(position,1);
                        }
                    }
                });
                commonPopupWindowDel.show();
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public RelativeLayout layout;
        public  TextView  tv_menuName;
        public  ImageView del;//删除菜谱
        public TextView tv_menuAdd;//添加菜谱

    }
    public void setOnclickListener(StreamItemClickListener listener){
        itemClickListener=listener;
    }

    public interface StreamItemClickListener {
        void Click(int pos,int type);
    }

    /**
     * Returns true exactly when fastjson can parse the text as a JSON object without throwing.
     */
    public boolean isJson(String json){
        boolean isjson = false;
        try {
            JSONObject.parseObject(json);
            isjson = true;
        }catch (Exception e){
            isjson = false;
        }
        return isjson;
    }
}
