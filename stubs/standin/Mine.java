// Stand-in cloud: the Mine tab: coupons, addresses, messages, balance, points, orders, invitation, settings, feedback, cold bag.
package standin;

class Mine {
    static void register(StandIn s) {
    }
}
