/*
 * Builds and parses the body of a cooker control datagram: an 8-byte header (years since 2000,
 * month, day, major and minor protocol version, total count, entry count, type byte) followed by
 * 4-byte command entries. Each put method appends one entry whose first byte is its CMD_TYPE code;
 * createGramContent writes the header and then the entries in the order they were added, and
 * BaseDatagram's export methods put index, DATAGRAM_TYPE and VERSION in front. loadDatagramHead
 * and loadSubDatagram fill the same state from strings of two characters per byte. No method here
 * removes entries, so one instance collects one whole command sequence.
 */
package com.selvotra.k.procotol.request;

import com.selvotra.k.procotol.utils.ByteUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 控制指令
 * Cooking control command;
 */
public class CommandDatagram extends BaseDatagram implements Serializable {

	private static final long serialVersionUID = -5313293097208541381L;

	/** 指令数据包类型 */
	public static final byte DATAGRAM_TYPE = 0x01;
	/**
	 * Equals DATAGRAM_TYPE with the top bit set (0x01 | 0x80); getDatagramType always returns
	 * 0x01, so exports from this class carry that instead.
	 */
	public static final byte DATAGRAM_EXCEPTION_TYPE=(byte)0x81;
	/** 指令子数据包类型 */
	public static final byte CMD_TYPE_SEASONING = 0x01; // 调味料投放
	public static final byte CMD_TYPE_SEASONING_BASE = 0x02; // 调味料基准投放
	/**
	 * Also passed as the batch type by putCleanBatch, where it lands in byte 1 of a CMD_TYPE_BATCH
	 * entry, not byte 0.
	 */
	public static final byte CMD_TYPE_SEASONING_ADJUST = 0x03; // 调味料微调
	/**
	 * Also used by putWashBatch as the batch type in byte 1 of a batch entry.
	 */
	public static final byte CMD_TYPE_INGREDIENTS = 0x04; // 主食材投放
	public static final byte CMD_TYPE_HEAT_TEMPERATURE = 0x05; // 温度加热指令
	public static final byte CMD_TYPE_HEAT_WATT = 0x06; // 功率加热指令
	public static final byte CMD_TYPE_DELAY = 0x07; // 延时指令
	public static final byte CMD_TYPE_CYCLE = 0x08; // 循环指令
	public static final byte CMD_TYPE_ROTATION = 0x09; // 炒锅旋钮旋转指令
	public static final byte CMD_TYPE_SWING = 0x0A; // 晃锅指令
	public static final byte CMD_TYPE_SKILLET = 0x0B; // 炒锅指令
	public static final byte CMD_TYPE_BATCH = 0x0C; // 批处理指令
	public static final byte CMD_TYPE_ROTATION_ACTION = 0x0D; // 旋钮左右来回转动指令
	public static final byte CMD_TYPE_DEBUG = 0x0E; //日志调试指令

	/**
	 * 通用零字节
	 */
	public static final byte ZERO = 0x00;
	/**
	 * 指令数据包头大小
	 */
	public static final int COMMAND_HEAD_SIZE = 8;
	/**
	 * 子数据包大小
	 */
	public static final int SUB_COMMAND_SIZE = 4;
	/**
	 * Kept only for callers via getCommandType; createGramContent does not write it, so it never
	 * changes the exported bytes.
	 */
	public static enum CommandType{
		NORMAL ,//普通菜谱or药水 - 单子
		MENU, //套餐
		WASH, //洗锅水请使用
		CLEAN // 洗机魔洗请使用
	}

	/**
	 * 调味料名称
	 */
	public static enum SeasoningType {
		/**
		 * putSeasoning and putSeasoningAdjust accept levels from OIL's value to SUGAR's value, 1
		 * to 7, while putTouchOpenSeasoning, putTouchCloseSeasoning and putCleanBatch hard-code
		 * the same 1 to 7, so a new kind means changing all of these.
		 */
		OIL("油", 0x01), SAUCE("酱油",0x02), VINEGAR("醋",0x03), WINE("料酒",0x04), WATER(
				"水",0x05), SALT("鸡精",0x06), SUGAR("糖",0x07);

