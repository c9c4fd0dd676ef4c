/*
 * Lists map points of interest, showing each one's title and snippet. The title is greyed when the
 * point lies outside the given polygon. Tapping a row sends a Message with what = 1 to the
 * supplied Handler. Its Bundle carries the title, latitude, longitude and a combined area name, so
 * the owning screen learns of the choice. setSelectPos only records an index, and getView does not
 * read it.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.core.PoiItem;
import com.selvotra.f2.cook.R;

import java.util.List;

public class TestAdapter extends BaseAdapter {

    private List<PoiItem> data;
    private Context context;
    private Polygon polygon;
    private int selectedPosition = 0;
    private Handler mHandler;

    public TestAdapter(Context context, List<PoiItem> data, Handler handler, Polygon polygon) {
        super();
        this.context = context;
        this.data = data;
        this.mHandler = handler;
        this.polygon=polygon;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return null == data ? 0 : data.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.poi_item, parent, false);
            holder=new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv_num1);
            holder.map_la = (LinearLayout) convertView.findViewById(R.id.map_la);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getTitle and getSnippet must be non-null, since toString is called on them directly.
        String title = data.get(position).getTitle().toString();
        String sName = data.get(position).getSnippet().toString();
        holder.tv.setText(title);
        holder.tv1.setText(sName);
        double Lati = data.get(position).getLatLonPoint().getLatitude();
        double Long = data.get(position).getLatLonPoint().getLongitude();
        LatLng latLng=new LatLng(Lati, Long);
        // Without a polygon, inArea is not recomputed. A new holder stays false (greyed), and a
        // recycled holder keeps the result from its previous point.
        if (polygon!=null) {
             holder.inArea=polygon.contains(latLng);
        }
        // Outside the area both lines are 0xff999999; inside, only the title darkens to
        // 0xff333333.
        if (!holder.inArea){
            holder. tv.setTextColor(0xff999999);
            holder. tv1.setTextColor(0xff999999);
        }else {
            holder. tv.setTextColor(0xff333333);
            holder. tv1.setTextColor(0xff999999);
        }

        holder.map_la.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads data at the bind-time position, so it reports the item from
                // whatever list is held when the tap happens.
                String click_data = data.get(position).getTitle().toString();

                // Coordinates are sent as strings built by appending to "", e.g. 31.2 becomes
                // "31.2"; receivers must parse them back.
                String Lati = data.get(position).getLatLonPoint().getLatitude() + "";
                String Long = data.get(position).getLatLonPoint().getLongitude() + "";
                // Province, city and district names are joined with no separator.
                String area = data.get(position).getProvinceName() + data.get(position).getCityName() + data.get(position).getAdName();
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("click_data", click_data);
                bundle.putString("Lati", Lati);
                bundle.putString("Long", Long);
                bundle.putString("area", area);
                msg.setData(bundle);
                // mHandler must be non-null, because the message is sent unconditionally.
                mHandler.sendMessage(msg);
            }
        });


        return convertView;
    }

    public static class ViewHolder {

        public LinearLayout map_la;
        public TextView tv;
        public TextView tv1;
        /**
         * Cached containment result for the row's current point, reused when no polygon is set.
         */
        public boolean inArea =false;

    }

    public void setSelectPos(int position) {
        selectedPosition = position;

    }

}
