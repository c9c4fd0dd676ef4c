/*
 * Static helpers over one private SharedPreferences file, plus string builders for the module's AT
 * commands and for phone Wi-Fi configurations. Each saved value is read back with a default when
 * absent. getLastScanResult rebuilds a ScanResult from three stored strings, and getDevice
 * rebuilds a Module from one comma-joined string. The "auth,encryption" strings from parseSecurity
 * decide the password part of generateWskeyCmd, and generateWifiConfiguration branches on strings
 * of the same shape from AccessPoint.
 */
package com.selvotra.f2app.hf.smartlink.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import com.selvotra.f2app.hf.smartlink.android.AccessPoint;
import com.selvotra.f2app.hf.smartlink.model.ATCommand;
import com.selvotra.f2app.hf.smartlink.model.Module;

import java.net.DatagramPacket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

/**
 * 配网用的设置(模块 AP、端口、扫描口令)、模块与扫描结果的保存, 以及 AT 指令与 Wi-Fi 配置的生成
 */
public class Utils {
    private static final String PREFS = "hf_smartlink";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 模块 AP 模式下的热点名
     */
    public static String getSettingApSSID(Context context) {
        return prefs(context).getString("ap_ssid", "cooker");
    }

    public static String getSettingApPassword(Context context) {
        return prefs(context).getString("ap_password", "");
    }

    /**
     * 模块接收 AT 指令的 UDP 端口
     */
    public static int getUdpPort(Context context) {
        return prefs(context).getInt("udp_port", 48899);
    }

    /**
     * 广播扫描模块的口令
     */
    public static String getCMDScanModules(Context context) {
        // Defaults to the enter-command phrase, so scanning and entering command mode use the same
        // string unless the setting is changed.
        return prefs(context).getString("cmd_scan", ATCommand.CMD_ENTER);
    }

    /**
     * 把模块的回复 "IP,MAC,MID" 解析为模块, 其他数据包(如自己发出的口令)忽略
     */
    public static List<Module> decodePackets(Context context, List<DatagramPacket> packets) {
        List<Module> modules = new ArrayList<Module>();
        for (DatagramPacket packet : packets) {
            // Only the datagram's own bytes (offset and length) are decoded, and trim drops
            // surrounding whitespace and control characters such as a trailing carriage return
            // before splitting.
            String[] parts = new String(packet.getData(), packet.getOffset(), packet.getLength()).trim().split(",");
            // The dotted-quad test drops our own broadcast phrase when it is echoed back; a
            // three-field reply whose first field is four groups of 1 to 3 digits becomes a
            // Module, and a four-field reply is dropped.
            if (parts.length == 3 && parts[0].matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
                modules.add(new Module(parts[0], parts[1], parts[2]));
            }
        }
        return modules;
    }

    public static void saveDevice(Context context, String key, Module module) {
        // Stored as "ip,mac,mid" under "device_" plus key, the format that getDevice splits.
        prefs(context).edit().putString("device_" + key,
                module.getIp() + "," + module.getMac() + "," + module.getMid()).apply();
    }

    public static Module getDevice(Context context, String key) {
        String device = prefs(context).getString("device_" + key, null);
        if (device == null) {
            return null;
        }
        // The limit of 3 keeps any further commas inside the MID part.
        String[] parts = device.split(",", 3);
        return new Module(parts[0], parts[1], parts[2]);
    }

    public static void saveLastScanResult(Context context, ScanResult result) {
        // Only SSID, BSSID and capabilities are kept; the other ScanResult fields are lost.
        prefs(context).edit().putString("last_ssid", result.SSID).putString("last_bssid", result.BSSID)
                .putString("last_capabilities", result.capabilities).apply();
    }

    public static ScanResult getLastScanResult(Context context) {
        SharedPreferences prefs = prefs(context);
        // The presence of last_bssid decides whether anything was saved; capabilities defaults to
        // empty, which parseSecurity reads as open,none.
        if (!prefs.contains("last_bssid")) {
            return null;
        }
        ScanResult result = new ScanResult();
        result.SSID = prefs.getString("last_ssid", null);
        result.BSSID = prefs.getString("last_bssid", null);
        result.capabilities = prefs.getString("last_capabilities", "");
        return result;
    }

    public static void saveScanResultPassword(Context context, ScanResult result, String password) {
        // Keyed by BSSID, so two access points with the same SSID keep separate passwords.
        prefs(context).edit().putString("password_" + result.BSSID, password).apply();
    }

    public static String removeDoubleQuotes(String string) {
        // length > 1 keeps a lone quote from being stripped; "\"home\"" becomes "home", "\"\""
        // becomes an empty string and null comes back as null.
        if (string != null && string.length() > 1 && string.startsWith("\"") && string.endsWith("\"")) {
            return string.substring(1, string.length() - 1);
        }
        return string;
    }

    /**
     * 由扫描结果的 capabilities 得到模块的 "认证,加密", 如 "wpapsk,aes"、"shared,wep"、"open,none"
     */
    public static String parseSecurity(String capabilities) {
        // WPA is tested first, so "[WPA2-PSK-CCMP][ESS]" gives wpapsk,aes, "[WEP][ESS]" gives
        // shared,wep, and "[ESS]" or null gives open,none.
        if (capabilities != null && capabilities.toUpperCase().contains("WPA")) {
            return "wpapsk,aes";
        } else if (capabilities != null && capabilities.toUpperCase().contains("WEP")) {
            return "shared,wep";
        }
        return "open,none";
    }

    public static String generateWsssid(String ssid) {
        // The SSID is inserted unchanged, and the command ends with a carriage return.
        return "AT+WSSSID=" + ssid + "\r";
    }

    /**
     * 无密码网络不带密码, 如 "AT+WSKEY=OPEN,NONE\r"、"AT+WSKEY=WPAPSK,AES,12345678\r"
     */
    public static String generateWskeyCmd(ScanResult result, String password) {
        String security = parseSecurity(result.capabilities);
        if ("open,none".equals(security)) {
            return "AT+WSKEY=" + security.toUpperCase() + "\r";
        }
        // For example, a WEP network with password abcde gives "AT+WSKEY=SHARED,WEP,abcde\r".
        return "AT+WSKEY=" + security.toUpperCase() + "," + password + "\r";
    }

    /**
     * 已保存且未给密码时返回 null(沿用已保存的配置); 否则生成配置, networkId 为已保存的 id 或 -1
     */
    public static WifiConfiguration generateWifiConfiguration(AccessPoint ap, String password) {
        if (ap == null || (ap.getConfig() != null && (password == null || password.length() == 0))) {
            return null;
        }
        WifiConfiguration config = new WifiConfiguration();
        // Android expects a plain-text SSID wrapped in double quotes.
        config.SSID = "\"" + ap.getSsid() + "\"";
        config.networkId = ap.getNetworkId();
        String security = ap.getSecurity();
        if (security.startsWith("wpa")) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            // The quotes mark the key as an ASCII passphrase rather than hex.
            config.preSharedKey = "\"" + password + "\"";
        } else if (security.startsWith("shared")) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            // Only key slot 0 is filled, quoted as ASCII text.
            config.wepKeys[0] = "\"" + password + "\"";
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * 企业级(EAP)网络的证书需要密钥库
     */
    public static boolean requireKeyStore(WifiConfiguration config) {
        // A null config needs no key store.
        return config != null && (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X));
    }

    public static boolean testKeyStoreNoError() {
        try {
            // Any exception while getting or loading the AndroidKeyStore yields false.
            KeyStore.getInstance("AndroidKeyStore").load(null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
