package com.selvotra.f2app.hf.smartlink.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.selvotra.f2app.hf.smartlink.model.ATCommand;
import com.selvotra.f2app.hf.smartlink.model.ATCommandListener;
import com.selvotra.f2app.hf.smartlink.utils.Utils;

import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** WifiFragment's talk with an HF module, the module being a socket on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HfModuleUdpTest {
    private DatagramSocket module;
    /**
     * The address of the last datagram received; reply sends there, so it stays null until the
     * first receive.
     */
    private SocketAddress phone;

    @Before
    public void setUp() throws Exception {
        module = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        // With a 5 s timeout, a receive with nothing sent throws SocketTimeoutException and fails
        // the test instead of hanging.
        module.setSoTimeout(5000);
    }

    @After
    public void tearDown() {
        module.close();
    }

    private String receive() throws Exception {
        // A 256-byte buffer: a longer datagram would be cut.
        DatagramPacket packet = new DatagramPacket(new byte[256], 256);
        module.receive(packet);
        phone = packet.getSocketAddress();
        return new String(packet.getData(), 0, packet.getLength());
    }

    private void reply(String text) throws Exception {
        // The length from text.length() matches the byte count only for single-byte text such as
        // the ASCII replies used here.
        module.send(new DatagramPacket(text.getBytes(), text.length(), phone));
    }

    @Test
    public void broadcastScanFindsModule() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final BlockingQueue<List<DatagramPacket>> received = new LinkedBlockingQueue<>();
        // Overriding onReceived hands each batch of received packets to the queue, so the test
        // thread can wait on it.
        UdpBroadcast scan = new UdpBroadcast() {
            @Override
            public void onReceived(List<DatagramPacket> packets) {
                received.add(packets);
            }
        };
        UdpBroadcast.ip = "127.0.0.1";
        UdpBroadcast.port = module.getLocalPort();
        try {
            scan.open();
            scan.send(Utils.getCMDScanModules(context));
            assertEquals("HF-A11ASSISTHREAD", receive());
            // The reply follows the address, MAC, model shape; the assertion below expects
            // decodePackets to take the address from the first field.
            reply("127.0.0.1,ACCF23000001,M1");
            // Null after 5 s means onReceived never ran, and assertNotNull fails.
            List<DatagramPacket> packets = received.poll(5, TimeUnit.SECONDS);
            assertNotNull(packets);
            assertEquals("127.0.0.1", Utils.decodePackets(context, packets).get(0).getIp());
        } finally {
            scan.close();
            UdpBroadcast.ip = "255.255.255.255";
            UdpBroadcast.port = 48899;
        }
    }

    @Test
    public void atCommandsGoToModuleAndRepliesComeBack() throws Exception {
        final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
        // A dynamic proxy implements the listener interface, recording the called method's name
        // and first argument and returning null.
        ATCommandListener listener = (ATCommandListener) Proxy.newProxyInstance(ATCommandListener.class.getClassLoader(),
                new Class<?>[]{ATCommandListener.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args[0]});
                    return null;
                });
        UdpUnicast unicast = new UdpUnicast();
        unicast.setPort(module.getLocalPort());
        unicast.setIp("127.0.0.1");
        unicast.open();
        final ATCommand command = new ATCommand(unicast);
        command.setListener(listener);
        try {
            // enterCMDMode runs on its own thread because it waits for the module's replies, which
            // this test thread must supply.
            new Thread(command::enterCMDMode).start();
            assertEquals("HF-A11ASSISTHREAD", receive());
            reply("127.0.0.1,ACCF23000001,M1");
            // After the address line the phone confirms with +ok, and then onEnterCMDMode is
            // expected with true.
            assertEquals("+ok", receive());
            Object[] entered = calls.poll(5, TimeUnit.SECONDS);
            assertEquals("onEnterCMDMode", entered[0]);
            assertEquals(true, entered[1]);

            // Sent on the test thread; the full reply, blank line included, must come back through
            // onResponse.
            command.send("AT+WMODE=STA\r\n");
            assertEquals("AT+WMODE=STA\r\n", receive());
            reply("+ok\r\n\r\n");
            Object[] call = calls.poll(5, TimeUnit.SECONDS);
            assertEquals("onResponse", call[0]);
            assertEquals("+ok\r\n\r\n", call[1]);
        } finally {
            unicast.close();
        }
    }

    @Test
    public void queuedSendsGoOnWhenNoModuleAnswers() throws Exception {
        HandlerThread thread = new HandlerThread("udp");
        thread.start();
        final Handler on = new Handler(thread.getLooper());
        final BlockingQueue<Boolean> next = new LinkedBlockingQueue<>();
        // The follow-up is posted from inside the first task, so it queues behind the send: next
        // receives true only after send has returned and freed the thread.
        on.post(() -> {
            new RetryUdpBroadcast().send(ATCommand.CMD_ENTER); // nobody replies
            on.post(() -> next.add(true)); // the thread's next work, queued after the send
        });
        try {
            // Null after 10 s means the send was still holding the thread.
            assertNotNull("the thread is still waiting for a reply", next.poll(10, TimeUnit.SECONDS));
        } finally {
            // Interrupted as well as quit, because quit only stops the looper after the message it
            // is running returns.
            thread.interrupt();
            thread.quit();
        }
    }
}
