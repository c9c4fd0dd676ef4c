/*
 * Keeps a single session cookie named "SESSION" in memory for Apache HttpClient and persists it to
 * an XML properties file in the app cache directory. Each value (session value, path, domain) is
 * hex-encoded as UTF-8 bytes, and an uppercase SHA-1 hex signature over them is written alongside.
 * On load, a cookie is restored only when the recomputed signature matches the stored one.
 * addCookie admits only "SESSION" cookies and replaces any existing one. storeKeloomCookie and
 * toString take path and domain from the first list entry.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class KeloomCookieStore implements CookieStore {
    private static final String TAG = KeloomCookieStore.class.toString();
    private static final String JSESSIONID = "SESSION";
    private static final String PATH = "path";
    private static final String DOMAIN = "domain";
    private static final String SIGN = "sign";
    /**
     * The live list is returned by getCookies, so callers share this instance.
     */
    private List<Cookie> cookieList = new ArrayList<Cookie>();
    /**
     * Set in the constructor to the cache directory plus the enum name, for example
     * ".../cache/SNS".
     */
    private String cookiePath;
    private CookieFileName cookieFileName;

    /**
     * Builds a new store over the same file without reading it, then copies each cookie's domain,
     * path, name and value into fresh BasicClientCookies. An exception during copying is
     * swallowed, and the possibly partial copy is returned.
     */
    public KeloomCookieStore clone(Context context) {
        KeloomCookieStore cs = new KeloomCookieStore(context, getCookieFileName(), false);
        try {
            if (cookieList != null && cookieList.size() > 0) {
                for (Cookie cookie : cookieList) {
                    Cookie bcc = createBasicClientCookie(cookie.getDomain(), cookie.getPath(), cookie.getName(), cookie.getValue());
                    cs.addCookie(bcc);
                }
            }
        } catch (Exception e) {
        }
        return cs;
    }

    public enum CookieFileName {
        SNS, DEV
    }

    public CookieFileName getCookieFileName() {
        return cookieFileName;
    }

    /**
     * Reloads from disk only if the file exists; otherwise the in-memory list is kept unchanged.
     */
    public void loadCookies() {
        File file = new File(cookiePath);
        if (file.exists()) {
            loadKeloomCookie(file);
        }
    }

    public KeloomCookieStore(Context context, CookieFileName cName, boolean isRead) {
        cookieFileName = cName;
        cookiePath = context.getCacheDir().getAbsolutePath() + File.separator + cName.name();
        // With isRead false, the store starts empty even if the file exists.
        if (isRead) {
            File file = new File(cookiePath);
            if (file.exists()) {
                loadKeloomCookie(file);
            }
        }
    }

    private void loadKeloomCookie(File file) {
        // Clears the list first, so a failed read or a bad signature leaves the store empty.
        clear();
        Log.i(TAG, "================================================load cookie start================================================");
        Log.i(TAG, "load from " + cookiePath);
        Properties props = new Properties();
        try {
            props.loadFromXML(new FileInputStream(file));
            if (props.size() > 0) {
                // Missing or empty properties decode to null. After clearKeloomCookie writes an
                // empty file, props.size() is 0 and nothing is restored.
                String sessionValue = decode(props.getProperty(JSESSIONID, null));
                String path = decode(props.getProperty(PATH, null));
                String domain = decode(props.getProperty(DOMAIN, null));
                String sign = decode(props.getProperty(SIGN, null));

                if (checkSign(sessionValue, path, domain, sign)) {
                    createKeloomCookie(path, domain, sessionValue);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "load cookie file fail:" + e.getMessage());
        }
        Log.i(TAG, "================================================load cookie end==================================================");
    }

    public String getCookieValue(String cookieName) {
        if (cookieList != null && cookieList.size() > 0) {
            try {
                for (Cookie cookie : cookieList) {
                    if (cookie.getName().equals(cookieName)) {
                        return cookie.getValue();
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Compares only the SESSION values. If exactly one side has a value, the result is false. If
     * both are null or the values are equal, it is true. For example, null vs "a" gives false,
     * null vs null gives true, and "a" vs "b" gives false.
     */
    public boolean isEquals(KeloomCookieStore cookieStore) {
        if (cookieStore == null) {
            return false;
        } else {
            String newCookieValue = cookieStore.getCookieValue(JSESSIONID);
            String oldCookieValue = this.getCookieValue(JSESSIONID);

            if ((newCookieValue != null && oldCookieValue == null) || (newCookieValue == null && oldCookieValue != null)) {
                return false;
            } else if (newCookieValue == null || oldCookieValue == null || newCookieValue.equals(oldCookieValue)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * A null stored sign never matches, because equalsIgnoreCase(null) is false. The comparison
     * ignores case, although signCookie produces uppercase.
     */
    private boolean checkSign(String sessionId, String path, String domain, String sign) {
        String newSign = signCookie(sessionId, path, domain);
        if (newSign != null && newSign.length() > 0) {
            if (newSign.equalsIgnoreCase(sign)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Hashes the text "SESSION=<v>&path=<p>&domain=<d>" with SHA-1. Null parts appear as the word
     * "null", and getBytes() uses the platform default charset. Returns null only if SHA-1 is
     * unavailable.
     */
    private String signCookie(String sessionId, String path, String domain) {
        StringBuffer value = new StringBuffer("");
        value.append(JSESSIONID + "=" + sessionId + "&");
        value.append(PATH + "=" + path + "&");
        value.append(DOMAIN + "=" + domain);

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            digest.update((value.toString()).getBytes());
            return byteArrayToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


    private String byteArrayToHexString(byte[] bytes) {
        StringBuilder str = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masks the sign bit so that negative bytes map to 128–255, for example -1 becomes 255
            // and prints "ff". Values below 16 get a leading zero, so 10 prints "0a", keeping two
            // digits per byte.
            int v = b & 0xFF;
            if (v < 16) {
                str.append('0');
            }
            str.append(Integer.toHexString(v));
        }
        return str.toString().toUpperCase(Locale.US);
    }

    private Cookie createBasicClientCookie(String domain, String path, String name, String value) {
        BasicClientCookie cookie = new BasicClientCookie(name, value);
        cookie.setComment(null);
        cookie.setExpiryDate(new java.util.Date(System.currentTimeMillis() + 31104000L));
        cookie.setSecure(false);
        cookie.setVersion(0);
        cookie.setDomain(domain);
        cookie.setPath(path);
        return cookie;
    }

    private void createKeloomCookie(String path, String domain, String sessionValue) {
        // Recreates the list if needed; a cookie is added only when all three values are present.
        if (cookieList == null) {
            cookieList = new ArrayList<Cookie>();
        }
        if (path != null && domain != null && sessionValue != null) {
            Cookie cookie = createBasicClientCookie(domain, path, JSESSIONID, sessionValue);
            cookieList.add(cookie);
        }
    }

    @Override
    public String toString() {
        String sessionValue = null;
        String path = null;
        String domain = null;
        if (cookieList != null && cookieList.size() > 0) {
            sessionValue = this.getCookieValue(JSESSIONID);
            Cookie cookie = cookieList.get(0);
            path = cookie.getPath();
            domain = cookie.getDomain();
        }
        StringBuffer buffer = new StringBuffer("");
        buffer.append("[JSESSIONID:" + sessionValue + "," + PATH + ":" + path + "," + DOMAIN + ":" + domain + "]\n");
        return buffer.toString();
    }

    /**
     * True when the list is null, empty, or has no SESSION cookie.
     */
    public boolean isNull() {
        String sessionValue = null;
        if (cookieList == null) {
            return true;
        }
        if (cookieList != null && cookieList.size() > 0) {
            sessionValue = this.getCookieValue(JSESSIONID);
        }
        if (sessionValue == null) {
            return true;
        }
        return false;
    }

    /**
     * With an empty list, every property is written as "" and the sign as "". On a later load
     * these decode to null, the signature check fails, and no cookie is restored.
     */
    public void storeKeloomCookie() {
        String sessionValue = null;
        String path = null;
        String domain = null;
        String sign = null;
        if (cookieList != null && cookieList.size() > 0) {
            sessionValue = this.getCookieValue(JSESSIONID);
            Cookie cookie = cookieList.get(0);
            path = cookie.getPath();
            domain = cookie.getDomain();
            sign = signCookie(sessionValue, path, domain);
        }
        Properties props = new Properties();
        props.setProperty(JSESSIONID, encode(sessionValue));
        props.setProperty(PATH, encode(path));
        props.setProperty(DOMAIN, encode(domain));
        props.setProperty(SIGN, encode(sign));

        File file = new File(cookiePath);
        // Overwrites the file; an IOException is logged and the in-memory cookies are kept.
        try (FileOutputStream out = new FileOutputStream(file)) {
            props.storeToXML(out, "store cookie");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "store cookie file fail:" + e.getMessage());
        }
    }

    /**
     * Replaces the file with an empty property set but leaves the in-memory list untouched.
     */
    public void clearKeloomCookie() {
        Properties props = new Properties();

        File file = new File(cookiePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            props.storeToXML(out, "clear cookie");
            Log.i(TAG, "clear cookie from " + cookiePath);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "clear cookie file fail:" + e.getMessage());
        }
    }

    private synchronized void removeCookie(String cookieName) {
        if (cookieList != null && cookieList.size() > 0) {
            try {
                // Removes through the list and stops at the first match. The break keeps the
                // iterator from being advanced after the list changed.
                for (Iterator<Cookie> it = cookieList.iterator(); it.hasNext(); ) {
                    Cookie cookie = it.next();
                    if (cookieName.equals(cookie.getName())) {
                        cookieList.remove(cookie);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A cookie with any other name, or a null cookie, is ignored. An existing SESSION cookie is
     * removed before the new one is added, so addCookie keeps at most one.
     */
    public void addCookie(Cookie cookie) {
        if (cookie != null) {
            String cookieName = cookie.getName();
            if (JSESSIONID.equals(cookieName)) {
                if (cookieList == null) {
                    cookieList = new ArrayList<Cookie>();
                }
                removeCookie(cookieName);
                cookieList.add(cookie);
                Log.i(TAG, "add cookie to CookieStore[" + cookie.getName() + "," + PATH + ":" + cookie.getPath() + "," + DOMAIN + ":" + cookie.getDomain() + "]");
            }
        }
    }

    @Override
    public List<Cookie> getCookies() {
        return cookieList;
    }

    /**
     * Discards every cookie whatever the date, and reports false.
     */
    public boolean clearExpired(Date date) {
        clear();
        return false;
    }

    public void clear() {
        if (cookieList != null) {
            cookieList.clear();
        }
    }

    /**
     * Inverse of encode: hex text becomes UTF-8 bytes and then a string. For example, "6162" gives
     * "ab". Null or empty input gives null.
     */
    private String decode(String arg) {
        if (arg != null && arg.length() > 0) {
            byte[] bytes = hexStringToByteArray(arg);
            try {
                return new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Null or empty input gives "", because Properties.setProperty does not accept null values.
     */
    private String encode(String arg) {
        if (arg != null && arg.length() > 0) {
            try {
                byte[] bytes = arg.getBytes("UTF-8");
                if (bytes != null && bytes.length > 0) {
                    return byteArrayToHexString(bytes);
                } else {
                    return "";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Expects an even-length hex string; each pair of digits becomes one byte. For example, "0A"
     * gives 10.
     */
    private byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
