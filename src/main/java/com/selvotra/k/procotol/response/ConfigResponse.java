/*
 * Pairs the common reply fields with a ConfigResponseState, fixed at construction, giving the
 * outcome of a parameter setting request.
 */
package com.selvotra.k.procotol.response;

/**
 * 参数配置类指令
 */
public class ConfigResponse extends BaseResponse {
	private static final long serialVersionUID = 7769768960535377785L;

	private final ConfigResponseState state;

	public ConfigResponse(int index, byte type, int version, ConfigResponseState state) {
		super(index, type, version);
		this.state = state;
	}

	public ConfigResponseState getState() {
		return state;
	}

	@Override
	public String toString() {
		// Needs a non-null state; STATE_FAIL prints as "ConfigResponse [state=(STATE_FAIL,5)]".
		return "ConfigResponse [state=(" + state.name() + "," + state.getValue() + ")" + "]";
	}

	/** 配置状态 */
	public enum ConfigResponseState {
		SUCCESS((byte) 0x00), CHECK_FAIL((byte) 0x01), CONTROL_FAIL((byte) 0x02), INDEX_REPEAT(
				(byte) 0x03), INDEX_FAIL((byte) 0x04), STATE_FAIL((byte) 0x05);

		/**
		 * Status code, 0x00 through 0x05 in declaration order.
		 */
		private final byte value;

		private ConfigResponseState(byte value) {
			this.value = value;
		}

		public byte getValue() {
			return value;
		}
	}
}
