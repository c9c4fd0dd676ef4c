/*
 * Parses a whole reply with fastjson, takes out its retObj and maps it with FastJsonUtil. An
 * object becomes one bean through getObject, and an array becomes a list through getObjects.
 */
package com.selvotra.f2app.Util;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2app.bean.HttpMessageInfoBean;
import com.selvotra.f2app.bean.UserInfo;

import java.util.List;

import org.junit.Test;

/** A reply's retObj onto beans, as Request and the screens map it. */
public class FastJsonUtilTest {

    @Test
    public void objectRetObjGivesOneBean() {
        String reply = "{\"retCode\":1,\"retMsg\":\"ok\",\"retObj\":{\"memberId\":7,\"name\":\"13800000000\",\"nickname\":\"小厨\",\"position\":\"厨师\"}}";
        // retObj is taken back out as a JSON string and parsed a second time into UserInfo. Keys
        // match by field name, so memberId, nickname and position fill the getters checked below.
        UserInfo info = FastJsonUtil.getObject(JSON.parseObject(reply).getString("retObj"), UserInfo.class);
        assertEquals(7, info.getMemberId());
        assertEquals("小厨", info.getNickname());
        assertEquals("厨师", info.getPosition());
    }

    @Test
    public void arrayRetObjGivesAList() {
        String reply = "{\"retCode\":-1,\"retMsg\":\"服务器维护中\",\"retObj\":[{\"info\":\"22点恢复\"},{\"info\":\"x\"}]}";
        // The array is written back with toJSONString before mapping. A retCode of -1 does not
        // stop the mapping, and element order is kept, so index 0 is "22点恢复".
        List<HttpMessageInfoBean> list = FastJsonUtil.getObjects(JSON.parseObject(reply).getJSONArray("retObj").toJSONString(), HttpMessageInfoBean.class);
        assertEquals(2, list.size());
        assertEquals("22点恢复", list.get(0).getInfo());
    }
}
