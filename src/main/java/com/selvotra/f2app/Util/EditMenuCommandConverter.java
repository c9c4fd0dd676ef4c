/*
 * Converts between timed command beans and a CRLF-separated text of 4-byte hex commands.
 * getCommandCollectionString merges three bean lists and sorts them by time. Before each bean it
 * writes a delay command for the gap since the previous one, then pads with a trailing delay up to
 * the total time. getParamsList goes the other way: processingCommandStr adds each delay command
 * to the shared time field and stamps every other command with the sum so far, and the resulting
 * beans are grouped and handed to a ConverterListener. The time field is instance state, so
 * overlapping calls on one instance would mix their sums.
 */
package com.selvotra.f2app.Util;

import com.selvotra.f2app.bean.EditMenuCommandBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 转换字符串
 */
public class EditMenuCommandConverter {
    /**
     * Running sum of the delay commands read by processingCommandStr. Each parsed command is
     * stamped with it, and getParamsList reports it as the total time. Only
     * getCommandCollectionString and getParamsList reset it to zero.
     */
    private int time = 0;

    /**
     * 获取命令集合字符串
     *
     * @param totalTime   总时间
     * @param otherlist   命令列表
     * @param addlist     命令列表
     * @param conditilist 命令列表
     * @return 按时间排序并插入延时命令后的命令集合字符串
     */
    public String getCommandCollectionString(int totalTime, ArrayList<EditMenuCommandBean> otherlist, ArrayList<EditMenuCommandBean> addlist, ArrayList<EditMenuCommandBean> conditilist) {
        // syncTime is the time already covered by written delays; each bean's delay is its own
        // time minus syncTime.
        int syncTime = 0;
        time = 0;
        String collectionstr = "";
        // ArrayList.clone is shallow: the beans are shared with otherlist, but the adds and the
        // sort change only the copy, so otherlist keeps its order.
        ArrayList<EditMenuCommandBean> list = (ArrayList<EditMenuCommandBean>) otherlist.clone();
        list.addAll(addlist);
        list.addAll(conditilist);
        // Collections.sort is stable, so beans with equal times keep the order other, add,
        // condition.
        Collections.sort(list, new SortComparator());
        for (int i = 0; i < list.size(); i++) {
            // Example: beans at 0, 0 and 300 with totalTime 500 give delay 0, cmd, delay 0, cmd,
            // delay 300, cmd, delay 200.
            if (list.get(i).getTime() - syncTime > 0) {
                collectionstr += "\r\n" + getDelayCommandStr(list.get(i).getTime() - syncTime);
                syncTime = list.get(i).getTime();
            } else {
                // Only an empty result skips the CRLF prefix, so a first bean at time 0 does not
                // open with a line break; getParamsList strips line breaks anyway.
                if ("".equals(collectionstr)) {
                    collectionstr += getDelayCommandStr(list.get(i).getTime() - syncTime);
                } else {
                    collectionstr += "\r\n" + getDelayCommandStr(list.get(i).getTime() - syncTime);
                }

            }

            // A bean whose id processingCommandBean cannot encode yields an empty string and is
            // skipped, but its delay line has already been written.
            if (!"".equals(processingCommandBean(list.get(i)))) {
                collectionstr += "\r\n" + processingCommandBean(list.get(i));
            }
        }
        // When totalTime does not exceed the last bean's time, no trailing delay is added.
        if (totalTime - syncTime > 0) {
            collectionstr += "\r\n" + getDelayCommandStr(totalTime - syncTime);
        }
        return collectionstr;
    }

    /**
     * Builds the bytes 07 00 hi lo from the two low bytes of delaytime; 300 gives 07 00 01 2C, and
     * bits above 16 are dropped by the byte casts.
     */
    private String getDelayCommandStr(int delaytime) {
        byte[] buf = new byte[4];
        buf[0] = 0x07;
        buf[1] = 0x00;
        buf[2] = (byte) (delaytime / 256);
        buf[3] = (byte) delaytime;
        return StringUntil.bytesToHexString(buf);
    }


