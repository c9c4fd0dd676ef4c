/*
 * Checks the exact text that each request datagram produces. Each test builds one with a factory
 * or setters, sets its index through frame and compares the exported string. The closing LRC of
 * every frame is the two's complement of its byte sum: for the run frame 00+03+02+01 = 06, and
 * 0x100 − 0x06 = 0xFA. The last tests also check the command head and its four-byte entries, and
 * how CookbookUtils packs recorded entries into packets.
 */
package com.selvotra.k.procotol;

import static org.junit.Assert.assertEquals;

import com.selvotra.f2app.fragment.LAB.k.procotol.request.BaseDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.CommandDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ConfigDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ControlDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ExStateDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.LoadDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.NullDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.utils.CookbookUtils;

import java.util.List;

import org.junit.Test;

/** Request frames as the app sends them: ":" + HEX(index, type, version 02, content) + LRC + CRLF. */
public class RequestDatagramTest {

    private static String frame(BaseDatagram datagram, int index) {
        // The index must be set before export, since it is the first encoded byte; (byte) 0x80 is
        // −128 in Java yet is written as 80.
        datagram.setIndex((byte) index);
        return datagram.exportEncodeDatagram();
    }

    @Test
    public void controlFrames() {
        assertEquals(":00030201FA\r\n", frame(ControlDatagram.createRun(), 0));
        assertEquals(":00030202F9\r\n", frame(ControlDatagram.createPause(), 0));
        assertEquals(":00030200FB\r\n", frame(ControlDatagram.createStop(), 0));
    }

    @Test
    public void helloAndStateQueryFrames() {
        // LRC here: 0x80+0x06+0x02+0xAA = 0x132, whose low byte 0x32 gives 0x100 − 0x32 = 0xCE.
        assertEquals(":800602AACE\r\n", frame(NullDatagram.createHelloDatagram(), 0x80));
        assertEquals(":00020203F9\r\n", frame(StateDatagram.createTemperature(), 0));
        // scan for the device id; LAB polls of time left and menu state
        assertEquals(":00070207F0\r\n", frame(ExStateDatagram.createId(), 0));
        assertEquals(":8007020572\r\n", frame(ExStateDatagram.createTime(), 0x80));
        assertEquals(":8007021B5C\r\n", frame(new ExStateDatagram(StateDatagram.DATAGRAM_STATE_MENU_STATE), 0x80));
    }

    @Test
    public void configFrames() {
        // The SSID "ab" ends the content as its ASCII bytes 61 62.
        assertEquals(":000402040001616232\r\n", frame(ConfigDatagram.configSSIDExceutionOn("ab"), 0));
        assertEquals(":00040205010103046B81\r\n", frame(ConfigDatagram.configEncryModedExceutionOn(
                ConfigDatagram.Auth.WPA2PSK, ConfigDatagram.Encry.AES, "k"), 0));
        assertEquals(":0004020406010203EA\r\n", frame(ConfigDatagram.configSeasoningExceutionOn(2, 3), 0));
    }

    @Test
    public void loadFrame() {
        assertEquals(":000502001234B3\r\n", frame(LoadDatagram.createProcess(new byte[]{0x12, 0x34}), 0));
    }

    @Test
    public void commandFrame() {
        CommandDatagram command = new CommandDatagram();
        command.loadDatagramHead("1A01020105000000");
        command.setPackageType(1);
        command.putIngredients(1);
        command.putSeasoning(CommandDatagram.SeasoningType.OIL.getValue(), 0x10);
        command.putHeatByWatt(1, 0x14, 0x78);
        // After three puts and setPackageType(1), the head's last three bytes went from 00 00 00
        // to 03 03 01. The entries follow in call order, four bytes each: 04010000, 01010010,
        // 06011478.
        assertEquals(":0001021A0102010503030104010000010100100601147829\r\n", frame(command, 0));
    }

    @Test
    public void commandEntriesAndFlagsKeepTheirBytes() {
        CommandDatagram command = new CommandDatagram();
        command.loadDatagramHead("1A01020105000019"); // flags 0x19: package type 1, no end package, box type 3
        command.putDebug(true);
        command.putTouchUpSeasoning(CommandDatagram.SeasoningType.OIL.getValue(), 0x012C);
        // Here two puts turn the head's 00 00 into 02 02 and leave the flags byte 19 as it was
        // loaded.
        assertEquals("1A01020105020219" + "0E010000" + "0101012C", command.exportCommandDatagram());
    }

    @Test
    public void cookbookLoadsIn126CommandPackets() {
        StringBuffer recorded = new StringBuffer();
        for (int i = 0; i < 127; i++) {
            CookbookUtils.recordCommandDatagram(recorded, "07000023");
        }
        String cookbook = CookbookUtils.generateCookbook(recorded);
        // The first line is 16 characters, as long as the hex command heads used above.
        assertEquals(16, cookbook.indexOf('\n'));
        List<CommandDatagram> packets = CookbookUtils.loadCommandDatagram(cookbook);
        // 127 entries are one more than a packet's 126, so the second packet holds the last entry
        // alone.
        assertEquals(2, packets.size());
        assertEquals(126, packets.get(0).getSubDatagramSize());
        assertEquals(1, packets.get(1).getSubDatagramSize());
        assertEquals("07000023", packets.get(1).exportSubDatagram());
    }
}
