/*
 * Builds and parses the body of a cooking command frame: an 8-byte head followed by 4-byte
 * sub-commands. Each put method appends one sub-command to subDatagram in call order.
 * createGramContent then writes the head (date or menu id, protocol version, counts and a packed
 * flag byte) and appends the sub-commands, and BaseDatagram.exportDatagram wraps that body in its
 * 3-byte frame head. loadDatagramHead and loadSubDatagram fill the same fields from character
 * strings, so a loaded command re-exports through the same path. Methods that validate return
 * false before touching any state.
 */
package com.selvotra.f2app.fragment.LAB.k.request;

import com.selvotra.k.procotol.utils.ByteUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * CommandDatagram 控制指令报文格式：<br>
 * fan_year|fan_month|fan_day|fan_BV|fan_SV|fan_C|fan_N|fan_T|<BR>
 * 调味瓶指令|调味瓶指令|调味瓶指令|.....|调味瓶指令|
 *
 * 版本不为1时，报文头为：<br>
 * 0|Menu ID(2 bytes)|fan_BV|fan_SV|fan_C|fan_N|fan_T|<br>
 *
 */

public class CommandDatagram extends BaseDatagram implements Serializable {
	private static final long serialVersionUID = -5313293097208541381L;

	/**
	 * The kind of command this object was built for. Only the constructors set it, and it is not
	 * written into the body.
	 */
	public enum CommandType {
		NORMAL, MENU, WASH, CLEAN
	};

	// 控制指令报文的头标识
	public static final byte DATAGRAM_TYPE = (byte) 0x01;

	// 控制指令异常的头标识
	public static final byte DATAGRAM_EXCEPTION_TYPE = (byte) 0x81;
	/**
	 * Padding byte for sub-commands whose trailing positions are unused.
	 */
	public static final byte ZERO = (byte) 0x00;

	// 数据包头的长度
	public static final int COMMAND_HEAD_SIZE = 8;

	// 子命令的长度
	public static final int SUB_COMMAND_SIZE = 4;

	// 调味瓶控制命令标识
	public static final byte CMD_TYPE_SEASONING = (byte) 0x01;

	@Deprecated
	// 调味瓶基础指令标识
	public static final byte CMD_TYPE_SEASONING_BASE = (byte) 0x02;

	@Deprecated
	// 调味瓶调整指令标识
	public static final byte CMD_TYPE_SEASONING_ADJUST = (byte) 0x03;

	// 烹饪食材指令标识
	public static final byte CMD_TYPE_INGREDIENTS = (byte) 0x04;

	// 温度加热指令标识
	public static final byte CMD_TYPE_HEAT_TEMPERATURE = (byte) 0x05;

	// 功率加热指令标识
	public static final byte CMD_TYPE_HEAT_WATT = (byte) 0x06;

	// 开始延时指令标识
	public static final byte CMD_TYPE_DELAY = (byte) 0x07;

	// 离心循环指令标识
	public static final byte CMD_TYPE_CYCLE = (byte) 0x08;

	// 锅旋转指令标识
	public static final byte CMD_TYPE_ROTATION = (byte) 0x09;

	@Deprecated
	// 大摆勺指令标识
	public static final byte CMD_TYPE_SWING = (byte) 0x0A;

	@Deprecated
	// 锅盖指令标识
	public static final byte CMD_TYPE_SKILLET = (byte) 0x0B;

	// 烹饪批次指令：
	public static final byte CMD_TYPE_BATCH = (byte) 0x0C;

	// 锅旋转指令的动作：
	public static final byte CMD_TYPE_ROTATION_ACTION = (byte) 0x0D;


	// DEBUG 模式命令：
	public static final byte CMD_TYPE_DEBUG = (byte) 0x0E;



	// 控制调味瓶命令的类型
	public enum SeasoningType {
		/**
		 * value is the bottle id that the seasoning methods accept (1 to 7). putCleanBatch
		 * compares against the OIL and WATER values.
		 */
		OIL("油", 1), SAUCE("酱油", 2), VINEGAR("醋", 3), WINE("料酒", 4), WATER("水", 5), SALT(
				"鸡精", 6), SUGAR("糖", 7);

		private String name;
		private int value;