    /**
     * Runs synchronously on the calling thread and reports through the listener; a null string is
     * the only case that reaches onFailed.
     */
    public void getParamsList(String str, ConverterListener converterlistener) {
        if (str == null) {
            converterlistener.onFailed(-1, "字符串为空");
            return;
        } else {
            // Resetting first makes the reported total cover only this string's delays.
            time = 0;
            // CRLF is removed before bare LF, so text with either line ending joins into one hex
            // run before being cut into 8-character commands.
            str = str.replaceAll("\r\n", "");
            str = str.replaceAll("\n", "");
            Iterable<String> strlist = StringUntil.subString(str, 8);
            ArrayList<EditMenuCommandBean> parameterslist = new ArrayList<>();
            ArrayList<EditMenuCommandBean> frylist = new ArrayList<>();
            ArrayList<EditMenuCommandBean> swingpanlist = new ArrayList<>();
            for (String strItem : strlist) {
                // Null comes back for delays, unknown ids and pieces shorter than 8 characters; a
                // delay still advances time inside that call.
                EditMenuCommandBean parameters = processingCommandStr(strItem);
                if (parameters != null) {
                    // Ids 10, 11 and 13 are parsed but match no case here, so they go into no
                    // list.
                    switch (parameters.getComandid()) {
                        case 1://调料
                        case 4://主料
                            parameterslist.add(parameters);
                            break;
                        case 5://加热控制1型
                        case 6://加热控制2型
                            frylist.add(parameters);
                            break;
                        case 9://炒速
                            swingpanlist.add(parameters);
                            break;
                    }
                }
            }
            // time now holds the sum of every delay in the string, including delays after the last
            // command.
            converterlistener.onSuccess(time, parameterslist, frylist, swingpanlist);
        }
    }

    /**
     * Orders beans by ascending time through subtraction; as a raw Comparator its casts throw
     * ClassCastException for elements of any other type.
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            EditMenuCommandBean left = (EditMenuCommandBean) lhs;
            EditMenuCommandBean right = (EditMenuCommandBean) rhs;
            return left.getTime() - right.getTime();
        }
    }

    /**
     * 处理单个命令
     *
     * @param str 8位十六进制命令字符串
     * @return 命令对象，延时命令或无法识别时返回null
     */
    private EditMenuCommandBean processingCommandStr(String str) {
        // Pieces shorter than 8 characters after trimming return null without touching time.
        if (null != str && str.trim().length() >= 8) {
            EditMenuCommandBean parameters = new EditMenuCommandBean();
            byte[] buf = StringUntil.hexStringToByte(str.trim());
            // buf[0] is a signed byte, so ids from 0x80 upward are negative and fall to default.
            switch (buf[0]) {
                case 1://调料
                    // Each command takes the sum of the delays read before it, so commands with no
                    // delay between them share a time.
                    parameters.setTime(time);
                    parameters.setComandid(StringUntil.byteToNosignInt(buf[0]));
                    parameters.setParams0(StringUntil.byteToNosignInt(buf[1]));
                    // Id 1 reads params1 as a big-endian 16-bit value; the bytes 01 03 01 F4 give
                    // params0 3 and params1 500.
                    parameters.setParams1(StringUntil.byteToNosignInt(buf[2]) * 256 + StringUntil.byteToNosignInt(buf[3]));
                    parameters.setParams2(0);
                    parameters.setTitle("调料");
                    break;
                case 4://主料
                    parameters.setTime(time);
                    parameters.setComandid(StringUntil.byteToNosignInt(buf[0]));
                    parameters.setParams0(StringUntil.byteToNosignInt(buf[1]));
                    parameters.setParams1(0);
                    parameters.setParams2(0);
                    parameters.setTitle("主料");
                    break;
                case 5://加热控制1型
                    parameters.setTime(time);
                    parameters.setComandid(StringUntil.byteToNosignInt(buf[0]));
                    parameters.setParams0(StringUntil.byteToNosignInt(buf[1]));
                    parameters.setParams1(StringUntil.byteToNosignInt(buf[2]));
                    parameters.setParams2(StringUntil.byteToNosignInt(buf[3]));
                    parameters.setTitle("加热控制1型");
                    break;
                case 6://加热控制2型
                    parameters.setTime(time);
                    parameters.setComandid(StringUntil.byteToNosignInt(buf[0]));
                    parameters.setParams0(StringUntil.byteToNosignInt(buf[1]));
                    parameters.setParams1(StringUntil.byteToNosignInt(buf[2]));
                    parameters.setParams2(StringUntil.byteToNosignInt(buf[3]));
                    parameters.setTitle("加热控制2型");
                    break;
                case 9://炒速
                    parameters.setTime(time);
                    parameters.setComandid(StringUntil.byteToNosignInt(buf[0]));
                    parameters.setParams0(StringUntil.byteToNosignInt(buf[1]));
                    // buf[2] stays signed here, unlike in the other cases, so the bytes 0x80 to
                    // 0xFF become -128 to -1.
                    parameters.setParams1(buf[2]);
                    parameters.setParams2(0);
                    parameters.setTitle("炒速");
                    break;
                case 10://锅摆动
                    parameters.setTime(time);
                    parameters.setComandid(StringUntil.byteToNosignInt(buf[0]));
                    parameters.setParams0(StringUntil.byteToNosignInt(buf[1]));
                    parameters.setParams1(buf[2]);
                    parameters.setParams2(0);
                    parameters.setTitle("锅摆动");
                    break;
                case 11://回锅摆动
                    parameters.setTime(time);
                    parameters.setComandid(StringUntil.byteToNosignInt(buf[0]));
                    parameters.setParams0(StringUntil.byteToNosignInt(buf[1]));
                    parameters.setParams1(0);
                    parameters.setParams2(0);
                    parameters.setTitle("回锅摆动");
                    break;
                case 13://旋转动作
                    parameters.setTime(time);
                    parameters.setComandid(StringUntil.byteToNosignInt(buf[0]));
                    parameters.setParams0(StringUntil.byteToNosignInt(buf[1]));
                    parameters.setParams1(StringUntil.byteToNosignInt(buf[2]));
                    parameters.setParams2(StringUntil.byteToNosignInt(buf[3]));
                    parameters.setTitle("旋转动作");
                    break;
                case 7://延时
                    //累加延时时间
                    time += StringUntil.byteToNosignInt(buf[1]) * 256 * 256 + StringUntil.byteToNosignInt(buf[2]) * 256 + StringUntil.byteToNosignInt(buf[3]);
                    return null;
                default:
                    return null;

            }
            return parameters;
        }
        return null;
    }


