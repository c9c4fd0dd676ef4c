/*
 * Builds a cooking command body: callers append 4-byte sub-commands through the put methods. The
 * body is an 8-byte head (date or menu id, version, totals, flags) followed by those sub-commands
 * in the order they were added. The constructors stamp the current date and the version parsed
 * from PROCOTOL_VERSION. BaseDatagram's exports wrap the body with type 0x01, or it can be
 * exported alone as hex. loadDatagramHead and loadSubDatagram rebuild an instance from hex in the
 * same layout. Put methods that check their arguments return false and add nothing on bad input;
 * the unchecked ones return true.
 */
package com.selvotra.f2app.fragment.LAB.k.procotol.request;

import com.selvotra.k.procotol.utils.ByteUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 烹饪指令
 * 
 */
public class CommandDatagram extends BaseDatagram implements Serializable {

	
	private static final long serialVersionUID = -5313293097208541381L;
	
	/**
	 * Size of the head that createGramContent writes before the sub-commands, and the byte count
	 * that loadDatagramHead requires.
	 */
	public static final int COMMAND_HEAD_SIZE = 8;
	/**
	 * 子包长度，4个字节
	 */
	public static final int SUB_COMMAND_SIZE = 4;
	/** 烹饪指令 **/
	public static final byte DATAGRAM_TYPE = (byte) 0x01;
	/** 烹饪指令异常回复 **/
	public static final byte DATAGRAM_EXCEPTION_TYPE = (byte) 0x81;

	/**
	 * 子指令,调料指令
	 */
	public static final byte CMD_TYPE_SEASONING = 1;// 0x01;
	/**
	 * 子指令,淡口
	 */
	@Deprecated
	public static final byte CMD_TYPE_SEASONING_BASE = 2;// 0x02;

	/**
	 * 子指令,口味微调
	 */
	@Deprecated
	public static final byte CMD_TYPE_SEASONING_ADJUST = 3;// 0x03;
	/**
	 * 子指令,食材重量
	 */
	public static final byte CMD_TYPE_INGREDIENTS = 4;// 0x04;
	/**
	 * 子指令,升降(暂用于食材重量)
	 */
	public static final byte UP_AND_DOWN = 4;// 0x04;

	/**
	 * 子指令,定温加热
	 */
	public static final byte CMD_TYPE_HEAT_TEMPERATURE = 5;// 0x05;

	/**
	 * 子指令,定功率加热
	 */
	public static final byte CMD_TYPE_HEAT_WATT = 6;// 0x06;

	/**
	 * 子指令,延时
	 */
	public static final byte CMD_TYPE_DELAY = 7;// 0x07;

	/**
	 * 子指令,定时(循环次数)
	 */
	public static final byte CMD_TYPE_CYCLE = 8;// 0x08;

	/**
	 * 子指令,搅拌拨片(搅拌速度)
	 */
	public static final byte CMD_TYPE_ROTATION = 9;// 0x09;

	/**
	 * 子指令,摆动
	 */
	@Deprecated
	public static final byte CMD_TYPE_SWING = 10;// 0x0A;

	/**
	 * 子指令,锅盖
	 */
	@Deprecated
	public static final byte CMD_TYPE_SKILLET = 11;// 0x0B;

	/**
	 * 子指令,批次
	 */
	public static final byte CMD_TYPE_BATCH = 12;// 0x0C;

	/**
	 * 子指令,搅拌拨片(拨片动作)
	 */
	public static final byte CMD_TYPE_ROTATION_ACTION = 13;// 0x0D;
	/**
	 * 子指令,测试模式
	 */
	public static final byte CMD_TYPE_DEBUG = 14;// 0x0E;
	/**
	 * Padding byte for sub-command slots that a command does not use.
	 */
	public static final byte ZERO =  0x00;// 0x00;

	
	/**
	 * 菜谱Id,默认为0
	 */
	private int menuId;
	/**
	 * 子包
	 */
	private List<byte[]> subDatagram = new ArrayList<byte[]>();
	/**
	 * 总包数
	 */
	private int totalDatagram = 0;
	/**
	 * 包类型
	 */
	private int packageType = 0;// 0 指令大包，1 指令子包,默认为0
	/**
	 * 是否有第二包，1有0无
	 */
	private int haveEndPackage = 0;
	
	/**
	 * 主板类型,默认为0;
	 * 
	 * **/
	private int boxType=0;