		private SeasoningType(String name, int value) {

			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public int getValue() {
			return value;
		}

	}

	/**
	 * Date bytes: the year as an offset from 2000, the month from 1 to 12, and the day of month.
	 * They are written as the first three head bytes only while getVersion() is 1.
	 */
	private byte year;

	private byte month;

	private byte day;

	// 协议大版本号：
	private byte bigVersion;
	// 协议小版本号：
	private byte smallVersion;

	// 菜谱号：
	private int menuId;

	// 命令类型
	private CommandType commandType;

	// 子指令包
	private List<byte[]> subDatagram = new ArrayList<byte[]>();

	// 烹饪方案子指令的总包数 1-255正常。0表示按照子指令个数计算
	private int totalDatagram = 0;

	// 子指令传输报文类型：0=正常传输，1=循环的第一条报文
	private int packageType = 0;

	// 是否含有结束包(0=没有，1=有)
	private int haveEndPackage = 0;

	// 烹饪盒子的类型
	private int boxType = 0;

	/**
	 * Stamps the current local date and splits PROCOTOL_VERSION on the dot, so "1.01" gives big
	 * version 1 and small version 1 because parseInt drops the leading zero. Calendar.MONTH counts
	 * from 0, hence the +1.
	 */
	public CommandDatagram() {
		final int CURRENT_SENSOR_VERSION = 2000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		this.year = ByteUtils.intToByte(calendar.get(Calendar.YEAR)
				- CURRENT_SENSOR_VERSION);
		this.month = ByteUtils.intToByte(calendar.get(Calendar.MONTH) + 1);
		this.day = ByteUtils.intToByte(calendar.get(Calendar.DAY_OF_MONTH));
		String[] versionNums = PROCOTOL_VERSION.split("\\.");
		this.bigVersion = ByteUtils.intToByte(Integer.parseInt(versionNums[0]));
		this.smallVersion = ByteUtils.intToByte(Integer.parseInt(versionNums[1]));
		this.commandType = CommandType.NORMAL;
	}

	/**
	 * Same as the no-argument constructor, except that commandType comes from the caller.
	 */
	public CommandDatagram(CommandType commandType) {
		final int CURRENT_SENSOR_VERSION = 2000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		this.year = ByteUtils.intToByte(calendar.get(Calendar.YEAR)
				- CURRENT_SENSOR_VERSION);
		this.month = ByteUtils.intToByte(calendar.get(Calendar.MONTH) + 1);
		this.day = ByteUtils.intToByte(calendar.get(Calendar.DAY_OF_MONTH));
		String[] versionNums = PROCOTOL_VERSION.split("\\.");
		this.bigVersion = ByteUtils.intToByte(Integer.parseInt(versionNums[0]));
		this.smallVersion = ByteUtils.intToByte(Integer.parseInt(versionNums[1]));
		this.commandType = commandType;
	}

	/**
	 * 说明：烹饪盒子的类型
	 *
	 * @param boxType
	 * boxType
	 */
	public void setBoxType(int boxType) {

		// Stored as given; createGramContent shifts it into bits 3 and up of the flag byte.
		this.boxType = boxType;
	}

	/**
	 * 说明：获取控制类别
	 *
	 * @return commandType
	 */
	public CommandType getCommandType() {
		return this.commandType;
	}

	/**
	 * 说明：设置controller版本，由于版本号过长所以拆成byte逐个设置
	 *
	 * @return 是否设置成功
	 */
	public boolean setCommandVersion(int bigVersion, int smallVersion) {
		// Both parts must fit an unsigned byte. Because both checks run before either assignment,
		// a rejected call leaves both versions unchanged.
		if ((bigVersion < 0) || (bigVersion > 255))
			return false;
		if ((smallVersion < 0) || (smallVersion > 255))
			return false;

		this.bigVersion = ByteUtils.intToByte(bigVersion);
		this.smallVersion = ByteUtils.intToByte(smallVersion);
		return true;
	}

	/**
	 * 说明：获取controller版本，由于版本号过长所以拆成byte逐个获取
	 *
	 * @return bigVersion
	 */
	public byte getCommandBigVersion() {
		return this.bigVersion;
	}

