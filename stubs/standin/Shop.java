// Stand-in cloud: the shop: home, products, cart, orders and payment (mall-api), with the shop's
// calls on member-api (default address, nearest shop, balance, coupons for an order) and the older
// vendor-sns shop calls. Money is in cents. Seeded from data-shop.json.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves the shop endpoints that it registers on a StandIn, each handler reading and changing the
 * shared JSON tables in st.db (carts, orders, products, users, comments), and sync wraps most of
 * the handlers that change them in a lock on the StandIn. Checkout runs in order: order/info
 * builds a draft order with status 0 from the cart or the listed products, prices it with price
 * and the best coupon from coupon, and gives it an id of the order count plus one. order/reload
 * and order/create only act on that draft, and create sets UNPAID, removes the items from the cart
 * and takes them off the stock. order/pay then takes the fee from the balance for payType 1, and
 * order/cancel returns the fee of an order it finds paid. Most replies go through list, which puts
 * the object in a one-element array.
 */
class Shop {
    /** Order states, as the app's Utils.OrderStatus names them. */
    static final int UNPAID = 1, PAID = 2, DONE = 5, CANCELLED = 6;
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(StandIn s) {
        s.route("home", sync((st, c) -> list(home(st, shop(st, c.getInt("shopId", 0))))));
        s.route("shop/product/litterStore", sync((st, c) -> {
            JSONObject home = home(st, shop(st, c.getInt("shop_id", 0)));
            home.put("tablecode", c.get("tablecode"));
            return list(home);
        }));
        s.route("peacock/information", (st, c) -> list(new JSONObject()));
        s.route("shop/product/particulars", (st, c) -> {
            JSONObject p = st.find("products", "menuId", c.get("menuId"));
            return p == null ? StandIn.reply(2, "商品已下架") : list(p);
        });
        s.route("shop/product/detail", (st, c) -> {
            JSONObject p = st.find("products", "menuId", c.get("menuId"));
            return p == null ? StandIn.reply(2, "商品已下架") : list(p);
        });
        s.route("comment/commentList", (st, c) -> {
            JSONObject o = new JSONObject();
            o.put("list", st.filter("comments", "menuId", c.get("menuId")));
            return StandIn.ok(o);
        });
        s.member("shop/product/addNotice", sync((st, c) -> {
            JSONObject n = new JSONObject();
            n.put("memberId", c.memberId);
            n.put("menuId", c.getInt("menuId", 0));
            n.put("shopId", c.getInt("shopId", 0));
            st.db.getJSONArray("noticeRequests").add(n);
            return StandIn.ok(null);
        }));
        s.member("shops/delivery", (st, c) -> StandIn.ok(st.db.getJSONObject("delivery")));

        // the invite page (its buy button sells the set meal)
        s.member("invitation/code/get", (st, c) -> {
            String code = Member.club(st, c.memberId).getString("code");
            JSONObject invite = new JSONObject(true);
            invite.put("invitationCode", code);
            invite.put("invitationURL", "https://app.company.example/web/invite.html?code=" + code);
            invite.put("acceptionURL", "https://app.company.example/web/accept.html");
            invite.put("shareURL", "https://app.company.example/img/invite.png");
            invite.put("title", "邀请好友");
            invite.put("hasButton", 1);
            return list(invite);
        });

        // the member's delivery address and the shop that serves it
        s.member("receiver/address/defaultAddress", (st, c) -> {
            JSONObject a = defaultAddress(st, c.memberId);
            // no address yet: the screens fall back to asking for one
            return a == null ? StandIn.reply(8888, "暂无默认地址") : list(a);
        });
        s.member("receiver/address/nearestShop", (st, c) -> {
            // the shop of the address's district, else the default shop
            JSONObject a = Mine.own(st, ADDRESSES, c.memberId, "id", c.get("receiverId"));
            JSONObject shop = shop(st, 0);
            for (Object r : st.db.getJSONArray("shops")) {
                if (a != null && String.valueOf(a.getString("area")).contains(((JSONObject) r).getString("district"))) {
                    shop = (JSONObject) r;
                }
            }
            JSONObject b = new JSONObject();
            for (String k : new String[]{"shopId", "shopName", "isDefault"}) {
                b.put(k, shop.get(k));
            }
            return list(b);
        });

        // the cart: one row per member, shop, take-away flag and product
        s.member("cart/list", sync((st, c) -> list(cart(st, c.memberId, shopId(st, c), c.getInt("isOutOrder", 0)))));
        s.member("cart/edit", sync((st, c) -> {
            int out = c.getInt("isOutOrder", 0);
            if (st.find("products", "menuId", c.get("productId")) == null) {
                return StandIn.reply(2, "商品已下架");
            }
            setCount(st, c.memberId, shopId(st, c), out, c.getInt("productId", 0), c.getInt("productCount", 0));
            return list(cart(st, c.memberId, shopId(st, c), out));
        }));
        s.route("cart/clear", sync((st, c) -> {
            st.db.getJSONArray("carts").removeIf(r -> ((JSONObject) r).getIntValue("memberId") == c.memberId
                    && ((JSONObject) r).getIntValue("shopId") == shopId(st, c));
            return StandIn.ok(null);
        }));

        // checkout: order/info makes the order from the cart (or the products given), order/create places it
        s.member("order/info", sync((st, c) -> {
            int out = c.getInt("isOutOrder", 0);
            JSONArray items = new JSONArray();
            if (c.get("productId") != null && !c.get("productId").isEmpty()) {
                String[] ids = c.get("productId").split(","), counts = c.get("productCount").split(",");
                for (int i = 0; i < ids.length; i++) {
                    JSONObject p = st.find("products", "menuId", ids[i].trim());
                    if (p == null) {
                        return StandIn.reply(2, "商品已下架");
                    }
                    items.add(item(p, Integer.parseInt(counts[i].trim())));
                }
            } else {
                items = cart(st, c.memberId, shopId(st, c), out).getJSONArray("cartItem");
            }
            if (items.isEmpty()) {
                return StandIn.reply(2, "您还没选择商品");
            }
            for (Object o : items) {
                JSONObject it = (JSONObject) o;
                if (it.getIntValue("menuCount") > it.getIntValue("stock")) {
                    return StandIn.reply(2, it.getString("menuName") + "库存不足");
                }
            }
            JSONArray orders = st.db.getJSONArray("orders");
            JSONObject o = new JSONObject(true);
            o.put("orderId", orders.size() + 1);
            o.put("memberId", c.memberId);
            o.put("orderStatus", 0);
            o.put("isOutOrder", out);
            o.put("tablecode", c.get("tablecode"));
            // a mini-store order (at a table, or take-away) is fetched, not delivered
            o.put("orderType", c.get("tablecode") != null || out == 1 ? 2 : 0);
            o.put("isLitterShop", o.getIntValue("orderType") == 2 ? 1 : 0);
            JSONObject shop = shop(st, c.getInt("shopId", 0));
            o.put("shopId", shop.get("shopId"));
            o.put("shopName", shop.get("shopName"));
            o.put("orderReceiver", defaultAddress(st, c.memberId));
            o.put("couponId", -1L);
            o.put("items", items);
            o.put("orderImg", items.getJSONObject(0).getString("menuImage"));
            orders.add(o);
            price(st, o, null);
            price(st, o, coupon(st, o, c.memberId, 0, goods(items)));
            return list(placeOrder(st, o));
        }));
        s.member("order/reload", sync((st, c) -> {
            JSONObject o = draft(st, c);
            JSONObject a = st.find(ADDRESSES, "id", c.get("orderReceiverId"));
            if (o == null || a == null) {
                return StandIn.reply(2, "订单不存在");
            }
            o.put("orderReceiver", a);
            return list(placeOrder(st, o));
        }));
        s.member("order/create", sync((st, c) -> {
            JSONObject o = draft(st, c);
            if (o == null) {
                return StandIn.reply(2, "订单不存在");
            }
            JSONObject a = st.find(ADDRESSES, "id", c.get("orderReceiverId"));
            if (a != null) {
                o.put("orderReceiver", a);
            }
            long couponId = c.getInt("couponId", 0);
            JSONObject coupon = couponId > 0 ? coupon(st, o, c.memberId, couponId, goods(o.getJSONArray("items"))) : null;
            if (couponId > 0 && coupon == null) {
                return StandIn.reply(2, "优惠券不可用");
            }
            price(st, o, coupon);
            if (coupon != null) {
                coupon.put("isUsed", 1);
            }
            long now = System.currentTimeMillis();
            o.put("orderStatus", UNPAID);
            o.put("orderSn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + o.getIntValue("orderId"));
            o.put("orderCreateTime", format(now));
            o.put("expireTime", format(now + 15 * 60 * 1000));
            o.put("payType", 1);
            o.put("paymentMethod", "余额支付");
            JSONObject t = arriveTimes(now);
            int d = Math.max(0, t.getJSONArray("dateList").indexOf(c.get("arriveDate")));
            JSONObject slot = st.find("arriveTimes", "id", c.get("arriveTimesId"));
            o.put("deliveryDateStr", t.getJSONArray("dateStr").getString(d));
            o.put("arriveTime", slot != null ? slot.getString("viewStr") : "约一小时送达");
            // what is ordered leaves the cart and the stock
            for (Object i : o.getJSONArray("items")) {
                JSONObject it = (JSONObject) i;
                setCount(st, c.memberId, o.getIntValue("shopId"), o.getIntValue("isOutOrder"), it.getIntValue("menuId"), 0);
                JSONObject p = st.find("products", "menuId", it.get("menuId"));
                p.put("stock", p.getIntValue("stock") - it.getIntValue("menuCount"));
            }
            return list(pay(orderDetails(o)));
        }));
        s.member("order/pay", sync((st, c) -> {
            JSONObject o = order(st, c.memberId, "orderSn", c.get("orderSn"));
            if (o == null) {
                return StandIn.reply(2, "订单不存在");
            }
            if (o.getIntValue("orderStatus") != UNPAID) {
                return StandIn.reply(2, "订单已支付或已取消");
            }
            int payType = c.getInt("payType", 1);
            if (payType != 1) {
                // WeChat and Alipay: the order waits for their answer, and their stand-ins never pay
                return list(pay(orderDetails(o)).fluentPut("payType", payType));
            }
            JSONObject user = st.find("users", "memberId", c.memberId);
            // the pay password is asked for while it is switched on (password/pay/status)
            if (user.getIntValue("payPasswordStatus") == 1 && !String.valueOf(user.getString("payPassword")).equals(Account.decode(c.get("password")))) {
                return StandIn.reply(2, "支付密码错误");
            }
            int fee = o.getIntValue("orderPayFee");
            if (user.getIntValue("balance") < fee) {
                return StandIn.reply(3, "余额不足");
            }
            user.put("balance", user.getIntValue("balance") - fee);
            o.put("orderStatus", PAID);
            o.put("payType", 1);
            o.put("paymentMethod", "余额支付");
            return StandIn.ok(null);
        }));
        s.member("balance/remainder", (st, c) -> list(new JSONObject().fluentPut("balance",
                st.find("users", "memberId", c.memberId).getIntValue("balance"))));
        s.member("coupon/queryCouponByOrderSn", (st, c) -> StandIn.ok(null));
        s.member("coupon/available/list", (st, c) -> {
            JSONObject o = new JSONObject();
            JSONArray can = new JSONArray(), cannot = new JSONArray();
            for (Object coupon : Mine.coupons(st, c.memberId, false)) {
                // delivery coupons (type 2) only while there is a delivery fee to pay (status 1)
                if (((JSONObject) coupon).getIntValue("couponType") != 2 || c.getInt("distributionCouponStatus", 0) == 1) {
                    (((JSONObject) coupon).getIntValue("consumptionAmount") <= c.getInt("orderFee", 0) ? can : cannot).add(coupon);
                }
            }
            o.put("canUseList", can);
            o.put("canNotUseList", cannot);
            return list(o);
        });

        // the member's orders, for the shop and the Mine tab
        s.member("order/list", (st, c) -> {
            JSONArray out = new JSONArray();
            for (Object r : st.db.getJSONArray("orders")) {
                JSONObject o = (JSONObject) r;
                if (o.getIntValue("memberId") == c.memberId && o.getIntValue("orderStatus") > 0) {
                    out.add(0, orderDetails(o));
                }
            }
            return StandIn.ok(out);
        });
        s.member("order/detail", (st, c) -> {
            JSONObject o = order(st, c.memberId, "orderId", c.get("orderId"));
            return o == null ? StandIn.reply(2, "订单不存在") : list(orderDetails(o));
        });
        s.member("order/cancel", sync((st, c) -> {
            JSONObject o = order(st, c.memberId, "orderId", c.get("orderId"));
            int state = o == null ? -1 : o.getIntValue("orderStatus");
            if (state < UNPAID || state > 3) {
                return StandIn.reply(2, "订单无法取消");
            }
            if (state > UNPAID) {
                // a paid order gives the money back to the wallet
                JSONObject user = st.find("users", "memberId", c.memberId);
                user.put("balance", user.getIntValue("balance") + o.getIntValue("orderPayFee"));
            }
            o.put("orderStatus", CANCELLED);
            return StandIn.ok(null);
        }));
        s.member("order/another", sync((st, c) -> {
            JSONObject o = order(st, c.memberId, "orderId", c.get("orderId"));
            if (o == null) {
                return StandIn.reply(2, "订单不存在");
            }
            for (Object i : o.getJSONArray("items")) {
                JSONObject it = (JSONObject) i;
                setCount(st, c.memberId, o.getIntValue("shopId"), o.getIntValue("isOutOrder"), it.getIntValue("menuId"), it.getIntValue("menuCount"));
            }
            return list(cart(st, c.memberId, o.getIntValue("shopId"), o.getIntValue("isOutOrder")));
        }));
        s.member("order/remind", (st, c) -> order(st, c.memberId, "orderId", c.get("orderId")) == null
                ? StandIn.reply(2, "订单不存在") : StandIn.ok(null));
        s.member("order/orderStatus", (st, c) -> {
            JSONObject o = order(st, c.memberId, "orderSn", c.get("orderSn"));
            if (o == null || o.getIntValue("orderStatus") != 4) {
                return StandIn.reply(2, "暂无配送信息");
            }
            JSONObject d = new JSONObject();
            d.put("riderPhone", "13900000009");
            return StandIn.ok(d);
        });
        s.member("comment/comment", sync((st, c) -> {
            JSONObject o = order(st, c.memberId, "orderId", c.get("orderId"));
            if (o == null || o.getIntValue("orderStatus") != DONE) {
                return StandIn.reply(2, "订单不能评价");
            }
            o.put("hasComment", 1);
            String[] menus = c.get("menuIdStr") == null ? new String[0] : c.get("menuIdStr").split(",");
            String[] scores = c.get("menuRemarkStr") == null ? new String[0] : c.get("menuRemarkStr").split(",");
            JSONArray comments = st.db.getJSONArray("comments");
            JSONObject user = st.find("users", "memberId", c.memberId);
            for (int i = 0; i < menus.length; i++) {
                JSONObject comment = new JSONObject(true);
                comment.put("tid", comments.size() + 1);
                comment.put("menuId", Integer.parseInt(menus[i].trim()));
                comment.put("menuScore", i < scores.length ? Integer.parseInt(scores[i].trim()) : 5);
                comment.put("nickName", "0".equals(c.get("isAnonymous")) ? "匿名用户" : user.getString("nickname"));
                comment.put("remark", c.get("remark"));
                comment.put("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                // the photos sent with it (imgJson: the addresses of their uploads)
                JSONArray imgs = new JSONArray(), sent = c.get("imgJson") == null || c.get("imgJson").isEmpty() ? imgs : JSONArray.parseArray(c.get("imgJson"));
                for (Object src : sent) {
                    imgs.add(new JSONObject(true).fluentPut("sort", imgs.size()).fluentPut("src", src).fluentPut("tid", comment.get("tid")));
                }
                comment.put("imgList", imgs);
                comments.add(comment);
            }
            return StandIn.ok(null);
        }));

        // the banner pages' buy button (the older vendor-sns host, without the session: it names the
        // member): an order of the page's set meal
        s.route("shop/order/create/temporary", sync((st, c) -> {
            if (st.find("users", "memberId", c.get("memberId")) == null) {
                return StandIn.reply(30, "帐号未登录");
            }
            c.memberId = c.getInt("memberId", 0);
            JSONObject p = st.find("products", "menuId", st.db.getJSONObject("setMeal").get("menuId"));
            JSONArray items = new JSONArray();
            items.add(item(p, 1));
            JSONArray orders = st.db.getJSONArray("orders");
            JSONObject o = new JSONObject(true);
            o.put("orderId", orders.size() + 1);
            o.put("memberId", c.memberId);
            JSONObject shop = shop(st, 0);
            o.put("shopId", shop.get("shopId"));
            o.put("shopName", shop.get("shopName"));
            o.put("orderReceiver", defaultAddress(st, c.memberId));
            o.put("items", items);
            price(st, o, null);
            long now = System.currentTimeMillis();
            o.put("orderStatus", UNPAID);
            o.put("orderSn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + o.getIntValue("orderId"));
            o.put("orderCreateTime", format(now));
            o.put("expireTime", format(now + 15 * 60 * 1000));
            o.put("payType", 1);
            orders.add(o);
            return list(orderDetails(o));
        }));
    }

    /** Address rows (the Mine tab's addresses: id, memberId, isDefault and the fields of AddressBean). */
    static final String ADDRESSES = "addresses";

    static StandIn.Endpoint sync(StandIn.Endpoint e) {
        return (st, c) -> {
            synchronized (st) {
                return e.handle(st, c);
            }
        };
    }

    /** retObj as a one-element array: the shop screens take the first element of a list. */
    static JSONObject list(Object o) {
        JSONArray a = new JSONArray();
        a.add(o);
        return StandIn.ok(a);
    }

    static String format(long ms) {
        return new SimpleDateFormat(TIME).format(new Date(ms));
    }

    /** The shop of that id, else the default shop. */
    static JSONObject shop(StandIn st, int shopId) {
        JSONObject shop = st.find("shops", "shopId", shopId);
        return shop != null ? shop : st.find("shops", "isDefault", 1);
    }

    static JSONObject defaultAddress(StandIn st, int memberId) {
        JSONArray a = st.filter(ADDRESSES, "memberId", memberId);
        for (Object r : a) {
            if (((JSONObject) r).getIntValue("isDefault") == 1) {
                return (JSONObject) r;
            }
        }
        return a.isEmpty() ? null : a.getJSONObject(0);
    }

    /** The shop's home: banners, categories with the range of their products, the products. */
    static JSONObject home(StandIn st, JSONObject shop) {
        JSONObject home = new JSONObject(true);
        home.put("shopId", shop.get("shopId"));
        home.put("shopName", shop.get("shopName"));
        home.put("banner", "");
        home.put("bannerVOs", st.db.getJSONArray("banners"));
        home.put("isSingleDisccount", 0);
        home.put("shopList", st.db.getJSONArray("shops"));
        JSONArray products = new JSONArray(), cats = new JSONArray();
        for (Object k : st.db.getJSONArray("categories")) {
            JSONObject cat = (JSONObject) k;
            JSONArray in = st.filter("products", "catId", cat.get("catId"));
            if (in.isEmpty()) {
                continue;
            }
            JSONObject pc = new JSONObject(true);
            pc.put("catName", cat.get("catName"));
            pc.put("start", products.size());
            products.addAll(in);
            pc.put("end", products.size() - 1);
            cats.add(pc);
        }
        home.put("product", products);
        home.put("productCategory", cats);
        return home;
    }

    static JSONObject item(JSONObject product, int count) {
        JSONObject it = product.clone();
        it.put("menuCount", count);
        return it;
    }

    /** The shop a call is for: its shopId, or the default shop for 0. */
    static int shopId(StandIn st, StandIn.Call c) {
        return shop(st, c.getInt("shopId", 0)).getIntValue("shopId");
    }

    static boolean inCart(Object row, int memberId, int shopId, int out) {
        JSONObject r = (JSONObject) row;
        return r.getIntValue("memberId") == memberId && r.getIntValue("shopId") == shopId && r.getIntValue("isOutOrder") == out;
    }

    static void setCount(StandIn st, int memberId, int shopId, int out, int productId, int count) {
        JSONArray carts = st.db.getJSONArray("carts");
        carts.removeIf(r -> inCart(r, memberId, shopId, out) && ((JSONObject) r).getIntValue("productId") == productId);
        if (count > 0) {
            JSONObject row = new JSONObject(true);
            row.put("memberId", memberId);
            row.put("shopId", shopId);
            row.put("isOutOrder", out);
            row.put("productId", productId);
            row.put("productCount", count);
            carts.add(row);
        }
    }

    static int goods(JSONArray items) {
        int sum = 0;
        for (Object o : items) {
            sum += ((JSONObject) o).getIntValue("menuPrice") * ((JSONObject) o).getIntValue("menuCount");
        }
        return sum;
    }

    /** The cart as ShopCartBean: its products, the delivery fee and the hints of the shop's full-cut offer. */
    static JSONObject cart(StandIn st, int memberId, int shopId, int out) {
        JSONArray items = new JSONArray();
        for (Object r : st.db.getJSONArray("carts")) {
            if (inCart(r, memberId, shopId, out)) {
                items.add(item(st.find("products", "menuId", ((JSONObject) r).get("productId")), ((JSONObject) r).getIntValue("productCount")));
            }
        }
        JSONObject shop = shop(st, shopId);
        int goods = goods(items);
        JSONObject cart = new JSONObject(true);
        cart.put("cartItem", items);
        cart.put("isSingleDisccount", 0);
        cart.put("distributionFee", shop.getIntValue("distributionFee"));
        cart.put("needConsumptionDistributionFee", shop.getIntValue("needConsumptionDistributionFee"));
        int above = shop.getIntValue("cutAbove"), cut = shop.getIntValue("cutFee");
        if (cut > 0 && goods > 0) {
            cart.put(goods >= above ? "hasCouponFee" : "willCouponFee", cut);
            cart.put("needConsumptionFee", Math.max(0, above - goods));
        }
        return cart;
    }

    /** The fees of an order in the way PayActivity reckons them, with the coupon given (or none). */
    static void price(StandIn st, JSONObject o, JSONObject coupon) {
        JSONObject cart = new JSONObject(true);
        JSONArray items = o.getJSONArray("items");
        JSONObject shop = shop(st, o.getIntValue("shopId"));
        int goods = goods(items);
        int fee = o.getIntValue("orderType") == 0 ? shop.getIntValue("distributionFee") : 0;
        int freeAbove = shop.getIntValue("needConsumptionDistributionFee");
        int feeCut = fee > 0 && freeAbove > 0 && goods >= freeAbove ? fee : 0;
        int cut = shop.getIntValue("cutFee") > 0 && goods >= shop.getIntValue("cutAbove") ? shop.getIntValue("cutFee") : 0;
        cart.put("cartItem", items);
        cart.put("distributionFee", fee);
        o.put("orderCart", cart);
        o.put("distributionFee", fee);
        o.put("hasCouponFee", cut);
        o.put("hasCouponDistributionFee", feeCut);
        o.put("couponId", coupon == null ? (o.getLongValue("couponId") == -1 ? -1 : 0) : coupon.getLongValue("couponId"));
        o.put("couponAmount", coupon == null ? 0 : coupon.getIntValue("couponType") == 2
                ? Math.min(coupon.getIntValue("couponAmount"), fee - feeCut) : coupon.getIntValue("couponAmount"));
        o.put("orderFee", goods + fee);
        o.put("orderCouponFee", cut + feeCut + o.getIntValue("couponAmount"));
        o.put("orderPayFee", Math.max(0, goods + fee - o.getIntValue("orderCouponFee")));
    }

    /**
     * The held coupon (unused, not expired) of the most money that the goods reach, or the one of that
     * id; a delivery coupon (type 2) only for an order whose delivery fee is still to pay.
     */
    static JSONObject coupon(StandIn st, JSONObject o, int memberId, long couponId, int goods) {
        JSONObject best = null;
        for (Object r : Mine.coupons(st, memberId, false)) {
            JSONObject coupon = (JSONObject) r;
            if (coupon.getIntValue("couponType") == 2 && o.getIntValue("distributionFee") == o.getIntValue("hasCouponDistributionFee")) {
                continue;
            }
            if (coupon.getIntValue("consumptionAmount") <= goods && (couponId > 0 ? coupon.getLongValue("couponId") == couponId
                    : best == null || coupon.getIntValue("couponAmount") > best.getIntValue("couponAmount"))) {
                best = coupon;
            }
        }
        return best;
    }

    static JSONObject arriveTimes(long now) {
        JSONObject t = new JSONObject(true);
        JSONArray dateStr = new JSONArray(), dateList = new JSONArray();
        for (int d = 0; d < 2; d++) {
            dateStr.add(d == 0 ? "今天" : "明天");
            dateList.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + d * 86400000L)));
        }
        t.put("dateStr", dateStr);
        t.put("dateList", dateList);
        return t;
    }