	/**
	 * The date fields are written only when menuId is 0.
	 */
	private byte year;
	private byte month;
	private byte day;
	private byte bigVersion;
	private byte smallVersion;

	/**
	 * Only stored and returned; it does not affect any exported byte.
	 */
	private CommandType commandType;

	public CommandDatagram() {
		Calendar cr = Calendar.getInstance();
		cr.setTimeInMillis(System.currentTimeMillis());
		// Stored as years since 2000; Calendar.MONTH below counts from 0, hence the plus one.
		this.year = ByteUtils.intToByte(cr.get(Calendar.YEAR)-2000);
		this.month = ByteUtils.intToByte(cr.get(Calendar.MONTH)+1);
		this.day = ByteUtils.intToByte(cr.get(Calendar.DAY_OF_MONTH));
		// "1.05" splits into 1 and "05"; parseInt gives 1 and 5.
		String[] version = PROCOTOL_VERSION.split("\\.");
		this.bigVersion = ByteUtils.intToByte(Integer.parseInt(version[0]));
		this.smallVersion = ByteUtils.intToByte(Integer.parseInt(version[1]));
		commandType = CommandType.NORMAL;
	}

	/**
	 * Same date and version stamping as the no-argument constructor, with the given type instead
	 * of NORMAL.
	 */
	public CommandDatagram(CommandType commandType) {
		Calendar cr = Calendar.getInstance();
		cr.setTimeInMillis(System.currentTimeMillis());
		this.year = ByteUtils.intToByte(cr.get(Calendar.YEAR)-2000);
		this.month = ByteUtils.intToByte(cr.get(Calendar.MONTH)+1);
		this.day = ByteUtils.intToByte(cr.get(Calendar.DAY_OF_MONTH));
		String[] version = PROCOTOL_VERSION.split("\\.");
		this.bigVersion  = ByteUtils.intToByte(Integer.parseInt(version[0]));
		this.smallVersion = ByteUtils.intToByte(Integer.parseInt(version[1]));
		this.commandType = commandType;
	}

	public void setBoxType(int boxType) {
		this.boxType = boxType;
	}
	
	

	public CommandType getCommandType() {
		return commandType;
	}

	public boolean setCommandVersion(int big, int small) {
		// Both values must fit an unsigned byte. On false neither version changes, so (1, 256)
		// keeps the old pair.
		if (big < 0 || big > 0xff)
			return false;

		if (small < 0 || small > 0xff)
			return false;

		this.bigVersion = ByteUtils.intToByte(big);
		this.smallVersion = ByteUtils.intToByte(small);

		return true;
	}

	public byte getCommandBigVersion() {
		return this.bigVersion;
	}

	public byte getCommandSmallVersion() {
		return this.smallVersion;
	}

	public List<byte[]> getSubDatagram() {
		return subDatagram;
	}

	/**
	 * 添加调料
	 * 
	 * @param mainCodeType
	 *            调料类型
	 * @param dataPart
	 *            数据
	 * @return
	 */
	public boolean putSeasoning(int mainCodeType, int dataPart) {
		// The type must lie from OIL (1) to SUGAR (7); dataPart is spread over the two bytes that
		// intToByteArray gives.
		if (mainCodeType < SeasoningType.OIL.getValue()
				|| mainCodeType > SeasoningType.SUGAR.getValue()) {
			return false;
		}
		subDatagram
				.add(new byte[] {
						CMD_TYPE_SEASONING,
						ByteUtils.intToByte(mainCodeType),
						ByteUtils.intToByteArray(dataPart, 2)[0],
						ByteUtils.intToByteArray(dataPart, 2)[1] });

		return true;
	}
	/**
	 * 触屏开环 （ 不吐调料的时候 所用）
	 * @param mainCodeType
	 * @return
	 */
	public boolean putTouchOpenSeasoning(int mainCodeType) {
		if (mainCodeType < SeasoningType.OIL.getValue()
				|| mainCodeType > SeasoningType.SUGAR.getValue()) {
			return false;
		}
		// Sends amount 0 for the chosen seasoning.
		subDatagram
				.add(new byte[] {
						CMD_TYPE_SEASONING,
						ByteUtils.intToByte(mainCodeType),
						ByteUtils.intToByteArray(0, 2)[0],
						ByteUtils.intToByteArray(0, 2)[1] });

		return true;
	}
	/**
	 * 触屏界面返回
	 * @param mainCodeType
	 * @return
	 */
	public boolean putTouchCloseSeasoning(int mainCodeType) {
		if (mainCodeType < SeasoningType.OIL.getValue()
				|| mainCodeType > SeasoningType.SUGAR.getValue()) {
			return false;
		}
		// Sends amount 65535, the largest value two bytes hold.
		subDatagram
		.add(new byte[] {
				CMD_TYPE_SEASONING,
				ByteUtils.intToByte(mainCodeType),
				ByteUtils.intToByteArray(65535, 2)[0],
				ByteUtils.intToByteArray(65535, 2)[1] });
		
		return true;
	}
	/**
	 * 触屏闭环
	 * @param mainCodeType
	 * @param dataPart
	 */
	public void putTouchUpSeasoning(int mainCodeType,int dataPart) {			
		// Unlike putSeasoning, this has no type range check, so any code is added.
		subDatagram.add(new byte[] {CMD_TYPE_SEASONING, ByteUtils.intToByte(mainCodeType),  ByteUtils.intToByteArray(dataPart, 2)[0] ,ByteUtils.intToByteArray(dataPart, 2)[1]});
	}
	


