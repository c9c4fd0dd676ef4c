// Stand-in cloud: the Mine tab: coupons, addresses, messages, balance, points, invitation, settings, feedback,
// app updates, and the older vendor-sns cold bag and report calls. Money is in cents. Seeded from data-mine.json.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Mine {
    static void register(StandIn s) {
        // messages: paged by an inclusive row range, newest first; one call marks them all read
        s.member("message/getNewMessageCount", (st, c) -> {
            int unread = 0;
            for (Object m : st.filter("messages", "memberId", c.memberId)) {
                unread += ((JSONObject) m).getIntValue("read") == 0 ? 1 : 0;
            }
            return StandIn.ok(new int[]{unread});
        });
        s.member("message/searchMessage", (st, c) -> {
            JSONArray all = st.filter("messages", "memberId", c.memberId), page = new JSONArray();
            for (int i = c.getInt("start", 0); i <= c.getInt("end", 9) && i < all.size(); i++) {
                page.add(all.get(all.size() - 1 - i));
            }
            return StandIn.ok(page);
        });
        s.member("message/setReadMessage", (st, c) -> {
            for (Object m : st.filter("messages", "memberId", c.memberId)) {
                ((JSONObject) m).put("read", 1);
            }
            return StandIn.ok(null);
        });

        // coupons held (not used, not expired) and the history (used or expired)
        s.member("coupon/myCoupon", (st, c) -> StandIn.ok(coupons(st, c.memberId, false)));
        s.member("coupon/history/list", (st, c) -> StandIn.ok(coupons(st, c.memberId, true)));
        // a redeem code gives money to the wallet (a reply without retObj) or a coupon (the coupon)
        s.member("invitation/code/exchange", Shop.sync((st, c) -> {
            JSONObject code = st.find("redeemCodes", "code", c.get("invitationCode") == null ? "" : c.get("invitationCode").trim());
            if (code == null) {
                return StandIn.reply(2, "兑换码不存在");
            } else if (code.getIntValue("usedBy") > 0) {
                return StandIn.reply(3, "兑换码已使用");
            }
            code.put("usedBy", c.memberId);
            if ("balance".equals(code.getString("kind"))) {
                JSONObject user = st.find("users", "memberId", c.memberId);
                user.put("balance", user.getIntValue("balance") + code.getIntValue("amount"));
                bill(st, c.memberId, "兑换码充值", 1, code.getIntValue("amount"));
                return StandIn.ok(null);
            }
            JSONArray coupons = st.db.getJSONArray("coupons");
            JSONObject coupon = new JSONObject(true);
            long now = System.currentTimeMillis();
            coupon.put("couponId", coupons.size() + 1);
            coupon.put("memberId", c.memberId);
            coupon.put("couponType", code.getIntValue("couponType"));
            coupon.put("couponAmount", code.getIntValue("amount"));
            coupon.put("consumptionAmount", code.getIntValue("consumptionAmount"));
            coupon.put("startDate", now);
            coupon.put("availableDate", now + code.getIntValue("days") * 86400000L);
            coupon.put("count", 1);
            coupon.put("isUsed", 0);
            coupons.add(coupon);
            JSONObject reply = coupon.clone();
            reply.put("amount", coupon.get("couponAmount"));
            return StandIn.ok(reply);
        }));

        // delivery addresses: the first one added is the default
        s.member("receiver/address/list", (st, c) -> StandIn.ok(st.filter(Shop.ADDRESSES, "memberId", c.memberId)));
        s.member("receiver/address/add", Shop.sync((st, c) -> {
            JSONArray all = st.db.getJSONArray(Shop.ADDRESSES);
            JSONObject a = new JSONObject(true);
            int id = 0;
            for (Object r : all) {
                id = Math.max(id, ((JSONObject) r).getIntValue("id"));
            }
            a.put("id", id + 1);
            a.put("memberId", c.memberId);
            a.put("isDefault", st.filter(Shop.ADDRESSES, "memberId", c.memberId).isEmpty() ? 1 : 0);
            all.add(address(a, c));
            return StandIn.ok(null);
        }));
        s.member("receiver/address/edit", Shop.sync((st, c) -> {
            JSONObject a = own(st, Shop.ADDRESSES, c.memberId, "id", c.get("id"));
            if (a == null) {
                return StandIn.reply(2, "地址不存在");
            }
            address(a, c);
            return StandIn.ok(null);
        }));
        s.member("receiver/address/delete", Shop.sync((st, c) -> {
            JSONObject a = own(st, Shop.ADDRESSES, c.memberId, "id", c.get("id"));
            if (a == null) {
                return StandIn.reply(2, "地址不存在");
            }
            st.db.getJSONArray(Shop.ADDRESSES).remove(a);
            JSONArray left = st.filter(Shop.ADDRESSES, "memberId", c.memberId);
            if (a.getIntValue("isDefault") == 1 && !left.isEmpty()) {
                left.getJSONObject(0).put("isDefault", 1);
            }
            return StandIn.ok(null);
        }));
        s.member("receiver/address/setDefaultAddress", Shop.sync((st, c) -> {
            JSONObject a = own(st, Shop.ADDRESSES, c.memberId, "id", c.get("receiverId"));
            if (a == null) {
                return StandIn.reply(2, "地址不存在");
            }
            for (Object r : st.filter(Shop.ADDRESSES, "memberId", c.memberId)) {
                ((JSONObject) r).put("isDefault", r == a ? 1 : 0);
            }
            return StandIn.ok(null);
        }));
        // the delivery areas, as rings of points (the map screens draw them)
        s.member("locationList", (st, c) -> StandIn.ok(st.db.getJSONArray("deliveryAreas")));
        s.member("location/list", (st, c) -> {
            JSONArray stores = new JSONArray();
            for (Object ring : st.db.getJSONArray("deliveryAreas")) {
                JSONArray lnglats = new JSONArray();
                for (Object p : (JSONArray) ring) {
                    lnglats.add(new JSONObject().fluentPut("lat", ((JSONObject) p).get("latitude")).fluentPut("lng", ((JSONObject) p).get("longitude")));
                }
                stores.add(new JSONObject().fluentPut("lnglats", lnglats));
            }
            return StandIn.ok(stores);
        });

        // the wallet: balance with its packages, recharges (paid only through WeChat or Alipay), bills
        s.member("balance/list", (st, c) -> {
            JSONObject user = st.find("users", "memberId", c.memberId);
            JSONObject page = new JSONObject(true);
            page.put("balance", user.getIntValue("balance"));
            page.put("couponBalance", user.getIntValue("couponBalance"));
            page.put("list", st.db.getJSONArray("rechargePackages"));
            return Shop.list(page);
        });
        s.member("pay/charge", Shop.sync((st, c) -> {
            JSONObject pack = st.find("rechargePackages", "id", c.get("id"));
            int amount = c.get("id") != null ? (pack == null ? 0 : pack.getIntValue("rechargeAmount")) : c.getInt("rechargeAmount", 0);
            if (amount <= 0) {
                return StandIn.reply(2, "充值金额不正确");
            }
            JSONArray recharges = st.db.getJSONArray("recharges");
            JSONObject r = new JSONObject(true);
            r.put("orderId", recharges.size() + 1);
            r.put("memberId", c.memberId);
            r.put("orderSn", "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (recharges.size() + 1));
            r.put("orderFee", amount);
            r.put("orderPayFee", amount);
            r.put("payType", c.getInt("payType", 3));
            r.put("orderStatus", Shop.UNPAID);
            recharges.add(r);
            JSONObject pay = r.clone();
            pay.remove("memberId");
            return Shop.list(Shop.pay(pay));
        }));
        s.member("purchase/history", (st, c) -> StandIn.ok(newestFirst(st.filter("bills", "memberId", c.memberId))));
        s.member("point/list", (st, c) -> {
            JSONObject p = new JSONObject(true);
            p.put("totalPoint", st.find("users", "memberId", c.memberId).getIntValue("points"));
            p.put("detail", newestFirst(st.filter("pointBills", "memberId", c.memberId)));
            return Shop.list(p);
        });

        // invite friends: the member's code (the club's), and the friends who joined through it
        s.member("invitation/code/invitationInfo", (st, c) -> {
            String code = Member.club(st, c.memberId).getString("code");
            JSONObject invite = st.db.getJSONObject("invite");
            JSONArray members = new JSONArray();
            for (Object o : Member.team(st, c.memberId)) {
                int friend = ((JSONObject) o).getIntValue("memberId");
                members.add(Member.invitee(st, friend, ((JSONObject) o).getLongValue("vipDate"), invite.getIntValue("sharePrice") * 100));
            }
            JSONObject o = new JSONObject(true);
            o.put("code", code);
            o.put("url", "https://app.company.example/invite.html?code=" + code);
            o.put("shareTitle", "送你" + invite.getIntValue("sharePrice") + "元优惠券");
            o.put("shareContent", "注册时填写邀请码" + code + "，一起在家做好菜");
            o.put("shareImg", "https://app.company.example/img/invite.png");
            o.put("memberCount", members.size());
            o.put("amount", members.size() * invite.getIntValue("sharePrice") * 100);
            o.put("members", members);
            return StandIn.ok(o);
        });

        // the pay password switch; switching it off takes the pay password
        s.member("password/pay/status", (st, c) -> Shop.list(new JSONObject().fluentPut("status",
                st.find("users", "memberId", c.memberId).getIntValue("payPasswordStatus"))));
        s.member("password/pay/set", Shop.sync((st, c) -> {
            JSONObject user = st.find("users", "memberId", c.memberId);
            int enabled = c.getInt("enabled", 1);
            if (enabled == 0 && !String.valueOf(user.getString("payPassword")).equals(Account.decode(c.get("password")))) {
                return StandIn.reply(2, "支付密码错误");
            }
            user.put("payPasswordStatus", enabled);
            return StandIn.ok(null);
        }));

        s.member("feedback/add", Shop.sync((st, c) -> {
            if (c.get("content") == null || c.get("content").trim().isEmpty()) {
                return StandIn.reply(2, "内容不能为空");
            }
            st.db.getJSONArray("feedback").add(new JSONObject(true).fluentPut("memberId", c.memberId)
                    .fluentPut("content", c.get("content")).fluentPut("time", Shop.format(System.currentTimeMillis())));
            return StandIn.ok(null);
        }));

        // the newest app, and its package (served from this machine; its bytes are not an installable app)
        s.route("app/version", (st, c) -> {
            JSONObject latest = st.db.getJSONObject("appVersion").clone();
            latest.put("update", newer(latest.getString("version"), c.get("version")) ? 1 : 0);
            return StandIn.ok(latest);
        });
        s.route("download/selvotra.apk", (st, c) -> StandIn.ok(st.db.getJSONObject("appVersion")));

        // the older vendor-sns calls go to another host, without the session: they name the member
        s.route("shop/coldBag/detail", (st, c) -> Shop.list(bag(st, own(st, "coldBags", c.getInt("memberId", 0), "memberId", c.get("memberId")))));
        s.route("shop/coldBag/bind", Shop.sync((st, c) -> {
            JSONObject bag = st.find("coldBags", "uuid", c.get("uuid"));
            if (bag == null) {
                return StandIn.reply(2, "未识别的保冷袋");
            } else if (bag.getIntValue("memberId") > 0) {
                return StandIn.reply(3, "保冷袋已被绑定");
            }
            bag.put("memberId", c.getInt("memberId", 0));
            return StandIn.ok(null);
        }));
        s.route("shop/coldBag/unBind", Shop.sync((st, c) -> {
            JSONObject bag = own(st, "coldBags", c.getInt("memberId", 0), "uuid", c.get("uuid"));
            if (bag == null) {
                return StandIn.reply(2, "未绑定该保冷袋");
            }
            bag.put("memberId", 0);
            bag.put("password", "");
            bag.put("time", "");
            return StandIn.ok(null);
        }));
        s.route("shop/coldBag/password/modify", Shop.sync((st, c) -> {
            JSONObject bag = own(st, "coldBags", c.getInt("memberId", 0), "uuid", c.get("uuid"));
            if (bag == null || c.get("password") == null || c.get("password").length() != 3) {
                return StandIn.reply(2, bag == null ? "未绑定该保冷袋" : "请输入3位密码");
            }
            bag.put("password", c.get("password"));
            bag.put("time", Shop.format(System.currentTimeMillis()));
            return Shop.list(bag(st, bag));
        }));
        s.route("generalFunction/addUserReport", Shop.sync((st, c) -> {
            st.db.getJSONArray("reports").add(new JSONObject(true).fluentPut("memberId", c.getInt("memberId", 0))
                    .fluentPut("id", c.get("id")).fluentPut("type", c.get("type")).fluentPut("content", c.get("content")));
            return StandIn.ok(null);
        }));
    }

    /** The Mine tab's figures added to a profile (profile/me): money, coupons, points, the current order, invitations. */
    static JSONObject summary(StandIn st, JSONObject p) {
        int memberId = p.getIntValue("memberId");
        p.put("balance", p.getIntValue("balance"));
        p.put("couponBalance", p.getIntValue("couponBalance"));
        p.put("couponCount", coupons(st, memberId, false).size());
        p.put("point", p.getIntValue("points"));
        JSONObject current = null;
        for (Object r : st.db.getJSONArray("orders")) {
            JSONObject o = (JSONObject) r;
            if (o.getIntValue("memberId") == memberId && o.getIntValue("orderStatus") >= Shop.UNPAID && o.getIntValue("orderStatus") < Shop.DONE
                    && o.getJSONArray("items") != null && !o.getJSONArray("items").isEmpty()) {
                current = o;
            }
        }
        if (current != null) {
            JSONObject first = current.getJSONArray("items").getJSONObject(0);
            JSONObject vo = new JSONObject(true);
            vo.put("orderId", current.get("orderId"));
            vo.put("itemName", first.getString("menuName") + (current.getJSONArray("items").size() > 1 ? "等" : ""));
            vo.put("createDate", current.get("orderCreateTime"));
            vo.put("orderStatus", current.get("orderStatus"));
            vo.put("img", first.getString("menuImage"));
            p.put("orderVO", vo);
        }
        JSONObject invite = st.db.getJSONObject("invite");
        int friends = Member.team(st, memberId).size();
        p.put("sharePrice", invite.getIntValue("sharePrice"));
        p.put("shareMaxCount", invite.getIntValue("shareMaxCount"));
        p.put("shareCount", friends);
        p.put("totalAmount", friends * invite.getIntValue("sharePrice") * 100);
        return p;
    }

    /** Coupons of the member; the history marks used ones 1 and expired ones 2 (couponHistoryType). */
    static JSONArray coupons(StandIn st, int memberId, boolean history) {
        JSONArray out = new JSONArray();
        long now = System.currentTimeMillis();
        for (Object r : st.filter("coupons", "memberId", memberId)) {
            JSONObject coupon = (JSONObject) r;
            int gone = coupon.getIntValue("isUsed") == 1 ? 1 : coupon.getLongValue("availableDate") < now ? 2 : 0;
            if (history == (gone > 0)) {
                out.add(history ? coupon.clone().fluentPut("couponHistoryType", gone) : coupon);
            }
        }
        return out;
    }

    /** The row of table whose key is value, if it is the member's. */
    static JSONObject own(StandIn st, String table, int memberId, String key, String value) {
        JSONObject row = value == null ? null : st.find(table, key, value);
        return row != null && row.getIntValue("memberId") == memberId ? row : null;
    }

    static JSONObject address(JSONObject a, StandIn.Call c) {
        for (String k : new String[]{"consignee", "gender", "phone", "address", "doorPlate", "latitude", "longitude", "area"}) {
            if (c.get(k) != null) {
                a.put(k, k.equals("gender") ? (Object) c.getInt(k, 0) : c.get(k));
            }
        }
        return a;
    }

    static void bill(StandIn st, int memberId, String explain, int in, int amount) {
        st.db.getJSONArray("bills").add(new JSONObject(true).fluentPut("memberId", memberId).fluentPut("billExplain", explain)
                .fluentPut("billType", 1).fluentPut("isInType", in).fluentPut("amount", amount)
                .fluentPut("time", Shop.format(System.currentTimeMillis())));
    }

    static JSONArray newestFirst(JSONArray rows) {
        JSONArray out = new JSONArray();
        for (Object r : rows) {
            out.add(0, r);
        }
        return out;
    }

    /** CoolBagBean: status 1 = none bound (bind), 2 = bound without a password, 3 = bound with one. */
    static JSONObject bag(StandIn st, JSONObject bag) {
        JSONObject b = new JSONObject(true);
        b.put("coldBagStatus", bag == null ? 1 : bag.getString("password").isEmpty() ? 2 : 3);
        if (bag != null) {
            for (String k : new String[]{"uuid", "name", "password", "time"}) {
                b.put(k, bag.get(k));
            }
        }
        return b;
    }

    /** Whether version a (like 2.1.0) is later than b. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }
}
