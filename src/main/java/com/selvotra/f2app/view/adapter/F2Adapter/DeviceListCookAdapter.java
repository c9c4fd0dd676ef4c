/*
 * Backs a list of cooking devices. Each DeviceState gets a rank from its online, work and cook
 * status codes, the list is sorted by that rank, and getView binds one row per device with its
 * name, uuid, a status label, the recipe it is running and an update dot. Taps on the scan and
 * recipe icons go through DeviceItemListener, which must be set with registerListener first, while
 * the device image opens AboutDeviceActivity directly. Recipe details come from the static
 * cookbooks map in DeviceListCookFragment and update flags from Tapplication.list. A network scan
 * by uuid stores its results in Tapplication.deviceSimpleStates and posts message 13, which the
 * handler uses to set the application IP.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.CookbookInfoV3;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.fragment.cooking.DeviceListCookFragment;
import com.selvotra.f2app.fragment.cooking.aboutDevice.AboutDeviceActivity;
import com.selvotra.f2app.service.KeloomService;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListCookAdapter extends BaseAdapter {

    /**
     * Same list object passed to the constructor or changeData, reordered in place by
     * sortDeviceListItem; the count, every row and every click read it.
     */
    private List<DeviceState> sortList ;     //排好序的列表，用于刷新列表
    private Context mContext;
    private LayoutInflater inflater;
    private boolean state;
    /**
     * Per-row status messages keyed by list position, filled by setDeviceStatus for offline
     * devices and for work states that block cooking.
     */
    private Map<Integer,String> msgMap=new HashMap<>();
    public DeviceItemListener deviceItemListener;
    /**
     * With uuidMatched below, records the outcome of handled scan messages: both are set when a
     * scanned device has the same uuid as ds.
     */
    private String localUUid;
    private DeviceState ds;
    private boolean uuidMatched;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the adapter; scanDeviceIp's findOk callback posts message 13 here, which moves the scan
     * result onto that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 13:

                    // Looks for ds's uuid among the scanned devices; the loop does not stop at a
                    // match, so duplicate entries just set the same fields again.
                    if (Tapplication.deviceSimpleStates != null && Tapplication.deviceSimpleStates.size()>0 &&ds!=null) {
                        for (DeviceSimpleState dev:Tapplication.deviceSimpleStates) {
                            if (dev!=null && dev.getUuid().equals(ds.getUuid())){
                                uuidMatched = true;
                                localUUid = dev.getUuid();
                            }
                        }
                    }
                    XLog.d("uuid","Tapplication.localUUid::"+Tapplication.localUUid);
                    // Nothing happens until a uuid has been recorded; with a match, ds's IP
                    // becomes the application IP, otherwise an error toast asks for phone and
                    // device to be on the same network.
                    if (localUUid != null&&ds!=null) {
                        if (uuidMatched){
                        Tapplication.setIP(ds.getIp());
                        }else {
                            Tapplication.showErrorToast("进入遥控模式失败，请确保手机与设备连接同一网络");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Re-ranks and re-sorts the new list, which then replaces sortList, and redraws the rows; the
     * caller's list is reordered in place.
     */
    public void changeData(List<DeviceState> lst, boolean state) {
        sortDeviceListItem(lst);
        this.state = state;
        notifyDataSetChanged();
    }

    /**
     * Sorting here lets getCount work right after construction; a null context leaves inflater
     * unset, and getView needs it to inflate rows.
     */
    public DeviceListCookAdapter(Context context, List<DeviceState> lst, boolean state) {
        mContext = context;
        this.state = state;
        sortDeviceListItem(lst);
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    /**
     * Gives each item a rank from 0 to 5, and the first matching branch wins; the list is then
     * sorted ascending, so rank 0 comes first. Example: onlineStatus 0, workStatus 1, cookStatus 0
     * fails rank 1 because cookStatus must be 1 or 2. It is not onlineStatus 3 and not workStatus
     * 4 or 5, so it gets rank 4 because cookStatus is 0. Any onlineStatus other than 0 or 3 gets
     * rank 5.
     */
    private void sortDeviceListItem(List<DeviceState> listItem) {

        //对设备状态进行排序
        for (int i = 0; i < listItem.size(); i++) {
            if (listItem.get(i).getOnlineStatus() == 0 && listItem.get(i).getWorkStatus() == 2) {
                listItem.get(i).setSortInt(0);
            } else if (listItem.get(i).getOnlineStatus() == 0 &&
                    (listItem.get(i).getCookStatus()==1 || listItem.get(i).getCookStatus()==2) &&
                    listItem.get(i).getWorkStatus() == 1) {
                listItem.get(i).setSortInt(1);
            } else if (listItem.get(i).getOnlineStatus() == 3) {
                listItem.get(i).setSortInt(2);
            } else if (listItem.get(i).getOnlineStatus() == 0 &&
                    (listItem.get(i).getWorkStatus() == 4 || listItem.get(i).getWorkStatus() == 5)) {
                listItem.get(i).setSortInt(3);
            } else if (listItem.get(i).getOnlineStatus() == 0 &&
                    (listItem.get(i).getCookStatus() ==0|| listItem.get(i).getWorkStatus() ==0)) {
                listItem.get(i).setSortInt(4);
            } else {
                listItem.get(i).setSortInt(5);
            }
        }
        // Collections.sort is stable, so devices with the same rank keep their incoming order.
        sortList = listItem;
        //按照排序字段对列表中的条目进行排序
        Collections.sort(sortList, new SortComparator());
    }


    @Override
    public int getCount() {
        return sortList.size();
    }

    @Override
    public Object getItem(int position) {
        return sortList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id names a slot, not a device, and it changes when sorting
        // moves devices.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Taken by position at bind time; the click listeners below instead call
        // sortList.get(position) when tapped, so they see whatever device holds that slot then.
        final DeviceState device = sortList.get(position);
        ViewHolder viewHolder = null;
        // Views are found once per inflated row and reached through the tag when the list recycles
        // the row.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.device_cook_item, null);
            viewHolder.tv_share = (TextView) view.findViewById(R.id.tv_share);
            viewHolder.deviceImg = (ImageView) view.findViewById(R.id.device_img);
            viewHolder.redDotImg = (ImageView) view.findViewById(R.id.reddot_img);
            viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
            viewHolder.deviceModel = (TextView) view.findViewById(R.id.device_model);
            viewHolder.deviceState = (TextView) view.findViewById(R.id.device_state);
            viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_layout);
            viewHolder.img_menu1 = (ImageView) view.findViewById(R.id.img_menu1);
            viewHolder.image_cook_menu1 = (ImageView) view.findViewById(R.id.image_cook_menu2);
            viewHolder.name_menu1 = (TextView) view.findViewById(R.id.name_menu1);
            viewHolder.model_menu1 = (TextView) view.findViewById(R.id.model_menu1);
            viewHolder.state_menu1 = (TextView) view.findViewById(R.id.state_menu1);
            viewHolder.time_menu1 = (TextView) view.findViewById(R.id.time_menu1);
            viewHolder.relayout_menu1 = (RelativeLayout) view.findViewById(R.id.relayout_menu1);
            viewHolder.error_menu1 = (TextView) view.findViewById(R.id.error_menu1);

            viewHolder.img_menu2 = (ImageView) view.findViewById(R.id.img_menu2);
            viewHolder.image_cook_menu2 = (ImageView) view.findViewById(R.id.image_cook_menu2);
            viewHolder.name_menu2 = (TextView) view.findViewById(R.id.name_menu2);
            viewHolder.model_menu2 = (TextView) view.findViewById(R.id.model_menu2);
            viewHolder.state_menu2 = (TextView) view.findViewById(R.id.state_menu2);
            viewHolder.time_menu2 = (TextView) view.findViewById(R.id.time_menu2);
            viewHolder.relayout_menu2 = (RelativeLayout) view.findViewById(R.id.relayout_menu2);

            viewHolder.image_zxing = (ImageView) view.findViewById(R.id.image_zxing);
            viewHolder.divider_tv = (TextView) view.findViewById(R.id.divider_tv);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Listeners are set on every bind and replace those from the row's earlier use, so they
        // always use the current position.
        viewHolder.deviceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AboutDeviceActivity.class);
                intent.putExtra("myuuid", sortList.get(position).getUuid());
                intent.putExtra("deviceName", sortList.get(position).getDeviceName());
                // The cast lets the whole DeviceState travel in the Intent extras; it throws at
                // click time if DeviceState does not implement Serializable.
                intent.putExtra("device", (Serializable) sortList.get(position));
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        });

        viewHolder.image_zxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning is only offered to devices with onlineStatus 0 and workStatus 0, 1, 6
                // or 7, the codes setDeviceStatus labels idle or recipe-downloaded;
                // deviceItemListener must already be registered.
                if (sortList.get(position).getOnlineStatus() == 0 &&
                        (sortList.get(position).getWorkStatus() == 0 || sortList.get(position).getWorkStatus() == 1 ||
                                sortList.get(position).getWorkStatus() == 6 || sortList.get(position).getWorkStatus() == 7)) {
                    deviceItemListener.onScanCode(sortList.get(position));
                }
            }
        });

        // Visibility is set both ways because the row may be recycled from a device with a
        // different share flag.
        if (device!=null && device.getIsShareDevice()==1){
            viewHolder.tv_share.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_share.setVisibility(View.GONE);
        }

        viewHolder.deviceName.setText(device.getDeviceName());
        // The model TextView shows the device uuid.
        viewHolder.deviceModel.setText(device.getUuid());

        // The divider is hidden only under the last row; with 4 devices, position 3 has none.
        if (this.sortList !=null && this.sortList.size()>0 && position==this.sortList.size()-1){
            viewHolder.divider_tv.setVisibility(View.GONE);
        }else{
            viewHolder.divider_tv.setVisibility(View.VISIBLE);
        }

        //解析执行菜谱信息
        if (device!=null && device.getCookingMenuId()>=0 && device.getOnlineStatus()!=1){
            // Reached when the recipe id is 0 or more and onlineStatus is not 1, the offline code
            // in setDeviceStatus; only the first recipe card is used and the second is hidden.
            if (device.getCookingMenuId()>=0){
                viewHolder.relayout_menu1.setVisibility(View.VISIBLE);
                viewHolder.relayout_menu2.setVisibility(View.GONE);
            }

            if (device.getCookingMenuId()>=0){
                // cookbooks is keyed by the recipe id as a string, so id 42 looks up "42"; a
                // missing entry hides the card.
                final CookbookInfoV3 cookbookInfo1 = DeviceListCookFragment.cookbooks.get(device.getCookingMenuId()+"");

                if (cookbookInfo1!=null){
                    viewHolder.name_menu1.setText(cookbookInfo1.getMenuName());
                    viewHolder.model_menu1.setText(cookbookInfo1.getMenuComment());
                    if (device.getWorkStatus() == 1){
                        viewHolder.state_menu1.setVisibility(View.VISIBLE);
                        viewHolder.time_menu1.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.state_menu1.setVisibility(View.VISIBLE);
                        viewHolder.time_menu1.setVisibility(View.VISIBLE);
                    }

                    // cmdStatus 5 shows the device's command message as an error; the else branch
                    // clears it so a recycled row keeps no old message.
                    if (device.getCmdStatus() == 5){
                        viewHolder.error_menu1.setVisibility(View.VISIBLE);
                        viewHolder.error_menu1.setText(device.getCmdMsg());
                    }else{
                        viewHolder.error_menu1.setVisibility(View.GONE);
                        viewHolder.error_menu1.setText("");
                    }

                    if (device.getTimeLeft()==0){
                        viewHolder.state_menu1.setText("");
                    }else{
                        // timeLeft is divided by 60 and then by 10 with integer division, and 1 is
                        // added: 6000 gives 100, then 10, shown as 11 minutes; 0 clears the label.
                        viewHolder.state_menu1.setText("剩余"+(device.getTimeLeft()/60/10+1)+"分钟");
                    }
                    // The cast applies to the usetime value, and /60+1 is worked out before string
                    // concatenation: 600 gives 10 + 1, shown as 11 minutes.
                    viewHolder.time_menu1.setText((int) cookbookInfo1.getUsetime()/60+1+"分钟");

                    if (!TextUtils.isEmpty(cookbookInfo1.getMenuImg())){
                        // An image is requested only for a non-empty URL, which is first turned
                        // into a thumbnail URL and then loaded into img_menu1.
                        Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(cookbookInfo1.getMenuImg(), 180),viewHolder.img_menu1);
                    }
                }else{
                    viewHolder.relayout_menu1.setVisibility(View.GONE);
                }
            }

        }else{
            // Offline devices, and devices whose recipe id is below 0, show no recipe card.
            viewHolder.relayout_menu1.setVisibility(View.GONE);
            viewHolder.relayout_menu2.setVisibility(View.GONE);
        }


        viewHolder.img_menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guards check the list again at click time; the cookbook passed on may be
                // null when the id has no entry in cookbooks.
                if (sortList != null && sortList.size() > 0&&sortList.get(position)!=null && sortList.get(position).getCookingMenuId()>=0){
                    deviceItemListener.onCook(sortList.get(position),DeviceListCookFragment.cookbooks.get(sortList.get(position).getCookingMenuId()+""));
                }
            }
        });

        //设置设备当前状态
        setDeviceStatus(device,viewHolder.deviceState,position);

        //设置菜谱是否有更新，用小红点进行标识
        if ((device.getOnlineStatus() != 1 && Utils.isDeviceSeasonLeakF2(device)) ||
                device.getOnlineStatus() != 1 && hasUpdate(device.getUuid())){
            // The red dot shows only for devices that are not offline and for which
            // Utils.isDeviceSeasonLeakF2 is true or hasUpdate finds an update for the uuid.
            viewHolder.redDotImg.setVisibility(View.VISIBLE);
        }else{
            viewHolder.redDotImg.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Maps onlineStatus 1 to the offline label and otherwise maps workStatus to a label; offline
     * uses one text color and every other label a second one. Offline and workStatus 2, 3 to 5,
     * and 9 to 17 also store a message in msgMap under the row position, while 0, 1, 6, 7 and 8
     * store none. A workStatus outside the listed codes leaves text and color as the recycled row
     * had them.
     */
    private void setDeviceStatus(DeviceState device, TextView stateTv,int position) {
        if (device.getOnlineStatus() == 1) {
            msgMap.put(position,"设备离线，请确保机器已打开或连接上网络");
            stateTv.setText("离线");
            stateTv.setTextColor(Color.parseColor("#79776b"));
        } else {
            if (device.getWorkStatus() == 0 || device.getWorkStatus() == 1||device.getWorkStatus() == 6) {
                stateTv.setText("空闲");
                stateTv.setTextColor(Color.parseColor("#f27242"));
            } else if (device.getWorkStatus() == 7 ) {
                stateTv.setText("已下载菜谱");
                stateTv.setTextColor(Color.parseColor("#f27242"));
            }else if ( device.getWorkStatus() == 2) {
                msgMap.put(position,"机器忙碌中，暂不能下锅");
                stateTv.setText("忙碌中");
                stateTv.setTextColor(Color.parseColor("#f27242"));
            }else if ( device.getWorkStatus() == 3 || device.getWorkStatus() == 4 || device.getWorkStatus() == 5||device.getWorkStatus() == 11 || device.getWorkStatus() == 12) {
                msgMap.put(position,"机器处于暂停状态，暂不能下锅");
                stateTv.setText("暂停");
                stateTv.setTextColor(Color.parseColor("#f27242"));
            }else if (device.getWorkStatus() == 8){
                stateTv.setText("烹饪完成");
                stateTv.setTextColor(Color.parseColor("#f27242"));
            }else if (device.getWorkStatus() == 9){//预热。
                msgMap.put(position,"机器预热中，暂不能下锅");
                stateTv.setText("预热中");
                stateTv.setTextColor(Color.parseColor("#f27242"));
            }else if (device.getWorkStatus() == 10){//烹饪中。
                msgMap.put(position,"机器烹饪中，暂不能下锅");
                stateTv.setText("烹饪中");
                stateTv.setTextColor(Color.parseColor("#f27242"));
            }else if (device.getWorkStatus() == 13){//运行中。
                msgMap.put(position,"机器运行中，暂不能下锅");
                stateTv.setText("运行中");
                stateTv.setTextColor(Color.parseColor("#f27242"));
            }else if (device.getWorkStatus() == 14){//配置中。
                msgMap.put(position,"机器配置中，暂不能下锅");
                stateTv.setText("配置中");
                stateTv.setTextColor(Color.parseColor("#f27242"));
            }else if (device.getWorkStatus() == 15 || device.getWorkStatus() == 16){//升级中。
                msgMap.put(position,"机器升级中，暂不能下锅");
                stateTv.setText("升级中");
                stateTv.setTextColor(Color.parseColor("#f27242"));
            }else if (device.getWorkStatus() == 17){//复位中。
                msgMap.put(position,"机器复位中，暂不能下锅");
                stateTv.setText("复位中");
                stateTv.setTextColor(Color.parseColor("#f27242"));
            }
        }
    }


    /**
     * 根据uuid扫描局域网内的机器，获取其ip。
     * @param uuid
     */
    private void scanDeviceIp(String uuid){
        // Does nothing when there is no KeloomService instance; otherwise drops the current
        // connection before scanning for uuid, and only the finished list in findOk is used.
        if (KeloomService.getIntance() != null) {
            KeloomService.getIntance().disConnect();
            KeloomService.getIntance().scan(uuid, 200, new KeloomService.IScanListener() {
                @Override
                public void findIp(byte[] ipByte, int resultNum, String uuid, int currentCount) {

                }

                @Override
                public void findOk(List<DeviceSimpleState> devs) {
                    // The scan results replace the shared Tapplication list, and message 13 hands
                    // control to handler.
                    Tapplication.deviceSimpleStates = devs;
                    handler.obtainMessage(13).sendToTarget();
                }
            });
        }
    }

    // 比较方法，实现比较器接口
    private class SortComparator implements Comparator {
        // 根据排序字段比较
        @Override
        public int compare(Object first, Object second) {
            // Raw Comparator, so items are cast, and a non-DeviceState element would throw
            // ClassCastException; ranks run from 0 to 5, so the subtraction cannot overflow and
            // the order is ascending.
            DeviceState item0 = (DeviceState) first;
            DeviceState item1 = (DeviceState) second;
            //升序， 降序反过来写
            return item0.getSortInt() - item1.getSortInt();
        }
    }

    /**
     * Holds the row views found once in getView, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView deviceImg;
        ImageView redDotImg;
        TextView deviceName;
        TextView deviceModel;
        TextView deviceState;
        DeviceState device;
        RelativeLayout relativeLayout;
        ImageView img_menu1;
        ImageView image_cook_menu1;
        TextView name_menu1;
        TextView model_menu1;
        TextView state_menu1;
        TextView time_menu1;
        RelativeLayout relayout_menu1;
        TextView error_menu1;

        ImageView img_menu2;
        ImageView image_cook_menu2;
        TextView name_menu2;
        TextView model_menu2;
        TextView state_menu2;
        TextView time_menu2;
        RelativeLayout relayout_menu2;
        ImageView image_zxing;
        TextView divider_tv;
        TextView tv_share;
    }

    /**
     * 判断菜谱是否有更新
     *
     * @param uuid
     */
    private boolean hasUpdate(String uuid) {
        // Returns true at the first entry in Tapplication.list whose uuid equals the given one and
        // that reports an update; a null or empty list, or no such entry, gives false. Each
        // entry's uuid must be non-null because equals is called on it.
        if (Tapplication.list != null && Tapplication.list.size() >= 1) {
            for (int i = 0; i < Tapplication.list.size(); i++) {
                if (Tapplication.list.get(i).getUuid().equals(uuid)) {
                    if (Tapplication.list.get(i).isHaveUpdate()) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void registerListener(DeviceItemListener deviceItemListener) {
        this.deviceItemListener = deviceItemListener;
    }

    /**
     * getView fires onCook from the recipe image and onScanCode from the scan icon.
     */
    public interface DeviceItemListener {
        void click(DeviceState s);
        void onCook(DeviceState s, CookbookInfoV3 cookingMenuDetail);//去烹饪
        void onScanCode(DeviceState s);//扫码
    }
}
