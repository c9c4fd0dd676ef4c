// Stand-in cloud: cooking on the member's cookers: recipes sent, wash, stop, steamer menus, remote cooking.
package standin;

class Cooking {
    static void register(StandIn s) {
    }
}
