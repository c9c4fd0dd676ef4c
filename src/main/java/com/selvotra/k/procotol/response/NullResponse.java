/*
 * Holds only a NullResponseState next to the common reply fields, fixed at construction.
 */
package com.selvotra.k.procotol.response;

/**
 * 不需要回包子
 */
public class NullResponse extends BaseResponse {
	private static final long serialVersionUID = 2514884570102166242L;

	private final NullResponseState state;

	public NullResponse(int index, byte type, int version, NullResponseState state) {
		super(index, type, version);
		this.state = state;
	}

	public NullResponseState getState() {
		return state;
	}

	@Override
	public String toString() {
		// Needs a non-null state; INDEX_FAIL prints as "NullResponseState [state=(INDEX_FAIL,4)]".
		return "NullResponseState [state=(" + state.name() + "," + state.getValue() + ")" + "]";
	}

	/** 无指令的状态 */
	public enum NullResponseState {
		SUCCESS((byte) 0x00), CHECK_FAIL((byte) 0x01), INDEX_REPEAT((byte) 0x03), INDEX_FAIL(
				(byte) 0x04), STATE_FAIL((byte) 0x05);

		/**
		 * Status code; this set skips 0x02, so the codes are 0x00, 0x01 and 0x03 to 0x05.
		 */
		private final byte value;

		private NullResponseState(byte value) {
			this.value = value;
		}

		public byte getValue() {
			return value;
		}
	}
}
