// Stand-in cloud: the shop: home, products, cart, orders and payment (mall-api).
package standin;

class Shop {
    static void register(StandIn s) {
    }
}
