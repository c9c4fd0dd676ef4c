// Stand-in cloud: accounts and sessions (member-api authority/, sms/code/, profile/).
package standin;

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
            if (sent == null || !sent.endsWith(":" + c.get("code"))) {
                return StandIn.reply(3, "验证码错误");
            }
            st.smsCodes.remove(phone);
            JSONObject user = st.find("users", "phone", phone);
            if (sent.startsWith("register:")) {
                user = new JSONObject(true);
                user.put("memberId", st.db.getJSONArray("users").size() + 1);
                user.put("phone", phone);
                user.put("name", phone);
                user.put("nickname", phone.substring(phone.length() - 4));
                user.put("position", "");
                st.db.getJSONArray("users").add(user);
            }
            user.put("password", decode(c.get("password")));
            return StandIn.ok(null);
        });
        s.route("profile/me", (st, c) -> c.memberId > 0
                ? StandIn.ok(profile(st.find("users", "memberId", c.memberId))) : StandIn.reply(0, "未登录"));
        // keys of the file store (the OSS stand-in keeps uploads on this machine)
        s.member("profile/ossConfig", (st, c) -> {
            JSONObject oss = new JSONObject(true);
            oss.put("accessID", "standin");
            oss.put("accessKey", "standin-key");
            oss.put("bucketName", "selvotra");
            oss.put("urlPrefix", "https://app.company.example/oss/");
            com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
            list.add(oss);
            return StandIn.ok(list);
        });
        s.member("profile/modify", (st, c) -> {
            JSONObject user = st.find("users", "memberId", c.memberId);
            for (String k : c.params.keySet()) {
                if (!k.equals("memberId") && !k.equals("shopId")) {
                    user.put(k, c.get(k));
                }
            }
            return StandIn.ok(null);
        });
    }

    static JSONObject sendCode(StandIn st, StandIn.Call c, String purpose) {
        String phone = c.get("phone");
        boolean known = st.find("users", "phone", phone) != null;
        if (purpose.equals("register") == known) {
            return StandIn.reply(2, known ? "该手机号已注册" : "该手机号未注册");
        }
        String code = String.format("%06d", new Random().nextInt(1000000));
        st.smsCodes.put(phone, purpose + ":" + code);
        StandIn.log("SMS to " + phone + ": 验证码 " + code);
        return StandIn.ok(null);
    }

    /** The user as profile/me shows it: everything but the passwords. */
    static JSONObject profile(JSONObject user) {
        JSONObject p = (JSONObject) user.clone();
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
