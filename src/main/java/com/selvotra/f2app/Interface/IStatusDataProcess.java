/*
 * Device status handling: two handlers receive BaseResponse objects, while the other two send
 * seasoning settings or a datagram chosen by an int tag.
 */
package com.selvotra.f2app.Interface;

import com.selvotra.k.procotol.response.BaseResponse;

public interface IStatusDataProcess {

    void responeBurnPackageState(BaseResponse baseResponse);

    void responeBinaryCallBackState(BaseResponse baseResponse);

    public void setConfigSeasoningImpl(final int seasoningType,final int seasoningGrade);

    public  void setStateDatagram(final int tag);
}
