// Stand-in for the cooker on the home network: answers the device protocol (UDP, ":HEX+LRC\r\n"
// frames on port 9999) as the first device of data.json, on its ip (a loopback address), with a
// state that follows what it is told: commands, run/pause/stop, config, and recipes sent through
// the cloud's device/downloadCookbook.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvotra.k.procotol.utils.ByteUtils;
import com.selvotra.k.procotol.utils.CookerDatagramCodec;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class Cooker extends Thread {
    public static final int STANDBY = 0, RUN = 1, PAUSE = 2, CONFIG = 3, LOAD = 4;

    private final StandIn standIn;
    /** The device row of data.json this cooker plays (uuid, ip, workStatus, ...). */
    public volatile JSONObject device;
    private DatagramSocket socket;

    public volatile int cook = STANDBY;
    public volatile boolean heat;
    public volatile int firepower = 2;
    /** true: heatValue is a temperature; false: a power in watts. */
    public volatile boolean heatByTemperature;
    public volatile int heatValue = 0;
    public volatile int temperature = 25;
    /** The cooking section the running recipe is in (LAB menu state). */
    public volatile int section = 0;
    public volatile int errorCode = 0;
    /** Time the running recipe still needs, in 100 ms units, as of lastTick. */
    private volatile long timeLeft = 0;
    private volatile long lastTick = System.currentTimeMillis();
    /** Sub-commands received with the last Command frame, as hex. */
    public volatile String recipe = "";
    /** The config frames received, as hex. */
    public final JSONArray configs = new JSONArray();

    Cooker(StandIn standIn, JSONArray devices) {
        super("standin-cooker");
        setDaemon(true);
        this.standIn = standIn;
        this.device = devices.getJSONObject(0);
    }

    /** Back to standby as the device row of a fresh data.json. */
    public synchronized void reset(JSONArray devices) {
        device = devices.getJSONObject(0);
        cook = STANDBY;
        heat = false;
        heatValue = 0;
        temperature = 25;
        section = 0;
        errorCode = 0;
        timeLeft = 0;
        recipe = "";
        configs.clear();
    }

    /** A recipe of the given length in minutes starts, as device/downloadCookbook or a Command then RUN starts one. */
    public synchronized void startRecipe(String name, int minutes) {
        recipe = name;
        timeLeft = minutes * 600L;
        lastTick = System.currentTimeMillis();
        section = 0;
        cook = RUN;
        heat = true;
        device.put("workStatus", 9);
        StandIn.log("cooker " + device.getString("uuid") + " cooks " + name + " for " + minutes + " min");
    }

    /** Lets the running recipe's time pass. */
    public synchronized long timeLeft() {
        long now = System.currentTimeMillis();
        if (cook == RUN) {
            timeLeft = Math.max(0, timeLeft - (now - lastTick) / 100);
            if (timeLeft == 0) {
                cook = STANDBY;
                heat = false;
                device.put("workStatus", 0);
            }
        }
        lastTick = now;
        return timeLeft;
    }

    public synchronized void control(int action) {
        timeLeft();
        switch (action) {
            case 0: // stop
                cook = STANDBY;
                heat = false;
                timeLeft = 0;
                device.put("workStatus", 0);
                break;
            case 1: // run
                if (timeLeft == 0) {
                    timeLeft = 600; // a command without a recipe runs a minute
                }
                cook = RUN;
                heat = true;
                device.put("workStatus", 10);
                break;
            case 2: // pause
                cook = PAUSE;
                heat = false;
                device.put("workStatus", 8);
                break;
            default:
                cook = action == 3 ? LOAD : STANDBY;
        }
    }

    @Override
    public void run() {
        try {
            socket = new DatagramSocket(new InetSocketAddress(device.getString("ip"), 9999));
            StandIn.log("cooker " + device.getString("uuid") + " on udp " + device.getString("ip") + ":9999");
            byte[] buf = new byte[2048];
            while (!socket.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII);
                for (String frame : text.split("(?<=\r\n)")) {
                    byte[] reply = answer(CookerDatagramCodec.decode(frame));
                    if (reply != null) {
                        byte[] out = CookerDatagramCodec.encode(reply).getBytes(StandardCharsets.US_ASCII);
                        socket.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                    }
                }
            }
        } catch (Exception e) {
            StandIn.log("cooker stopped: " + e);
        }
    }

    /** The reply to one request [index][type][version][content...], or null for a frame that isn't one. */
    byte[] answer(byte[] req) {
        if (req.length < 3) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(req[0]);
        int type = req[1] & 0xFF;
        switch (type) {
            case 0x01: // command: [yy][mm][dd][1][5][total][count][flags] + 4-byte sub-commands
                recipe = ByteUtils.byteArray2HexString(java.util.Arrays.copyOfRange(req, Math.min(req.length, 11), req.length));
                out.write(type);
                out.write(req[2]);
                out.write(0);
                break;
            case 0x03: // control [action]
                control(req.length > 3 ? req[3] : 0);
                out.write(type);
                out.write(req[2]);
                out.write(0);
                out.writeBytes(uuid());
                break;
            case 0x04: // config [len][cfgType][exec][data]
                configs.add(ByteUtils.byteArray2HexString(java.util.Arrays.copyOfRange(req, 3, req.length)));
                out.write(type);
                out.write(req[2]);
                out.write(0);
                break;
            case 0x05: // load
            case 0x06: // null / hello
                out.write(type);
                out.write(req[2]);
                out.write(0);
                break;
            case 0x07: // extended state [stateType]
                int stateType = req.length > 3 ? req[3] & 0xFF : 0;
                byte[] payload = exState(stateType);
                if (payload == null) {
                    out.write(0x87);
                    out.write(req[2]);
                    out.write(stateType);
                    out.write(5); // state fail
                } else {
                    out.write(type);
                    out.write(req[2]);
                    out.write(stateType);
                    out.writeBytes(payload);
                }
                break;
            default: // state (0x02) and anything else: not supported by this firmware
                out.write(type | 0x80);
                out.write(req[2]);
                out.write(req.length > 3 ? req[3] : 0);
                out.write(5);
        }
        return out.toByteArray();
    }

    private byte[] uuid() {
        return ByteUtils.asciiTransformByte(device.getString("uuid").toCharArray());
    }

    private static byte[] u16(long v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    /** The payload of an extended-state reply, by state type; null where this cooker has none. */
    byte[] exState(int stateType) {
        long left = timeLeft();
        switch (stateType) {
            case 0x01: // boiler
                return new byte[]{(byte) cook, (byte) ((heat ? 0x40 : 0) | (errorCode != 0 ? 0x20 : 0) | (firepower & 0x0F))};
            case 0x02: // heat
                return u16((heatByTemperature ? 0x8000 : 0) | (heatValue & 0x7FFF));
            case 0x03:
                return u16(temperature);
            case 0x04: // weight
                return new byte[]{0, 0};
            case 0x05:
                return u16(left);
            case 0x06:
                return new byte[]{(byte) errorCode, 0};
            case 0x07:
                return uuid();
            case 0x08: // software version
            case 0x09: // hardware version
                return new byte[]{2, 0};
            case 0x11: // wifi
                return new byte[]{(byte) 80};
            case 0x12: // system temperatures
                return new byte[]{0, (byte) temperature, 0, (byte) temperature, 0, 25, 0, 25};
            case 0x15: // combo: boiler, heat, limit, error, 7 seasonings, unused
                byte[] c = new byte[14];
                c[0] = (byte) cook;
                c[1] = (byte) ((heat ? 0x40 : 0) | (firepower & 0x0F));
                byte[] h = u16((heatByTemperature ? 0x8000 : 0) | (heatValue & 0x7FFF));
                c[2] = h[0];
                c[3] = h[1];
                c[4] = (byte) 150;
                c[5] = (byte) errorCode;
                return c;
            case 0x1B: // menu state: byte 6 is the cooking section
                return new byte[]{0, 0, 0, 0, 0, 0, (byte) section, 0};
            default:
                return null;
        }
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }
}
