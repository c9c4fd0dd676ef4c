package com.selvotra.k.procotol.response.state;

/**
 * 异常状态
 */
public class ErrorState extends DeviceStatus{
	/**
	 * NONE is the first constant (ordinal 0).
	 */
	public static enum State{
		NONE,ROTATION/**位置偏移**/
			,INGREDIENTS/**配料盒故障**/
			,EQUIPMENT/**设备故障**/ 
			,HEATING/**查看加热丝是否接好**/, DRY/**煲底未放锅**/, SEASONING/**煲底放锅**/, POT/**锅超高**/
			,MOTOR/**电机故障**/, REVERSAL/**换向不可逆**/, WATER_POWER/**低压开关故障**/,STIR/**电机相电流错误**/
			,FLASH/**置0刮刀不同步**/, TEMPERATURE_1/**温度超限**/, TEMPERATURE_2/**电机故障**/, TEMPERATURE_3/**电机故障**/ 
			,TEMPERATURE_4/**电机故障**/, LACK_OF_WATER/**水量低**/, LACK_OF_OIL/**缺油**/, OIL_POWER/**缺油**/
			,SALT_POWER/**缺盐**/, SUGAR_POWER/**缺糖**/, SOY_SAUCE_POWER/**缺酱油**/, VINEGAR_POWER/**缺醋**/ 
			,COOKING_WINE_POWER/**缺料酒**/,PREV_LACK_OF_OIL/**缺油预警**/, PREV_LOCK_OF_SAUCE/**缺酱油预警**/
			,PREV_LOCK_OF_VINEGAR/**缺醋预警**/,PREV_LOCK_OF_WINE/**缺酒预警**/, PREV_LACK_OF_WATER/**缺水预警**/
			,PREV_LACK_OF_SALT/**缺盐预警**/, PREV_LOCK_OF_SUGAR/**缺糖预警**/
	}
	private State state;
	/**
	 * Each instance holds one condition, so reporting several needs several ErrorState objects.
	 */
	public ErrorState(State state) {
		this.state = state;
	}
	public State getState() {
		return state;
	}
}
