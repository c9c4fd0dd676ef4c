/*
 * Pairs the common reply fields with a CommandResponseState, fixed at construction, that reports
 * how the device handled a command.
 */
package com.selvotra.k.procotol.response;

/**
 * 指令反馈类
 */
public class CommandResponse extends BaseResponse {
	private static final long serialVersionUID = -6191618070442677304L;

	private final CommandResponseState state;

	public CommandResponse(int index, byte type, int version, CommandResponseState state) {
		super(index, type, version);
		this.state = state;
	}

	public CommandResponseState getState() {
		return state;
	}

	@Override
	public String toString() {
		// Needs a non-null state; the byte code prints as a decimal, so CHECK_FAIL gives
		// "CommandResponse [state=(CHECK_FAIL,1)]".
		return "CommandResponse [state=(" + state.name() + "," + state.getValue() + ")" + "]";
	}

	/**
	 * 命令指令状态
	 */
	public enum CommandResponseState {
		/** 成功 */
		SUCCESS((byte) 0x00),
		/** 校验失败 */
		CHECK_FAIL((byte) 0x01),
		/** 指令非法 */
		COMMAND_ILLEGAL((byte) 0x02),
		/** 重复索引号 */
		INDEX_REPEAT((byte) 0x03),
		/** 索引号不连续 */
		INDEX_FAIL((byte) 0x04),
		/** 当前状态不可执行 */
		STATE_FAIL((byte) 0x05),
		/** 版本号错误 */
		ERROR_VERSION((byte) 0x06);

		/**
		 * Wire code of the status, running 0x00 to 0x06 in declaration order.
		 */
		private final byte value;

		private CommandResponseState(byte value) {
			this.value = value;
		}

		public byte getValue() {
			return value;
		}
	}
}
