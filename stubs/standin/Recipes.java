// Stand-in cloud: community and recipes: home, categories, search, collections, basket, lab recipes, comments.
package standin;

class Recipes {
    static void register(StandIn s) {
    }
}