	/**
	 * 说明：获取controller版本，由于版本号过长所以拆成byte逐个获取
	 *
	 * @return smallVersion
	 */
	public byte getCommandSmallVersion() {
		return this.smallVersion;
	}

	/**
	 * 说明：获取子指令
	 *
	 * @return subDatagram
	 */
	public List<byte[]> getSubDatagram() {
		// Returns the live list, so changes made by the caller alter what createGramContent
		// writes.
		return this.subDatagram;
	}

	/**
	 * 说明：放入调味瓶控制命令
	 *
	 * @param bottleId
	 * bottleId:调味瓶的值
	 * @param timer
	 * timer:添加时间
	 * @return
	 */
	public boolean putSeasoning(int bottleId, int timer) {
		// Bottle ids 1 to 7 match the SeasoningType values. The sub-command is the type, the
		// bottle id, and the two bytes of intToByteArray(timer, 2).
		if (!(bottleId >= 1 && bottleId <= 7)) {
			return false;
		}

		byte[] buf = { CMD_TYPE_SEASONING, ByteUtils.intToByte(bottleId),
				ByteUtils.intToByteArray(timer, 2)[0],
				ByteUtils.intToByteArray(timer, 2)[1] };
		this.subDatagram.add(buf);
		return true;
	}

	/**
	 * 说明：添加Touch screen下点亮调味瓶的命令。
	 * @param bottleId
	 * @return
	 */
	public boolean putTouchOpenSeasoning(int bottleId) {
		if (!(bottleId >= 1 && bottleId <= 7)) {
			return false;
		}
		// A time of 0 is the value this command uses to light the bottle.
		final int OPEN = 0;
		byte[] buf = { CMD_TYPE_SEASONING, ByteUtils.intToByte(bottleId),
				ByteUtils.intToByteArray(OPEN, 2)[0],
				ByteUtils.intToByteArray(OPEN, 2)[1] };
		this.subDatagram.add(buf);
		return true;
	}

	/**
	 * 说明：添加Touch screen下熄灭调味瓶的命令。
	 * @param bottleId
	 * @return
	 */
	public boolean putTouchCloseSeasoning(int bottleId) {
		if (!(bottleId >= 1 && bottleId <= 7)) {
			return false;
		}
		// 两个字节均为 255 作为关闭值。
		final int CLOSE = 0xFFFF;
		byte[] buf = { CMD_TYPE_SEASONING, ByteUtils.intToByte(bottleId),
				ByteUtils.intToByteArray(CLOSE, 2)[0],
				ByteUtils.intToByteArray(CLOSE, 2)[1] };
		this.subDatagram.add(buf);
		return true;
	}


	/**
	  * 添加Touch screen下调味瓶的命令，两个时间字节为 timer 的高字节和低字节。
	  */
	public void putTouchUpSeasoning(int bottleId, int timer) {

		// Same layout as putSeasoning, but it appends for any bottleId and returns nothing.
		byte[] buf = { CMD_TYPE_SEASONING, ByteUtils.intToByte(bottleId),
				ByteUtils.intToByteArray(timer, 2)[0],
				ByteUtils.intToByteArray(timer, 2)[1] };
		this.subDatagram.add(buf);
	}



	@Deprecated
	/**
	 * 说明：放入调味瓶基础控制命令
	 *
	 * @param bottleId
	 * bottleId:调味瓶的值
	 * @param deltaTime
	 * deltaTime:添加时间
	 * @return
	 */
	public boolean putSeasoningBase(int bottleId, int deltaTime) {

		// Appends for any bottleId, with the two bytes of deltaTime.
		byte[] buf = { CMD_TYPE_SEASONING_BASE, ByteUtils.intToByte(bottleId),
				ByteUtils.intToByteArray(deltaTime, 2)[0],
				ByteUtils.intToByteArray(deltaTime, 2)[1] };
		this.subDatagram.add(buf);
		return true;
	}

