// Stand-in cloud: the member's cookers and their state (device-api device/).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Devices {
    static void register(StandIn s) {
        // the member's devices, with the live state of the cooker that plays them
        StandIn.Endpoint list = (st, c) -> StandIn.ok(devices(st, c.memberId > 0 ? c.memberId : c.getInt("memberId", 0)));
        s.route("device/owner", list);
        s.route("device/dynamic", list);
        s.member("device/memberDevice", list);
    }

    static JSONArray devices(StandIn st, int memberId) {
        JSONArray out = new JSONArray();
        for (Object o : st.db.getJSONArray("devices")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("memberId") == memberId || d.getJSONArray("sharedWith") != null && d.getJSONArray("sharedWith").contains(memberId)) {
                if (st.cooker != null && d == st.cooker.device) {
                    Cooker k = st.cooker;
                    d.put("timeLeft", (int) (k.timeLeft() / 600));
                    d.put("heat", k.heat);
                    d.put("firepower", k.firepower);
                    d.put("temperature", k.temperature);
                    d.put("errorStatus", k.errorCode);
                    d.put("cookStatus", k.cook);
                }
                out.add(d);
            }
        }
        return out;
    }
}
