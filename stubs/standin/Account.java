// Stand-in cloud: accounts and sessions (member-api authority/, sms/code/, profile/).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Account {
    static void register(StandIn s) {
        s.route("authority/login", (st, c) -> {
            JSONObject user = st.find("users", "phone", c.get("username"));
            if (user == null || !user.getString("password").equals(decode(c.get("password")))) {
                return StandIn.reply(2, "用户名或密码错误");
            }
            c.login(user.getIntValue("memberId"));
            JSONObject info = new JSONObject(true);
            for (String k : new String[]{"memberId", "name", "nickname", "position"}) {
                info.put(k, user.get(k));
            }
            return StandIn.ok(info);
        });
        s.route("authority/logout", (st, c) -> {
            if (c.session != null) {
                st.sessions.remove(c.session);
            }
            return StandIn.ok(null);
        });
        s.route("sms/code/register", (st, c) -> sendCode(st, c, "register"));
        s.route("sms/code/findpwd", (st, c) -> sendCode(st, c, "findpwd"));
        // register and reset post here alike: the purpose of the code that was sent tells them apart
        s.route("sms/code/validate/code", (st, c) -> {
            String phone = c.get("phone");
            String sent = st.smsCodes.get(phone);
            if (sent == null || !sent.split(":")[1].equals(c.get("code"))) {
                return StandIn.reply(3, "验证码错误");
            }
            st.smsCodes.remove(phone);
            JSONObject user = st.find("users", "phone", phone);
            if (sent.startsWith("paypwd:")) {
                user.put("payPassword", decode(c.get("password")));
                return StandIn.ok(null);
            }
            if (sent.startsWith("register:")) {
                user = new JSONObject(true);
                user.put("memberId", st.db.getJSONArray("users").size() + 1);
                user.put("phone", phone);
                user.put("name", phone);
                user.put("nickname", phone.substring(phone.length() - 4));
                user.put("position", "2");
                st.db.getJSONArray("users").add(user);
            }
            user.put("password", decode(c.get("password")));
            return StandIn.ok(null);
        });
        // a list of one profile; nobody's while logged out, and a member id without its session has expired
        s.route("profile/me", (st, c) -> {
            JSONArray list = new JSONArray();
            if (c.memberId > 0) {
                list.add(Mine.summary(st, profile(st.find("users", "memberId", c.memberId))));
            } else if (c.getInt("memberId", 0) > 0) {
                return StandIn.reply(30, "帐号未登录");
            }
            return StandIn.ok(list);
        });
        // the index the maintenance dialog polls until the service is back
        s.route("sns/index", (st, c) -> StandIn.ok(null));
        // keys of the file store (the OSS stand-in keeps uploads on this machine)
        s.member("profile/ossConfig", (st, c) -> {
            JSONObject oss = new JSONObject(true);
            oss.put("accessID", "standin");
            oss.put("accessKey", "standin-key");
            oss.put("bucketName", "selvotra");
            oss.put("urlPrefix", "http://selvotra.oss.company.example/");
            com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
            list.add(oss);
            return StandIn.ok(list);
        });
        s.member("profile/modify", (st, c) -> {
            JSONObject user = st.find("users", "memberId", c.memberId);
            for (String k : c.params.keySet()) {
                // the screens send "" for the fields they leave as they are; the device type is the login's position
                if (!k.equals("memberId") && !k.equals("shopId") && !c.get(k).isEmpty()) {
                    user.put(k.equals("deviceType") ? "position" : k, c.get(k));
                }
            }
            return StandIn.ok(null);
        });
    }

    /**
     * Sends a code (kept as purpose:code:time sent), one a minute to a phone. A findpwd code asked for
     * in the member's own session is for the pay password (the pay screens' "forgot" while logged in).
     */
    static JSONObject sendCode(StandIn st, StandIn.Call c, String purpose) {
        String phone = c.get("phone");
        JSONObject user = st.find("users", "phone", phone);
        if (purpose.equals("register") && user != null) {
            return StandIn.reply(34, "该手机号已注册");
        } else if (purpose.equals("findpwd") && user == null) {
            return StandIn.reply(2, "该手机号未注册");
        }
        String[] last = st.smsCodes.getOrDefault(phone, "::0").split(":");
        long left = 60 - (System.currentTimeMillis() - Long.parseLong(last[2])) / 1000;
        if (left > 0) {
            return StandIn.reply(42, "验证码已发送，请稍后再试").fluentPut("retObj", new String[]{String.valueOf(left)});
        }
        if (user != null && user.getIntValue("memberId") == c.memberId) {
            purpose = "paypwd";
        }
        String code = String.format("%06d", new Random().nextInt(1000000));
        st.smsCodes.put(phone, purpose + ":" + code + ":" + System.currentTimeMillis());
        StandIn.log("SMS to " + phone + ": 验证码 " + code);
        return StandIn.ok(null);
    }

    /** While db.maintenance {retMsg, info} is set, the service is down: retCode -1 with the notice. */
    static JSONObject maintenance(StandIn st) {
        JSONObject m = st.db.getJSONObject("maintenance");
        return StandIn.reply(-1, m.getString("retMsg")).fluentPut("retObj", new JSONObject[]{new JSONObject().fluentPut("info", m.getString("info"))});
    }

    /** The user as profile/me shows it: everything but the passwords. */
    static JSONObject profile(JSONObject user) {
        JSONObject p = user.clone();
        p.remove("password");
        p.remove("payPassword");
        return p;
    }

    /** Decodes a password as the app's AesUtils encodes it. */
    static String decode(String encoded) throws Exception {
        if (encoded == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(com.selvotra.f2app.Util.AesUtils.TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(com.selvotra.f2app.Util.AesUtils.KEY.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(encoded)), "UTF-8");
    }
}
