// Stand-in cloud: community and recipes: home, categories, search, collections, basket, lab recipes, comments
// (mall-api community/, shop/lab/, menucomment/; member-api shop/notice/). Tables in data-recipes.json.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class Recipes {
    static void register(StandIn s) {
        s.route("community/communityHomeNew", (st, c) -> {
            JSONObject home = new JSONObject(true);
            home.put("bannerList", st.db.getJSONArray("communityBanners"));
            home.put("pageVO", page(st.db.getJSONArray("recipes"), c));
            return StandIn.ok(home);
        });
        s.route("shop/notice/queryActivities", (st, c) -> StandIn.ok(st.db.getJSONArray("homeNotices")));
        s.route("shop/notice/cookingTips/info", (st, c) -> {
            JSONArray tips = c.get("deviceType") == null ? st.db.getJSONArray("cookingTips") : st.filter("cookingTips", "deviceType", c.get("deviceType"));
            return StandIn.ok(tips);
        });
        s.member("community/findCategoryNew", (st, c) -> StandIn.ok(st.db.getJSONArray("recipeCategories")));
        s.member("community/hostString", (st, c) -> StandIn.ok(st.db.getJSONArray("recipeHotWords")));
        s.member("community/queryStringNew", (st, c) -> {
            JSONArray names = new JSONArray();
            for (Object o : matching(st, c.get("queryString"))) {
                names.add(((JSONObject) o).getString("name"));
            }
            return StandIn.ok(names);
        });
        s.member("community/findMenusNew", (st, c) -> StandIn.ok(page(matching(st, c.get("queryString")), c)));
        s.member("shop/lab/findLabMenus", (st, c) -> {
            JSONArray out = new JSONArray();
            for (Object o : st.filter("recipes", "lab", 1)) {
                out.add(row((JSONObject) o, 0));
            }
            return StandIn.ok(out);
        });
        s.member("shop/lab/findLabMenuDetail", (st, c) -> {
            JSONObject recipe = st.find("recipes", "id", c.get("menuId"));
            if (recipe == null) {
                return StandIn.reply(2, "菜谱不存在");
            }
            // viewing a recipe puts it on top of the member's browsing history
            JSONArray seen = st.db.getJSONArray("recipeBrowsing");
            seen.removeIf(r -> ((JSONObject) r).getIntValue("memberId") == c.memberId && recipe.get("id").equals(((JSONObject) r).get("menuId")));
            seen.add(record(seen, c.memberId, recipe.getIntValue("id")));
            JSONObject detail = recipe.clone();
            detail.putIfAbsent("commandList", new JSONArray());
            detail.putIfAbsent("stepMap", new JSONObject());
            return StandIn.ok(detail);
        });

        // collections, browsing and cooking history: the member's records, newest first
        for (String[] t : new String[][]{{"findCollection", "recipeCollections"}, {"browsingHistory", "recipeBrowsing"}, {"cookHistory", "recipeCooked"}}) {
            s.member("community/" + t[0], (st, c) -> {
                JSONArray out = new JSONArray();
                for (Object o : st.filter(t[1], "memberId", c.memberId)) {
                    JSONObject recipe = st.find("recipes", "id", ((JSONObject) o).get("menuId"));
                    if (recipe != null) {
                        out.add(0, row(recipe, ((JSONObject) o).getIntValue("recordId")));
                    }
                }
                return StandIn.ok(slice(out, c));
            });
        }
        s.member("community/deleteBrowsingHistory", (st, c) -> deleteRecord(st, c, "recipeBrowsing"));
        s.member("community/deleteCookHistory", (st, c) -> deleteRecord(st, c, "recipeCooked"));
        s.member("community/isCollected", (st, c) -> StandIn.ok(mine(st, c, "recipeCollections") == null ? 0 : 1));
        s.member("community/operateCollection", (st, c) -> toggle(st, c, "recipeCollections"));
        s.member("community/isBasket", (st, c) -> StandIn.ok(mine(st, c, "recipeBasket") == null ? 0 : 1));
        s.member("community/operateBasket", (st, c) -> toggle(st, c, "recipeBasket"));
        s.member("community/cleanBasket", (st, c) -> {
            st.db.getJSONArray("recipeBasket").removeIf(r -> ((JSONObject) r).getIntValue("memberId") == c.memberId);
            return StandIn.ok(null);
        });
        // the basket's materials by recipe (isMerge 0), or one list with each material's weights added up (isMerge 1)
        s.member("community/materialList", (st, c) -> {
            JSONArray out = new JSONArray();
            Map<String, JSONObject> merged = new LinkedHashMap<>();
            for (Object o : st.filter("recipeBasket", "memberId", c.memberId)) {
                JSONObject recipe = st.find("recipes", "id", ((JSONObject) o).get("menuId"));
                JSONArray materials = new JSONArray();
                for (Object m : recipe.getJSONArray("materials")) {
                    JSONObject material = ((JSONObject) m).clone();
                    material.put("menuId", recipe.get("id"));
                    materials.add(material);
                    JSONObject sum = merged.putIfAbsent(material.getString("materialName") + material.getString("unitStr"), material.clone());
                    if (sum != null) {
                        sum.put("weight", sum.getIntValue("weight") + material.getIntValue("weight"));
                    }
                }
                JSONObject menu = new JSONObject(true);
                menu.put("menuName", recipe.get("name"));
                menu.put("materials", materials);
                out.add(menu);
            }
            if (c.getInt("isMerge", 0) == 1 && !out.isEmpty()) {
                JSONObject all = new JSONObject(true);
                all.put("menuName", "全部用料");
                all.put("materials", new JSONArray(new java.util.ArrayList<>(merged.values())));
                out.clear();
                out.add(all);
            }
            return StandIn.ok(out);
        });

        // comments of a recipe, newest first; showAnswer 1: only those the author answered
        s.member("menucomment/queryComment", (st, c) -> {
            JSONArray list = new JSONArray();
            for (Object o : st.filter("recipeComments", "menuId", c.get("menuId"))) {
                JSONObject comment = (JSONObject) o;
                if (!"1".equals(c.get("showAnswer")) || !comment.getString("answer").isEmpty()) {
                    list.add(comment);
                }
            }
            list.sort((a, b) -> ((JSONObject) b).getString("createDate").compareTo(((JSONObject) a).getString("createDate")));
            JSONObject out = slice(list, c);
            out.put("list", out.remove("menuVOList"));
            return StandIn.ok(out);
        });
        s.member("menucomment/addComment", (st, c) -> {
            JSONArray comments = st.db.getJSONArray("recipeComments");
            JSONObject comment = new JSONObject(true);
            comment.put("id", comments.size() + 1);
            comment.put("menuId", c.getInt("menuId", 0));
            comment.put("memberId", c.memberId);
            comment.put("userName", st.find("users", "memberId", c.memberId).getString("nickname"));
            comment.put("userImg", "");
            comment.put("comment", c.get("comment"));
            comment.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            comment.put("answer", "");
            comment.put("updateDate", "");
            comments.add(comment);
            return StandIn.ok(comment.get("id"));
        });
        s.member("menucomment/getComplaintInfo", (st, c) -> StandIn.ok(st.db.getJSONArray("commentReasons")));
        s.member("menucomment/addComplaint", (st, c) -> {
            JSONObject complaint = new JSONObject(true);
            complaint.put("commentId", c.getInt("commentId", 0));
            complaint.put("memberId", c.memberId);
            complaint.put("complaint", c.get("complaint"));
            st.db.getJSONArray("commentComplaints").add(complaint);
            return StandIn.ok(null);
        });
    }

    /** Recipes whose name, category or a material holds the words; all of them for none. */
    static JSONArray matching(StandIn st, String words) {
        JSONArray out = new JSONArray();
        for (Object o : st.db.getJSONArray("recipes")) {
            JSONObject r = (JSONObject) o;
            if (words == null || words.trim().isEmpty() || r.getString("name").contains(words.trim())
                    || r.getString("category").equals(words.trim()) || r.getJSONArray("materials").toJSONString().contains("\"" + words.trim() + "\"")) {
                out.add(o);
            }
        }
        return out;
    }

    /** A recipe as the lists show it (LabMenus, CommunityHomeBean.MenuVOListBean). */
    static JSONObject row(JSONObject recipe, int recordId) {
        JSONObject row = new JSONObject(true);
        for (String k : new String[]{"id", "name", "comment", "creator"}) {
            row.put(k, recipe.get(k));
        }
        row.put("recordId", recordId);
        JSONArray images = new JSONArray();
        for (Object i : recipe.getJSONArray("images")) {
            images.add(new JSONObject(Map.of("image", ((JSONObject) i).getString("imageDetail"))));
        }
        row.put("images", images);
        JSONArray materials = new JSONArray();
        for (Object m : recipe.getJSONArray("materials")) {
            materials.add(new JSONObject(Map.of("materialName", ((JSONObject) m).getString("materialName"))));
        }
        row.put("materials", materials);
        return row;
    }

    static JSONObject page(JSONArray recipes, StandIn.Call c) {
        JSONArray rows = new JSONArray();
        for (Object o : recipes) {
            rows.add(row((JSONObject) o, 0));
        }
        return slice(rows, c);
    }

    /** One page of rows as {menuVOList, pageInfo}. */
    static JSONObject slice(JSONArray all, StandIn.Call c) {
        int size = c.getInt("pageSize", 10), from = Math.min(all.size(), (c.getInt("pageNum", 1) - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject info = new JSONObject(true);
        info.put("total", all.size());
        info.put("hasNextPage", to < all.size());
        JSONObject out = new JSONObject(true);
        out.put("menuVOList", new JSONArray(all.subList(from, to)));
        out.put("pageInfo", info);
        return out;
    }

    /** The member's row of table for the call's menuId, or null. */
    static JSONObject mine(StandIn st, StandIn.Call c, String table) {
        for (Object o : st.filter(table, "memberId", c.memberId)) {
            if (String.valueOf(((JSONObject) o).get("menuId")).equals(c.get("menuId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Adds the call's recipe to the member's rows of table, or takes it out if there. */
    static JSONObject toggle(StandIn st, StandIn.Call c, String table) {
        JSONObject had = mine(st, c, table);
        JSONArray rows = st.db.getJSONArray(table);
        if (had != null) {
            rows.remove(had);
        } else if (st.find("recipes", "id", c.get("menuId")) != null) {
            rows.add(record(rows, c.memberId, c.getInt("menuId", 0)));
        }
        return StandIn.ok(null);
    }

    static JSONObject record(JSONArray rows, int memberId, int menuId) {
        int id = 0;
        for (Object o : rows) {
            id = Math.max(id, ((JSONObject) o).getIntValue("recordId"));
        }
        JSONObject r = new JSONObject(true);
        r.put("recordId", id + 1);
        r.put("memberId", memberId);
        r.put("menuId", menuId);
        return r;
    }

    static JSONObject deleteRecord(StandIn st, StandIn.Call c, String table) {
        st.db.getJSONArray(table).removeIf(r -> ((JSONObject) r).getIntValue("memberId") == c.memberId
                && String.valueOf(((JSONObject) r).get("recordId")).equals(c.get("recordId")));
        return StandIn.ok(null);
    }
}
