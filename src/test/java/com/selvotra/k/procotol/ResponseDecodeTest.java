/*
 * Feeds device reply frames through CookerDatagramCodec and checks the response objects and
 * decoded state values it returns. Most cases pass only bare hex bytes to reply, which frames them
 * with encode, so no LRC has to be worked out by hand. Extended states go through state, which
 * also prefixes index 00, type 07 and version 02. The tests cover success and error statuses,
 * frames that must decode to null, payload length checks, and the byte layout of each state type.
 */
package com.selvotra.k.procotol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.CommandResponse;
import com.selvotra.k.procotol.response.ConfigResponse;
import com.selvotra.k.procotol.response.ControlResponse;
import com.selvotra.k.procotol.response.ExStateResponse;
import com.selvotra.k.procotol.response.LoadResponse;
import com.selvotra.k.procotol.response.NullResponse;
import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.BoilerState;
import com.selvotra.k.procotol.response.state.ComboBoilerState;
import com.selvotra.k.procotol.response.state.DeviceId;
import com.selvotra.k.procotol.response.state.DeviceIp;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.ErrorState;
import com.selvotra.k.procotol.response.state.ExceptionStatus;
import com.selvotra.k.procotol.response.state.HardwareVersion;
import com.selvotra.k.procotol.response.state.Hash;
import com.selvotra.k.procotol.response.state.HeatState;
import com.selvotra.k.procotol.response.state.MacAddress;
import com.selvotra.k.procotol.response.state.ProportionOfTime;
import com.selvotra.k.procotol.response.state.Seasoning;
import com.selvotra.k.procotol.response.state.SeasoningGrams;
import com.selvotra.k.procotol.response.state.ServiceInfo;
import com.selvotra.k.procotol.response.state.SoftwareVersion;
import com.selvotra.k.procotol.response.state.SystemTemperature;
import com.selvotra.k.procotol.response.state.Temperature;
import com.selvotra.k.procotol.response.state.TimeLeft;
import com.selvotra.k.procotol.response.state.Weight;
import com.selvotra.k.procotol.response.state.Wifi;
import com.selvotra.k.procotol.response.state.interpreter.TemperatureInterpreter;
import com.selvotra.k.procotol.utils.ByteUtils;
import com.selvotra.k.procotol.utils.CookerDatagramCodec;

import org.junit.Test;

/** Device replies: [index][type, |0x80 on error][version][status or state type][payload]. */
public class ResponseDecodeTest {

    private static BaseResponse reply(String hex) {
        // asciiTransformByte turns the hex text into bytes, and encode wraps them with ':', the
        // LRC and CRLF, so decodeResponse sees a well-formed frame.
        return CookerDatagramCodec.decodeResponse(CookerDatagramCodec.encode(ByteUtils.asciiTransformByte(hex.toCharArray())));
    }

    /** Extended state reply of the given state type and payload. */
    private static DeviceStatus state(String typeAndPayload) {
        // The cast holds because type 07 decodes to an ExStateResponse; decodeResponseData returns
        // null when the payload length is wrong, as wrongPayloadLengthIsRejected shows.
        return ((ExStateResponse) reply("000702" + typeAndPayload)).decodeResponseData();
    }

    @Test
    public void commandAndControlReplies() {
        CommandResponse command = (CommandResponse) CookerDatagramCodec.decodeResponse(":01010200FC\r\n");
        assertEquals(1, command.getIndex());
        assertEquals(2, command.getVersion());
        assertEquals(CommandResponse.CommandResponseState.SUCCESS, command.getState());

        ControlResponse control = (ControlResponse) reply("000302001122334455667788");
        assertEquals(ControlResponse.ControlResponseState.SUCCESS, control.getState());
        // The eight uuid bytes come back padded with zeros to twelve bytes (24 hex digits).
        assertEquals("112233445566778800000000", control.getUuid());
    }

