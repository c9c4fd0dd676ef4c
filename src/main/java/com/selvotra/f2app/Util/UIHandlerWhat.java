/*
 * Lists the integer codes that page handlers use as message what values, one per kind of UI update
 * such as rotation, temperature, gram readings, lock state and cooking stage. The codes run from 1
 * to 20 with no gaps or repeats, so each value names exactly one update kind, and a new code must
 * take an unused number.
 */
package com.selvotra.f2app.Util;

/**
 * 页面handler用到的所有what
 */
public interface UIHandlerWhat {
	
	public static final int UPDATE_ROTATION = 1;//滚轮,温度+，-,选中，转盘动画
	public static final int UPDATE_SERVICE = 2;//服务请求失败/超时  服务连接成功/断开
	public static final int UPDATE_LOG = 3;//解析串口所有数据
	public static final int UPDATE_GRAM = 4;//克数
	public static final int UPDATE_STATUS = 5;//故障检测
	public static final int UPDATE_FRY = 6;//煎炸
	public static final int UPDATE_SWING = 7;//左右摇摆
	public static final int LOCK = 8;//上锁 
	public static final int UNLOCK = 9;//解锁
	public static final int UPDATE_DTIME = 10;//更新菜谱的时间
	public static final int UPDATE_LOG_STATE = 11;//炒菜的状态
	public static final int UPDATE_COOKING_STATE =12;//更新爆香前、爆香中、出菜中，出菜完成
	
	public static final int UPDATE_MOVE_STATE = 13;//移动方向
	public static final int UPDATE_FIREPOWER_STATE = 14;//更新底部火力维度
	public static final int UPDATE_UNIT_STATE = 15;//更新加热状态、克数转换百分比
	public static final int UPDATE_VALUE_STATE = 16;//更新底部加梯度、减梯度
	public static final int UPDATE_TEMPERATURE_STATE = 17;//更新温度
	public static final int UPDATE_ERROR_STATE = 18; //当前是否有故障
	public static final int UPDATE_LAST_TIME = 19; //炒菜最后结束时间
	public static final int UPDATE_POWER_TEMP = 20;//单独控制程序锅底温度
}
