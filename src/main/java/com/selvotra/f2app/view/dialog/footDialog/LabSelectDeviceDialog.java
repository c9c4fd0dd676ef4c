/*
 * Lists the devices in newDeviceList in a RecyclerView inside a centred dialog, so the user can
 * pick one or send a command to it. Each entry is a map read by its "uuid" and "ip" keys, and the
 * shown name is looked up in Tapplication.list by uuid. Tapping a device's icon or name reports
 * its position through OnClickDialogInterface and closes the dialog. Tapping device_hi sends a
 * fixed command to that entry's ip through the DevicePresenter and leaves the dialog open. The
 * adapter reads newDeviceList for every count and bind.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;

import java.util.List;
import java.util.Map;

/**
 * 微联课堂 选择设备
 */
public class LabSelectDeviceDialog extends Dialog {

    private final Context context;
    private CheckBox lab_test_ck;
    private TextView lab_test_next;
    /**
     * Held by reference. Each entry must hold a String under "uuid", and the hi button needs an
     * "ip" value.
     */
    private final List<Map<String, Object>> newDeviceList;
    private final DevicePresenter devicePresenter;
    private final OnClickDialogInterface callBack;

    public LabSelectDeviceDialog(Context context, List<Map<String, Object>> newDeviceList, DevicePresenter devicePresenter, OnClickDialogInterface callBack) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.newDeviceList = newDeviceList;
        this.devicePresenter = devicePresenter;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lab_select_device);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        // Unlike the notice dialog, touching outside closes this one.
        setCanceledOnTouchOutside(true);

        // 关闭
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter binds newDeviceList, and its holders handle the clicks.
        recyclerView.setAdapter(new LabCookDeviceAdapter(context));


    }


    /**
     * Declared as an inner class so binds and clicks can read newDeviceList, devicePresenter and
     * callBack, and can call dismiss on the enclosing dialog.
     */
    public class LabCookDeviceAdapter extends RecyclerView.Adapter<LabCookDeviceAdapter.ViewHolder> {

        private final Context context;
        private final LayoutInflater inflater;

        public LabCookDeviceAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_lab_cook_device, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            if (holder == null) {
                return;
            }
            // Stores the position on the holder so the click handler knows its entry. Each rebind
            // of a recycled holder refreshes it.
            holder.postionHodler = position;
            // A uuid beginning with "f" gets the ck_home_pic_zhengg image; any other first
            // character gets the generic device image.
            if (((String) newDeviceList.get(position).get("uuid")).startsWith("f")) {
                holder.iv_deviceType.setBackgroundResource(R.mipmap.ck_home_pic_zhengg);

            } else {
                holder.iv_deviceType.setBackgroundResource(R.mipmap.cooking_home_pic_device);

            }
            XLog.d("------lab " + newDeviceList.get(position).get("ip"));
            // The name comes from the global device list by uuid, and the last match wins. With no
            // match, this bind leaves the name text empty.
            holder.tv_device_name.setText("");
            for (int i = 0; i < Tapplication.list.size(); i++) {
                if (newDeviceList.get(position).get("uuid").equals(Tapplication.list.get(i).getUuid())) {
                    holder.tv_device_name.setText(Tapplication.list.get(i).getDeviceName());
                }
            }


        }

        @Override
        public int getItemCount() {
            // Returns the list's current size on each call.
            return newDeviceList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final ImageView iv_deviceType;
            private final TextView tv_device_name;
            private final ImageView device_hi;
            private int postionHodler;

            public ViewHolder(View view) {
                super(view);
                iv_deviceType = (ImageView) view.findViewById(R.id.iv_deviceType);
                tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
                device_hi = (ImageView) view.findViewById(R.id.device_hi);
                // All three views share one listener, the holder itself, which dispatches on view
                // id.
                iv_deviceType.setOnClickListener(this);
                tv_device_name.setOnClickListener(this);
                device_hi.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_deviceType:
                    case R.id.tv_device_name:
                        // With no callback, a tap on icon or name does nothing and the dialog
                        // stays open.
                        if (callBack != null) {
                            callBack.onClickBtnCallBack(postionHodler);
                            dismiss();
                        }
                        break;

                    case R.id.device_hi:
                        // Sends to the ip of the entry last bound to this holder; the dialog stays
                        // open afterwards.
                        devicePresenter.send((String) newDeviceList.get(postionHodler).get("ip"), ":800602AACE\r\n", true, true);
                        XLog.d("------lab2 " + postionHodler + newDeviceList.get(postionHodler).get("ip"));
                        break;
                }
            }
        }
    }

    /**
     * Receives the chosen device's position, an index into newDeviceList.
     */
    public interface OnClickDialogInterface {
        void onClickBtnCallBack(int postionHodler);
    }
}