    @Test
    public void configLoadAndNullReplies() {
        assertEquals(ConfigResponse.ConfigResponseState.SUCCESS, ((ConfigResponse) reply("00040200")).getState());
        LoadResponse load = (LoadResponse) reply("00050200ABCD");
        assertEquals(LoadResponse.LoadResponseState.SUCCESS, load.getState());
        // Unlike the control reply, the load uuid is returned as sent, without padding.
        assertEquals("ABCD", load.getUuid());
        assertEquals(NullResponse.NullResponseState.SUCCESS, ((NullResponse) reply("80060200")).getState());
    }

    @Test
    public void errorRepliesCarryBit80AndTheirStatus() {
        CommandResponse command = (CommandResponse) CookerDatagramCodec.decodeResponse(":0181020379\r\n");
        // getType keeps the error bit (0x01 | 0x80 = 0x81), yet the reply is still decoded as a
        // CommandResponse; its LRC is 0x100 − (0x01+0x81+0x02+0x03) = 0x79.
        assertEquals((byte) 0x81, command.getType());
        assertEquals(CommandResponse.CommandResponseState.INDEX_REPEAT, command.getState());
        // Status bytes are mapped per reply type: 02 is CONTROL_FAIL for a control reply, while
        // the config, load and null replies below map 01, 05 and 04 to their own states.
        assertEquals(ControlResponse.ControlResponseState.CONTROL_FAIL, ((ControlResponse) reply("00830202")).getState());
        assertEquals(ConfigResponse.ConfigResponseState.CHECK_FAIL, ((ConfigResponse) reply("00840201")).getState());
        assertEquals(LoadResponse.LoadResponseState.STATE_FAIL, ((LoadResponse) reply("00850205")).getState());
        assertEquals(NullResponse.NullResponseState.INDEX_FAIL, ((NullResponse) reply("00860204")).getState());
        // With the error bit set on type 07, decodeResponseData gives an ExceptionStatus instead
        // of the DeviceId a plain 07 reply yields, and 07 02 maps to REQUIRE_A_PASSWORD.
        ExceptionStatus exception = (ExceptionStatus) ((ExStateResponse) reply("0087020702")).decodeResponseData();
        assertEquals(ExceptionStatus.State.REQUIRE_A_PASSWORD, exception.getState());
    }

    @Test
    public void badFramesDecodeToNothing() {
        // decode reports a failed LRC check as an empty array, not an exception; decodeResponse
        // turns the same frame into null.
        assertEquals(0, CookerDatagramCodec.decode(":01010200FD\r\n").length); // wrong LRC
        assertNull(CookerDatagramCodec.decodeResponse(":01010200FD\r\n"));
        assertNull(CookerDatagramCodec.decodeResponse(":01010200FC")); // no CRLF
        assertNull(CookerDatagramCodec.decodeResponse("01010200FC\r\n")); // no ':'
        assertNull(CookerDatagramCodec.decodeResponse(":\r\n")); // no payload
        assertNull(reply("0008021A00")); // device upload: no interpreter
    }

    @Test
    public void wrongPayloadLengthIsRejected() {
        // A temperature needs two payload bytes, so three make the reply decode to null, while the
        // interpreter called directly throws, as below.
        assertNull(state("0300C800"));
        // A three-byte device id is rejected too; eight and twelve bytes decode in identityStates.
        assertNull(state("07010203"));
        try {
            new TemperatureInterpreter().decode(new byte[]{0, 1, 2});
            fail();
        } catch (LengthException e) {
            assertEquals("decode TEMPERATURE need length:2,but actual length:3", e.getMessage());
        }
    }

