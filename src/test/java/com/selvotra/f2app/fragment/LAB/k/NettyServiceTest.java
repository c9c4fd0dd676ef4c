/*
 * The test plays the cooker on the loopback address: it binds a UDP socket at
 * NettyService.DEVICE_PORT, starts the presenter's UDP side, and checks the exact ASCII datagram
 * the presenter sends for an ID query. It then answers with a reply encoded by CookerDatagramCodec
 * and expects the listener's "state" callback to carry the decoded device. A dynamic proxy records
 * every listener call as its method name and arguments in a queue, and next() reads that queue in
 * arrival order, so the callbacks must come in the order the test waits for them.
 */
package com.selvotra.f2app.fragment.LAB.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ExStateDatagram;
import com.selvotra.k.procotol.utils.CookerDatagramCodec;

import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The LAB scan: the ID query goes to the cooker on 127.0.0.1:9999 and its reply reaches the listener decoded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NettyServiceTest {

    @Test
    public void idQueryReplyIsDecodedToUuid() throws Exception {
        final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
        // Every interface method goes through this handler, so any callback the presenter makes is
        // queued as {name, args} rather than acted on.
        DevicePresenter.OnDeviceListener listener = (DevicePresenter.OnDeviceListener) Proxy.newProxyInstance(
                DevicePresenter.OnDeviceListener.class.getClassLoader(), new Class<?>[]{DevicePresenter.OnDeviceListener.class},
                (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    return null;
                });
        DevicePresenter presenter = DevicePresenter.newDevicePresenter(listener);
        // The socket is bound before startForUDP so the query has a receiver, and the 5 s timeout
        // makes receive() fail rather than hang if nothing comes.
        try (DatagramSocket cooker = new DatagramSocket(NettyService.DEVICE_PORT, InetAddress.getByName("127.0.0.1"))) {
            cooker.setSoTimeout(5000);
            presenter.startForUDP();
            // Sending is held back until the presenter has reported its start.
            assertNotNull(next(calls, "start"));

            ExStateDatagram id = ExStateDatagram.createId();
            id.setIndex(false, (byte) 0);
            id.setVersion((byte) 2);
            presenter.send("127.0.0.1", id.exportEncodeDatagram(), false, true);
            DatagramPacket request = new DatagramPacket(new byte[64], 64);
            cooker.receive(request);
            // Only the datagram's own length is read, so unused bytes of the 64-byte buffer do not
            // reach the comparison.
            assertEquals(":00070207F0\r\n", new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII));

            byte[] reply = CookerDatagramCodec.encode(new byte[]{0x00, 0x07, 0x02, 0x07,
                    0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88}).getBytes(StandardCharsets.US_ASCII);
            // The reply goes back to the presenter's source address and port taken from the query,
            // which is where its socket listens.
            cooker.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            Object[] state = next(calls, "state");
            assertNotNull(state);
            assertEquals((byte) 7, state[2]);
            // The uuid is the eight bytes after the first four of the reply, as hex, padded with
            // zeros to 24 characters.
            assertEquals("112233445566778800000000", ((DeviceState) state[3]).getUuid());
        } finally {
            // The presenter is stopped in finally so its socket is released even when an assertion
            // fails.
            presenter.stop();
        }
    }

    /**
     * Waits up to 5 s for each queued call and returns the arguments of the first one with this
     * name, dropping calls with other names. It returns null once 5 s pass with nothing queued, so
     * a run of other callbacks can stretch the total wait past 5 s.
     */
    private static Object[] next(BlockingQueue<Object[]> calls, String name) throws InterruptedException {
        Object[] call;
        while ((call = calls.poll(5, TimeUnit.SECONDS)) != null) {
            if (name.equals(call[0])) {
                return (Object[]) call[1];
            }
        }
        return null;
    }
}
