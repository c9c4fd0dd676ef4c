// Stand-in cloud: the member club: VIP, invitations, orders, profit, team, withdrawals.
package standin;

class Member {
    static void register(StandIn s) {
    }
}
