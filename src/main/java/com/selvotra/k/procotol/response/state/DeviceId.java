package com.selvotra.k.procotol.response.state;

public class DeviceId extends DeviceStatus {
	/**
	 * 设备ID，24个16进制数,12BYTE
	 */
	private String deveicID;
	
	public DeviceId(String id) {
		if (id != null) {
			// Eight zeros are appended until the id reaches at least 24 chars.
			while (id.length() < 24) {
				id = id + "0000" + "0000";
			}
			
			// Cuts both long input and padding overshoot, e.g. 20 becomes 28 and then 24.
			if (id.length() > 24) {
				id = id.substring(0, 24);
			}
			
		}
		this.deveicID = id;
	}

	public String getDeveicID() {
		return deveicID;
	}
	
}
