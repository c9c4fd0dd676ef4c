/*
 * Presenter that forwards work to a StatusDataProcess built from a context. The work is a datagram
 * id, burn-package and binary-callback responses, and seasoning configuration. Every method
 * returns nothing and passes its arguments on unchanged.
 */
package com.selvotra.f2app.Master;

import android.content.Context;

import com.selvotra.f2app.Interface.IStatusPresenter;
import com.selvotra.f2app.Interface.IStatusView;
import com.selvotra.f2app.model.StatusDataProcess;
import com.selvotra.k.procotol.response.BaseResponse;

public class StatusPresenter implements IStatusPresenter{
	private IStatusView mIStatusView;
	private StatusDataProcess mStatusDataProcess;

	/**
	 * Takes only a context; no view is stored and the process is not given this presenter, so this
	 * class passes no results back.
	 */
	public StatusPresenter(Context mContext) {
		mStatusDataProcess = new StatusDataProcess(mContext);
	}
	
	public void setStateDatagram(int datagramId){
		mStatusDataProcess.setStateDatagram(datagramId);
	}
	
	public void setResponeBurnPackageState(BaseResponse baseResponse){
		mStatusDataProcess.responeBurnPackageState(baseResponse);
	}
	
	public void setResponeBinaryCallBackState(BaseResponse baseResponse){
		mStatusDataProcess.responeBinaryCallBackState(baseResponse);
	}

	public void setConfigSeaasion(int season, int seasonLevel){
		// season and seasonLevel pass through as ints without range checks here.
		mStatusDataProcess.setConfigSeasoningImpl(season, seasonLevel);
	}

}
