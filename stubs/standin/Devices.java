// Stand-in cloud: the member's cookers and their state (device-api device/): binding, names,
// firmware upgrades, sharing with other members by phone number; the device types and the
// switches of the add-device flow (data-devices.json).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Devices {
    /** How long a firmware upgrade takes on the device, loading then restarting. */
    static final long UPGRADE_MS = 5_000;

    static void register(StandIn s) {
        // the member's devices (dynamic: the one of the uuid), with the live state of the cooker that plays them
        StandIn.Endpoint list = (st, c) -> StandIn.ok(devices(st, c.memberId > 0 ? c.memberId : c.getInt("memberId", 0), c.get("uuid")));
        s.route("device/owner", list);
        s.route("device/dynamic", list);
        s.member("device/memberDevice", list);
        s.route("device/deviceTypes", (st, c) -> StandIn.ok(st.db.getJSONArray("deviceTypes")));
        s.route("onOff/onOffList", (st, c) -> StandIn.ok(c.get("code") == null ? st.db.getJSONArray("onOff") : st.filter("onOff", "code", c.get("code"))));
        // the device of the uuid (found on the network) or of its serial number (its barcode, its own Wi-Fi's name
        // "Selvotra_<number>": an SSID can't hold a 24-digit id) becomes the member's; 13: it has an owner
        s.member("device/bind", (st, c) -> {
            JSONObject code = st.find("barcodes", "number", c.get("uuid"));
            return bind(st, c, st.find("devices", "uuid", code == null ? c.get("uuid") : code.getString("uuid")));
        });
        s.member("device/bindByBarcode", (st, c) -> {
            JSONObject code = st.find("barcodes", "number", c.get("number"));
            return bind(st, c, code == null ? null : st.find("devices", "uuid", code.getString("uuid")));
        });
        s.member("device/unbind", (st, c) -> {
            JSONObject d = own(st, c);
            if (d == null) {
                return StandIn.reply(6, "用户无权限");
            }
            d.put("memberId", 0);
            d.put("sharedWith", new JSONArray());
            return StandIn.ok(null);
        });
        s.member("device/rename", (st, c) -> {
            JSONObject d = own(st, c);
            if (d == null) {
                return StandIn.reply(6, "用户无权限");
            }
            d.put("deviceName", c.get("name"));
            return StandIn.ok(null);
        });
        s.member("device/check", (st, c) -> {
            JSONObject d = Cooking.device(st, c);
            if (d == null) {
                return StandIn.reply(6, "用户无权限");
            }
            JSONObject fw = st.find("firmware", "type", d.getIntValue("type"));
            JSONObject o = new JSONObject(true);
            boolean newer = fw != null && version(fw, "newSoftware") > version(d, "software");
            o.put("update", newer ? 1 : 0);
            if (newer) {
                o.putAll(fw);
            }
            o.put("softwareBigVersion", d.getIntValue("softwareBigVersion"));
            o.put("softwareSmallVersion", d.getIntValue("softwareSmallVersion"));
            JSONArray out = new JSONArray();
            out.add(o);
            return StandIn.ok(out);
        });
        // the device loads the firmware of the key (workStatus 4, loadProgress) and restarts on it (standby)
        s.member("device/update", (st, c) -> {
            JSONObject d = own(st, c);
            if (d == null) {
                return StandIn.reply(6, "用户无权限");
            }
            JSONObject fw = st.find("firmware", "key", c.get("key"));
            if (fw == null || fw.getIntValue("type") != d.getIntValue("type")) {
                return StandIn.reply(2, "固件不存在");
            }
            d.put("upgrade", fw);
            d.put("upgradeStart", System.currentTimeMillis());
            d.put("workStatus", 4);
            d.put("loadProgress", 0);
            d.put("updateStatus", 0);
            return StandIn.ok(null);
        });
        s.member("device/share", (st, c) -> {
            JSONObject d = own(st, c);
            if (d == null) {
                return StandIn.reply(6, "用户无权限");
            }
            JSONObject user = st.find("users", "phone", c.get("userMobile"));
            if (user == null) {
                return StandIn.reply(2, "该用户不存在");
            }
            if (user.getIntValue("memberId") == c.memberId) {
                return StandIn.reply(2, "不能共享给自己");
            }
            if (!d.getJSONArray("sharedWith").contains(user.getIntValue("memberId"))) {
                d.getJSONArray("sharedWith").add(user.getIntValue("memberId"));
            }
            return StandIn.ok(null);
        });
        s.member("device/shareList", (st, c) -> {
            JSONObject d = own(st, c);
            if (d == null) {
                return StandIn.reply(6, "用户无权限");
            }
            JSONArray out = new JSONArray();
            for (Object m : d.getJSONArray("sharedWith")) {
                JSONObject user = st.find("users", "memberId", m);
                JSONObject share = new JSONObject(true);
                share.put("nickName", user.getString("nickname"));
                share.put("userMobile", user.getString("phone"));
                out.add(share);
            }
            return StandIn.ok(out);
        });
        s.member("device/cancelShare", (st, c) -> {
            JSONObject d = own(st, c);
            JSONObject user = st.find("users", "phone", c.get("userMobile"));
            if (d == null) {
                return StandIn.reply(6, "用户无权限");
            }
            d.getJSONArray("sharedWith").remove((Object) (user == null ? 0 : user.getIntValue("memberId")));
            return StandIn.ok(null);
        });
        // a member leaves a device shared with them
        s.member("device/cancelShareShared", (st, c) -> {
            JSONObject d = st.find("devices", "uuid", c.get("uuid"));
            if (d == null || !d.getJSONArray("sharedWith").remove((Object) c.memberId)) {
                return StandIn.reply(6, "用户无权限");
            }
            return StandIn.ok(null);
        });
    }

    static JSONObject bind(StandIn st, StandIn.Call c, JSONObject d) {
        if (d == null) {
            return StandIn.reply(12, "设备不存在");
        }
        if (d.getIntValue("memberId") != 0) {
            return StandIn.reply(13, "设备已被绑定");
        }
        d.put("memberId", c.memberId);
        d.put("sharedWith", new JSONArray());
        return StandIn.ok(null);
    }

    /** The call's device if the session's member owns it, else null. */
    static JSONObject own(StandIn st, StandIn.Call c) {
        JSONObject d = st.find("devices", "uuid", c.get("uuid"));
        return d != null && d.getIntValue("memberId") == c.memberId ? d : null;
    }

    static int version(JSONObject o, String prefix) {
        return o.getIntValue(prefix + "BigVersion") * 1000 + o.getIntValue(prefix + "SmallVersion");
    }

    static JSONArray devices(StandIn st, int memberId, String uuid) {
        JSONArray out = new JSONArray();
        for (Object o : st.db.getJSONArray("devices")) {
            JSONObject d = (JSONObject) o;
            boolean shared = d.getJSONArray("sharedWith") != null && d.getJSONArray("sharedWith").contains(memberId);
            if ((d.getIntValue("memberId") == memberId || shared) && (uuid == null || uuid.equals(d.getString("uuid")))) {
                if (st.cooker != null && d == st.cooker.device) {
                    Cooker cooker = st.cooker;
                    d.put("timeLeft", (int) cooker.timeLeft()); // in 100 ms, as the cards show it (/600 = minutes)
                    d.put("heat", cooker.heat);
                    d.put("firepower", cooker.firepower);
                    d.put("temperature", cooker.temperature);
                    d.put("errorStatus", cooker.errorCode);
                    d.put("cookStatus", cooker.cook);
                    d.put("wifi", cooker.wifi);
                }
                JSONObject fw = d.getJSONObject("upgrade");
                if (fw != null) {
                    long t = System.currentTimeMillis() - d.getLongValue("upgradeStart");
                    d.put("loadProgress", (int) Math.min(100, t * 100 / UPGRADE_MS));
                    if (t >= UPGRADE_MS) {
                        d.remove("upgrade");
                        d.put("softwareBigVersion", fw.getIntValue("newSoftwareBigVersion"));
                        d.put("softwareSmallVersion", fw.getIntValue("newSoftwareSmallVersion"));
                        d.put("workStatus", 0);
                        d.put("updateStatus", 1);
                    }
                }
                d.putIfAbsent("cookStatus", 0);
                if (shared) {
                    d = d.clone();
                    d.put("isShareDevice", 1);
                }
                out.add(d);
            }
        }
        return out;
    }
}