	/**
	 * 添加淡口
	 * 
	 * @param mainCodeType
	 *            淡口类型
	 * @param dataPart
	 *            淡口数值
	 * @return
	 */
	@Deprecated
	public boolean putSeasoningBase(int mainCodeType, int dataPart) {
		// No range check; it always adds the sub-command and returns true.
		subDatagram
				.add(new byte[] {
						CMD_TYPE_SEASONING_BASE,
						ByteUtils.intToByte(mainCodeType),
						ByteUtils.intToByteArray(dataPart, 2)[0],
						ByteUtils.intToByteArray(dataPart, 2)[1] });

		return true;
	}

	/**
	 * 添加口味微调
	 * 
	 * @param mainCodeType
	 *            调料类型
	 * @param dataPart
	 *            微调数值
	 * @return
	 */
	@Deprecated
	public boolean putSeasoningAdjust(int mainCodeType, int dataPart) {
		if (mainCodeType < SeasoningType.OIL.getValue()
				|| mainCodeType > SeasoningType.SUGAR.getValue()) {
			return false;
		}
		// Here the value takes one byte, not two, and the last byte is ZERO.
		subDatagram.add(new byte[] { CMD_TYPE_SEASONING_ADJUST,
				ByteUtils.intToByte(mainCodeType),
				ByteUtils.intToByte(dataPart), ZERO });

		return true;
	}

	/**
	 * 添加食材
	 * 
	 * @param weight
	 *            食材重量
	 * @return
	 */
	public boolean putIngredients(int weight) {

		// The weight occupies only the second byte; the last two bytes are ZERO.
		subDatagram.add(new byte[] { CMD_TYPE_INGREDIENTS, ByteUtils.intToByte(weight), ZERO, ZERO });

		return true;
	}
	
	/**
	 * 添加升降(暂用于食材重量)
	 * 
	 * @param dataPart
	 *            升降重量
	 * @return
	 */
	public boolean putUpAndDown(int dataPart) {
		 // Encoded exactly like putIngredients, since UP_AND_DOWN equals CMD_TYPE_INGREDIENTS.
		 subDatagram.add(new byte[] { UP_AND_DOWN, ByteUtils.intToByte(dataPart), ZERO, ZERO });

		return true;
	}

	

	/**
	 * 添加食材重量
	 * 
	 * @param weight
	 *            食材重量
	 * @return
	 */
	public boolean putFoodWeight(int weight) {
		 // Sent as a seasoning sub-command with code 1, the value of OIL, without putSeasoning's
		 // range check.
		 subDatagram.add(new byte[] { CMD_TYPE_SEASONING, 1, ByteUtils.intToByteArray(weight, 2)[0] ,ByteUtils.intToByteArray(weight, 2)[1]});

		return true;
	}

	/**
	 * 添加定温加热指令
	 * 
	 * @param stage
	 *            阶段ID
	 * @param temperature
	 *            加热温度
	 * @param second
	 *            加热时间
	 * @return
	 */
	public boolean putHeatByTemperature(int stage, int temperature, int second) {
		
		// Stage, temperature and time each get one byte.
		subDatagram.add(new byte[] { CMD_TYPE_HEAT_TEMPERATURE, ByteUtils.intToByte(stage), ByteUtils.intToByte(temperature), ByteUtils.intToByte(second) });

		return true;
	}

