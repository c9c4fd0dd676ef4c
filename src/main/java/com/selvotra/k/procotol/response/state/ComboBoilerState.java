/*
 * Groups the boiler state, the heated seasoning box state, a weighing value, the error state and
 * the seasoning stock into one DeviceStatus.
 */
package com.selvotra.k.procotol.response.state;

public class ComboBoilerState extends DeviceStatus {
	/** 
	* 炒炉的状态信息
	 */
	private final BoilerState boilerState;
	/** 
	* 热调味盒的状态信息
	 */
	private final HeatState heatState;
	/** 
	* 称重
	 */
	private int limitValue;
	/** 
	* 异常状态
	 */
	private final ErrorState errorState;
	/** 
	* 调味料剩余情况
	 */
	private final Seasoning seasoning;
	
	/**
	 * Every field is final except limitValue, and this class has no setter for it. Each reference
	 * is stored as given, null included.
	 */
	public ComboBoilerState(BoilerState boilerState,HeatState heatState,int limitValue,ErrorState errorState,Seasoning seasoning) {
		this.boilerState = boilerState;
		this.heatState = heatState;
		this.limitValue = limitValue;
		this.errorState = errorState;
		this.seasoning = seasoning;
	}
	public BoilerState getBoilerState(){
		return this.boilerState;
	}
	public ErrorState getErrorState() {
		return errorState;
	}
	public HeatState getHeatState() {
		return heatState;
	}
	public int getLimitValue() {
		return limitValue;
	}
	public Seasoning getSeasoning() {
		return seasoning;
	}
}
