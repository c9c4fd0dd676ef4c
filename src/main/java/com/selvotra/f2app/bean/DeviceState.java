/*
 * Holds one cooking device's last known status as a mutable, serializable bean: network and server
 * details, version numbers, temperatures, weights, cooking ratios, recipe and menu ids, send and
 * receive records, and upgrade flags. Almost every method is a plain getter or setter over one
 * field. The one computed method, deviceState(), reads only onlineStatus and workStatus and turns
 * them into a display label and message, so both must be set before it is called. The status label
 * depends on no other field.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The class implements Serializable, so writing an instance out needs every non-null field value
 * to be serializable, including the list objects held in cookbookList and menuIdList.
 */
public class DeviceState implements Serializable {
	private String deviceName;
	/**
	 * deviceState() treats 1 as offline and any other value as online, and checks this before
	 * workStatus, so an offline device reports offline whatever workStatus holds.
	 */
	private int onlineStatus;
	/**
	 * Every value from 0 to 17 maps to a label in deviceState(); any other value leaves the
	 * returned entries null. Being public, it can also be written directly without setWorkStatus.
	 */
	public int workStatus;
	private int errorStatus;
	private int moveStatus;
	private int heatUnit;
	private int weightStatus;
	private int firepower;
	private String uuid;
	private String ip;
	private int timeLeft;
	private Date loginDate;
	private Date logoutDate;
	private int temperature;
	private int heatValue;
	private boolean heat;
	private int grams;
	private String mac;
	private int softwareBigVersion;
	private int softwareSmallVersion;
	private int hardwareBigVersion;
	private int hardwareSmallVersion;
	private String serverIp;
	private int serverPort;

	/**
	 * 烹饪比例1
	 */
	private float timeRatio1;
	/**
	 * 烹饪比例2
	 */
	private float timeRatio2;
	/**
	 * 烹饪比例3
	 */
	private float timeRatio3;
	/**
	 * 烹饪比例4
	 */
	private float timeRatio4;
	/**
	 * 烹饪比例5
	 */
	private float timeRatio5;
	/**
	 * 烹饪比例6
	 */
	private float timeRatio6;
	/**
	 * 烹饪比例7
	 */
	private float timeRatio7;
	/**
	 * 剩余克数1
	 */
	private int surplusGrams1 = -1;
	/**
	 * 剩余克数2
	 */
	private int surplusGrams2;
	/**
	 * 剩余克数3
	 */
	private int surplusGrams3;
	/**
	 * 剩余克数4
	 */
	private int surplusGrams4;
	/**
	 * 剩余克数5
	 */
	private int surplusGrams5;
	/**
	 * 剩余克数6
	 */
	private int surplusGrams6;
	/**
	 * 剩余克数7
	 */
	private int surplusGrams7;

	private int wifi;
	private String username;
	/**
	 * 0~255摄氏度,炒锅1当前温度
	 */
	private int systemTemperature1;
	/**
	 * 0~255摄氏度,炒锅2当前温度
	 */
	private int systemTemperature2;
	/**
	 * 0~255摄氏度,蒸锅1当前温度
	 */
	private int systemTemperature3;
	/**
	 * 0~255摄氏度,蒸锅2当前温度
	 */
	private int systemTemperature4;
	private String hashValue;
	private String name;
	private String image;
	private int sortInt;
	/**
	 * Held as a long, while menuIdTop, cookingMenuIdTop and cookingMenuId are ints, so copying
	 * between them needs a cast.
	 */
	private long menuId; // 启动菜ID
	private int ackStatus;
	private long acceptDate;
	private long sendDate;
	private String sendData;
	private int packageType;
	private long recvDate; // 设备本地接受到的时间
	private String recvData;
	/**
	 * 状态值
	 */
	private int statusValue;
	/**
	 * 状态消息
	 */
	private String statusMsg;

	/**
	 * 是否可升级
	 */
	private int isNeedUpdate;

	/**
	 * 上一次云菜谱
	 */

	private int menuIdTop = -1;

