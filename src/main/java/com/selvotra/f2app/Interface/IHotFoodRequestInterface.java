/*
 * Success-only callback delivering one JSONObject; no failure method is declared.
 */
package com.selvotra.f2app.Interface;

import org.json.JSONObject;

public interface IHotFoodRequestInterface {

    public void IHotFoodRequestInterfaceOnSuccess(JSONObject data);
}
