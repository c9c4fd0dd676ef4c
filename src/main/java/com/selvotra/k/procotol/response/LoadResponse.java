/*
 * Holds a LoadResponseState and a uuid string alongside the common reply fields, reporting the
 * result of a loading request.
 */
package com.selvotra.k.procotol.response;

/**
 * 装填指令
 */
public class LoadResponse extends BaseResponse {
	private static final long serialVersionUID = -1976690345585245736L;

	private final LoadResponseState state;
	/** 返回的uuid */
	private final String uuid;

	public LoadResponse(int index, byte type, int version, LoadResponseState state, String uuid) {
		super(index, type, version);
		this.state = state;
		this.uuid = uuid;
	}

	public LoadResponseState getState() {
		return state;
	}

	public String getUuid() {
		return uuid;
	}

	@Override
	public String toString() {
		// Needs a non-null state; only the state is printed, so OUT_OF_RANGE gives "LoadResponse
		// [state=(OUT_OF_RANGE,6)]".
		return "LoadResponse [state=(" + state.name() + "," + state.getValue() + ")" + "]";
	}

	/** 装载状态 */
	public enum LoadResponseState {
		SUCCESS((byte) 0x00), CHECK_FAIL((byte) 0x01), LOAD_FAIL((byte) 0x02), INDEX_REPEAT(
				(byte) 0x03), INDEX_FAIL((byte) 0x04), STATE_FAIL((byte) 0x05), OUT_OF_RANGE(
				(byte) 0x06);

		/**
		 * Status code, 0x00 through 0x06 in declaration order.
		 */
		private final byte value;

		private LoadResponseState(byte value) {
			this.value = value;
		}

		public byte getValue() {
			return value;
		}
	}
}
