// Stand-in cloud: the member club: VIP, invitations, orders, profit, team, withdrawals (member-api vip/).
// Tables of data-member.json: club (a member's VIP state, code, superior, balance in cents, points),
// clubLevels, clubProfits (what a member earns from another's order, VIP or device purchase;
// status 1 pending, 2 settled; dated daysAgo before today), clubBanks, clubWithdrawals, clubVipOrders.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

class Member {
    static void register(StandIn s) {
        // anyone may look: a visitor or a member without VIP gets the buy panel
        s.route("vip/vipInfo", (st, c) -> {
            JSONObject club = club(st, c.memberId);
            JSONObject o = new JSONObject(true);
            o.put("isVip", c.memberId > 0 ? club.getIntValue("isVip") : 0);
            o.put("hasParent", club.getIntValue("superior") > 0 ? "1" : "0");
            o.put("buyImage", "https://app.company.example/vip/img/buy.png");
            if (c.memberId > 0) {
                o.put("nickName", name(st, c.memberId));
                o.put("image", club.getString("image"));
                o.put("code", club.getString("code"));
                o.put("expireDate", club.getLong("expireDate"));
                o.put("level", club.getIntValue("level"));
                o.put("ratio", level(st, club.getIntValue("level")).getIntValue("ratio"));
                o.put("adviserWeixin", club.getString("adviserWeixin"));
                o.put("amount", club.getIntValue("amount"));
                o.put("maybeProfit", sum(profits(st, c.memberId, null), "profit", 1));
                JSONArray team = team(st, c.memberId);
                o.put("teamCount", team.size());
                int teamProfit = 0;
                for (Object m : team) {
                    teamProfit += sum(from(profits(st, c.memberId, null), ((JSONObject) m).getIntValue("memberId")), "profit", 0);
                }
                o.put("teamProfit", teamProfit);
                o.put("dayOrderCount", since(profits(st, c.memberId, "order"), LocalDate.now()).size());
                o.put("monthOrderCount", since(profits(st, c.memberId, "order"), LocalDate.now().withDayOfMonth(1)).size());
            }
            return StandIn.ok(o);
        });
        s.route("vip/buyInfo", (st, c) -> StandIn.ok(st.db.getJSONObject("clubBuyInfo")));
        // an order to buy VIP, unpaid until its payment comes back (WeChat payType 2, Alipay 3)
        s.member("vip/vipBuy", Shop.sync((st, c) -> {
            int payType = c.getInt("payType", 0);
            if (payType != 2 && payType != 3) {
                return StandIn.reply(2, "请选择支付方式");
            }
            JSONObject address = st.find(Shop.ADDRESSES, "id", c.get("addressId"));
            if (address == null || address.getIntValue("memberId") != c.memberId) {
                return StandIn.reply(2, "请选择收货地址");
            }
            JSONArray orders = st.db.getJSONArray("clubVipOrders");
            JSONObject order = new JSONObject(true);
            order.put("orderId", 9000 + orders.size() + 1);
            order.put("orderSn", "VIP" + System.currentTimeMillis());
            order.put("memberId", c.memberId);
            order.put("payType", payType);
            order.put("orderReceiver", address);
            order.put("orderFee", st.db.getJSONObject("clubBuyInfo").getIntValue("price"));
            order.put("orderStatus", 0);
            order.put("orderCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            orders.add(order);
            JSONObject reply = order.clone();
            if (payType == 2) {
                JSONObject wx = new JSONObject(true);
                // The prepay id is built here from the order number, whereas WeChat Pay issues a
                // prepay id from its unified order call.
                wx.put("prepayid", "wx" + order.getString("orderSn"));
                wx.put("packageValue", "Sign=WXPay");
                wx.put("noncestr", Long.toHexString(System.nanoTime()));
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is a fixed text in this stub, whereas WeChat Pay's app payment
                // parameters carry a signature computed over the other fields with the merchant
                // key.
                wx.put("sign", "standin");
                reply.put("map", wx);
            } else {
                // The Alipay order string holds only the trade number and the total in yuan. The
                // order string the Alipay app SDK takes also carries the app id, method and a
                // signature.
                reply.put("orderSnPay", "out_trade_no=" + order.getString("orderSn") + "&total_amount=" + order.getIntValue("orderFee") / 100.0);
            }
            return Shop.list(reply);
        }));
        s.member("vip/vipQuery", (st, c) -> {
            JSONArray members = new JSONArray();
            for (Object o : team(st, c.memberId)) {
                JSONObject m = (JSONObject) o;
                if (m.getIntValue("isVip") == 1) {
                    members.add(invitee(st, m.getIntValue("memberId"), m.getLongValue("vipDate"),
                            sum(from(profits(st, c.memberId, "vip"), m.getIntValue("memberId")), "profit", 0)));
                }
            }
            return StandIn.ok(invitation(st, c.memberId, "vip", members));
        });
        s.member("vip/deviceQuery", (st, c) -> {
            JSONArray members = new JSONArray();
            JSONArray devices = profits(st, c.memberId, "device");
            for (int buyer : buyers(devices)) {
                JSONArray bought = from(devices, buyer);
                members.add(invitee(st, buyer, date(bought.getJSONObject(0)), sum(bought, "profit", 0)));
            }
            return StandIn.ok(invitation(st, c.memberId, "device", members));
        });
        s.member("vip/levelExplain", (st, c) -> {
            JSONObject club = club(st, c.memberId);
            int level = club.getIntValue("level");
            JSONArray levels = st.db.getJSONArray("clubLevels");
            JSONObject next = level(st, Math.min(level + 1, levels.size() - 1));
            int point = club.getIntValue("point");
            int devices = buyers(profits(st, c.memberId, "device")).size();
            JSONObject o = new JSONObject(true);
            o.put("memberId", c.memberId);
            o.put("nickName", name(st, c.memberId));
            o.put("image", club.getString("image"));
            o.put("level", level);
            o.put("point", point);
            o.put("maybePoint", club.getIntValue("maybePoint"));
            o.put("lostPoint", club.getIntValue("lostPoint"));
            o.put("nextMonthPoint", point - club.getIntValue("lostPoint") + club.getIntValue("maybePoint"));
            o.put("topPoint", next.getIntValue("point"));
            o.put("diffPoint", Math.max(0, next.getIntValue("point") - point));
            o.put("deviceNum", devices);
            o.put("topDeviceNum", next.getIntValue("deviceNum"));
            o.put("diffDeviceNum", Math.max(0, next.getIntValue("deviceNum") - devices));
            return StandIn.ok(o);
        });
        // orders of the team that earn this member a share: today's, this month's, by month, a month's
        s.member("vip/todayOrder", (st, c) -> StandIn.ok(orderDay(st, c, LocalDate.now(), "yyyy-MM-dd")));
        s.member("vip/monthOrder", (st, c) -> StandIn.ok(orderDay(st, c, LocalDate.now().withDayOfMonth(1), "yyyy-MM")));
        s.member("vip/moreOrder", (st, c) -> StandIn.ok(months(profits(st, c.memberId, "order"))));
        s.member("vip/profitDetails", (st, c) -> StandIn.ok(details(st, c, "order")));
        s.member("vip/maybeProfit", (st, c) -> {
            JSONObject o = new JSONObject(true);
            JSONArray all = profits(st, c.memberId, null);
            o.put("maybeProfit", sum(all, "profit", 1));
            o.put("amount", club(st, c.memberId).getIntValue("amount"));
            int frozen = 0;
            for (Object w : st.filter("clubWithdrawals", "memberId", c.memberId)) {
                frozen += ((JSONObject) w).getIntValue("status") < 20 ? ((JSONObject) w).getIntValue("money") : 0;
            }
            o.put("frozenProfit", frozen);
            for (String kind : new String[]{"device", "vip", "order", "team"}) {
                JSONArray rows = profits(st, c.memberId, kind);
                o.put(kind + "MaybeProfit", sum(rows, "profit", 1));
                o.put(kind + "Profit", sum(rows, "profit", 2));
            }
            return StandIn.ok(o);
        });
        s.member("vip/deviceProfit", (st, c) -> StandIn.ok(months(profits(st, c.memberId, "device"))));
        s.member("vip/vipProfit", (st, c) -> StandIn.ok(months(profits(st, c.memberId, "vip"))));
        s.member("vip/orderProfit", (st, c) -> StandIn.ok(months(profits(st, c.memberId, "order"))));
        s.member("vip/deviceOrderList", (st, c) -> StandIn.ok(details(st, c, "device")));
        s.member("vip/vipOrderList", (st, c) -> StandIn.ok(details(st, c, "vip")));
        s.member("vip/profitOrderList", (st, c) -> StandIn.ok(details(st, c, "order")));
        s.member("vip/teamProfit", (st, c) -> {
            JSONArray members = new JSONArray();
            int orders = 0, total = 0;
            for (Object o : team(st, c.memberId)) {
                JSONObject m = (JSONObject) o;
                int id = m.getIntValue("memberId");
                JSONArray bought = from(profits(st, c.memberId, "order"), id);
                JSONObject row = new JSONObject(true);
                row.put("memberId", id);
                row.put("nickName", name(st, id));
                row.put("image", m.getString("image"));
                row.put("isVip", m.getIntValue("isVip"));
                row.put("level", m.getIntValue("level"));
                row.put("vipDate", m.getLongValue("vipDate"));
                row.put("profitWeight", level(st, m.getIntValue("level")).getIntValue("ratio"));
                row.put("profit", sum(from(profits(st, c.memberId, null), id), "profit", 0));
                row.put("orderCount", bought.size());
                row.put("orderSum", sum(bought, "orderTotal", 0));
                members.add(row);
                orders += bought.size();
                total += row.getIntValue("profit");
            }
            JSONObject o = page(members, c, "members");
            JSONObject profit = new JSONObject(true);
            profit.put("teamMemberCount", members.size());
            profit.put("teamMemberOrderCount", orders);
            profit.put("teamMemberTotalProfit", total);
            o.put("profit", profit);
            int up = club(st, c.memberId).getIntValue("superior");
            if (up > 0) {
                JSONObject superior = new JSONObject(true);
                superior.put("nickName", name(st, up));
                superior.put("wxName", club(st, up).getString("wxName"));
                o.put("superior", superior);
            }
            return StandIn.ok(o);
        });
        s.member("vip/teamMemberProfit", (st, c) -> {
            JSONObject sub = teamMember(st, c);
            if (sub == null) {
                return StandIn.reply(2, "该成员不在您的团队");
            }
            int id = sub.getIntValue("memberId");
            JSONArray bought = from(profits(st, c.memberId, "order"), id);
            JSONObject member = new JSONObject(true);
            member.put("nickName", name(st, id));
            member.put("image", sub.getString("image"));
            member.put("phone", sub.getString("phone"));
            member.put("vipDate", sub.getLongValue("vipDate"));
            member.put("level", sub.getIntValue("level"));
            member.put("profit", sum(from(profits(st, c.memberId, null), id), "profit", 0));
            JSONObject sum = new JSONObject(true);
            sum.put("count", bought.size());
            sum.put("account", sum(bought, "orderTotal", 0));
            JSONObject o = new JSONObject(true);
            o.put("member", member);
            o.put("accountResponseSum", sum);
            o.put("monthList", months(bought).getJSONArray("monthList"));
            return StandIn.ok(o);
        });
        s.member("vip/teamMemberProfitDetail", (st, c) -> {
            JSONObject sub = teamMember(st, c);
            if (sub == null) {
                return StandIn.reply(2, "该成员不在您的团队");
            }
            JSONArray rows = new JSONArray();
            for (Object r : inMonth(from(profits(st, c.memberId, "order"), sub.getIntValue("memberId")), c)) {
                rows.add(row(st, (JSONObject) r));
            }
            return StandIn.ok(page(rows, c, "list"));
        });
        s.member("vip/putForwordInfo", (st, c) -> {
            JSONObject o = new JSONObject(true);
            o.put("availableProfit", club(st, c.memberId).getIntValue("amount"));
            o.put("bankList", st.db.getJSONArray("clubBanks"));
            return StandIn.ok(o);
        });
        // a withdrawal of the available profit (amount in cents) to a bank card, under review (status 1) until paid out
        s.member("vip/putForward", Shop.sync((st, c) -> {
            JSONObject user = st.find("users", "memberId", c.memberId);
            String pay = user == null ? null : user.getString("payPassword");
            if (pay == null || pay.isEmpty()) {
                return StandIn.reply(2, "请先设置支付密码");
            }
            if (!pay.equals(Account.decode(c.get("password")))) {
                return StandIn.reply(2, "支付密码错误");
            }
            JSONObject club = club(st, c.memberId);
            int money = c.getInt("amount", 0);
            if (money <= 0 || money > club.getIntValue("amount")) {
                return StandIn.reply(2, "可提现额度不够");
            }
            JSONObject bank = st.find("clubBanks", "id", c.get("bankId"));
            if (bank == null) {
                return StandIn.reply(2, "请选择银行");
            }
            club.put("amount", club.getIntValue("amount") - money);
            JSONObject w = new JSONObject(true);
            w.put("memberId", c.memberId);
            w.put("money", money);
            w.put("status", 1);
            w.put("userName", c.get("userName"));
            w.put("card", c.get("cardNo"));
            w.put("bankName", bank.getString("name"));
            w.put("createDate", System.currentTimeMillis());
            st.db.getJSONArray("clubWithdrawals").add(w);
            return StandIn.ok(null);
        }));
        s.member("vip/putForwardList", (st, c) -> {
            JSONArray rows = new JSONArray();
            for (Object w : st.filter("clubWithdrawals", "memberId", c.memberId)) {
                rows.add(0, w);
            }
            return StandIn.ok(page(rows, c, "detailList"));
        });
    }

    /** The member's club row (an empty one if the member never joined). */
    static JSONObject club(StandIn st, int memberId) {
        JSONObject row = st.find("club", "memberId", memberId);
        return row == null ? new JSONObject() : row;
    }

    static String name(StandIn st, int memberId) {
        JSONObject user = st.find("users", "memberId", memberId);
        return user != null ? user.getString("nickname") : club(st, memberId).getString("nickName");
    }

    static JSONObject level(StandIn st, int level) {
        JSONArray levels = st.db.getJSONArray("clubLevels");
        return levels.getJSONObject(Math.max(0, Math.min(level, levels.size() - 1)));
    }

    /** Those who joined with this member's code. */
    static JSONArray team(StandIn st, int memberId) {
        return st.filter("club", "superior", memberId);
    }

    static JSONObject teamMember(StandIn st, StandIn.Call c) {
        JSONObject sub = st.find("club", "memberId", c.get("subMemberId"));
        return sub != null && sub.getIntValue("superior") == c.memberId ? sub : null;
    }

    /** What the member earns, newest first, of one kind (or all). */
    static JSONArray profits(StandIn st, int memberId, String kind) {
        JSONArray out = new JSONArray();
        for (Object o : st.filter("clubProfits", "memberId", memberId)) {
            if (kind == null || kind.equals(((JSONObject) o).getString("kind"))) {
                out.add(o);
            }
        }
        out.sort((a, b) -> Long.compare(date((JSONObject) b), date((JSONObject) a)));
        return out;
    }

    static JSONArray from(JSONArray rows, int fromMemberId) {
        JSONArray out = new JSONArray();
        for (Object o : rows) {
            if (((JSONObject) o).getIntValue("fromMemberId") == fromMemberId) {
                out.add(o);
            }
        }
        return out;
    }

    static Set<Integer> buyers(JSONArray rows) {
        Set<Integer> out = new LinkedHashSet<>();
        for (Object o : rows) {
            out.add(((JSONObject) o).getIntValue("fromMemberId"));
        }
        return out;
    }

    /** Sum of a field over the rows of a status (0: any). */
    static int sum(JSONArray rows, String field, int status) {
        int total = 0;
        for (Object o : rows) {
            if (status == 0 || ((JSONObject) o).getIntValue("status") == status) {
                total += ((JSONObject) o).getIntValue(field);
            }
        }
        return total;
    }

    /** When a profit was made: daysAgo days before today, in the morning. */
    static long date(JSONObject row) {
        LocalDateTime at = LocalDate.now().minusDays(row.getIntValue("daysAgo")).atTime(9, 30);
        return at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static JSONArray since(JSONArray rows, LocalDate day) {
        return between(rows, day, LocalDate.MAX);
    }

    /** The rows dated from the first day up to (not on) the second. */
    static JSONArray between(JSONArray rows, LocalDate first, LocalDate end) {
        JSONArray out = new JSONArray();
        for (Object o : rows) {
            LocalDate d = LocalDate.now().minusDays(((JSONObject) o).getIntValue("daysAgo"));
            if (!d.isBefore(first) && d.isBefore(end)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The rows of the year and month the call asks for. */
    static JSONArray inMonth(JSONArray rows, StandIn.Call c) {
        JSONArray out = new JSONArray();
        for (Object o : rows) {
            LocalDate d = LocalDate.now().minusDays(((JSONObject) o).getIntValue("daysAgo"));
            if (d.getYear() == c.getInt("year", 0) && d.getMonthValue() == c.getInt("month", 0)) {
                out.add(o);
            }
        }
        return out;
    }

    /** A profit as the list rows show it: who, which order, how much. */
    static JSONObject row(StandIn st, JSONObject r) {
        int from = r.getIntValue("fromMemberId");
        JSONObject o = new JSONObject(true);
        o.put("nickName", name(st, from));
        o.put("image", club(st, from).getString("image"));
        o.put("subLevel", club(st, from).getIntValue("level"));
        for (String k : new String[]{"orderCode", "orderTotal", "menuCount", "profit", "status"}) {
            o.put(k, r.get(k));
        }
        o.put("profitDate", date(r));
        return o;
    }

    /** One page (pageNum, pageSize) of the rows under the given name, with pageInfo. */
    static JSONObject page(JSONArray rows, StandIn.Call c, String name) {
        int size = c.getInt("pageSize", 10), from = (c.getInt("pageNum", 1) - 1) * size;
        JSONObject o = new JSONObject(true);
        JSONObject info = new JSONObject(true);
        info.put("hasNextPage", from + size < rows.size());
        o.put("pageInfo", info);
        o.put(name, new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        return o;
    }

    static JSONObject details(StandIn st, StandIn.Call c, String kind) {
        JSONArray rows = new JSONArray();
        for (Object r : inMonth(profits(st, c.memberId, kind), c)) {
            rows.add(row(st, (JSONObject) r));
        }
        return page(rows, c, "vipProfitDetailVOs");
    }

    static JSONObject orderDay(StandIn st, StandIn.Call c, LocalDate since, String format) {
        JSONArray orders = since(profits(st, c.memberId, "order"), since);
        JSONArray rows = new JSONArray();
        for (Object r : orders) {
            rows.add(row(st, (JSONObject) r));
        }
        JSONObject o = new JSONObject(true);
        o.put("count", orders.size());
        o.put("amount", sum(orders, "orderTotal", 0));
        o.put("todayDate", new SimpleDateFormat(format).format(new Date()));
        o.put("infoVO", page(rows, c, "list"));
        return o;
    }

    /** Totals by month, from this month back to the oldest, with the sum of all. */
    static JSONObject months(JSONArray rows) {
        JSONArray list = new JSONArray();
        LocalDate oldest = LocalDate.now();
        for (Object o : rows) {
            LocalDate d = LocalDate.now().minusDays(((JSONObject) o).getIntValue("daysAgo"));
            oldest = d.isBefore(oldest) ? d : oldest;
        }
        for (LocalDate m = LocalDate.now().withDayOfMonth(1); !m.isBefore(oldest.withDayOfMonth(1)); m = m.minusMonths(1)) {
            JSONArray in = between(rows, m, m.plusMonths(1));
            JSONObject month = new JSONObject(true);
            month.put("year", m.getYear());
            month.put("month", m.getMonthValue());
            month.put("orderCount", in.size());
            month.put("count", in.size());
            month.put("account", sum(in, "orderTotal", 0));
            month.put("maybeProfit", sum(in, "profit", 1));
            month.put("profit", sum(in, "profit", 2));
            month.put("totalProfit", sum(in, "profit", 0));
            month.put("point", sum(in, "point", 0));
            list.add(month);
        }
        JSONObject total = new JSONObject(true);
        total.put("orderCount", rows.size());
        total.put("account", sum(rows, "orderTotal", 0));
        JSONObject o = new JSONObject(true);
        o.put("sum", total);
        o.put("monthList", list);
        return o;
    }

    /** The invitation page: code, link, share texts, and who came through it. */
    static JSONObject invitation(StandIn st, int memberId, String kind, JSONArray members) {
        String code = club(st, memberId).getString("code");
        int amount = 0;
        for (Object m : members) {
            amount += ((JSONObject) m).getIntValue("amount");
        }
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("url", "https://app.company.example/vip/invite.html?type=" + kind + "&code=" + code);
        o.put("shareTitle", kind.equals("vip") ? "邀请你加入饭团VIP" : "推荐你一台炒菜机");
        o.put("shareContent", "使用邀请码" + code + "，享会员专属优惠");
        o.put("shareImg", "https://app.company.example/vip/img/share.png");
        o.put("memberCount", members.size());
        o.put("amount", amount);
        o.put("members", members);
        return o;
    }

    static JSONObject invitee(StandIn st, int memberId, long date, int amount) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(date));
        JSONObject o = new JSONObject(true);
        o.put("nickName", name(st, memberId));
        o.put("image", club(st, memberId).getString("image"));
        o.put("invitationDate", day);
        o.put("vipDate", day);
        o.put("amount", amount);
        return o;
    }
}