	/**
	 * 上次烹饪菜谱
	 */
	private int cookingMenuIdTop = -1;
	/**
	 * 命令类型
	 */
	private int cmdStatus;
	/**
	 * 烹饪阶段
	 */
	private int step;
	/**
	 * 命令消息
	 */
	private String cmdMsg;
	/**
	 * 搅拌速度
	 */
	private int stirSpeed;
	/**
	 * 温度档(温度调节)
	 */
	private int tempLevel;
	/**
	 * 烹饪状态
	 * ： 0 = 不在烹饪 1 = 在烹饪
	 */
	private int cookStatus;

	private Date date;

	/**
	 * 是否有系统升级
	 */
	private boolean haveUpdate = false;
	/**
	 * Written by both setIsSeasonLeak and setSeasonLeak and read through isSeasonLeak().
	 */
	private boolean isSeasonLeak = false;

	/**
	 * 菜谱信息
	 */
	private List<CookbookInfoV3> cookbookList;
	private int cookingMenuId;

	/**
	 * 菜谱图片路径
	 */
	private String menuImage;
	/**
	 * 列表显示 标识码
	 */
	private long number;
	/**
	 * 升级 0:没有升级 1：升级中 2：升级完成
	 */
	private int updateStatus;
	/**
	 * 是F2还是其他设备
	 */
	private int type = 100;
	/**
	 * A3当前菜谱ID
	 */
	private List<Integer> menuIdList;
	/**
	 * 确定菜谱是否有洗高压水洗开关
	 */
	private int wash;
	/**
	 * 是否是共享设备 0 否
	 */
	private int isShareDevice;

	public int getWash() {
		return wash;
	}

	public void setWash(int wash) {
		this.wash = wash;
	}

	/**
	 * Returns the stored list itself, not a copy, and null until setMenuIdList is called, so
	 * changes made through the result change this object.
	 */
	public List<Integer> getMenuIdList() {
		return menuIdList;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes the caller makes to
	 * that list show up here.
	 */
	public void setMenuIdList(List<Integer> menuIdList) {
		this.menuIdList = menuIdList;
	}

	/**
	 * Returns -1 until setCookingMenuIdTop is called, since the field starts at -1 rather than the
	 * usual 0.
	 */
	public int getCookingMenuIdTop() {
		return cookingMenuIdTop;
	}

	public void setCookingMenuIdTop(int cookingMenuIdTop) {
		this.cookingMenuIdTop = cookingMenuIdTop;
	}

	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
	}

	/**
	 * Returns -1 until setMenuIdTop is called, since the field starts at -1 rather than the usual
	 * 0.
	 */
	public int getMenuIdTop() {
		return menuIdTop;
	}

	public void setMenuIdTop(int menuIdTop) {
		this.menuIdTop = menuIdTop;
	}

	public int getIsNeedUpdate() {
		return isNeedUpdate;
	}

	public void setIsNeedUpdate(int isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}

	/**
	 * 0下料结束 1284:下料中途暂停 1283:添加完成 1282:添加过程中暂停 1286:下料结束 1287:忙碌中
	 */
	private int stallStatus;

	public int getStallStatus() {
		return stallStatus;
	}

	public void setStallStatus(int stallStatus) {
		this.stallStatus = stallStatus;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}

	// ******************菜谱图片路径*************************

	public String getMenuImage() {
		return menuImage;
	}

	public void setMenuImage(String menuImage) {
		this.menuImage = menuImage;
	}

	public int getCookingMenuId() {
		return cookingMenuId;
	}

	public void setCookingMenuId(int cookingMenuId) {
		this.cookingMenuId = cookingMenuId;
	}

	/**
	 * Returns the stored list reference, null until setCookbookList runs; the setter likewise
	 * keeps the caller's list without copying.
	 */
	public List<CookbookInfoV3> getCookbookList() {
		return cookbookList;
	}

