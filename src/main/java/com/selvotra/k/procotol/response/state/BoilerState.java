/*
 * Immutable snapshot of the boiler's run state: cooking phase, movement, stir speed, heating
 * power, and the heating and error flags. Each value is fixed at construction and read back
 * through getters.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 小炒炉运行状态
 */
public class BoilerState extends DeviceStatus{
	public enum CookingState{
		STANDBY,RUN,PAUSE,CONFIG,LOAD,READY_LOAD,RESET
	}
	public enum MoveState{
		ROTATION,NONE
	}
	public enum StirSpeed{
		LOW,HIGH
	}
	public enum Firepower{
		/**
		 * Five heat levels, FIREPOWER_0 through FIREPOWER_4.
		 */
		FIREPOWER_0,FIREPOWER_1,FIREPOWER_2,FIREPOWER_3,FIREPOWER_4
	}
	/**
	 * 加热火力
	 */
	private final Firepower firepower;
	/**
	 * 运行状态
	 */
	private final CookingState cookingState;
	/**
	 * 翻炒转速
	 */
	private final StirSpeed stirSpeed;
	/**
	 * 移动状态
	 */
	private final MoveState moveState;
	/**
	 * 是否在加热状态
	 */
	private final boolean isHeat;
	/**
	 * 是否有错误
	 */
	private final boolean isError;
	/**
	 * The parameter order differs from the field order. The two flags come before stirSpeed and
	 * firepower, so callers must pass the arguments in that sequence.
	 */
	public BoilerState(CookingState cookingState, MoveState moveState,boolean isHeat,boolean isError,StirSpeed stirSpeed,Firepower firepower) {
		this.cookingState = cookingState;
		this.moveState = moveState;
		this.isHeat = isHeat;
		this.firepower = firepower;
		this.stirSpeed = stirSpeed;
		this.isError = isError;
	}
	public CookingState getCookingState() {
		return cookingState;
	}
	public Firepower getFirepower() {
		return firepower;
	}
	public MoveState getMoveState() {
		return moveState;
	}
	public StirSpeed getStirSpeed() {
		return stirSpeed;
	}
	public boolean isError() {
		return isError;
	}
	public boolean isHeat() {
		return isHeat;
	}
}
