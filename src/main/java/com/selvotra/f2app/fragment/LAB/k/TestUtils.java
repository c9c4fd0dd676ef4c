/*
 * Static helpers for formatting numbers and times, reading screen metrics, querying Wi-Fi and
 * hotspot state, and building a menu export string. The network helpers build on one another.
 * checkIp rejects an address that fails isValidIP or equals the broadcast or local address. Those
 * two addresses come from the ARP table in /proc/net/arp when this device runs a hotspot, detected
 * by reflection, and from the connected Wi-Fi's WifiInfo and DhcpInfo otherwise. The display
 * helpers use the application-wide context Tapplication.tapp, so it must be set before they are
 * called.
 */
package com.selvotra.f2app.fragment.LAB.k;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.selvotra.f2app.application.Tapplication;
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

/**
 * <p>
 * 工具类>
 */
public final class TestUtils {

    public TestUtils() {
    }

    /**
     * byte[] To Hex String
     * 例如：
     * 传入参数为 1 时返回的字符串格式为
     * "0x3F 0x80 0x00 0x00"
     *
     * @param value
     * @return
     */
    public static String timeRatioToHex(float value) {
        // Each byte of the float's encoding from ByteUtils.float2byte is converted on its own,
        // upper-cased and prefixed with 0x, with a single space between bytes and none after the
        // last.
        final byte[] b = ByteUtils.float2byte(value);
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < b.length; i++) {
            sb.append("0x" + ByteUtils.byteArray2HexString(new byte[]{b[i]}).toUpperCase() + (i == b.length - 1 ? "" : " "));
        }
        return sb.toString();
    }

    /**
     * 得到当前时间
     *
     * @return
     */
    public static String getTime() {
        // A new formatter is built on each call, giving 24-hour time with a millisecond field,
        // e.g. 14:05:09:042.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss:SSS");
        return formatter.format(new Date());
    }

    /**
     * 检查IP地址是否合法
     *
     * @param ip
     * @return true表示合法
     */
    public static boolean checkIp(Context context, String ip) {
        // Passes only if the string matches the dotted-quad pattern and is neither the all-ones
        // broadcast, the current subnet broadcast nor this device's own address; getlocalAddress
        // can return null when Wi-Fi is not connected, and equalsIgnoreCase(null) is false, so
        // that check then passes.
        if (isValidIP(ip) && !"255.255.255.255".equalsIgnoreCase(ip)
                && !ip.equalsIgnoreCase(getBroadcastAddress(context))
                && !ip.equalsIgnoreCase(getlocalAddress(context)))
            return true;
        return false;
    }

    /**
     * 获得显示屏宽度、高度
     *
     * @return
     */
    public static int[] getDisplayWH() {
        // Uses the application context rather than a caller's, so this works without an Activity
        // but needs Tapplication.tapp already set.
        Context context = Tapplication.tapp;
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        return new int[]{widthPixels, heightPixels};
    }

    public static int dip2px(float dipValue) {
        Context context = Tapplication.tapp;
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 10 dp at
        // density 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(float pxValue) {
        Context context = Tapplication.tapp;
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction, e.g. 100 px at density 3.0 is 33.33 + 0.5,
        // truncated to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static String parseTime(long leaveTime) {
        StringBuffer sb = new StringBuffer("");
        // leaveTime is in seconds and fields are not zero padded: 3725 gives 1小时2分钟5秒, 125 gives
        // 2分钟5秒, and anything under 60 is seconds only.
        if (leaveTime >= 3600) {
            sb.append((leaveTime / 3600) + "小时" + leaveTime % 3600 / 60 + "分钟" + leaveTime % 3600 % 60 + "秒");
        } else if (leaveTime >= 60) {
            sb.append(leaveTime / 60 + "分钟" + leaveTime % 60 + "秒");
        } else {
            sb.append(leaveTime + "秒");
        }
        return sb.toString();
    }

    public static String parseTimeNumber(long leaveTime) {
        StringBuffer sb = new StringBuffer("");
        // Same split joined by colons with no padding in the hour and minute forms, so 3725 gives
        // 1:2:5 and 125 gives 2:5; only values under a minute are padded, so 7 gives 00:07 and 42
        // gives 00:42.
        if (leaveTime >= 3600) {
            sb.append((leaveTime / 3600) + ":" + leaveTime % 3600 / 60 + ":" + leaveTime % 3600 % 60);
        } else if (leaveTime >= 60) {
            sb.append(leaveTime / 60 + ":" + leaveTime % 60);
        } else {
            if (leaveTime < 10)
                sb.append("00:0" + leaveTime);
            else
                sb.append("00:" + leaveTime);
        }
        return sb.toString();
    }

    /**
     * 获取AP的SSID
     *
     * @param context
     * @return
     */
    public static String getSSID(Context context) {
        // The empty string is returned when Wi-Fi is not connected, is disabled or has no
        // connection info.
        String ssid = "";
        if (isWifiConnected(context)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo winfo;
            if (wifiManager == null || !wifiManager.isWifiEnabled()) {
                return ssid;
            }
            winfo = wifiManager.getConnectionInfo();
            if (winfo == null) {
                return ssid;
            }
            ssid = winfo.getSSID();
            // Strips the double quotes WifiInfo puts around a readable SSID, but only when both
            // ends are quotes and there is more than the two quote characters.
            if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    /**
     * 是否已连接WIFI
     *
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        Object mng = context.getSystemService(Context.WIFI_SERVICE);
        if (mng == null) {
            return false;
        }
        // Wi-Fi must be in the enabled state first; only then is the connectivity service asked
        // whether the Wi-Fi network is actually connected.
        int current = ((WifiManager) mng).getWifiState();
        if (current == WifiManager.WIFI_STATE_ENABLED) {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifiNetworkInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * 判断判断SD卡是否存在
     *
     * @return
     */
    public static boolean isExistsSDCard() {
        // True when external storage is mounted, or when it is built in rather than removable,
        // whatever its mount state.
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 在linux系统里，命令arp -a 的作用是查看ARP缓存。 ARP缓存的
     * ARP缓存是一个动态列表，保存了最近IP地址到Mac的映射，解析出某个IP地址后就会自动添加到列表中； 保存的时间依赖于缓存的老化设置
     * 默认是4分钟; 路由器必须对该值进行设置，否则容易导致查询不到arp 通常4分钟足够解析网络上的所有主机。
     *
     * @return
     */
    public static ArrayList<String> getConnectedHostIP() {
        ArrayList<String> connectedIP = new ArrayList<String>();
        BufferedReader br = null;
        try {
            // The first line of the kernel ARP table is a column header, so only later lines are
            // used; each is split on runs of spaces and its first field, the IP address, is kept
            // when there are at least four fields.
            br = new BufferedReader(new FileReader(
                    "/proc/net/arp"));
            String line;
            int count = 0;
            while ((line = br.readLine()) != null) {
                // 去除第一行数据，从第二行开始
                if (count != 0) {
                    String[] tokens = line.split(" +");
                    if ((tokens != null) && (tokens.length >= 4)) {
                        // IP address
                        String ip = tokens[0];
                        connectedIP.add(ip);
                    }
                }
                count++;
            }
            return connectedIP;
        } catch (Exception e) {
            // On any read failure, whatever was collected so far is returned, possibly an empty
            // list; the reader is still closed in finally.
            return connectedIP;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * 判断是否是AP
     *
     * @param context
     * @return
     */
    public static boolean isWifiApEnabled(Context context) {
        Object mng = context.getSystemService(Context.WIFI_SERVICE);
        // -1 stays in place when nothing is read, and the switch below maps it to false.
        int current = -1;
        if (mng != null) {
            // wifi工具类
            WifiManager wifiManager = (WifiManager) mng;
            try {
                // 反射调用获取wifi ap状态的方法
                Method method = wifiManager.getClass().getMethod(
                        "getWifiApState");
                // 调用获取wifi ap状态的方法
                current = ((Integer) method.invoke(wifiManager)).intValue();
                // 处理level大于10的情况
                if (current > 10) {
                    // A value above 10 is shifted down by 10, so 13 is read as 3 and 12 as 2.
                    current = current - 10;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
        // Only states 2 and 3 count as an active hotspot; every other value returns false.
        switch (current) {
            case 2:
                return true;
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * 获取当前热点的信息
     *
     * @param context
     * @return
     */
    public static WifiConfiguration getWifiApConfiguration(Context context) {
        if (context == null) {
            return null;
        }
        Object mng = context.getSystemService(Context.WIFI_SERVICE);
        if (mng == null) {
            return null;
        }
        // 获取getWifiApConfiguration
        WifiManager wifiManager = (WifiManager) mng;
        Method method = null;
        try {
            // The method is called by reflection; null is returned for a null context, a missing
            // service or any of the three caught reflection failures, after printing the stack
            // trace.
            method = wifiManager.getClass().getMethod("getWifiApConfiguration");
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
     * @param SSID       类型 String
     * @param passWord   类型 String
     * @param apNeedOpen 类型 boolean
     */
    public static boolean setWifiAPEnabled(Context context, String SSID,
                                           String passWord, boolean apNeedOpen) {
        /** Android6.0M设备写权限问题*/
        /*6.0及以上需要修改硬件网络配置权限*/
        try {
            // From API 23 the app needs the write-settings permission; without it the user gets a
            // toast and is sent to this package's settings screen, and the call returns false, so
            // the caller must call again once access is granted.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(context)) {
                    Toast.makeText(context, "请在设置页面勾选，才能自动打开便携热点", Toast.LENGTH_SHORT).show();
                    Uri selfPackageUri = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, selfPackageUri);
                    context.startActivity(intent);
                    return false;
                }
            }
        } catch (Exception e) {

        }
        // A null context reaches this check either directly below API 23 or after the exception it
        // caused in the block above was swallowed.
        if (context == null) {
            return false;
        }

        Object mng = context.getSystemService(Context.WIFI_SERVICE);
        if (mng == null) {
            return false;
        }

        WifiManager wifiManager = (WifiManager) mng;

        if (apNeedOpen) {
            // Station Wi-Fi is switched off before opening the hotspot and switched back on when
            // closing it.
            wifiManager.setWifiEnabled(false);
        } else {
            wifiManager.setWifiEnabled(true);
        }

        // 配置好热点的名称(SSID)跟密码
        WifiConfiguration netConfig = new WifiConfiguration();
        // The SSID and password are put into the WPA-PSK configuration exactly as given, with no
        // added quotes.
        netConfig.SSID = SSID;
        netConfig.preSharedKey = passWord;
        netConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

        Method method = null;
        try {
            // setWifiApEnabled(WifiConfiguration, boolean) is looked up by reflection; its boolean
            // result is returned, and each caught reflection failure returns false.
            method = wifiManager.getClass().getMethod("setWifiApEnabled",
                    WifiConfiguration.class, Boolean.TYPE);
            return (((Boolean) method.invoke(wifiManager, netConfig,
                    Boolean.valueOf(apNeedOpen))).booleanValue());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据WiFi信息获取本地IP
     *
     * @return
     */
    private static String getIpAddress(Context context) {
        if (isWifiConnected(context)) {
            if (context == null) {
                return null;
            }
            Object mng = context.getSystemService(Context.WIFI_SERVICE);
            if (mng == null) {
                return null;
            }
            WifiManager wifiManager = (WifiManager) mng;
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // The int holds the first octet in its lowest byte, so octets are read from the low
            // end upward, e.g. 0x0101A8C0 gives 192.168.1.1.
            String ip = (ipAddress & 0xFF) + "." +
                    ((ipAddress >> 8) & 0xFF) + "." +
                    ((ipAddress >> 16) & 0xFF) + "." +
                    (ipAddress >> 24 & 0xFF);
            return ip;
        }
        return null;
    }

    /**
     * 获取本地ip
     *
     * @param context
     * @return
     */
    public static String getlocalAddress(Context context) {
        String localIp = "";
        if (isWifiApEnabled(context)) {
            ArrayList<String> ipAdds = getConnectedHostIP();
            if (ipAdds != null && ipAdds.size() > 0) {
                String ipText = ipAdds.get(0);
                String prex = ipText.substring(0, ipText.lastIndexOf("."));
                localIp = prex + ".1";
            } else {
                localIp = "192.168.43.1";
            }
        } else {
            localIp = getIpAddress(context);
        }
        return localIp;
    }

    /**
     * 获取广播ip
     *
     * @param context
     * @return
     */
    public static String getBroadcastAddress(Context context) {
        String localIp = "";
        // Same hotspot rule as getlocalAddress, but ending in .255 instead of .1.
        if (isWifiApEnabled(context)) {
            ArrayList<String> ipAdds = getConnectedHostIP();
            if (ipAdds != null && ipAdds.size() > 0) {
                String ipText = ipAdds.get(0);
                String prex = ipText.substring(0, ipText.lastIndexOf("."));
                localIp = prex + ".255";
            } else {
                localIp = "192.168.43.255";
            }
        } else {
            WifiManager myWifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            DhcpInfo myDhcpInfo = myWifiManager.getDhcpInfo();
            if (myDhcpInfo == null) {
                // Without DHCP info the all-ones address is returned, which checkIp rejects in any
                // case.
                return "255.255.255.255";
            }
            int broadcast = (myDhcpInfo.ipAddress & myDhcpInfo.netmask)
                    | ~myDhcpInfo.netmask;
            byte[] quads = new byte[4];
            for (int k = 0; k < 4; k++) {
                quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
            }
            try {
                localIp = InetAddress.getByAddress(quads).getHostAddress();
            } catch (Exception e) {
                localIp = "255.255.255.255";
            }
        }
        return localIp;
    }

    /**
     * 判断IP是否有效，用正则表达式判断
     *
     * @param ip
     * @return
     */
    public static boolean isValidIP(String ip) {
        if (ip == null)
            return false;
        String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";// 这个正则表达式就是用来判断ip是否有效的
        Pattern p = Pattern.compile(regex);
        return p.matcher(ip).matches();
    }

    /**
     * 导出菜单列表，每项一行
     *
     * @param menuList 设备菜单列表
     * @return
     */
    public static String exportMenuToString(List<String> menuList) {
        // Only entries of exactly 8 characters are kept, and rows counts lines already written,
        // not list positions.
        if (menuList.size() > 0) {
            String menu;
            StringBuffer sb = new StringBuffer("");
            int rows = 0;
            for (int i = 0; i < menuList.size(); i++) {
                menu = menuList.get(i);
                if (menu != null && menu.length() > 0 && menu.length() == 8) {
                    // 类型为8的项只在其引用行小于当前行数时导出
                    if (hexStringToInt(menu.substring(0, 2)) == 8) {
                        if (isCycle(menu, rows)) {
                            sb.append(menu);
                            sb.append("\r\n");
                            ++rows;
                        }
                    } else {
                        sb.append(menu);
                        sb.append("\r\n");
                        ++rows;
                    }
                }
            }
            return sb.toString();
        }
        return "";
    }


    /**
     * 16进制转int
     *
     * @param str
     * @return
     */
    private static int hexStringToInt(String str) {
        return Integer.parseInt(str, 16);
    }

    /**
     * 第3、4位16进制值是否小于给定行数
     *
     * @param item
     * @param hight
     * @return
     */
    private static boolean isCycle(String item, int hight) {
        // Characters 3 and 4 are read as hex, so "0A" compares as 10.
        if (hexStringToInt(item.substring(2, 4)) < hight) {
            return true;
        }
        return false;
    }


}
