// Stand-in for the cooker on the home network: answers the device protocol (UDP, ":HEX+LRC\r\n"
// frames on port 9999) as the first device of data.json, on its ip (a loopback address), with a
// state that follows what it is told: commands, run/pause/stop, config, and recipes sent through
// the cloud's device/downloadCookbook. Its clock is the machine's plus what elapse() lets pass.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvotra.k.procotol.utils.ByteUtils;
import com.selvotra.k.procotol.utils.CookerDatagramCodec;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Cooker extends Thread {
    /** The boiler state of the protocol (ExState 01). */
    public static final int STANDBY = 0, RUN = 1, PAUSE = 2, CONFIG = 3, LOAD = 4, READY_LOAD = 5;
    /** The work status the cloud reports (bean DeviceState.workStatus). */
    public static final int IDLE = 6, LOADED = 7, FINISHED = 8, PREHEAT = 9, COOKING = 10, PAUSED = 11, RUNNING = 13;
    /** A preheat takes this long, then the recipe's sections follow. */
    static final long PREHEAT_MS = 60_000;
    /** A manual step (remote cooking) takes this long. */
    static final long STEP_MS = 3_000;
    /** A finished cook shows for this long before the cooker is idle again. */
    static final long FINISHED_MS = 10_000;

    private final StandIn standIn;
    /** The device row of data.json this cooker plays (uuid, ip, workStatus, ...). */
    public volatile JSONObject device;
    private DatagramSocket socket;
    private DatagramSocket lan;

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
    /** The Wi-Fi signal it reports (0-100; the app warns of one under Tapplication.MINWIFI = 50): good by default. */
    public volatile int wifi = 80;
    /** The recipe loaded: its name, commands (8-hex sub-commands, one a section) and length. */
    public volatile String recipe = "";
    public final List<String> commands = new ArrayList<>();
    private long cookMs;
    /** Cooker time spent in the current run (preheat + cooking), and when it was last counted. */
    private long ran;
    private long lastTick;
    private long finishedAt;
    private long skew;
    /** Sub-commands received with the Command frames of a manual (remote) cook, as hex. */
    public final List<String> subs = java.util.Collections.synchronizedList(new ArrayList<>());
    /** The config frames received, as hex. */
    public final JSONArray configs = new JSONArray();

    Cooker(StandIn standIn, JSONArray devices) {
        super("standin-cooker");
        setDaemon(true);
        this.standIn = standIn;
        this.device = devices.getJSONObject(0);
        lastTick = now();
    }

    private long now() {
        return System.currentTimeMillis() + skew;
    }

    /** Lets time pass on the cooker, as if it had run that long. */
    public synchronized void elapse(long ms) {
        tick();
        skew += ms;
        tick();
    }

    /** Back to standby as the device row of a fresh data.json. */
    public synchronized void reset(JSONArray devices) {
        device = devices.getJSONObject(0);
        cook = STANDBY;
        heat = false;
        heatByTemperature = false;
        heatValue = 0;
        temperature = 25;
        section = 0;
        errorCode = 0;
        wifi = 80;
        recipe = "";
        commands.clear();
        subs.clear();
        configs.clear();
        ran = 0;
        cookMs = 0;
        lastTick = now();
    }

    private void status(int workStatus) {
        device.put("workStatus", workStatus);
    }

    public int workStatus() {
        tick();
        return device.getIntValue("workStatus");
    }

    /** A recipe (or a wash program) arrives from the cloud: it waits on the cooker until started. */
    public synchronized void load(int menuId, String name, List<String> commands, int seconds) {
        tick();
        recipe = name;
        this.commands.clear();
        this.commands.addAll(commands);
        cookMs = seconds * 1000L;
        ran = 0;
        section = 0;
        cook = READY_LOAD;
        heat = false;
        device.put("menuId", menuId);
        device.put("cookingMenuId", menuId);
        status(LOADED);
        StandIn.log("cooker " + device.getString("uuid") + " got " + name + " (" + seconds + " s)");
    }

    /** Lets the running recipe's time pass: preheat, then its sections, then finished and idle. */
    private synchronized void tick() {
        long now = now();
        long dt = Math.max(0, now - lastTick);
        lastTick = now;
        int ws = device.getIntValue("workStatus");
        if (ws == PREHEAT || ws == COOKING) {
            ran += dt;
            if (ran < PREHEAT_MS) {
                temperature = (int) (25 + ran * 155 / PREHEAT_MS);
                status(PREHEAT);
            } else if (ran < PREHEAT_MS + cookMs) {
                temperature = 180;
                int n = Math.max(1, commands.size());
                section = (int) Math.min(n - 1, (ran - PREHEAT_MS) * n / Math.max(1, cookMs));
                status(COOKING);
            } else {
                cook = STANDBY;
                heat = false;
                section = 0;
                finishedAt = now;
                status(FINISHED);
                StandIn.log("cooker " + device.getString("uuid") + " finished " + recipe);
                Cooking.finished(standIn, device, recipe);
            }
        } else if (ws == RUNNING && cook == RUN) {
            // a manual step (remote cooking) takes a moment, then the cooker stands by for the next; the heat stays on
            ran += dt;
            if (ran >= STEP_MS) {
                cook = STANDBY;
                status(IDLE);
            }
        } else if (ws == FINISHED && now - finishedAt >= FINISHED_MS) {
            temperature = 25;
            device.put("cookingMenuId", -1);
            status(IDLE);
        }
    }

    /** Time the cook still needs, in 100 ms units. */
    public synchronized long timeLeft() {
        tick();
        int ws = device.getIntValue("workStatus");
        if (ws == PREHEAT || ws == COOKING || ws == PAUSED || ws == LOADED) {
            return Math.max(0, PREHEAT_MS + cookMs - ran) / 100;
        }
        return cook == RUN ? 600 : 0;
    }

    /** Control: 0 stop, 1 run, 2 pause, 3 load, 4 sleep; from the phone, the cloud or the cooker's own buttons. */
    public synchronized void control(int action) {
        tick();
        int ws = device.getIntValue("workStatus");
        switch (action) {
            case 0: // stop
                cook = STANDBY;
                heat = false;
                ran = 0;
                cookMs = 0;
                section = 0;
                temperature = 25;
                device.put("cookingMenuId", -1);
                status(IDLE);
                break;
            case 1: // run: starts a loaded recipe, resumes a paused one, or runs the manual commands
                cook = RUN;
                heat = true;
                if ((ws == LOADED || ws == PAUSED) && !recipe.isEmpty()) {
                    status(ran < PREHEAT_MS ? PREHEAT : COOKING);
                    tick();
                } else if (ws != PREHEAT && ws != COOKING) {
                    ran = 0;
                    heat = heatValue > 0;
                    status(RUNNING);
                }
                break;
            case 2: // pause: a cook, or the manual session between its steps
                if (cook == RUN || ws == IDLE && !subs.isEmpty()) {
                    cook = PAUSE;
                    heat = false;
                    status(PAUSED);
                }
                break;
            default:
                cook = action == 3 ? LOAD : STANDBY;
        }
    }

    @Override
    public void run() {
        try {
            socket = bind(device.getString("ip"));
            StandIn.log("cooker " + device.getString("uuid") + " on udp " + device.getString("ip") + ":9999");
            // the home network (the phone's Wi-Fi is a /30 with the stand-in's host): what is sent to
            // its broadcast address reaches the cooker too, which answers from its own address
            String host = StandIn.HOST;
            String broadcast = host.substring(0, host.lastIndexOf('.') + 1) + (Integer.parseInt(host.substring(host.lastIndexOf('.') + 1)) | 3);
            if (!broadcast.equals(device.getString("ip"))) {
                lan = bind(broadcast);
                Thread t = new Thread(() -> receive(lan), "standin-lan");
                t.setDaemon(true);
                t.start();
            }
            receive(socket);
        } catch (Exception e) {
            StandIn.log("cooker stopped: " + e);
        }
    }

    /** A socket on the address's port 9999, shared with the phone's own (KeloomService binds 9999 on all addresses). */
    private static DatagramSocket bind(String ip) throws java.io.IOException {
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(ip, 9999));
        return s;
    }

    private void receive(DatagramSocket from) {
        try {
            byte[] buf = new byte[2048];
            while (!from.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                from.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII);
                for (String frame : text.split("(?<=\r\n)")) {
                    byte[] req = CookerDatagramCodec.decode(frame);
                    if (req == null) {
                        continue;
                    }
                    byte[] reply = answer(req);
                    boolean lab = req.length > 3 && (req[0] & 0x80) != 0 && req[1] == 0x07;
                    if (reply == null) {
                        continue;
                    }
                    SocketAddress to = p.getSocketAddress();
                    if (lab && req[3] == 0x05) {
                        // the time left comes a little after the menu state polled with it
                        new java.util.Timer(true).schedule(new java.util.TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    send(reply, to);
                                } catch (Exception ignore) {
                                }
                            }
                        }, 100);
                    } else {
                        send(reply, to);
                    }
                    if (lab && req[3] == 0x1B && workStatus() == PREHEAT) {
                        // while preheating the cooker uploads its preheat in percent (payload byte 13)
                        byte[] up = new byte[20];
                        up[1] = 0x08;
                        up[2] = 0x02;
                        up[3] = 0x1A;
                        up[17] = (byte) ((temperature - 25) * 100 / 155);
                        send(up, to);
                    }
                }
            }
        } catch (Exception e) {
            StandIn.log("cooker stopped: " + e);
        }
    }

    private synchronized void send(byte[] frame, SocketAddress to) throws java.io.IOException {
        byte[] out = CookerDatagramCodec.encode(frame).getBytes(StandardCharsets.US_ASCII);
        socket.send(new DatagramPacket(out, out.length, to));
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
                command(Arrays.copyOfRange(req, Math.min(req.length, 11), req.length));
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
                configs.add(ByteUtils.byteArray2HexString(Arrays.copyOfRange(req, 3, req.length)));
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

    /** The sub-commands of a manual cook step: heat (05 by temperature, 06 by watt), rotation (09), ... */
    private synchronized void command(byte[] data) {
        for (int i = 0; i + 4 <= data.length; i += 4) {
            String sub = ByteUtils.byteArray2HexString(Arrays.copyOfRange(data, i, i + 4));
            subs.add(sub);
            switch (data[i]) {
                case 0x05: // heat by temperature [0][temp][0]
                    heatByTemperature = true;
                    heatValue = data[i + 2] & 0xFF;
                    break;
                case 0x06: // heat by watt [speed][amount][time]
                    heatByTemperature = false;
                    heatValue = (data[i + 2] & 0xFF) * 10;
                    firepower = data[i + 1] & 0x0F;
                    break;
                default:
                    break;
            }
            StandIn.log("cooker " + device.getString("uuid") + " command " + sub);
        }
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
                return new byte[]{(byte) wifi};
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
        if (lan != null) {
            lan.close();
        }
    }
}
