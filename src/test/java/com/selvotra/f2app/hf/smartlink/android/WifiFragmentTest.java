/*
 * Drives the Wi-Fi setup page from start to binding. A local UDP socket plays the HF module. It
 * answers the search string with an address, MAC and model line, and every AT+ command except AT+Z
 * with +ok. The test points UdpBroadcast and the saved udp_port at that socket, logs in, joins the
 * home network and fakes a scan that also lists an open network named cooker. It then opens
 * WifiFragment through SmartLinkPushActivity's private getWifiFragment by reflection. Two
 * connected broadcasts move the page from finding the module to commanding it. The test then
 * checks the AT commands heard, the device's new member and the move to FragmentManagement.
 */
package com.selvotra.f2app.hf.smartlink.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.Master.SmartLinkPresenter;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.fragment.cooking.smartLink.AddDeviceTest;
import com.selvotra.f2app.fragment.cooking.smartLink.SmartLinkPushActivity;
import com.selvotra.f2app.hf.smartlink.net.UdpBroadcast;
import com.selvotra.f2app.hf.smartlink.utils.Utils;
import com.selvotra.f2app.view.fragment.FragmentManagement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandIn;

public class WifiFragmentTest extends AppTest {
    /**
     * The device record looked up in the cloud's devices collection: its memberId is set to 0
     * before setup and must read 1 after binding.
     */
    static final String UUID = "F2A000000000000000000001";
    /**
     * The module's access-point BSSID; the scan lists it under SSID cooker, and Utils.getDevice is
     * polled with it to learn that the module was found.
     */
    static final String MODULE_BSSID = "02:00:00:00:00:02";

    /** The HF module in its access-point mode ("cooker"): answers the search and AT commands over UDP. */
    private DatagramSocket module;
    /**
     * Every datagram the module receives, trimmed, in arrival order; copy-on-write because the
     * receiver thread adds while the test thread streams over it and calls containsAll.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * Closing the socket also ends the receiver thread: its blocked receive throws and the loop
     * returns.
     */
    @After
    public void stopModule() {
        if (module != null) {
            module.close();
        }
    }