	@Deprecated
	/**
	 * 说明：放入调味瓶调整控制命令
	 *
	 * @param bottleId
	 * bottleId:调味瓶的值
	 * @return
	 */
	public boolean putSeasoningAdjust(int bottleId, int deltaTime) {
		if (!(bottleId >= 1 && bottleId <= 7)) {
			return false;
		}

		// Unlike the other seasoning commands, deltaTime takes a single byte and the fourth byte
		// is 0.
		byte[] buf = { CMD_TYPE_SEASONING_ADJUST,
				ByteUtils.intToByte(bottleId), ByteUtils.intToByte(deltaTime),
				(byte) 0 };
		this.subDatagram.add(buf);
		return true;
	}

	/**
	 * 说明：放入烹饪食材指令
	 *
	 * @param ingredientId
	 * ingredientId:食材id
	 */
	public boolean putIngredients(int ingredientId) {

		// Only the ingredient id is carried; the last two bytes are ZERO padding.
		byte[] buf = { CMD_TYPE_INGREDIENTS, ByteUtils.intToByte(ingredientId),
				ZERO, ZERO };
		this.subDatagram.add(buf);
		return true;
	}

	/**
	 * 说明：放入烹饪加热指令
	 *
	 * @param heatFlag
	 * heatFlag:加热位置
	 * @param heatTemperature
	 * heatTemperature:加热温度
	 * @param heatSecond
	 * heatSecond:加热时间
	 */
	public boolean putHeatByTemperature(int heatFlag, int heatTemperature,
			int heatSecond) {

		// Each of the three values takes one byte through intToByte.
		byte[] buf = { CMD_TYPE_HEAT_TEMPERATURE,
				ByteUtils.intToByte(heatFlag),
				ByteUtils.intToByte(heatTemperature),
				ByteUtils.intToByte(heatSecond) };
		this.subDatagram.add(buf);
		return true;
	}

	/**
	 * 说明：放入烹饪加热指令
	 *
	 * @param heatFlag
	 * heatFlag:加热位置
	 * @param heatSpeed
	 * heatSpeed:加热功率
	 * @param heatSecond
	 * heatSecond:加热时间
	 */
	public boolean putHeatByWatt(int heatFlag, int heatSpeed, int heatSecond) {

		byte[] buf = { CMD_TYPE_HEAT_WATT, ByteUtils.intToByte(heatFlag),
				ByteUtils.intToByte(heatSpeed), ByteUtils.intToByte(heatSecond) };
		this.subDatagram.add(buf);
		return true;
	}

	/**
	 * 说明：放入延迟命令
	 *
	 * @param minute
	 * minute:设置延迟时间（分钟）
	 * @param type
	 * type:延迟类型
	 */
	public boolean putDelay(int minute, int type) {

		// Only element [1] of the two-byte form of type is sent, so type fits in one byte beside
		// both bytes of minute.
		byte[] buf = { CMD_TYPE_DELAY,
				ByteUtils.intToByteArray(type, 2)[1],
				ByteUtils.intToByteArray(minute, 2)[0],
				ByteUtils.intToByteArray(minute, 2)[1] };
		this.subDatagram.add(buf);
		return true;
	}

	/**
	 * 说明：点动控制锅旋转命令的放入。
	 * @param type 动作类型
	 *
	 * @param speed 旋转速度
	 *
	 * @param colseTime
	 * colseTime:旋转关闭时间
	 *
	 */
	public boolean putRotationAction(int type, int speed, int colseTime) {

		// Each argument goes through a one-element intToByteArray, giving one byte per field.
		byte[] buf = { CMD_TYPE_ROTATION_ACTION, ByteUtils.intToByteArray(type, 1)[0],
				ByteUtils.intToByteArray(speed, 1)[0],
				ByteUtils.intToByteArray(colseTime, 1)[0]};
		this.subDatagram.add(buf);
		return true;
	}

	/**
	 * 说明：放入打开DEBUG 命令
	 *
	 * @param debug: True Open
	 *
	 */
	public boolean putDebug(boolean debug) {

		// The debug sub-command is its type, then 1 for on or 0 for off, padded with 0 to 4 bytes.
		byte[] buf = null; 
		if(debug == true)
		{
			buf = new byte[] { CMD_TYPE_DEBUG, ByteUtils.intToByteArray(1, 1)[0], ZERO, ZERO };
		}
		else
		{
			buf = new byte[] { CMD_TYPE_DEBUG, ByteUtils.intToByteArray(0, 1)[0], ZERO, ZERO };  
		}
		this.subDatagram.add(buf);
		return true;
	}

