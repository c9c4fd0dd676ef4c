/*
 * Base for decoders that turn one status property's raw bytes into a DeviceStatus. decode hands
 * the bytes to the subclass's decodeProperty, and each subclass checks them against its
 * ContentLength entry.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;

public abstract class StatusInterpreter
{
	public DeviceStatus decode(byte[] property) throws LengthException
	{
		if (property == null)
		{
			// Replacing null with an empty array means subclasses always receive an array, so a
			// missing property shows up as a length mismatch.
			property = new byte[0];
		}
		return decodeProperty(property);
	}

	protected abstract DeviceStatus decodeProperty(byte[] property) throws LengthException;

	public enum ContentLength
	{
		BOILER(2), COMBO_BOILER(14), UUID(8), UUIDLONG(12),IP(4),
		ERROR(2), EXCEPTION(1), HARDWARE(2), HASH(8), HEAT(2),
		MAC(6), PROPORTION_OF_TIME(28), SEASONING_GRAMS(2), SEASONING(7), SERVICE_INFO(6), SOFTWARE(2),
		SYSTEM_ERROR(4), SYSTEM_TEMPERATURE(8), TEMPERATURE(2), TIME_LEFT(2), USER_NAME(32),
		WEIGHT(2), WIFI(1);

		private int length;

		private ContentLength(int length)
		{
			this.length = length;
		}

		public int getLength()
		{
			return length;
		}
	}
}