	/**
	 * 添加定功率加热指令
	 * 
	 * @param stage
	 *            阶段ID
	 * @param watt
	 *            功率
	 * @param second
	 *            加热时间
	 * @return
	 */
	public boolean putHeatByWatt(int stage, int watt, int second) {
		 subDatagram.add(new byte[] { CMD_TYPE_HEAT_WATT, ByteUtils.intToByte(stage), ByteUtils.intToByte(watt), ByteUtils.intToByte(second) });

		return true;
	}

	/**
	 * 添加延时指令
	 * 
	 * @param delay
	 *            延时时间(单位,秒/分)
	 * @param unit
	 *            单位(0-秒,1-分钟)
	 * @return
	 */
	public boolean putDelay(int delay, int unit) {
		// Only the second of the two bytes that intToByteArray gives for unit is kept; delay uses
		// both.
		subDatagram.add(new byte[] {
				CMD_TYPE_DELAY,
				ByteUtils.intToByteArray(unit, 2)[1],
				ByteUtils.intToByteArray(delay, 2)[0],
				ByteUtils.intToByteArray(delay, 2)[1]});

		return true;
	}
	/**
	 * 拨片动作指令
	 * 
	 * @param dd
	 * @param direction
	 *            方向（0->1(正),1->0(反)
	 * @param angle
	 * @return
	 */
	public boolean putRotationAction(int dd, int direction, int angle) {

		// Each argument keeps the single byte that intToByteArray returns with length 1.
		subDatagram
				.add(new byte[] {
						CMD_TYPE_ROTATION_ACTION,
						ByteUtils.intToByteArray(dd, 1)[0],
						ByteUtils.intToByteArray(direction, 1)[0],
						ByteUtils.intToByteArray(angle, 1)[0] });

		return true;
	}
	/**
	 * 测试模式
	 * @param flag
	 * @return
	 */
	public boolean putDebug(boolean flag){
		// The second byte is 1 for on and 0 for off.
		if(flag){
			subDatagram.add(new byte[] { CMD_TYPE_DEBUG, ByteUtils.intToByteArray(1, 1)[0], ZERO, ZERO });

		}else {
			subDatagram.add(new byte[] { CMD_TYPE_DEBUG, ByteUtils.intToByteArray(0, 1)[0], ZERO, ZERO });

		}
		return true;
		
	}
	/**
	 * 添加定时指令
	 * 
	 * @param stage
	 *            阶段ID
	 * @param second
	 *            时间
	 * @return
	 */
	public boolean putCycle(int stage, int second) {
		// Stage gets one byte and time gets two.
		subDatagram.add(new byte[] { CMD_TYPE_CYCLE,ByteUtils.intToByte(stage), ByteUtils.intToByteArray(second, 2)[0] ,ByteUtils.intToByteArray(second, 2)[1]});

		return true;
	}

	/**
	 * 添加搅拌拨片指令
	 * 
	 * @param stage
	 *            阶段ID
	 * @param speed
	 *            速度
	 * @return
	 */
	public boolean putRotation(int stage, int speed) {
		subDatagram.add(new byte[] { CMD_TYPE_ROTATION,ByteUtils.intToByte(stage), ByteUtils.intToByte(speed), ZERO});

		return true;
	}

	/**
	 * 添加摆动指令
	 * 
	 * @param stage
	 *            阶段ID
	 * @param model
	 *            模式
	 * @param second
	 *            时间
	 * @return
	 */
	@Deprecated
	public boolean putSwing(int stage, int model, int second) {
		// The casts keep the low 8 bits of second: 300 (0x12C) becomes 0x2C, that is 44.
		subDatagram.add(new byte[] { CMD_TYPE_SWING,ByteUtils.intToByte(stage), ByteUtils.intToByte(model), (byte) (char) second});

		return true;
	}

	@Deprecated
	public boolean putSkillet(int model) {
		subDatagram.add(new byte[] { CMD_TYPE_SKILLET,ByteUtils.intToByte(model), ZERO, ZERO});

		return true;
	}

	/**
	 * 添加批量指令
	 * 
	 * @param index
	 * @param datatype
	 * @param dataLength
	 * @return
	 */
	public boolean putBatch(int index, int datatype, int dataLength) {
		// No argument is range checked; index, datatype and dataLength each take one byte.
		subDatagram.add(new byte[] { CMD_TYPE_BATCH,ByteUtils.intToByte(index), ByteUtils.intToByte(datatype), ByteUtils.intToByte(dataLength)});

		return true;
	}