	/**
	 * 说明：放入离心控制命令
	 *
	 * @param isEffect
	 * isEffect:是否执行0停止1开启
	 * @param second
	 * second:执行秒数
	 *
	 */
	public boolean putCycle(int isEffect, int second) {

		// isEffect takes one byte and second takes two.
		byte[] buf = { CMD_TYPE_CYCLE, ByteUtils.intToByte(isEffect),
				ByteUtils.intToByteArray(second, 2)[0],
				ByteUtils.intToByteArray(second, 2)[1] };
		this.subDatagram.add(buf);
		return true;
	}

	/**
	 * 说明：放入锅旋转命令
	 *
	 * @param isEffect
	 * isEffect:是否执行0停止1开启
	 * @param isClockwise
	 * isClockwise:是否顺时针
	 *
	 */
	public boolean putRotation(int isEffect, int isClockwise) {

		// The fourth byte is ZERO padding.
		byte[] buf = { CMD_TYPE_ROTATION, ByteUtils.intToByte(isEffect),
				ByteUtils.intToByte(isClockwise), ZERO };
		this.subDatagram.add(buf);
		return true;
	}

	@Deprecated
	/**
	 *  说明：放入动晃命令
	 *
	 * @param isEffect
	 * isEffect:是否执行0停止1开启
	 * @param swingValue
	 * swingValue:晃动值
	 * @param isRepeat
	 * isRepeat:是否重复执行
	 *
	 */
	public boolean putSwing(int isEffect, int swingValue, int isRepeat) {

		// isRepeat goes in through a plain Java cast, which keeps its low 8 bits, while the other
		// fields go through ByteUtils.intToByte.
		byte[] buf = { CMD_TYPE_SWING, ByteUtils.intToByte(isEffect),
				ByteUtils.intToByte(swingValue), (byte) isRepeat };
		this.subDatagram.add(buf);
		return true;
	}

	@Deprecated
	/**
	 * 说明：放入锅盖命令
	 *
	 * @param isClose
	 * isClose:是否关闭
	 *
	 */
	public boolean putSkillet(int isClose) {

		byte[] buf = { CMD_TYPE_SKILLET, ByteUtils.intToByte(isClose), ZERO,
				ZERO };
		this.subDatagram.add(buf);
		return true;
	}

	/**
	 * 说明：放入烹饪批次命令
	 *
	 * @param type 批次指令类型
	 * @param weight 第一个参数
	 * @param serveTime 第二个参数
	 *
	 */
	public boolean putBatch(int type, int weight, int serveTime) {

		// Shared by putCleanBatch (batch type 3) and putWashBatch (batch type 4). The layout is
		// CMD_TYPE_BATCH, type, weight, serveTime, one byte each.
		byte[] buf = { CMD_TYPE_BATCH, ByteUtils.intToByte(type),
				ByteUtils.intToByte(weight), ByteUtils.intToByte(serveTime) };
		this.subDatagram.add(buf);
		return true;
	}

	/**
	 * 说明：清洗调味瓶
	 *
	 * @param type 清洗调味瓶类型
	 * @param weight 清洗参数（仅油和水有效，范围 -1 至 79）
	 *
	 */
	public boolean putCleanBatch(int type, int weight) {

		// The seasoning type must be 1 to 7, like a bottle id.
		if (!(type >= 1 && type <= 7)) {
			return false;
		}
		// Types other than oil and water send 0 whatever weight is. For example, putCleanBatch(2,
		// 50) appends {0x0C, 3, 2, 0}, while putCleanBatch(5, 10) appends {0x0C, 3, 5, 10}.
		int clearWaterTime = 0;
		if (type == SeasoningType.OIL.getValue()
				|| type == SeasoningType.WATER.getValue()) {
			// A weight outside -1 to 79 rejects the call and nothing is appended.
			if (weight < -1 || weight > 79)
				return false;
			clearWaterTime = weight;
		}
		return putBatch(3, type, clearWaterTime);
	}