		private String name;
		private int value;

		private SeasoningType(String name, int value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * @return name
		 */
		public String getName() {
			return name;
		}

		/**
		 * @return value;
		 */
		public int getValue() {
			return value;
		}
	}

	/**
	 * 数据包头部分
	 */
	private byte year;
	private byte month;
	private byte day;
	/**
	 * Taken from PROCOTOL_VERSION: "1.05" splits into "1" and "05", which parse to major 1 and
	 * minor 5.
	 */
	private byte bigVersion;
	private byte smallVersion;

	/**
	 * 分包子数据包结构参数定义
	 */
	private int totalDatagram = 0x00;
	/**
	 * packageType is bit 0 and haveEndPackage bit 1 of the header's type byte; their setters
	 * accept only 0 or 1, so the two never overlap.
	 */
	private int packageType = 0x00;
	private int haveEndPackage = 0x00;

	private CommandType commandType;

	public CommandType getCommandType() {
		return commandType;
	}
	//子数据包根据参数存放不同指令
	private List<byte[]> subDatagram = new ArrayList<byte[]>();

	/**
	 * Stamps the header with today's date and the built-in protocol version; loadDatagramHead or
	 * setCommandVersion can overwrite these later.
	 */
	public CommandDatagram() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// 当前时间
		year = (byte) ByteUtils.intToByte(cal.get(Calendar.YEAR) - 2000);
		// Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
		month = (byte) ByteUtils.intToByte(cal.get(Calendar.MONTH) + 1);
		day = (byte) ByteUtils.intToByte(cal.get(Calendar.DAY_OF_MONTH));
		// 当前版本号
		String[] versionNumber = PROCOTOL_VERSION.split("\\.");
		bigVersion = (byte) ByteUtils.intToByte(Integer
				.parseInt(versionNumber[0]));
		smallVersion = (byte) ByteUtils.intToByte(Integer
				.parseInt(versionNumber[1]));
		commandType = CommandType.NORMAL;
	}

