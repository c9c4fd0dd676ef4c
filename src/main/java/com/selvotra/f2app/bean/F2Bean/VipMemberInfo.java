/*
 * Declares no members; instances carry only the Serializable marker type.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class VipMemberInfo implements Serializable{
}