    @Test
    public void boilerHeatAndComboStates() {
        // The two payload bytes 01 D3 carry all six boiler fields checked below.
        BoilerState boiler = (BoilerState) state("0101D3");
        assertEquals(BoilerState.CookingState.RUN, boiler.getCookingState());
        assertEquals(BoilerState.MoveState.ROTATION, boiler.getMoveState());
        assertTrue(boiler.isHeat());
        assertFalse(boiler.isError());
        assertEquals(BoilerState.StirSpeed.HIGH, boiler.getStirSpeed());
        assertEquals(BoilerState.Firepower.FIREPOWER_3, boiler.getFirepower());

        // Payload 80 B4: the 80 byte gives TEMPERATURE and 0xB4 the value 180; in the combo below,
        // 00 64 gives POWER and 100.
        HeatState heat = (HeatState) state("0280B4");
        assertEquals(HeatState.Unit.TEMPERATURE, heat.getUnit());
        assertEquals(180, heat.getValue());

        // Read by the assertions: boiler 02 40 (PAUSE), heat 00 64, limit 0x96 = 150, error NONE,
        // and seasonings 1 and 7 from 05 and 0B, which are 5 and 11.
        ComboBoilerState combo = (ComboBoilerState) state("15" + "0240" + "0064" + "96" + "00" + "05060708090A0B" + "00");
        assertEquals(BoilerState.CookingState.PAUSE, combo.getBoilerState().getCookingState());
        assertEquals(HeatState.Unit.POWER, combo.getHeatState().getUnit());
        assertEquals(100, combo.getHeatState().getValue());
        assertEquals(150, combo.getLimitValue());
        assertEquals(ErrorState.State.NONE, combo.getErrorState().getState());
        assertEquals(5, combo.getSeasoning().getSeasoning1());
        assertEquals(11, combo.getSeasoning().getSeasoning7());
    }

    @Test
    public void measurementStates() {
        // Multi-byte values are read big-endian: 00 C8 = 200, 01 2C = 300 and 01 F4 = 500.
        assertEquals(200, ((Temperature) state("0300C8")).getTemperatureValue());
        assertEquals(Weight.Burden.FULL, ((Weight) state("040200")).getBurden());
        assertEquals(300, ((TimeLeft) state("05012C")).getTimeLeft());
        assertEquals(ErrorState.State.DRY, ((ErrorState) state("060500")).getState());
        assertEquals(500, ((SeasoningGrams) state("0B01F4")).getGramsValue());
        // Seven 4-byte IEEE 754 floats follow the type: 3F800000 is 1.0 and 3F000000 is 0.5. Both
        // are exact, so a zero delta works.
        ProportionOfTime ratios = (ProportionOfTime) state("0F" + "3F800000" + "3F000000" + "0000000000000000000000000000000000000000");
        assertEquals(1.0f, ratios.getSeasoning1(), 0f);
        assertEquals(0.5f, ratios.getSeasoning2(), 0f);
        assertEquals(200, ((Seasoning) state("10C80102030405FF")).getSeasoning1());
        assertEquals(80, ((Wifi) state("1150")).getIntensity());
        // Four 16-bit values follow; the last, 01 04, is 260.
        SystemTemperature temps = (SystemTemperature) state("12" + "0001000200030104");
        assertEquals(1, temps.getTemperatureValue1());
        assertEquals(260, temps.getTemperatureValue4());
    }

    @Test
    public void identityStates() {
        // An eight-byte id is padded with zeros to twelve bytes, as the control uuid is; a
        // twelve-byte id is returned unchanged.
        assertEquals("010203040506070800000000", ((DeviceId) state("070102030405060708")).getDeveicID());
        assertEquals("0102030405060708090A0B0C", ((DeviceId) state("070102030405060708090A0B0C")).getDeveicID());
        SoftwareVersion software = (SoftwareVersion) state("080105");
        assertEquals(1, software.getBigVersion());
        assertEquals(5, software.getSmallVersion());
        // 0x81 comes back as 129, so the byte is read unsigned rather than as Java's −127.
        assertEquals(129, ((HardwareVersion) state("090281")).getSmallVersion());
        assertEquals("127.0.0.2", ((DeviceIp) state("0A7F000002")).getIp());
        // Each byte is printed as two upper-case hex digits, joined by '-'.
        assertEquals("0A-0B-0C-0D-0E-FF", ((MacAddress) state("0C0A0B0C0D0EFF")).getMac());
        // The first four bytes give the IP and the last two the port, big-endian: 0x22B8 = 8888.
        ServiceInfo service = (ServiceInfo) state("0D7F00000122B8");
        assertEquals("127.0.0.1", service.getIp());
        assertEquals(8888, service.getPort());
        // The seven bytes are ASCII "abcdefg"; the trailing 0x0D is not part of the returned
        // value.
        assertEquals("abcdefg", ((Hash) state("1361626364656667" + "0D")).getHashValue());
    }
}