	/**
	 * Repeats the no-arg constructor's setup except for the given type; a change to the header
	 * setup has to be made in both.
	 */
	public CommandDatagram(CommandType commandType) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// 当前时间
		year = (byte) ByteUtils.intToByte(cal.get(Calendar.YEAR) - 2000);
		month = (byte) ByteUtils.intToByte(cal.get(Calendar.MONTH) + 1);
		day = (byte) ByteUtils.intToByte(cal.get(Calendar.DAY_OF_MONTH));
		// 当前版本号
		String[] versionNumber = PROCOTOL_VERSION.split("\\.");
		bigVersion = (byte) ByteUtils.intToByte(Integer
				.parseInt(versionNumber[0]));
		smallVersion = (byte) ByteUtils.intToByte(Integer
				.parseInt(versionNumber[1]));
		this.commandType = commandType;
	}

	/**
	 * Sizing assumes every entry is exactly SUB_COMMAND_SIZE bytes; with 3 entries the buffer is 8
	 * + 3 * 4 = 20 bytes, and a longer entry would throw BufferOverflowException.
	 */
	@Override
	protected byte[] createGramContent() {
		ByteBuffer buf = ByteBuffer.allocate(COMMAND_HEAD_SIZE
				+ subDatagram.size() * SUB_COMMAND_SIZE);
		buf.put(year);
		buf.put(month);
		buf.put(day);
		buf.put(bigVersion);
		buf.put(smallVersion);
		// A total of 0 is replaced by the current entry count on each export; the field keeps
		// its value.
		int total = totalDatagram;
		if (total == 0) {
			total = subDatagram.size();
		}
		buf.put(ByteUtils.intToByte(total));
		// The entry count is always the current list size, while the byte before it can be a
		// larger total set for a sequence spread over several datagrams.
		buf.put(ByteUtils.intToByte(subDatagram.size()));
		
		// 第1位为是否有结束包，第0位为包类型
		int typ = (haveEndPackage << 1)+packageType;
		
		// With haveEndPackage 1 and packageType 1 this is (1 << 1) + 1 = 3; with 1 and 0 it is 2.
		buf.put(ByteUtils.intToByte(typ));

		for (byte[] sub : subDatagram) {
			buf.put(sub);
		}

		return buf.array();
	}

	/**
	 * Converts only the body from createGramContent, without the 3-byte index, type and version
	 * prefix that BaseDatagram adds.
	 */
	public String exportCommandDatagram() {
		return ByteUtils.byteArray2HexString(createGramContent());
	}

	/**
	 * Only the entries, with no header, converted by the same helper as exportCommandDatagram.
	 */
	public String exportSubDatagram() {
		ByteBuffer buf = ByteBuffer.allocate(subDatagram.size()
				* SUB_COMMAND_SIZE);

		for (byte[] sub : subDatagram) {
			buf.put(sub);
		}

		return ByteUtils.byteArray2HexString(buf.array());
	}

	public byte[] exportSubDatagramByte() {
		ByteBuffer buf = ByteBuffer.allocate(subDatagram.size()
				* SUB_COMMAND_SIZE);

		for (byte[] sub : subDatagram) {
			buf.put(sub);
		}

		return buf.array();
	}
	/**
	 * One byte per entry, its command code; putDelay then putSkillet gives {0x07, 0x0B}.
	 */
	public byte[] exportSubDatagramType() {
		ByteBuffer buf = ByteBuffer.allocate(subDatagram.size());

		for (byte[] sub : subDatagram) {
			buf.put(sub[0]);
		}

		return buf.array();
	}

	@Override
	public byte getDatagramType() {
		return DATAGRAM_TYPE;
	}
	
	/**
	 * Returns the live list, so callers' changes show up in every later export.
	 */
	public List<byte[]> getSubDatagram() {
		return subDatagram;
	}

	public int getSubDatagramSize() {
		return subDatagram.size();
	}

	public byte getCommandBigVersion() {
		return bigVersion;
	}

	public byte getCommandSmallVersion() {
		return smallVersion;
	}

	/**
	 * Expects 16 characters, two per header byte. Byte 6, the entry count, is not read.
	 * packageType is read from the type byte whether or not the end flag is set.
	 */
	public boolean loadDatagramHead(String datagram) {
		if (datagram.length() != (COMMAND_HEAD_SIZE * 2)) {
			return false;
		} else {
			byte[] bufByte = ByteUtils
					.asciiTransformByte(datagram.toCharArray());
			if (bufByte.length != COMMAND_HEAD_SIZE) {
				return false;
			} else {
				year = (byte) bufByte[0];
				month = (byte) bufByte[1];
				day = (byte) bufByte[2];
				bigVersion = (byte) bufByte[3];
				smallVersion = (byte) bufByte[4];
				// Masking keeps the count in 0 to 255 even when the byte is negative as a signed
				// byte.
				totalDatagram = bufByte[5] & 0xff;
				// Unlike createGramContent, this stores the fallback in the field: if entries were
				// loaded first, the total is fixed at that count; on an empty list it stays 0 and
				// export fills it later.
				if (totalDatagram == 0) {
					totalDatagram = subDatagram.size();
				}
				// Byte 0x03 sets the end flag and leaves 0x03 ^ 0x02 = 0x01 as packageType; higher
				// bits stay in packageType, so 0x06 gives 4, a value setPackageType would refuse.
				if ((bufByte[7] & 0x02) != 0) {
					haveEndPackage = 1;
					packageType = (bufByte[7] ^ 0x02)&0xff;
				} else {
					haveEndPackage = 0;
					packageType = bufByte[7] & 0xff;
				}

			}
		}

		return true;
	}

	/**
	 * Only the string length is checked; the converted bytes are appended as they are, so entries
	 * keep the order of the calls.
	 */
	public boolean loadSubDatagram(String datagram) {
		if (datagram.length() != (SUB_COMMAND_SIZE * 2)) {
			return false;
		} else {
			byte[] bufByte = ByteUtils
					.asciiTransformByte(datagram.toCharArray());
			subDatagram.add(bufByte);
		}
		return true;
	}

	/**
	 * @param level
	 *            调味料类型；
	 * @param amount
	 *            投放量
	 * @return ture;
	 */
	public boolean putSeasoning(int level, int amount) {
		// Out-of-range levels return false and add no entry.
		if (level < SeasoningType.OIL.getValue()
				|| level > SeasoningType.SUGAR.getValue()) {
			return false;
		}
		// The amount fills bytes 2 and 3 as two bytes from ByteUtils.intToByteArray, whose byte
		// order it sets; the array is built twice, once for each byte.
		byte[] buf = new byte[] { CMD_TYPE_SEASONING,
				ByteUtils.intToByte(level),
				(byte) (ByteUtils.intToByteArray(amount, 2))[0],
				(byte) (ByteUtils.intToByteArray(amount, 2))[1] };
		subDatagram.add(buf);
		return true;
	}

	/**
	 * @param stirfryType
	 *            炒制方法类型，根据调味料类型：油、酱油、水、肉汤；将类型所属的值填进来；
	 * @param burthen
	 *            货量;
	 * @return true;
	 */
	public boolean putSeasoningBase(int stirfryType, int burthen) {
		// Unlike putSeasoning, the type is not range-checked.
		byte[] buf = new byte[] { CMD_TYPE_SEASONING_BASE,
				ByteUtils.intToByte(stirfryType),
				(byte) (ByteUtils.intToByteArray(burthen, 2))[0],
				(byte) (ByteUtils.intToByteArray(burthen, 2))[1] };
		subDatagram.add(buf);
		return true;
	}

	/**
	 * @param level
	 *            调味料级别;
	 * @param gradient
	 *            梯度，调节系数
	 * @return true;
	 */
	public boolean putSeasoningAdjust(int level, int gradient) {
		if (level < SeasoningType.OIL.getValue()
				|| level > SeasoningType.SUGAR.getValue()) {
			return false;
		}
		// Here the second value is one byte, with byte 3 padded by zero.
		byte[] buf = new byte[] { CMD_TYPE_SEASONING_ADJUST,
				ByteUtils.intToByte(level), ByteUtils.intToByte(gradient),
				ZERO };
		subDatagram.add(buf);
		return true;
	}

	/**
	 * 主食材投放
	 * 
	 * @param proteinClass
	 * @return true;
	 */
	public boolean putIngredients(int proteinClass) {
		byte[] buf = new byte[] { CMD_TYPE_INGREDIENTS,
				ByteUtils.intToByte(proteinClass), ZERO, ZERO };
		subDatagram.add(buf);
		return true;
	}

	/**
	 * Byte 1 stays zero and the delay takes the two bytes after it.
	 */
	public boolean putDelay(int delayUnit) {
		byte[] buf = new byte[] { CMD_TYPE_DELAY, // 指令类型
				ZERO,  // 保留字段 Reserved
				(byte) (ByteUtils.intToByteArray(delayUnit, 2))[0], // 时间单位
				(byte) (ByteUtils.intToByteArray(delayUnit, 2))[1] };
		subDatagram.add(buf);

		return true;
	}

	/**
	 * @param speedLevel
	 *            ；速度级别；amount 投放料理所需速度
	 * @param timeUnit
	 *            时间单位
	 * @return true;
	 */
	public boolean putHeatByTemperature(int speedLevel, int amount, int timeUnit) {
		// Each of the three values is packed into a single byte, and none is range-checked.
		byte[] buf = new byte[] { CMD_TYPE_HEAT_TEMPERATURE,
				ByteUtils.intToByte(speedLevel), ByteUtils.intToByte(amount),
				ByteUtils.intToByte(timeUnit) };
		subDatagram.add(buf);
		return true;
	}

	/**
	 * Same layout as putHeatByTemperature; only the command code differs.
	 */
	public boolean putHeatByWatt(int speedLevel, int amount, int timeUnit) {
		byte[] buf = new byte[] { CMD_TYPE_HEAT_WATT,
				ByteUtils.intToByte(speedLevel), ByteUtils.intToByte(amount),
				ByteUtils.intToByte(timeUnit) };
		subDatagram.add(buf);
		return true;
	}

	/**
	 * @param limit
	 *            循环限位
	 * @param timeUnit
	 *            时间单位
	 * @return true;
	 */
	public boolean putCycle(int limit, int timeUnit) {
		// The limit is one byte and the time unit is two, in bytes 2 and 3.
		byte[] buf = new byte[] { CMD_TYPE_CYCLE, ByteUtils.intToByte(limit),
				(byte) (ByteUtils.intToByteArray(timeUnit, 2))[0],
				(byte) (ByteUtils.intToByteArray(timeUnit, 2))[1] };
		subDatagram.add(buf);
		return true;
	}

	public boolean putRotation(int action, int amount) {
		byte[] buf = new byte[] { CMD_TYPE_ROTATION,
				ByteUtils.intToByte(action), ByteUtils.intToByte(amount), ZERO };
		subDatagram.add(buf);
		return true;
	}

	/**
	 * timeUnit is narrowed by a plain Java cast, which keeps the low 8 bits: 300 (0x12C) becomes
	 * 0x2C, 44.
	 */
	public boolean putSwing(int method, int angle, int timeUnit) {
		byte[] buf = new byte[] { CMD_TYPE_SWING, ByteUtils.intToByte(method),
				ByteUtils.intToByte(angle), (byte) timeUnit };
		subDatagram.add(buf);
		return true;
	}

	public boolean putSkillet(int action) {
		byte[] buf = new byte[] { CMD_TYPE_SKILLET, ByteUtils.intToByte(action),
				ZERO, ZERO };
		subDatagram.add(buf);
		return true;
	}

	/**
	 * @param batchType
	 *            - 3:清洗；4:洗锅
	 * @param flag
	 *            编号
	 * @param gid
	 *            数据
	 * @return true;
	 */
	public boolean putBatch(int batchType, int flag, int gid) {
		// Shared by putCleanBatch and putWashBatch, which check their input before calling it.
		byte[] buf = new byte[] { CMD_TYPE_BATCH, // 指令类型
				ByteUtils.intToByte(batchType), // 批处理类型
				ByteUtils.intToByte(flag), // 编号
				ByteUtils.intToByte(gid) }; // [数据]
		subDatagram.add(buf);
		return true;
	}

	/**
	 * Builds the same entry as putSeasoning but skips the level check and returns nothing.
	 */
	public void putTouchUpSeasoning(int seasoning, int amount) {
		byte[] buf = new byte[] { CMD_TYPE_SEASONING,
				ByteUtils.intToByte(seasoning),
				(byte) (ByteUtils.intToByteArray(amount, 2))[0],
				(byte) (ByteUtils.intToByteArray(amount, 2))[1] };
		subDatagram.add(buf);
	}

	/**
	 * Same entry as putSeasoning with amount 0.
	 */
	public boolean putTouchOpenSeasoning(int seasoning) {
		if (seasoning < 0x01 || seasoning > 0x07) {
			return false;
		}
		byte[] buf = new byte[] { CMD_TYPE_SEASONING,
				ByteUtils.intToByte(seasoning),
				(byte) (ByteUtils.intToByteArray(0, 2))[0],
				(byte) (ByteUtils.intToByteArray(0, 2))[1] };
		subDatagram.add(buf);
		return true;
	}

	/**
	 * Same entry as putSeasoning with amount 0xffff, the largest two-byte value.
	 */
	public boolean putTouchCloseSeasoning(int seasoning) {
		if (seasoning < 0x01 || seasoning > 0x07) {
			return false;
		}
		byte[] buf = new byte[] { CMD_TYPE_SEASONING,
				ByteUtils.intToByte(seasoning),
				(byte) (ByteUtils.intToByteArray(0xffff, 2))[0],
				(byte) (ByteUtils.intToByteArray(0xffff, 2))[1] };
		subDatagram.add(buf);
		return true;
	}

	/**
	 * gid must be 1 to 7; only OIL (1) and WATER (5) pass i on, which must then be -1 to 79, so
	 * putCleanBatch(5, 30) appends {0x0C, 0x03, 0x05, 30} and every other gid sends 0, ignoring i.
	 */
	public boolean putCleanBatch(int gid, int i) {
		if (gid < 1 || gid > 0x07) {
			return false;
		}
		/**
		 * 水 和油的时间度量值
		 */

		int tmp = 0;

		if (gid == SeasoningType.OIL.getValue()
				|| gid == SeasoningType.WATER.getValue()) {
			// A rejected value returns false before anything is appended.
			if (i < -1 || i > 79) {
				return false;
			} else {
				tmp = i;
			}
		}
		return putBatch(CMD_TYPE_SEASONING_ADJUST, gid, tmp);
	}

	/**
	 * Only gid 2 passes i on, within -1 to 79; gid 1 always sends 0, and any other gid returns
	 * false.
	 */
	public boolean putWashBatch(int gid, int i) {
		if (gid != 1 && gid != 2) {
			return false;
		}
		/**
		 * 水的时间度量值
		 */

		int tmp = 0;
		if (gid != 1) {
			if (i < -1 || i > 79) {
				return false;
			} else {
				tmp = i;
			}
		}else{
			tmp=0;
		}
		return putBatch(CMD_TYPE_INGREDIENTS, gid, tmp);
	}

	/**
	 * Each value keeps only the first byte of a 1-byte ByteUtils.intToByteArray conversion.
	 */
	public boolean putRotationAction(int actionType, int angle, int up) {
		byte[] buf = new byte[] { CMD_TYPE_ROTATION_ACTION,
				ByteUtils.intToByteArray(actionType, 1)[0],
				ByteUtils.intToByteArray(angle, 1)[0],
				ByteUtils.intToByteArray(up, 1)[0]

		};
		subDatagram.add(buf);
		return true;
	}

	/**
	 * 日志调试
	 * 
	 * @param status
	 * @return true;
	 */
	public boolean putDebug(boolean status) {
		// The flag byte is 1 when status is true and 0 otherwise.
		byte[] buf;
		if (status == false) {
			buf = new byte[] { CMD_TYPE_DEBUG,
					ByteUtils.intToByteArray(0, 1)[0], ZERO, ZERO };
		} else {
			buf = new byte[] { CMD_TYPE_DEBUG,
					ByteUtils.intToByteArray(1, 1)[0], ZERO, ZERO };
		}

		subDatagram.add(buf);
		return true;
	}

	/**
	 * Overrides the version taken from PROCOTOL_VERSION; values outside 0 to 255 are refused and
	 * leave the old version.
	 */
	public boolean setCommandVersion(int big, int small) {
		if (big < 0 || big > 0xff) {
			return false;
		}
		if (small < 0 || small > 0xff) {
			return false;
		}
		bigVersion = (byte) ByteUtils.intToByte(big);
		smallVersion = (byte) ByteUtils.intToByte(small);
		return true;
	}

	/**
	 * A total of 0 means the entry count is used at export time.
	 */
	public boolean setTotalDatagram(int total) {
		if (total < 0 || total > 0xff) {
			return false;
		}
		totalDatagram = total;
		return true;
	}

	/**
	 * Written as bit 0 of the header's type byte.
	 */
	public boolean setPackageType(int type) {
		if (type != 0 && type != 1) {
			return false;
		}
		packageType = type;
		return true;
	}

	/**
	 * Written as bit 1 of the header's type byte.
	 */
	public boolean setHaveEndPackage(int have) {
		if (have != 0 && have != 1) {
			return false;
		}
		haveEndPackage = have;
		return true;
	}
}