    /**
     * 将命令对象转换为命令字符串
     *
     * @return 命令字符串，无法识别时返回空串
     */
    private String processingCommandBean(EditMenuCommandBean parameters) {
        // getCommandCollectionString treats the empty result as nothing to write.
        if (parameters == null) {
            return "";
        }
        // Bytes a case does not set stay 0.
        byte[] buf = new byte[4];
        switch (parameters.getComandid()) {
            case 1://调料
                buf[0] = (byte) parameters.getComandid();
                buf[1] = (byte) parameters.getParams0();
                // This reverses the id 1 parse: params1 500 gives the bytes 01 F4.
                buf[2] = (byte) (parameters.getParams1() / 256);
                buf[3] = (byte) parameters.getParams1();
                break;
            case 4://主料
                buf[0] = (byte) parameters.getComandid();
                buf[1] = (byte) parameters.getParams0();
                buf[2] = 0;
                buf[3] = 0;
                break;
            case 5://加热控制1型
                buf[0] = (byte) parameters.getComandid();
                buf[1] = (byte) parameters.getParams0();
                buf[2] = (byte) parameters.getParams1();
                buf[3] = (byte) parameters.getParams2();
                break;
            case 6://加热控制2型
                buf[0] = (byte) parameters.getComandid();
                buf[1] = (byte) parameters.getParams0();
                buf[2] = (byte) parameters.getParams1();
                buf[3] = (byte) parameters.getParams2();
                break;
            case 9://炒速
                buf[0] = (byte) parameters.getComandid();
                buf[1] = (byte) parameters.getParams0();
                // Casting back to byte turns a negative params1 from parsing into the same byte it
                // came from, so ids 9 and 10 round-trip.
                buf[2] = (byte) parameters.getParams1();
                buf[3] = 0;
                break;
            case 10:
                buf[0] = (byte) parameters.getComandid();//锅摆动
                buf[1] = (byte) parameters.getParams0();
                buf[2] = (byte) parameters.getParams1();
                buf[3] = 0;
                break;
            case 11://回锅摆动
                buf[0] = (byte) parameters.getComandid();
                buf[1] = (byte) parameters.getParams0();
                buf[2] = 0;
                buf[3] = 0;
                break;
            case 13://旋转动作
                buf[0] = (byte) parameters.getComandid();
                buf[1] = (byte) parameters.getParams0();
                buf[2] = (byte) parameters.getParams1();
                buf[3] = (byte) parameters.getParams2();
                break;
            // Ids outside the switch, 7 included, give an empty string, so delay lines come only
            // from getDelayCommandStr.
            default:
                return "";
        }
        return StringUntil.bytesToHexString(buf);
    }

    /**
     * Callback for getParamsList: onSuccess gets the total delay and three groups, namely ids 1
     * and 4, ids 5 and 6, and id 9.
     */
    public interface ConverterListener {
        void onSuccess(int totalTime, ArrayList<EditMenuCommandBean> paramsList, ArrayList<EditMenuCommandBean> frylist, ArrayList<EditMenuCommandBean> swingpanlist);

        void onFailed(int errorCode, String errorMessage);
    }
}