    /** PlaceOrderBean of an order not yet placed. */
    static JSONObject placeOrder(StandIn st, JSONObject o) {
        JSONObject p = new JSONObject(true);
        for (String k : new String[]{"orderId", "shopName", "orderCart", "orderReceiver", "couponId", "couponAmount", "orderFee",
                "orderCouponFee", "orderPayFee", "hasCouponFee", "hasCouponDistributionFee", "distributionFee"}) {
            p.put(k, o.get(k));
        }
        p.put("orderType", o.getIntValue("orderType"));
        p.put("shippingType", o.getIntValue("orderType") == 0 ? 1 : 3);
        p.put("paymentMethod", st.db.getJSONArray("paymentMethods"));
        JSONObject t = arriveTimes(System.currentTimeMillis());
        t.put("times", st.db.getJSONArray("arriveTimes"));
        p.put("arriveTime", t);
        return p;
    }

    /** OrderDetailsBean of a placed order. */
    static JSONObject orderDetails(JSONObject o) {
        JSONObject d = o.clone();
        d.remove("items");
        d.remove("memberId");
        return d;
    }

    /** The order's reply with what Alipay (orderSnPay) and WeChat (map) are handed to pay it. */
    static JSONObject pay(JSONObject d) {
        d.put("orderSnPay", "standin-alipay-" + d.getString("orderSn"));
        JSONObject map = new JSONObject();
        map.put("prepayid", "standin-wx-" + d.getString("orderSn"));
        map.put("packageValue", "Sign=WXPay");
        map.put("noncestr", d.getString("orderSn"));
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("sign", "standin");
        d.put("map", map);
        return d;
    }

    static JSONObject order(StandIn st, int memberId, String key, String value) {
        JSONObject o = value == null ? null : st.find("orders", key, value);
        return o != null && o.getIntValue("memberId") == memberId ? o : null;
    }

    /** The order made by order/info and not placed yet. */
    static JSONObject draft(StandIn st, StandIn.Call c) {
        JSONObject o = order(st, c.memberId, "orderId", c.get("orderId"));
        return o != null && o.getIntValue("orderStatus") == 0 ? o : null;
    }
}
