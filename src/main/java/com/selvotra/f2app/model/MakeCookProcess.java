/*
 * Turns single cooking steps into device datagrams and sends them through the KeloomService
 * singleton. Ingredient, seasoning, heat and stirring steps are each built as a CommandDatagram,
 * while pause, resume and stop use ControlDatagram factories. Every send method returns true only
 * when a service instance exists and its send returns null; with no instance, the local result
 * keeps a non-null placeholder and the method returns false. The command senders and resume reset
 * the service's last error code to 0 before sending. exportCookbook writes recipe text to a
 * timestamped file under LOCALCOOK_PATH.
 */
package com.selvotra.f2app.model;

import android.util.Log;

import com.selvotra.f2app.Interface.ICookDataProcess;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.service.KeloomService;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.CommandDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ControlDatagram;
import com.selvotra.k.procotol.utils.CookbookUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MakeCookProcess implements ICookDataProcess {
    @Override
    public boolean setMainIngredients(int index) {
        return setMainIngredientsImpl(index);
    }

    @Override
    public boolean setAssistIngredients(int type, int time) {
        return setAssistIngredientsImpl(type, time);
    }

    @Override
    public boolean setTemperatureAdjustment(int type, int num) {
        return setTemperatureAdjustmentImpl(type, num);
    }

    @Override
    public boolean setStirSpeed(int type) {
        return setStirSpeedImpl(type);
    }



    @Override
    public boolean setPause(boolean flag) {
        return pauseImpl(flag);
    }

    @Override
    public boolean setComplete() {
        return completeImpl();
    }

    @Override
    public void saveLocalCookBook(String content) {
        exportCookbook(content);
    }

    /***
     * 发送主料指令
     *
     * @return 发送成功返回 true
     */
    private boolean setMainIngredientsImpl(int ingredientType) {

        String send = "失败";
        CommandDatagram datagram = new CommandDatagram();
        // ingredientType is passed straight to the datagram without a range check.
        datagram.putIngredients(ingredientType);
        if (KeloomService.getIntance() != null) {
            KeloomService.getIntance().setLastErrorCode(0);
            // A null result from send is what this class treats as success.
            send = KeloomService.getIntance().send(datagram);
        }

        return send == null;
    }

    private boolean setAssistIngredientsImpl(int toolsType, int time) {
        String send = "失败";
        CommandDatagram datagram = new CommandDatagram();
        // toolsType and time go unchanged into one seasoning entry.
        datagram.putSeasoning(toolsType, time);
        if (KeloomService.getIntance() != null) {
            KeloomService.getIntance().setLastErrorCode(0);
            send = KeloomService.getIntance().send(datagram);
        }
        return send == null;
    }
    /***
     * 加热
     * @param heatType
     * @param heatPatternIndex
     * @return 发送成功返回 true
     */
    private boolean setTemperatureAdjustmentImpl(int heatType, int heatPatternIndex) {
        String send = "失败";
        CommandDatagram datagram = new CommandDatagram();
        // Cases 0 to 3 use putHeatByWatt and case 4 uses putHeatByTemperature, each with a fixed
        // argument triple. Any other heatType adds no heat entry, and the datagram is still sent.
        switch (heatType) {
            case 0:
                datagram.putHeatByWatt(0x00, 0x00, 0x78);
                break;
            case 1:
                datagram.putHeatByWatt(0x01, 0x14, 0x78);
                break;
            case 2:
                datagram.putHeatByWatt(0x01, 0x14, 0x96);
                break;
            case 3:
                datagram.putHeatByWatt(0x01, 0x14, 0xB4);
                break;
            case 4:
                datagram.putHeatByTemperature(0x00, 0x46, 0x00);
                break;

        }

        if (KeloomService.getIntance() != null) {
            KeloomService.getIntance().setLastErrorCode(0);
            send = KeloomService.getIntance().send(datagram);
        }
        return send == null;
    }
    /***
     * 搅拌
     * @param gradeIndex
     * @return 发送成功返回 true
     */
    private boolean setStirSpeedImpl(int gradeIndex) {
        String send = "失败";
        CommandDatagram datagram = new CommandDatagram();
        // Grade 1 sets only rotation (0, 0). Grades 2 and 3 first add a rotation action with their
        // own three values, then rotation (0, 100). Any other grade, including 0, adds nothing but
        // still sends the datagram.
        switch (gradeIndex) {
            case 1:
                datagram.putRotation(0, 0);
                break;
            case 2:
                datagram.putRotationAction(8, 6, 25);
                datagram.putRotation(0, 100);
                break;
            case 3:
                datagram.putRotationAction(13, 13, 5);
                datagram.putRotation(0, 100);
                break;

        }
        if (KeloomService.getIntance() != null) {
            KeloomService.getIntance().setLastErrorCode(0);
            send = KeloomService.getIntance().send(datagram);
        }
        return send == null;
    }
    /***
     * 暂停
     * @param pause
     * @return 发送成功返回 true
     */
    private boolean pauseImpl(Boolean pause) {
        String send = "失败";
        // true sends the pause datagram without resetting the last error code. false sends the run
        // datagram and does reset it first.
        if (pause) {
            if (KeloomService.getIntance() != null) {
                send = KeloomService.getIntance().send(ControlDatagram.createPause());
            }
        } else {
            if (KeloomService.getIntance() != null) {
                KeloomService.getIntance().setLastErrorCode(0);
                send = KeloomService.getIntance().send(ControlDatagram.createRun());
            }
        }
        return send == null;
    }
    /***
     * 作完成
     * @return 发送成功返回 true
     */
    private boolean completeImpl() {
        String send = "失败";
        if (KeloomService.getIntance() != null) {
            // Stop is sent without resetting the last error code.
            send = KeloomService.getIntance().send(ControlDatagram.createStop());
        }
        return send == null;
    }

    /**
     * 导出的菜谱
     */
    private void exportCookbook(String content) {
        try {
            // mkdirs also creates the missing parents of LOCALCOOK_PATH.
            File dirFile = new File(Tapplication.tapp.LOCALCOOK_PATH);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            //文件名称
            String cookname = "CookBook" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".txt";

            // The name is CookBook followed by a 14-digit yyyyMMddHHmmss stamp, so two exports in
            // the same second map to one file. The existing file is deleted first, so the later
            // export replaces it.
            File myFile = new File(Tapplication.tapp.LOCALCOOK_PATH + "/" + cookname);
            if (myFile.exists()) {
                myFile.delete();
            }
            myFile.createNewFile();
            Log.e("FILE", myFile.getCanonicalPath());
            // Append mode has no effect here because the file was just created empty. The content
            // is written once and both writers are closed. Any exception is printed, and the
            // caller gets no sign of failure.
            FileWriter fileWriter = new FileWriter(myFile, true);
            BufferedWriter bw = new BufferedWriter(fileWriter);
            bw.write(new StringBuffer().append(content).toString());
            bw.flush();
            bw.close();
            fileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//把本地菜谱转成协议数据模型
    private void makeCookbook() {
        {
            new CommandDatagram();
            try {
                File dirFile = new File(Tapplication.tapp.LOCALCOOK_PATH);
                if (!dirFile.exists()) {
                    return;
                }
                StringBuilder readSB = new StringBuilder();

                File myFile = new File("");
                if (myFile.exists()) {
                    BufferedReader buffreader = new BufferedReader(new FileReader(myFile));
                    int c;
                    while ((c = buffreader.read()) != -1) {
                        readSB.append((char) c);
                    }
                    CommandDatagram datagram = CookbookUtils.loadCommandDatagram(readSB.toString().trim()).get(0);
                    buffreader.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
