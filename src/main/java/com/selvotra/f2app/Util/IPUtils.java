/*
 * Static helpers for time and number formatting, IPv4 validation, and lookups of the local
 * address, broadcast address, SSID and cipher type. Address lookups branch on isWifiApEnabled.
 * With the hotspot on, they derive the subnet from the first host in the kernel ARP table read by
 * getConnectedHostIP; otherwise they use WifiManager connection or DHCP data. Hidden WifiManager
 * methods are reached by reflection, and errors caught there turn into false, null or a fixed
 * default. checkIp joins these parts by rejecting invalid, broadcast and own addresses.
 */
package com.selvotra.f2app.Util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selvotra.k.procotol.utils.ByteUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public final class IPUtils {


    /**
     * 获取当前时间的 时分秒 字符串
     */
    public static String getTime() {
        // A new formatter is built on each call, so concurrent callers never share a
        // SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss:SSS");
        return format.format(new Date());


    }


    /**
     * 将浮点数转换为以空格分隔的十六进制字节字符串
     *
     * @param rate 比例
     */
    public static String timeRatioToHex(float rate) {
        byte[] bytes = ByteUtils.float2byte(rate);

        StringBuffer stringBuffer = new StringBuffer("");
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes "0x" plus upper-case hex, joined by single spaces with none after
            // the last; the byte order is whatever ByteUtils.float2byte returns.
            stringBuffer.append("0x" + ByteUtils.byteArray2HexString(new byte[]{bytes[i]}).toUpperCase() + (i == bytes.length - 1 ? "" : " "));
        }
        return stringBuffer.toString();

    }

    /**
     * 检测ip是否可以用
     */
    public static boolean checkIp(Context context, String ip) {
        // isValidIP runs first, so a null ip returns false before equalsIgnoreCase is called on
        // it; a null from getlocalAddress simply counts as unequal. Each call may query hotspot
        // state and read the ARP table twice.
        if (isValidIP(ip) && !"255.255.255.255".equalsIgnoreCase(ip)
                && !ip.equalsIgnoreCase(getBroadcastAddress(context))
                && !ip.equalsIgnoreCase(getlocalAddress(context))) {
            return true;
        } else {
            return false;
        }


    }


    /**
     * 计算时间中文格式
     *
     * @param time 秒数
     */
    public static String parseTime(long time) {
        StringBuffer stringBuffer = new StringBuffer("");
        // 3725 gives "1小时2分钟5秒" and 125 gives "2分钟5秒"; a zero minute or second part is still
        // printed as 0.
        if (time >= 3600) {
            stringBuffer.append(time / 3600 + "小时");
            stringBuffer.append(time % 3600 / 60 + "分钟");
            stringBuffer.append(time % 60 + "秒");
        } else if (time >= 60) {
            stringBuffer.append(time / 60 + "分钟");
            stringBuffer.append(time % 60 + "秒");
        } else {
            stringBuffer.append(time + "秒");
        }

        return stringBuffer.toString();
    }

    /**
     * 计算 时间数字格式
     *
     * @param time 秒数
     */
    public static String parseTimeNumber(long time) {
        StringBuffer stringBuffer = new StringBuffer("");
        // Only the under-a-minute case is zero-padded: 7 gives "00:07" and 42 gives "00:42", but
        // 125 gives "2:5" and 3725 gives "1:2:5".
        if (time >= 3600) {
            stringBuffer.append(time / 3600 + ":");
            stringBuffer.append(time % 3600 / 60 + ":");
            stringBuffer.append(time % 60);
        } else if (time >= 60) {
            stringBuffer.append(time / 60 + ":");
            stringBuffer.append(time % 60);
        } else {
            if (time < 10) {
                stringBuffer.append("00:0" + time);
            } else {
                stringBuffer.append("00:" + time);
            }

        }

        return stringBuffer.toString();


    }

    /**
     * 获取 wifi 名
     */
    public static String getSSID(Context context) {
        if (isWifiConnected(context)) {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        String ssid = wifiInfo.getSSID();
                        // Surrounding double quotes are removed only when both ends carry one; an
                        // SSID of two characters or fewer is returned unchanged.
                        if (ssid.length() > 2
                                && ((ssid.charAt(0) == '"') && (ssid
                                .charAt(ssid.length() - 1) == '"'))) {
                            return ssid.substring(1, ssid.length() - 1);
                        }
                        return ssid;
                    }
                }
            }
        }
        // An empty string means Wi-Fi is off, not connected or its info is unavailable.
        return "";

    }


    /**
     * 是否连接上wifi
     */
    public static boolean isWifiConnected(Context mContext) {
        Object manager = mContext
                .getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) manager;
        // Connection state is read only while Wi-Fi is enabled; the result is whether the
        // TYPE_WIFI NetworkInfo reports connected.
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return info.isConnected();
        }
        return false;
    }

    public static boolean isExistsSDCard() {
        // Returns true when external storage is mounted or is not removable, so built-in storage
        // counts even when it is not mounted.
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment
                .getExternalStorageState())
                || !Environment
                .isExternalStorageRemovable()) {
            return true;// 表示SD卡存在 或者 SD卡不可被移除
        }
        return false;// 表示SD卡已经被移除
    }

    /**
     * 获取连接设备的IP地址
     */
    public static ArrayList<String> getConnectedHostIP() {

        ArrayList<String> connectedIP = new ArrayList<String>();

        BufferedReader br = null;
        try {

            br = new BufferedReader(new FileReader(

                    "/proc/net/arp"));

            String line;

            int count = 0;

            // The first line is the column header; each later line is split on runs of spaces, and
            // its first column, the IP, is kept when there are at least four columns.
            while ((line = br.readLine()) != null) {

                // 跳过表头
                if (count != 0) {

                    String[] splitted = line.split(" +");

                    if (splitted != null && splitted.length >= 4) {

                        connectedIP.add(splitted[0]);

                    }

                }

                count++;

            }

        } catch (Exception e) {

        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
        }
        // Read errors are swallowed, so the list holds the lines read before the error, or
        // nothing.
        return connectedIP;

    }

    /**
     * 获取热点开启状态
     */
    public static boolean isWifiApEnabled(Context mContext) {
        boolean enabled = false;
        Object manager = mContext
                .getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) manager;
        try {
            // getWifiApState is a hidden WifiManager method called by reflection; any exception
            // leaves enabled false.
            Method method = wifiManager.getClass().getMethod("getWifiApState");

            int apState = ((Integer) method.invoke(wifiManager)).intValue();
            // Values above 10 are shifted down by 10, so for example 12 and 2 reach the same case;
            // only 2 and 3 after the shift return true.
            if (apState > 10) {
                apState = apState - 10;
            }
            switch (apState) {
                case 0:
                    enabled = false;
                case 1:
                    enabled = false;
                    break;
                case 2:
                    enabled = true;
                    break;
                case 3:
                    enabled = true;
                    break;
                case 4:
                    enabled = false;
                default:
                    enabled = false;
            }
        } catch (Exception e) {


        }

        return enabled;
    }


    /**
     * 获取wifi热点的配置信息
     */
    public static WifiConfiguration getWifiApConfiguration(Context context) {
        if (context == null) {
            return null;
        }
        Object manager = context.getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) manager;
        try {
            // The three checked reflection exceptions print a trace and give null; other runtime
            // exceptions, such as a failed cast, propagate.
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(wifiManager);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InvocationTargetException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * 设置WIFI热点状态
     */
    public static boolean setWifiAPEnabled(Context mContext, String ssid, String passWord,
                                           boolean enabled) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !(Settings.System.canWrite(mContext))) {
                // On Android M and later without WRITE_SETTINGS permission, this shows a toast,
                // opens the screen for granting it and returns false, so the caller must try again
                // after the user grants it.
                Toast.makeText(mContext, "请在设置页面勾选，才能自动打开便携热点", Toast.LENGTH_SHORT).show();
                Uri uri = Uri.parse("package:" + mContext.getPackageName());
                mContext.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri));
                return false;
            }
        } catch (Exception e) {

        }
        if (mContext == null) {
            return false;
        }
        Object manager = mContext
                .getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) manager;
        // Wi-Fi client mode is turned off before enabling the hotspot and back on when disabling
        // it.
        if (enabled) {
            wifiManager.setWifiEnabled(false);
        } else {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration wificonfig = new WifiConfiguration();
        wificonfig.SSID = ssid;
        wificonfig.preSharedKey = passWord;
        // The hotspot is configured as WPA_PSK with the given SSID and password.
        wificonfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        try {
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled",
                    WifiConfiguration.class, Boolean.TYPE);

            // Returns the hidden method's boolean result; the three reflection exceptions print a
            // trace and give false.
            return (Boolean) method.invoke(wifiManager, wificonfig, enabled);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InvocationTargetException e) {
            e.printStackTrace();

        }

        return false;
    }


    private static String getIpAddress(Context mContext) {
        // Returns null when not connected to Wi-Fi.
        if (!isWifiConnected(mContext)) {
            return null;
        }
        if (mContext == null) {
            return null;
        }
        Object manager = mContext
                .getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) manager;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        // The int holds the first octet in its low byte; 0x0101A8C0 gives 192.168.1.1.
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
    }

    public static String getlocalAddress(Context mContext) {
        String localIp = "";
        if (isWifiApEnabled(mContext)) {
            ArrayList<String> connectedIp = getConnectedHostIP();
            if (connectedIp != null && connectedIp.size() > 0) {
                String hostIp = connectedIp.get(0);
                int last = hostIp.lastIndexOf(".");
                localIp = hostIp.substring(0, last) + ".1";
            } else {
                localIp = "192.168.43.1";
            }
        } else {
            localIp = getIpAddress(mContext);
        }
        return localIp;
    }

    public static String getApBroadcastAddress(Context context) {
        String broadcast = "";
        // Same subnet derivation as getlocalAddress but ending in .255; without a hotspot the
        // fixed default is returned, with no DHCP lookup.
        if (isWifiApEnabled(context)) {
            ArrayList<String> connectedIp = getConnectedHostIP();
            if (connectedIp != null && connectedIp.size() > 0) {
                String hostIp = connectedIp.get(0);
                int last = hostIp.lastIndexOf(".");
                broadcast = hostIp.substring(0, last) + ".255";
            } else {
                broadcast = "192.168.43.255";
            }
        } else {
            broadcast = "192.168.43.255";
        }
        return broadcast;
    }

    /**
     * 获取广播地址
     */
    public static String getBroadcastAddress(Context mContext) {
        // This limited-broadcast default is returned when DHCP info is missing or the address
        // conversion fails.
        String address = "255.255.255.255";
        if (isWifiApEnabled(mContext)) {
            ArrayList<String> connectedIp = getConnectedHostIP();
            if (connectedIp != null && connectedIp.size() > 0) {
                String hostIp = connectedIp.get(0);
                int last = hostIp.lastIndexOf(".");
                address = hostIp.substring(0, last) + ".255";
            } else {
                address = "192.168.43.255";
            }
        } else {
            WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = manager.getDhcpInfo();
            if (dhcpInfo == null) {
                return address;
            }
            int broadcast = (dhcpInfo.ipAddress & dhcpInfo.netmask) | ~dhcpInfo.netmask;
            byte[] quads = new byte[4];
            // Bytes are taken low first, matching the octet order of the DhcpInfo ints.
            for (int k = 0; k < 4; k++) {
                quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
            }
            try {
                InetAddress inetAddr = InetAddress.getByAddress(quads);
                address = inetAddr.getHostAddress();// 获取广播地址字符串。
            } catch (Exception e) {

            }
        }
        return address;
    }


    public static String[] getCipherType(Context context, String ssid) {
        // The defaults WPAPSK/AES are returned for a blank or "0x" SSID, an empty scan list or any
        // exception.
        String type[] = {"WPAPSK", "AES"};
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (ssid == null || "".equals(ssid.trim()) || "0x".equals(ssid.trim())) {
                type[0] = "WPAPSK";
                type[1] = "AES";
                return type;
            } else {
                if (scanResults == null || scanResults.size() < 1) {
                    type[0] = "WPAPSK";
                    type[1] = "AES";
                    return type;
                } else {
                    // Each matching scan result overwrites type, so the last match wins; a match
                    // with empty capabilities leaves the earlier value.
                    for (ScanResult result : scanResults) {
                        if (!TextUtils.isEmpty(result.SSID) && result.SSID.equals(ssid)) {
                            String Capabilities = result.capabilities;
                            Log.i("river", "capabilities=" + Capabilities);
                            if (!TextUtils.isEmpty(Capabilities)) {
                                // WPA is checked before WEP, so capabilities naming both give
                                // WPAPSK/AES.
                                if (Capabilities.contains("WPA") || Capabilities.contains("wpa")) {

                                    type[0] = "WPAPSK";
                                    type[1] = "AES";
                                } else if (Capabilities.contains("WEP") || Capabilities.contains("wep")) {

                                    type[0] = "SHARED";
                                    type[1] = "WEP";
                                } else {

                                    type[0] = "OPEN";
                                    type[1] = "NONE";
                                }

                            }
                        } else {
                            continue;
                        }
                    }
                }
            }
        } catch (Exception e) {
            type[0] = "WPAPSK";
            type[1] = "AES";
        }
        return type;
    }


    /**
     * 判断ip地址是否合法
     */
    public static boolean isValidIP(String ip) {
        if (ip == null) {
            return false;
        }
        // 首段为1-255，其余段为0-255，均不允许前导零
        String first = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])";
        String num = "(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])";
        return Pattern.matches(first + "(\\." + num + "){3}", ip);
    }

}
