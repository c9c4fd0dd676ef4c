/*
 * Callback that receives a single JSONObject result.
 */
package com.selvotra.f2app.Interface;

import org.json.JSONObject;

public interface IUserImageSetBgInterface {
    public void userSettingBackground(JSONObject json);
}
