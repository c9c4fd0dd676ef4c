/*
 * Carries a ControlResponseState and a uuid string next to the common reply fields; both are set
 * once in the constructor and only read afterwards.
 */
package com.selvotra.k.procotol.response;

/**
 * 控制指令
 */
public class ControlResponse extends BaseResponse {

	private static final long serialVersionUID = -1821709224006449236L;
	private final ControlResponseState state;
	/** 返回的uuid */
	private final String uuid;

	public ControlResponse(int index, byte type, int version, ControlResponseState state,
			String uuid) {
		super(index, type, version);
		this.state = state;
		this.uuid = uuid;
	}

	public ControlResponseState getState() {
		return state;
	}

	public String getUuid() {
		return uuid;
	}

	@Override
	public String toString() {
		// Needs a non-null state; a null uuid prints as "null", e.g. "ControlResponse
		// [state=(SUCCESS,0),uuid=null]".
		return "ControlResponse [state=(" + state.name() + "," + state.getValue() + ")" + ",uuid="
				+ uuid + "]";
	}

	public enum ControlResponseState {
		SUCCESS((byte) 0x00), CHECK_FAIL((byte) 0x01), CONTROL_FAIL((byte) 0x02), INDEX_REPEAT(
				(byte) 0x03), INDEX_FAIL((byte) 0x04), STATE_FAIL((byte) 0x05);

		/**
		 * Status code, 0x00 through 0x05 in declaration order.
		 */
		private final byte value;

		private ControlResponseState(byte value) {
			this.value = value;
		}

		public byte getValue() {
			return value;
		}
	}
}
