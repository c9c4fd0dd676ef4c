/*
 * Builds device datagrams for status queries, seasoning setup, firmware load and remote-server
 * switching, and sends them through the running KeloomService instance. When that instance is
 * absent, the datagrams are dropped. It also receives parsed responses, and a successful
 * LoadResponse wakes every thread waiting on the shared monitor.
 */
package com.selvotra.f2app.model;

import android.content.Context;
import android.widget.Toast;

import com.selvotra.f2app.Interface.IStatusDataProcess;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.service.KeloomService;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.CommandDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ConfigDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ControlDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.LoadResponse;

import java.io.IOException;

public class StatusDataProcess implements IStatusDataProcess {
    private Context mContext;
    /**
     * Monitor used by binaryCallBack's notifyAll. Code waiting for a firmware load to finish must
     * synchronize and wait on this same instance.
     */
    Object object = new Object();

    public StatusDataProcess(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void setStateDatagram(int field) {
        setStateDatagramImpl(field);
    }

    @Override
    public void setConfigSeasoningImpl(int index, int on) {
        setConfigSeasoning(index, on);
    }

    /**
     * Burn-package responses are accepted and ignored.
     */
    @Override
    public void responeBurnPackageState(BaseResponse response) {

    }

    @Override
    public void responeBinaryCallBackState(BaseResponse response) {
        // An IOException from binaryCallBack is only printed, so the caller never sees it.
        try {
            binaryCallBack(response);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 查询设备状态
     */
    private void setStateDatagramImpl(int field) {
        // Field codes 1 to 17 each select one StateDatagram factory. Any other value, such as 0 or
        // 18, leaves this null, so nothing is sent.
        StateDatagram stateDatagram  = null;
        switch (field) {
            case 1://锅炉状态
                stateDatagram = StateDatagram.createBoiler();
                break;
            case 2://加热状态
                stateDatagram = StateDatagram.createHeat();
                break;
            case 3://温度
                stateDatagram = StateDatagram.createTemperature();
                break;
            case 4://电子秤质量
                stateDatagram = StateDatagram.createWeight();
                break;
            case 5://当前系统时间
                stateDatagram = StateDatagram.createTime();
                break;
            case 6://设备的故障信息
                stateDatagram = StateDatagram.createError();
                break;
            case 7://生产序列号
                stateDatagram = StateDatagram.createId();
                break;
            case 8://软件版本
                stateDatagram = StateDatagram.createSVersion();
                break;
            case 9://硬件版本
                stateDatagram = StateDatagram.createHVersion();
                break;
            case 10://获取模块的IP地址
                stateDatagram = StateDatagram.createIP();
                break;
            case 11: // 调料克数
                stateDatagram = StateDatagram.createSeasoningGrams();
                break;
            case 12: //获取此模块的Mac地址
                stateDatagram = StateDatagram.createMac();
                break;
            case 13://查询服务器信息
                stateDatagram = StateDatagram.createServiceInfo();
                break;
            case 14://查询用户名
                stateDatagram = StateDatagram.createUserName();
                break;
            case 15://获取调料比例的以时间换算的值
                stateDatagram = StateDatagram.createProportionOfTime();
                break;
            case 16: //调料的值
                stateDatagram = StateDatagram.createSeasoning();
                break;
            case 17: //系统温度
                stateDatagram = StateDatagram.createSystemTemperature();
                break;
        }

        // Sending needs both a live service and a matched code. Otherwise the query is dropped
        // without the toast that stateRemote shows.
        if (KeloomService.getIntance() != null) {
            if(stateDatagram != null){
                KeloomService.getIntance().send(stateDatagram);
            }
        }
    }

    private void sendBurnCtlPackage() {
        CommandDatagram commandDatagram = new CommandDatagram();
        // Resets the shared Tapplication.index counter to 0. The datagram actually sent is the
        // createLoad ControlDatagram.
        Tapplication.index = 0;
        commandDatagram.setIndex(Tapplication.index);
        ControlDatagram datagram = null;
        // 固件加载
        datagram = ControlDatagram.createLoad();
        if (KeloomService.getIntance() != null) {
            KeloomService.getIntance().send(datagram);
        }
    }

    private void stateRemote() {
        if (KeloomService.getIntance() != null) {
            // Points the device at Tapplication.RemoteIp and RemotePost without saving the
            // setting. With no service, a short toast tells the user that no device is connected.
            KeloomService.getIntance().send(ConfigDatagram.configServiceInfoNotSave(Tapplication.RemoteIp, Tapplication.RemotePost));
        } else {
            Toast.makeText(mContext, "未连接设备无法切换", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 配置调料
     */
    private void setConfigSeasoning(final int index, final int on) {
        // index and on are passed unchanged, with no range check here, and nothing is sent without
        // a service.
        ConfigDatagram datagram = ConfigDatagram.configSeasoningExceutionOn(index, on);
        if (KeloomService.getIntance() != null) {
            KeloomService.getIntance().send(datagram);
        }
    }

    private static final byte[] fillByteArray(byte[] source, int offset, int count, byte value) {
        // Overwrites source[offset] through source[offset+count-1] in place and returns the same
        // array. For offset 2 and count 3 it sets indexes 2, 3 and 4. A range past the end throws
        // ArrayIndexOutOfBoundsException, and a count of 0 or less changes nothing.
        for (int i = offset; i < offset + count; i++) {
            source[i] = value;
        }
        return source;
    }

    private void binaryCallBack(BaseResponse response) throws IOException {
        if (response != null) {
            // Only a LoadResponse in state SUCCESS wakes waiters. Null, other response types and
            // failed loads are ignored, so a waiter keeps waiting unless it uses a timeout.
            if (response instanceof LoadResponse) {
                LoadResponse loadResponse = (LoadResponse) response;
                if (loadResponse.getState() == LoadResponse.LoadResponseState.SUCCESS) {
                    // notifyAll must hold object's monitor, or it throws
                    // IllegalMonitorStateException.
                    synchronized (object) {
                        object.notifyAll();
                    }
                }
            }
        }
    }

}
