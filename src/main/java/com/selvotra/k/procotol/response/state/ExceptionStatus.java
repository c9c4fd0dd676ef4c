/*
 * Wraps one exception state. Each enum constant carries its own code byte, from 0x01 to 0x05.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 异常状态
 */
public class ExceptionStatus extends DeviceStatus{
	public static enum State{
		CHECK_FAIL((byte)0x01), REQUIRE_A_PASSWORD((byte)0x02), INDEX_REPEAT((byte)0x03), INDEX_FAIL((byte)0x04), STATE_FAIL((byte)0x05);
		private final byte value;
		State(byte value){
			this.value = value;
		}
		/**
		 * Returns the constant's code byte; for example, INDEX_REPEAT gives 0x03.
		 */
		public byte getValue(){
			return this.value;
		}
	}
	private State state;
	public ExceptionStatus(State state) {
		this.state = state;
	}
	public State getState() {
		return state;
	}
}