	/**
	 * 说明：清洗炒锅
	 *
	 * @param type 清洗类型（1 或 2）
	 * @param weight 清洗参数（仅类型 2 有效，范围 -1 至 79）
	 *
	 */
	public boolean putWashBatch(int type, int weight) {

		// Only types 1 and 2 are accepted. Type 1 ignores weight and sends 0; type 2 checks weight
		// against -1 to 79 and then sends it. Both use batch type 4.
		if (!(type == 1 || type == 2))
			return false;
		if (type == 1) {
			return putBatch(4, type, 0);
		} else {
			if (weight < -1 || weight > 79) {
				return false;
			}
			return putBatch(4, type, weight);
		}
	}

	@Override
	protected byte[] createGramContent() {

		// Sized for the head plus every sub-command, assuming each is SUB_COMMAND_SIZE bytes.
		// Every put method builds 4-byte arrays, so 3 sub-commands give 8 + 12 = 20 bytes.
		ByteBuffer bb = ByteBuffer.allocate(COMMAND_HEAD_SIZE
				+ (SUB_COMMAND_SIZE * this.subDatagram.size()));

		// Version 1, the BaseDatagram default, starts the head with the date. Any other version
		// writes 0 followed by the two menu-id bytes, and loadDatagramHead uses that leading 0 to
		// tell the two layouts apart.
		if (getVersion() == 1) {
			bb.put(year);
			bb.put(month);
			bb.put(day);
		} else {
			// 0 后接两字节菜谱号
			bb.put(ByteUtils.intToByte(0));
			byte[] bytes = ByteUtils.intToByteArray(this.menuId, 2);

			bb.put(bytes[0]);
			bb.put(bytes[1]);

		}

		// Head bytes 3 and 4.
		bb.put(bigVersion);
		bb.put(smallVersion);

		// A total of 0 is replaced by the current sub-command count on each call; the field
		// keeps its value.
		int total = this.totalDatagram;
		if (total == 0) {
			total = this.subDatagram.size();
		}
		// Byte 5 is the total package count; byte 6 is the number of sub-commands in this body.
		bb.put(ByteUtils.intToByte(total));
		bb.put(ByteUtils.intToByte(this.subDatagram.size()));

		// BIT[0] 传输类型，BIT[1] 是否含有结束包，BIT[3]起 烹饪盒型
		int packAgeContent = this.packageType + (this.haveEndPackage << 1)
				+ (this.boxType << 3);
		// For example, packageType 1, haveEndPackage 1 and boxType 2 give 1 + 2 + 16 = 19 (0x13).
		// Bit 2 stays 0.
		bb.put(ByteUtils.intToByte(packAgeContent));

		// Sub-commands go out in the order they were added.
		for (byte[] buf : this.subDatagram) {
			bb.put(buf);
		}
		return bb.array();
	}

	/**
	 * Hex text of the body only; the 3-byte frame head from BaseDatagram is not included.
	 */
	public String exportCommandDatagram() {
		byte[] doubleCmd = createGramContent();
		return ByteUtils.byteArray2HexString(doubleCmd);
	}

	public boolean loadDatagramHead(String head) {
		// The head must be exactly 16 characters, two per byte, and must decode to 8 bytes.
		if (head.length() != COMMAND_HEAD_SIZE * 2) {
			return false;
		}
		byte[] bytes = ByteUtils.asciiTransformByte(head.toCharArray());
		if (bytes.length != COMMAND_HEAD_SIZE) {
			return false;
		}

		// A leading 0 marks the menu-id layout: bytes 1 and 2 become menuId, and the version is
		// set to 2 so createGramContent writes the same layout back. Otherwise the first three
		// bytes are the date and the version is left as it was.
		if (bytes[0] == 0) {
			this.menuId = ByteUtils.byteArray2int(new byte[] { 0, 0, bytes[1],
					bytes[2] });
			setVersion(ByteUtils.intToByte(2));
		} else {
			this.year = bytes[0];
			this.month = bytes[1];
			this.day = bytes[2];
		}

		// Byte 6, the sub-command count, is not read; export recounts it from subDatagram.
		this.bigVersion = bytes[3];
		this.smallVersion = bytes[4];
		// Masked to 0 to 255. A 0 is replaced by the number of sub-commands loaded so far. If that
		// number is non-zero, it stays fixed even when more sub-commands are loaded later.
		this.totalDatagram = bytes[5] & 0xFF;
		if (this.totalDatagram == 0) {
			this.totalDatagram = this.subDatagram.size();
		}

		// Bit 0 gives packageType, bit 1 gives haveEndPackage and bits 3 and up give boxType.
		this.packageType = bytes[7] & 1;
		// Example: flag byte 0x13 gives packageType 1, haveEndPackage 1 and boxType 2. Masking
		// with 0xFF first stops a negative byte from sign-extending into boxType.
		this.boxType = (bytes[7] & 0xFF) >> 3;
		if ((bytes[7] & 2) == 0) {
			this.haveEndPackage = 0;
		} else {
			this.haveEndPackage = 1;
		}

		return true;
	}