	/**
	 * 清洗指令
	 * 
	 * @param type
	 *            调料类型(1-7)
	 * @param length
	 *            容量,仅油和水有效(-1到79),其他类型固定为0
	 * @return
	 */
	public boolean putCleanBatch(int type, int length) {
		// Type must be 1 to 7. Only OIL (1) and WATER (5) keep a length, checked to -1..79; other
		// types send 0. Example: (3, 50) adds batch (3, 3, 0), and (1, 80) returns false.
		if (type < 1 || type > 7) {
			return false;
		}
		if (type == SeasoningType.OIL.getValue() || type == SeasoningType.WATER.getValue()) {
			if (length < -1 || length > 79) {
				return false;
			}
		} else {
			length = 0;
		}

		// Cleaning always goes out as batch index 3.
		return putBatch(3, type, length);
	}

	/**
	 * 水洗、油洗指令
	 * 
	 * @param type
	 *            洗涤方式标识(1为水洗,2为油洗)
	 * @param length
	 *            容量(-1到79),水洗固定为0
	 * @return
	 */
	public boolean putWashBatch(int type, int length) {
		// Only 1 and 2 pass. Type 1 ignores length and sends 0, so (1, 80) succeeds while (2, 80)
		// returns false. Both types use batch index 4.
		if (type != 1 && type != 2) {
			return false;
		}

		if (type == 1) {
			return putBatch(4, type, 0);
		}

		if (length < -1 || length > 79) {
			return false;
		}
		return putBatch(4, type, length);
	}

	@Override
	protected byte[] createGramContent() {
		// The 8-byte head is the date (year, month, day) when menuId is 0, else byte 0 and menuId
		// (2 bytes), as loadDatagramHead reads it; then big and small version, total,
		// sub-command count and flags. Each sub-command then adds 4 bytes, so 3 sub-commands give
		// 20 bytes.
		ByteBuffer buffer = ByteBuffer
				.allocate(SUB_COMMAND_SIZE * subDatagram.size()
						+ COMMAND_HEAD_SIZE);
		// Any nonzero menuId replaces the date, and only two bytes of it are written.
		if (menuId == 0) {
			buffer.put(year).put(month).put(day);
		} else {
			buffer.put(ByteUtils.intToByte(0));
			byte[] menuIdBytes = ByteUtils.intToByteArray(menuId, 2);
			buffer.put(menuIdBytes[0]);
			buffer.put(menuIdBytes[1]);
		}

		buffer.put(bigVersion);
		buffer.put(smallVersion);

		// A total of 0 is replaced by the current sub-command count on each export; the field
		// keeps its value.
		int total = this.totalDatagram;
		if (total == 0) {
			total = subDatagram.size();
		}

		buffer.put(ByteUtils.intToByte(total));
		buffer.put(ByteUtils.intToByte(subDatagram.size()));
		// Example: packageType 1, haveEndPackage 1 and boxType 2 give 1 + 2 + 16 = 19; bit 2 stays
		// 0.
		buffer.put(ByteUtils.intToByte(packageType+(haveEndPackage << 1)+(boxType << 3)));

		// Sub-commands follow in the order they were added.
		for (byte[] bs : subDatagram) {
			buffer.put(bs);
		}
		return buffer.array();
	}
	
	
	/**
	 * 输出烹饪指令,包含通信指令头
	 * @return
	 */
	public String exportCommandDatagram(){
		// Hex of the body only; BaseDatagram's 3-byte head is not included.
		return ByteUtils.byteArray2HexString(createGramContent());
	}