	public void setCookbookList(List<CookbookInfoV3> cookbookList) {
		this.cookbookList = cookbookList;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getCmdStatus() {
		return cmdStatus;
	}

	public void setCmdStatus(int cmdStatus) {
		this.cmdStatus = cmdStatus;
	}

	public String getCmdMsg() {
		return cmdMsg;
	}

	public void setCmdMsg(String cmdMsg) {
		this.cmdMsg = cmdMsg;
	}

	public int getStirSpeed() {
		return stirSpeed;
	}

	public void setStirSpeed(int stirSpeed) {
		this.stirSpeed = stirSpeed;
	}

	public int getTempLevel() {
		return tempLevel;
	}

	public void setTempLevel(int tempLevel) {
		this.tempLevel = tempLevel;
	}

	/**
	 * Returns the stored Date object itself, so changing it through the result changes this bean's
	 * date too.
	 */
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getCookStatus() {
		return cookStatus;
	}

	public void setCookStatus(int cookStatus) {
		this.cookStatus = cookStatus;
	}

	/**
	 * Starts false, so a fresh object reports no update until setHaveUpdate(true).
	 */
	public boolean isHaveUpdate() {
		return haveUpdate;
	}

	public void setHaveUpdate(boolean haveUpdate) {
		this.haveUpdate = haveUpdate;
	}

	/**
	 * Named as the boolean getter for a seasonLeak property, which pairs with setSeasonLeak;
	 * setIsSeasonLeak writes the same field.
	 */
	public boolean isSeasonLeak() {
		return isSeasonLeak;
	}

	public void setIsSeasonLeak(boolean isSeasonLeak) {
		this.isSeasonLeak = isSeasonLeak;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public int getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(int workStatus) {
		this.workStatus = workStatus;
	}

	public int getErrorStatus() {
		return errorStatus;
	}

	public void setErrorStatus(int errorStatus) {
		this.errorStatus = errorStatus;
	}

	public int getMoveStatus() {
		return moveStatus;
	}

	public void setMoveStatus(int moveStatus) {
		this.moveStatus = moveStatus;
	}

	public int getHeatUnit() {
		return heatUnit;
	}

	public void setHeatUnit(int heatUnit) {
		this.heatUnit = heatUnit;
	}

	public int getWeightStatus() {
		return weightStatus;
	}

	public void setWeightStatus(int weightStatus) {
		this.weightStatus = weightStatus;
	}

	public int getFirepower() {
		return firepower;
	}

	public void setFirepower(int firepower) {
		this.firepower = firepower;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getTimeLeft() {
		return timeLeft;
	}

	public void setTimeLeft(int timeLeft) {
		this.timeLeft = timeLeft;
	}

	public Date getLoginDate() {
		return loginDate;
	}

	public void setLoginDate(Date loginDate) {
		this.loginDate = loginDate;
	}

	public Date getLogoutDate() {
		return logoutDate;
	}

	public void setLogoutDate(Date logoutDate) {
		this.logoutDate = logoutDate;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getHeatValue() {
		return heatValue;
	}

	public void setHeatValue(int heatValue) {
		this.heatValue = heatValue;
	}

	public boolean isHeat() {
		return heat;
	}

	public void setHeat(boolean heat) {
		this.heat = heat;
	}

	public int getGrams() {
		return grams;
	}

	public void setGrams(int grams) {
		this.grams = grams;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getSoftwareBigVersion() {
		return softwareBigVersion;
	}

	public void setSoftwareBigVersion(int softwareBigVersion) {
		this.softwareBigVersion = softwareBigVersion;
	}

	public int getSoftwareSmallVersion() {
		return softwareSmallVersion;
	}

	public void setSoftwareSmallVersion(int softwareSmallVersion) {
		this.softwareSmallVersion = softwareSmallVersion;
	}

	public int getHardwareBigVersion() {
		return hardwareBigVersion;
	}

	public void setHardwareBigVersion(int hardwareBigVersion) {
		this.hardwareBigVersion = hardwareBigVersion;
	}

	public int getHardwareSmallVersion() {
		return hardwareSmallVersion;
	}

	public void setHardwareSmallVersion(int hardwareSmallVersion) {
		this.hardwareSmallVersion = hardwareSmallVersion;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public float getTimeRatio1() {
		return timeRatio1;
	}

	public void setTimeRatio1(float timeRatio1) {
		this.timeRatio1 = timeRatio1;
	}

	public float getTimeRatio2() {
		return timeRatio2;
	}

	public void setTimeRatio2(float timeRatio2) {
		this.timeRatio2 = timeRatio2;
	}

	public float getTimeRatio3() {
		return timeRatio3;
	}

	public void setTimeRatio3(float timeRatio3) {
		this.timeRatio3 = timeRatio3;
	}

	public float getTimeRatio4() {
		return timeRatio4;
	}

	public void setTimeRatio4(float timeRatio4) {
		this.timeRatio4 = timeRatio4;
	}

	public float getTimeRatio5() {
		return timeRatio5;
	}

	public void setTimeRatio5(float timeRatio5) {
		this.timeRatio5 = timeRatio5;
	}

	public float getTimeRatio6() {
		return timeRatio6;
	}

	public void setTimeRatio6(float timeRatio6) {
		this.timeRatio6 = timeRatio6;
	}

	public float getTimeRatio7() {
		return timeRatio7;
	}

	public void setTimeRatio7(float timeRatio7) {
		this.timeRatio7 = timeRatio7;
	}

	/**
	 * Returns -1 until setSurplusGrams1 is called, because this field starts at -1 while
	 * surplusGrams2 to surplusGrams7 start at 0.
	 */
	public int getSurplusGrams1() {
		return surplusGrams1;
	}

	public void setSurplusGrams1(int surplusGrams1) {
		this.surplusGrams1 = surplusGrams1;
	}

	public int getSurplusGrams2() {
		return surplusGrams2;
	}

	public void setSurplusGrams2(int surplusGrams2) {
		this.surplusGrams2 = surplusGrams2;
	}

	public int getSurplusGrams3() {
		return surplusGrams3;
	}

	public void setSurplusGrams3(int surplusGrams3) {
		this.surplusGrams3 = surplusGrams3;
	}

	public int getSurplusGrams4() {
		return surplusGrams4;
	}

	public void setSurplusGrams4(int surplusGrams4) {
		this.surplusGrams4 = surplusGrams4;
	}

	public int getSurplusGrams5() {
		return surplusGrams5;
	}

	public void setSurplusGrams5(int surplusGrams5) {
		this.surplusGrams5 = surplusGrams5;
	}

	public int getSurplusGrams6() {
		return surplusGrams6;
	}

	public void setSurplusGrams6(int surplusGrams6) {
		this.surplusGrams6 = surplusGrams6;
	}

	public int getSurplusGrams7() {
		return surplusGrams7;
	}

	public void setSurplusGrams7(int surplusGrams7) {
		this.surplusGrams7 = surplusGrams7;
	}

	public int getWifi() {
		return wifi;
	}

	public void setWifi(int wifi) {
		this.wifi = wifi;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getSystemTemperature1() {
		return systemTemperature1;
	}

	public void setSystemTemperature1(int systemTemperature1) {
		this.systemTemperature1 = systemTemperature1;
	}

	public int getSystemTemperature2() {
		return systemTemperature2;
	}

	public void setSystemTemperature2(int systemTemperature2) {
		this.systemTemperature2 = systemTemperature2;
	}

	public int getSystemTemperature3() {
		return systemTemperature3;
	}

	public void setSystemTemperature3(int systemTemperature3) {
		this.systemTemperature3 = systemTemperature3;
	}

	public int getSystemTemperature4() {
		return systemTemperature4;
	}

	public void setSystemTemperature4(int systemTemperature4) {
		this.systemTemperature4 = systemTemperature4;
	}

	public String getHashValue() {
		return hashValue;
	}

	public void setHashValue(String hashValue) {
		this.hashValue = hashValue;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getSortInt() {
		return sortInt;
	}

	public void setSortInt(int sortInt) {
		this.sortInt = sortInt;
	}

	public long getMenuId() {
		return menuId;
	}

	public void setMenuId(long menuId) {
		this.menuId = menuId;
	}

	public int getAckStatus() {
		return ackStatus;
	}

	public void setAckStatus(int ackStatus) {
		this.ackStatus = ackStatus;
	}

	public long getAcceptDate() {
		return acceptDate;
	}

	public void setAcceptDate(long acceptDate) {
		this.acceptDate = acceptDate;
	}

	public long getSendDate() {
		return sendDate;
	}

	public void setSendDate(long sendDate) {
		this.sendDate = sendDate;
	}

	public String getSendData() {
		return sendData;
	}

	public void setSendData(String sendData) {
		this.sendData = sendData;
	}

	public int getPackageType() {
		return packageType;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public long getRecvDate() {
		return recvDate;
	}

	public void setRecvDate(long recvDate) {
		this.recvDate = recvDate;
	}

	public String getRecvData() {
		return recvData;
	}

	public void setRecvData(String recvData) {
		this.recvData = recvData;
	}

	public int getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	/**
	 * Same effect as setIsSeasonLeak: both assign the isSeasonLeak field, so either name can be
	 * used.
	 */
	public void setSeasonLeak(boolean isSeasonLeak) {
		this.isSeasonLeak = isSeasonLeak;
	}

	public int getIsShareDevice() {
		return isShareDevice;
	}

	public void setIsShareDevice(int isShareDevice) {
		this.isShareDevice = isShareDevice;
	}

	/**
	 * Returns 100 until setType is called, because the field starts at 100.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns a new two-element array on each call: index 0 is a short status label and index 1 a
	 * longer message, which may be an empty string or null. Callers can keep or change it without
	 * affecting this object.
	 */
	public String[] deviceState() {
		// Both entries start null, so a branch that sets only one of them leaves the other null.
		String[] state = new String[2];
		// The online check comes first, so onlineStatus 1 yields the offline label and a message
		// asking that the machine be switched on or connected to the network, whatever workStatus
		// holds.
		if (onlineStatus == 1) {
			state[1] = "设备离线，请确保机器已打开或连接上网络";
			state[0] = "离线";
		} else if (workStatus == 0 || workStatus == 1 || workStatus == 6) {
			// Codes 0, 1 and 6 all give the idle label with an empty message; for example
			// onlineStatus 0 and workStatus 6 return the idle label with an empty message.
			state[0] = "空闲";
			state[1] = "";
        } else if (workStatus == 7) {
            // Code 7 gives the recipe-downloaded label with an empty message.
            state[0] = "已下载菜谱";
            state[1] = "";
		} else if (workStatus == 2) {
			// Code 2 gives the busy label with a message that the machine cannot take food into
			// the pot yet.
			state[1] = "机器忙碌中，暂不能下锅";
			state[0] = "忙碌中";
		} else if ((workStatus == 3) || (workStatus == 4) || (workStatus == 5) || (workStatus == 11) || (workStatus == 12)) {
			// Five codes, 3, 4, 5, 11 and 12, share the paused label and message.
			state[1] = "机器处于暂停状态，暂不能下锅";
			state[0] = "暂停";
		} else if (workStatus == 8) {
            // Code 8 sets only the cooking-finished label, so state[1] stays null and callers
            // reading index 1 must handle null here.
            state[0] = "烹饪完成";
        } else if (workStatus == 9) {
			// Code 9 is preheating; like the other busy states, its message says food cannot go
			// into the pot yet.
			state[1] = "机器预热中，暂不能下锅";
			state[0] = "预热中";
		} else if (workStatus == 10) {
			// Code 10 is cooking in progress.
			state[1] = "机器烹饪中，暂不能下锅";
			state[0] = "烹饪中";
        } else if (workStatus == 13) {
            // Code 13 is running.
            state[1] = "机器运行中，暂不能下锅";
            state[0] = "运行中";
        } else if (workStatus == 14) {
            // Code 14 is configuring.
            state[1] = "机器配置中，暂不能下锅";
            state[0] = "配置中";
        } else if (workStatus == 17) {
            // Code 17 is resetting. Each workStatus branch tests distinct codes, so their order
            // does not change the result; only the online check's place at the front matters.
            state[1] = "机器复位中，暂不能下锅";
            state[0] = "复位中";
        } else if (workStatus == 15 || workStatus == 16) {
			// Codes 15 and 16 both give the upgrading label.
			state[1] = "机器升级中，暂不能下锅";
			state[0] = "升级中";
		}
		// With onlineStatus not 1 and workStatus outside 0 to 17, no branch matches and both
		// entries come back null.
		return state;
	}
}
