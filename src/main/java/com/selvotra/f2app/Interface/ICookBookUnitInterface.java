/*
 * Single-method callback that receives a list of UnitBean entries on success.
 */
package com.selvotra.f2app.Interface;

import com.selvotra.f2app.bean.UnitBean;

import java.util.List;

public interface ICookBookUnitInterface {
    void ICookBookUnitInterfaceOnSuccess(List<UnitBean> unitBeans);
}