	public boolean loadDatagramHead(String hex) {
		// 16 hex characters give the 8 head bytes.
		if (hex.length() != 16) {
			return false;
		}
		byte[] buff = ByteUtils.asciiTransformByte(hex.toCharArray());
		if (buff.length != COMMAND_HEAD_SIZE) {
			return false;
		}
		
		//若第一字节为0，表示菜谱指令
		if (buff[0] == 0x00) { 
			// Bytes 1 and 2 form the menu id, with two zero bytes in front. The date fields keep
			// what the constructor set.
			menuId = ByteUtils.byteArray2int(new byte[] { (byte)0x00, (byte)0x00, buff[1], buff[2] });
		} else {
			year = buff[0];
			month = buff[1];
			day = buff[2];
		}
		bigVersion = buff[3];
		smallVersion = buff[4];
		// Masked so values 128 to 255 are not read as negative. Byte 6, the sub-command count, is
		// not read.
		totalDatagram = buff[5] & 0xff;
		//若总包数为0,则设置为子报文长度
		if (this.totalDatagram == 0) {
			// Fixed at the count present now. createGramContent will not recount later additions,
			// since the field is no longer 0, unless this count is itself 0.
			this.totalDatagram = subDatagram.size();
		}
		int flags=buff[7];
		// Bit 0 gives packageType, bit 1 gives haveEndPackage and bits 3 and up give boxType.
		packageType = flags & 1;
		// The 0xff mask keeps the sign bit out: flag byte 0x88 gives boxType 17 and packageType 0.
		boxType = (flags & 0xff) >> 3;
		if ((flags & 2)==0) {//字节的bit1
			haveEndPackage = 0;
		} else {
			haveEndPackage = 1;
		}
		return true;
	}

	public String exportSubDatagram() {
		// Sub-commands only, as hex, without the 8-byte head.
		ByteBuffer buffer = ByteBuffer.allocate(SUB_COMMAND_SIZE * subDatagram.size());

		for (byte[] bs : subDatagram) {
			buffer.put(bs);
		}
		return ByteUtils.byteArray2HexString(buffer.array());
	}
	/**
	 * 输出子报文type
	 * @return
	 */
	public byte[] exportSubDatagramType() {
		ByteBuffer buffer = ByteBuffer.allocate(subDatagram.size());

		for (byte[] bs : subDatagram) {
			// Only the type byte, the first byte of each sub-command.
			buffer.put(bs[0]);
		}
		
		return  buffer.array() ;
	}
	/**
	 * 输出子包bytes数组
	 * @return
	 */
	public byte[] exportSubDatagramByte() {
		ByteBuffer buffer = ByteBuffer.allocate(SUB_COMMAND_SIZE * subDatagram.size());

		for (byte[] bs : subDatagram) {
			buffer.put(bs);
		}
		
		return  buffer.array() ;
	}

	public boolean loadSubDatagram(String hex) {
		// Must be 8 hex characters, which is one sub-command. It is appended without checking its
		// type, and totalDatagram is not updated.
		if (hex.length() != 8) {
			return false;
		}
		byte[] buff = ByteUtils.asciiTransformByte(hex.toCharArray());

		subDatagram.add(buff);
		return true;
	}

	/**
	 * 设置总包数,默认为子包数
	 * 
	 * @param totalDatagram
	 * @return
	 */
	public boolean setTotalDatagram(int totalDatagram) {
		// Must fit one byte; 0 restores sending the sub-command count.
		if (totalDatagram < 0 || totalDatagram > 255) {
			return false;
		}
		this.totalDatagram = totalDatagram;
		return true;
	}

	/**
	 * 设置包类型(0为烹饪指令包，1为烹饪指令包子包),默认为0
	 * 
	 * @param packageType
	 * @return
	 */
	public boolean setPackageType(int packageType) {
		// Bit 0 of the flag byte; only 0 or 1 is accepted.
		if (packageType != 0 && packageType != 1) {
			return false;
		}
		this.packageType = packageType;
		return true;
	}

	@Override
	public byte getDatagramType() {
		return DATAGRAM_TYPE;
	}

	public int getSubDatagramSize() {
		return subDatagram.size();
	}

	/**
	 * 设置是否有下一包,默认为0
	 * 
	 * @param haveEndPackage
	 *            1表示有,0表示无
	 * @return
	 */
	public boolean setHaveEndPackage(int haveEndPackage) {
		// Bit 1 of the flag byte; only 0 or 1 is accepted.
		if (haveEndPackage != 0 && haveEndPackage != 1) {
			return false;
		}
		this.haveEndPackage = haveEndPackage;
		return true;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		// No range check; any nonzero value switches the head from the date to the menu id.
		this.menuId = menuId;
	}

	/**
	 * 
	 * 枚举,调料类型
	 *
	 */
	public enum SeasoningType {
		/**
		 * The range checks in the put methods rely on OIL being the lowest (1) and SUGAR the
		 * highest (7).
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
	public enum CommandType {
		NORMAL, MENU, WASH, CLEAN
	}

}