	/**
	 * Hex text of all sub-commands joined together, without the head.
	 */
	public String exportSubDatagram() {
		ByteBuffer bb = ByteBuffer.allocate(SUB_COMMAND_SIZE
				* this.subDatagram.size());
		for (byte[] buf : this.subDatagram) {
			bb.put(buf);
		}
		return ByteUtils.byteArray2HexString(bb.array());
	}

	/**
	 * One byte per sub-command: its first byte, the CMD_TYPE_* value.
	 */
	public byte[] exportSubDatagramType() {
		ByteBuffer bb = ByteBuffer.allocate(this.subDatagram.size());
		for (byte[] buf : this.subDatagram) {
			bb.put(buf[0]);
		}
		return bb.array();
	}

	/**
	 * Raw bytes of the sub-commands, in the same order as exportSubDatagram.
	 */
	public byte[] exportSubDatagramByte() {
		ByteBuffer bb = ByteBuffer.allocate(SUB_COMMAND_SIZE
				* this.subDatagram.size());
		for (byte[] buf : this.subDatagram) {
			bb.put(buf);
		}
		return bb.array();
	}


	public boolean loadSubDatagram(String subDatagram) {
		// Accepts only two characters per byte of one sub-command, so 8 characters. The decoded
		// bytes are appended after any existing entries.
		if (subDatagram.length() != 2 * SUB_COMMAND_SIZE) {
			return false;
		}
		byte[] subBytes = ByteUtils.asciiTransformByte(subDatagram
				.toCharArray());
		this.subDatagram.add(subBytes);
		return true;
	}




	/**
	 * 说明：设置烹饪方案子指令的总包数
	 *
	 * @param total
	 * Range[0-255] 0表示按照子指令个数计算
	 */
	public boolean setTotalDatagram(int total) {

		// 0 means the count is taken from subDatagram at export time.
		if ((total < 0) || (total > 255))
			return false;

		this.totalDatagram = total;
		return true;
	}

	/**
	 * 说明：设置子指令传输报文类型
	 *
	 * @param packageType
	 * Range[0-1] 0：正常传输 1：循环第一条报文（Reserved）
	 */
	public boolean setPackageType(int packageType) {

		// Only 0 or 1 is accepted; any other value is rejected and the old value is kept.
		if ((packageType == 0) || (packageType == 1)) {
			this.packageType = packageType;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public byte getDatagramType() {
		return DATAGRAM_TYPE;
	}

	/**
	 * 说明：获取烹饪方案子指令的个数
	 *
	 * @return 烹饪方案子指令的个数
	 */
	public int getSubDatagramSize() {

		return this.subDatagram.size();
	}

	/**
	 * 说明：设置是否含有结束包
	 *
	 * @param haveEndPackage
	 * haveEndPackage Range[0-1] 0：没有结束包 1：有结束包
	 */
	public boolean setHaveEndPackage(int haveEndPackage) {

		// Only 0 or 1 fits bit 1 of the flag byte; other values are rejected.
		if ((haveEndPackage == 0) || (haveEndPackage == 1)) {
			this.haveEndPackage = haveEndPackage;
			return true;
		} else {
			return false;
		}
	}

	public int getMenuId() {
		return menuId;
	}

	/**
	 * menuId is written only when getVersion() is not 1, as the two bytes of
	 * intToByteArray(menuId, 2).
	 */
	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

}