    private void startModule() throws Exception {
        // Port 0 lets the system choose a free port, read back later with getLocalPort and handed
        // to the app.
        module = new DatagramSocket(0, InetAddress.getByName(StandIn.HOST));
        Thread t = new Thread(() -> {
            // One buffer is reused for every packet; a datagram longer than 512 bytes is cut to
            // that size.
            byte[] buf = new byte[512];
            while (!module.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    module.receive(p);
                    // Only the received length is decoded, so bytes left over from an earlier,
                    // longer packet are ignored.
                    String cmd = new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII);
                    // Trimmed so the assertions can match commands without their trailing CR LF.
                    heard.add(cmd.trim());
                    // The reply is chosen on the untrimmed text. The exact search string gets the
                    // address line, and any other AT+ command gets +ok and a blank line. AT+Z and
                    // everything else get nothing. For example, AT+WSSSID=home\r\n starts with AT+
                    // and not AT+Z, so it is answered.
                    String reply = cmd.equals("HF-A11ASSISTHREAD") ? StandIn.HOST + ",ACCF23A00001,HF-LPB100"
                            : cmd.startsWith("AT+") && !cmd.startsWith("AT+Z") ? "+ok\r\n\r\n" : null;
                    if (reply != null) {
                        // Sent back to the sender's address and port, where the app listens; the
                        // string length equals the byte count because the replies are ASCII.
                        module.send(new DatagramPacket(reply.getBytes(), reply.length(), p.getSocketAddress()));
                    }
                } catch (Exception e) {
                    // Any failure, including the SocketException caused by stopModule's close,
                    // ends the thread.
                    return;
                }
            }
        });
        // Daemon, so a thread still blocked in receive cannot keep the JVM running.
        t.setDaemon(true);
        t.start();
    }

    /** The phone is connected to the Wi-Fi it last joined, as the system broadcasts it. */
    private static void connected() {
        Intent i = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // A Wi-Fi NetworkInfo in the CONNECTED state; the idle afterwards lets the app's receivers
        // run before the caller goes on.
        i.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Tapplication.tapp.sendBroadcast(i);
        idle();
    }

    @Test
    public void setsUpTheModuleThroughItsAccessPointAndBinds() throws Exception {
        // Starting unbound makes the final check of memberId 1 prove that this flow made the
        // binding.
        cloud.find("devices", "uuid", UUID).put("memberId", 0);
        startModule();
        // the search for modules and the AT commands go to this module; the device's UUID is asked of the stand-in cooker
        UdpBroadcast.ip = StandIn.HOST;
        // Both the module search and the later AT commands go to this socket rather than to the
        // broadcast address and port.
        UdpBroadcast.port = module.getLocalPort();
        // The same port is stored as udp_port in the hf_smartlink preferences, so any code reading
        // it from there reaches the module.
        Tapplication.tapp.getSharedPreferences("hf_smartlink", 0).edit().putInt("udp_port", module.getLocalPort()).commit();
        // The ip from the cooker's device record becomes SmartLinkPresenter's broadcast target for
        // the UUID query.
        SmartLinkPresenter.broadcastIp = cloud.cooker.device.getString("ip");
        login();
        // at home, where the module is to be connected to
        AddDeviceTest.joinWifi("home");
        Tapplication.tapp.getSharedPreferences("guide", 0).edit().putInt("SmartLinkPushFragment-0", 1).commit(); // the form's first-visit guide seen
        WifiManager wifi = (WifiManager) Tapplication.tapp.getSystemService(Context.WIFI_SERVICE);
        // The home network with WPA2, and a stronger, open network named cooker at the module's
        // BSSID.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("home", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance("cooker", MODULE_BSSID, "[ESS]", -40, 2437)));
        SmartLinkPushActivity push = AddDeviceTest.addDevice().get();
        // nothing in the app opens this page: it is shown the way SmartLinkPushActivity prepares it (getWifiFragment)
        Method get = SmartLinkPushActivity.class.getDeclaredMethod("getWifiFragment", String.class, String.class);
        get.setAccessible(true);
        get.invoke(push, "home", "12345678");
        // The page that getWifiFragment built is read back from the private wifiFragment field.
        Field f = SmartLinkPushActivity.class.getDeclaredField("wifiFragment");
        f.setAccessible(true);
        WifiFragment page = (WifiFragment) f.get(push);
        // The page is put into smartlink_push_fragment through hideFragment1, and idle runs the
        // pending main-thread work.
        Tapplication.utils.hideFragment1(push, R.id.smartlink_push_fragment, page);
        idle();
        // the phone joins the module's access point, finds the module, and joins again to command it
        AddDeviceTest.joinWifi("cooker", MODULE_BSSID);
        // The first connected broadcast starts the search on the module's network; Utils.getDevice
        // returning the BSSID shows the search reply was decoded.
        connected();
        waitUntil("the module found", () -> Utils.getDevice(push, MODULE_BSSID) != null);
        // The second broadcast starts the command phase, seen once an AT+WSKEY command reaches the
        // module.
        connected();
        waitUntil("the module configured", () -> heard.stream().anyMatch(c -> c.startsWith("AT+WSKEY")));
        TextView result = page.getView().findViewById(R.id.smartlink_push_processer_text);
        AddDeviceTest.passTimeUntil("the binding", () -> "添加成功！".equals(result.getText().toString()), 30); // 10 s after, for the module's restart
        // containsAll ignores order and any extra commands; the key line carries the password
        // given to getWifiFragment.
        assertTrue(heard.containsAll(Arrays.asList("AT+WMODE=STA", "AT+WSSSID=home", "AT+WSKEY=WPAPSK,AES,12345678", "AT+Z")));
        assertEquals(1, cloud.find("devices", "uuid", UUID).getIntValue("memberId"));
        tap(page.getView().findViewById(R.id.smartlink_push_processer_complete)); // the new device's state, then home
        waitUntil("the home screen", () -> {
            // peek does not consume the intent, so repeated polls keep seeing the same started
            // activity.
            Intent next = shadowOf(push).peekNextStartedActivity();
            return next != null && FragmentManagement.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
