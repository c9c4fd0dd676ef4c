// Stand-in cloud: cooking on the member's cookers: recipes sent, wash, stop, pause, run, steamer menus.
// A cookbook is a recipe of data-recipes.json ("recipes", by id) or one of the cookers' own programs
// of data-cooking.json ("programs": the washes, "fry a bit more", the steamer's custom steam and its
// packed dishes), shown as the app's CookbookInfoV3. A wok the stand-in cooker plays gets the
// recipe (Cooker.load); the steamer's menus are its device row's menuIdList (two layers).
// Remote cooking: prevTrust/trust hand the device over to the phone (onlineStatus 3, local mode),
// unTrust takes it back; a recipe made that way is published to "createdMenus". A cook that comes
// to its end on the stand-in cooker is pushed to the device's owner (finished).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class Cooking {
    static void register(StandIn s) {
        s.route("v3/menuNew", (st, c) -> {
            JSONObject book = cookbook(st, c.getInt("menuId", 0));
            if (book == null) {
                return StandIn.reply(2, "菜谱不存在");
            }
            JSONArray out = new JSONArray();
            out.add(book);
            return StandIn.ok(out);
        });
        // whether the member wants the cook to wait until notifications are allowed (1) or not (0)
        s.route("shop/notice/isOpen/info", (st, c) -> {
            JSONObject device = st.find("devices", "uuid", c.get("uuid"));
            JSONObject o = new JSONObject(true);
            o.put("isOpen", device == null ? 0 : device.getIntValue("noticeOpen"));
            JSONArray out = new JSONArray();
            out.add(o);
            return StandIn.ok(out);
        });
        s.member("device/downloadCookbook", (st, c) -> download(st, c, c.getInt("menuId", 0), -1));
        // the steamer's custom steam, for the minutes chosen
        s.member("device/downloadCustomCookbook", (st, c) -> download(st, c, c.getInt("menuId", 0), c.getInt("time", 0) * 60));
        s.member("device/removeMenu", (st, c) -> {
            JSONObject device = device(st, c);
            if (device == null) {
                return StandIn.reply(2, "设备不存在");
            }
            JSONArray menus = menus(device);
            if (!menus.remove((Object) c.getInt("menuId", 0))) {
                return StandIn.reply(2, "菜谱不在设备上");
            }
            device.put("cookingMenuId", menus.isEmpty() ? -1 : menus.getIntValue(0));
            if (menus.isEmpty()) {
                device.put("workStatus", Cooker.IDLE);
                device.put("timeLeft", 0);
            }
            return StandIn.ok(null);
        });
        // the cloud hands the device over to the phone on the home network (remote cooking): a key, then trust with it
        s.member("device/prevTrust", (st, c) -> {
            JSONObject device = device(st, c);
            if (device == null) {
                return StandIn.reply(2, "设备不存在");
            }
            device.put("trustKey", java.util.UUID.randomUUID().toString().substring(0, 8));
            JSONObject o = new JSONObject(true);
            o.put("key", device.getString("trustKey"));
            JSONArray out = new JSONArray();
            out.add(o);
            return StandIn.ok(out);
        });
        s.member("device/trust", (st, c) -> {
            JSONObject device = device(st, c);
            if (device == null || device.getString("trustKey") == null || !device.getString("trustKey").equals(c.get("key"))) {
                return StandIn.reply(35, "托管失败");
            }
            device.put("trustedTo", c.memberId);
            device.put("onlineStatus", 3); // in local mode: the phone drives it on the home network
            return StandIn.ok(null);
        });
        s.member("device/unTrust", (st, c) -> {
            JSONObject device = device(st, c);
            if (device == null) {
                return StandIn.reply(2, "设备不存在");
            }
            device.remove("trustKey");
            if (device.remove("trustedTo") != null) {
                device.put("onlineStatus", 0);
            }
            return StandIn.ok(null);
        });
        // a recipe made by remote cooking: the units its materials may use, then its publication
        s.route("sns/v3/material/unit", (st, c) -> StandIn.ok(st.db.getJSONArray("materialUnits")));
        s.route("sns/saveMenu", (st, c) -> {
            JSONObject menu = c.get("data") == null ? null : com.alibaba.fastjson.JSON.parseObject(c.get("data"));
            if (menu == null || menu.getString("name") == null || menu.getString("name").trim().isEmpty()) {
                return StandIn.reply(2, "菜谱名称不能为空");
            }
            JSONArray created = st.db.getJSONArray("createdMenus");
            if (created == null) {
                st.db.put("createdMenus", created = new JSONArray());
            }
            menu.put("menuId", 9000 + created.size() + 1);
            menu.put("memberId", menu.getJSONObject("memberDto") != null ? menu.getJSONObject("memberDto").getIntValue("memberId") : c.memberId);
            created.add(menu);
            return StandIn.ok(menu.getIntValue("menuId"));
        });
        s.member("device/stop", (st, c) -> control(st, c, 0));
        s.member("device/pause", (st, c) -> control(st, c, 2));
        s.member("device/run", (st, c) -> control(st, c, 1));
    }

    /** The member's (or shared) device of the call's uuid, or null. */
    static JSONObject device(StandIn st, StandIn.Call c) {
        JSONObject d = st.find("devices", "uuid", c.get("uuid"));
        if (d == null || d.getIntValue("memberId") != c.memberId
                && (d.getJSONArray("sharedWith") == null || !d.getJSONArray("sharedWith").contains(c.memberId))) {
            return null;
        }
        return d;
    }

    static boolean steamer(JSONObject device) {
        return device.getIntValue("type") > 100;
    }

    static JSONArray menus(JSONObject device) {
        JSONArray menus = device.getJSONArray("menuIdList");
        if (menus == null) {
            device.put("menuIdList", menus = new JSONArray());
        }
        return menus;
    }

    /** A cookbook as CookbookInfoV3, with the cooker's commands and limits; null if there is none. */
    static JSONObject cookbook(StandIn st, int menuId) {
        JSONObject p = st.db.getJSONArray("programs") == null ? null : st.find("programs", "menuId", menuId);
        if (p != null) {
            return p.clone();
        }
        JSONObject r = st.db.getJSONArray("recipes") == null ? null : st.find("recipes", "id", menuId);
        if (r == null) {
            return null;
        }
        JSONObject b = new JSONObject(true);
        b.put("menuId", menuId);
        b.put("menuName", r.getString("name"));
        JSONArray images = r.getJSONArray("images");
        b.put("menuImg", images == null || images.isEmpty() ? "" : images.getJSONObject(0).getString("imageDetail"));
        b.put("menuComment", r.getString("comment"));
        b.put("creatorName", r.getString("creator"));
        b.put("usetime", r.getIntValue("useTime"));
        b.put("deviceType", r.getIntValue("deviceType"));
        JSONArray material = new JSONArray();
        for (Object m : r.getJSONArray("materials") == null ? new JSONArray() : r.getJSONArray("materials")) {
            JSONObject mi = new JSONObject(true);
            mi.put("name", ((JSONObject) m).getString("materialName"));
            mi.put("type", 1);
            material.add(mi);
        }
        b.put("material", material);
        b.put("commandList", r.getJSONArray("commandList"));
        return b;
    }

    /** Sends a cookbook to the device, for its own time or the given seconds; the codes are the ones the app shows dialogs for. */
    static JSONObject download(StandIn st, StandIn.Call c, int menuId, int seconds) {
        JSONObject device = device(st, c);
        if (device == null) {
            return StandIn.reply(2, "设备不存在");
        }
        if (device.getIntValue("onlineStatus") == 1) {
            return StandIn.reply(2, "设备离线");
        }
        JSONObject book = cookbook(st, menuId);
        if (book == null) {
            return StandIn.reply(2, "菜谱不存在");
        }
        if (book.getIntValue("minVersion") > device.getIntValue("softwareBigVersion")) {
            return StandIn.reply(47, "设备版本过低，请升级");
        }
        if (book.getIntValue("deviceType") != (steamer(device) ? 2 : 1)) {
            return StandIn.reply(50, "菜谱与锅不匹配");
        }
        String date = c.get("productionDate");
        if (date != null && book.getIntValue("shelfDays") > 0) {
            String d = date.replaceAll("\\D", "");
            if (d.length() >= 8 && LocalDate.of(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)),
                    Integer.parseInt(d.substring(6, 8))).plusDays(book.getIntValue("shelfDays")).isBefore(LocalDate.now())) {
                return StandIn.reply(52, "菜品已过期");
            }
        }
        int status = device.getIntValue("workStatus");
        if (status != 0 && status != 1 && status != Cooker.IDLE && status != Cooker.LOADED && status != Cooker.FINISHED) {
            return StandIn.reply(2, "设备忙碌中");
        }
        if (seconds < 0) {
            seconds = book.getIntValue("usetime");
        }
        if (steamer(device)) {
            // two layers: a two-layer dish (volumeType 10) needs both free; dishes of different smells don't steam together
            JSONArray menus = menus(device);
            if (status != Cooker.LOADED) {
                menus.clear();
            }
            int layers = 0;
            for (Object m : menus) {
                JSONObject other = cookbook(st, (Integer) m);
                layers += other != null && other.getIntValue("volumeType") == 10 ? 2 : 1;
                if (other != null && other.getIntValue("smellType") != book.getIntValue("smellType")) {
                    return StandIn.reply(53, "菜谱类别冲突");
                }
            }
            if (layers + (book.getIntValue("volumeType") == 10 ? 2 : 1) > 2) {
                return StandIn.reply(51, "烹饪空间不足");
            }
            menus.add(menuId);
            device.put("timeLeft", Math.max(seconds * 10, menus.size() > 1 ? device.getIntValue("timeLeft") : 0));
            device.put("cookingMenuId", menus.getIntValue(0));
            device.put("menuId", menuId);
            device.put("workStatus", Cooker.LOADED);
        } else if (st.cooker != null && st.cooker.device == device) {
            List<String> commands = new ArrayList<>();
            if (book.getJSONArray("commandList") != null) {
                commands.addAll(book.getJSONArray("commandList").toJavaList(String.class));
            }
            st.cooker.load(menuId, book.getString("menuName"), commands, seconds);
        } else {
            device.put("menuId", menuId);
            device.put("cookingMenuId", menuId);
            device.put("workStatus", Cooker.LOADED);
        }
        JSONArray cooked = st.db.getJSONArray("recipeCooked");
        if (cooked != null && st.db.getJSONArray("recipes") != null && st.find("recipes", "id", menuId) != null) {
            JSONObject row = new JSONObject(true);
            row.put("recordId", cooked.size() + 1);
            row.put("memberId", c.memberId);
            row.put("menuId", menuId);
            cooked.add(row);
        }
        return StandIn.ok(null);
    }

    /** The push of a cook come to its end (msg_type 1, device_type 5, state 4), to the device's owner; its values are strings, as the app reads them. */
    static void finished(StandIn st, JSONObject device, String menuName) {
        JSONObject m = new JSONObject(true);
        m.put("msg_type", "1");
        m.put("device_type", "5");
        m.put("state", "4");
        m.put("uuid", device.getString("uuid"));
        m.put("device_name", device.getString("deviceName"));
        m.put("memberId", device.getString("memberId"));
        m.put("menu_id", device.getString("cookingMenuId"));
        m.put("menu_name", menuName);
        m.put("title", "烹饪完成");
        m.put("text", menuName + "烹饪完成");
        st.push(device.getIntValue("memberId"), m);
    }

    /** Stop (0), run (1) or pause (2) the device, as its own buttons would. */
    static JSONObject control(StandIn st, StandIn.Call c, int action) {
        JSONObject device = device(st, c);
        if (device == null) {
            return StandIn.reply(2, "设备不存在");
        }
        if (st.cooker != null && st.cooker.device == device) {
            st.cooker.control(action);
        } else if (action == 0) {
            menus(device).clear();
            device.put("timeLeft", 0);
            device.put("cookingMenuId", -1);
            device.put("workStatus", Cooker.IDLE);
        } else {
            int status = device.getIntValue("workStatus");
            if (action == 2 && (status == Cooker.PREHEAT || status == Cooker.COOKING)) {
                device.put("workStatus", Cooker.PAUSED);
            } else if (action == 1 && (status == Cooker.PAUSED || status == Cooker.LOADED)) {
                device.put("workStatus", Cooker.COOKING);
            }
        }
        return StandIn.ok(null);
    }
}
