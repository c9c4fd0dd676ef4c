/*
 * Rebuilds text replies from UDP packets and hands them to the service listener. Each packet is
 * matched to a Client by sender IP. Bytes are collected on that client until the buffer ends with
 * CRLF. Frames are then peeled from the end, starting at each last colon, and checked against the
 * pattern. A valid frame whose section matches the client's stored message completes the exchange
 * and is reported through onReceive; a section mismatch goes to onSection, and a frame that fails
 * the pattern goes to onInvalidReceive.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.udp;

import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.fragment.LAB.k.Client;
import com.selvotra.f2app.fragment.LAB.k.ClientHelper;
import com.selvotra.f2app.fragment.LAB.k.NettyService;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.socket.DatagramPacket;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

public class ChannelMessageHandler extends BaseSimpleChannelInboundHandler {
	// 以:开头，至少8位十六进制字符，以\r\n结尾
	private static final Pattern PATTERN = Pattern.compile("^:[a-fA-F0-9]{8,}\\r\\n");

	public ChannelMessageHandler(ClientHelper clientHelper, NettyService.OnServiceListener onServiceListener,
			ExecutorService workerPool, boolean multi) {
		super(clientHelper, onServiceListener, workerPool, multi);
	}

	private boolean check(String data) {
		return PATTERN.matcher(data).matches();
	}

	/**
	 * Returns a new array of oldData followed by newData, skipping a null or empty side. For
	 * example, 3 and 5 bytes give 8 bytes. It returns null when both sides are empty.
	 */
	private byte[] merge(byte[] oldData, byte[] newData) {
		if ((oldData == null || oldData.length == 0) && (newData == null || newData.length == 0)) {
			return null;
		} else if ((oldData == null || oldData.length == 0) && (newData != null && newData.length > 0)) {
			byte[] data = new byte[newData.length];
			System.arraycopy(newData, 0, data, 0, newData.length);
			return data;
		} else if ((newData == null || newData.length == 0) && (oldData != null && oldData.length > 0)) {
			byte[] data = new byte[oldData.length];
			System.arraycopy(oldData, 0, data, 0, oldData.length);
			return data;
		} else {
			byte[] data = new byte[oldData.length + newData.length];
			System.arraycopy(oldData, 0, data, 0, oldData.length);
			System.arraycopy(newData, 0, data, oldData.length, newData.length);
			return data;
		}
	}

	/**
	 * Handles the last frame in data, which runs from the last ':' to len. For example, with len
	 * 20 and ':' at 9, the frame is 11 bytes. Earlier bytes come back for another pass, or null is
	 * returned.
	 */
	private byte[] dealData(byte[] data, int len, final Client client) {
		if (data[len - 2] == '\r' && data[len - 1] == '\n') {
			// 找到以：开头
			int index = len - 1;
			while (index >= 0 && data[index] != ':') {
				index--;
			}

			// With no colon the whole buffer becomes the frame, and check rejects it because it
			// cannot start with ':'.
			if (index < 0) {
				index = 0;
			}

			final byte[] newData = new byte[len - index];
			System.arraycopy(data, index, newData, 0, len - index);
			String str = null;

			try {
				str = new String(newData, "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The partial buffer is cleared before the frame is judged, so whatever the outcome,
			// the next packet starts a fresh buffer.
			client.setRecvData(null);
			if (check(str)) {
				// In multi mode the expected section is fixed at 1. Otherwise it comes from the
				// message stored on the client.
				int section = 1;
				if (!multi) {
					section = clientHelper.getSection(client.getMessage());
				}

				if (section == clientHelper.getSection(str)) {
					client.setMessage(null);
					client.setRecvDate(System.currentTimeMillis() + 1);
					client.setTryCount(0);
					clientHelper.cancel(client.getIp());

					if (onServiceListener != null) {
						final String msg = str;
						addWorkerTask(new Runnable() {
							@Override
							public void run() {
								onServiceListener.onReceive(client, msg, newData);
								XLog.d("------tag" + msg + newData);
							}
						});
					}
				} else {
					// On a section mismatch the message is not cleared, and client.getMessage() is
					// read before the task is queued.
					if (onServiceListener != null) {
						final String msg = str;
						final String message = client.getMessage();
						addWorkerTask(new Runnable() {
							@Override
							public void run() {
								onServiceListener.onSection(client, message, msg);
							}
						});
					}
				}

				// More than three bytes before the colon are returned for another pass, while
				// three or fewer are dropped; for example, index 2 discards 2 bytes.
				if (index > 3) {
					byte[] remainBuff = new byte[index];
					System.arraycopy(data, 0, remainBuff, 0, index);
					return remainBuff;
				}
			} else {
				// An invalid frame resets the same client fields as a match, but the bytes before
				// its colon are not passed on again.
				client.setMessage(null);
				client.setRecvDate(System.currentTimeMillis() + 1);
				client.setTryCount(0);
				clientHelper.cancel(client.getIp());

				if (onServiceListener != null) {
					final String msg = str;
					addWorkerTask(new Runnable() {
						@Override
						public void run() {
							onServiceListener.onInvalidReceive(client, msg);
						}
					});
				}
			}
		}
		return null;
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) throws Exception {
		// Packets from addresses with no registered Client are ignored.
		final Client client = getClient(packet.sender().getAddress().getHostAddress());
		if (client != null) {
			// The copy is released after reading; SimpleChannelInboundHandler releases the
			// original packet itself.
			ByteBuf buf = packet.copy().content();
			byte currData[] = new byte[buf.readableBytes()];
			buf.readBytes(currData);
			buf.release();
			System.out.println(client.getIp() + " recv->" + new String(currData));

			byte[] data = null;
			if (client.getRecvData() == null) {
				data = new byte[currData.length];
				System.arraycopy(currData, 0, data, 0, currData.length);
			} else {
				data = merge(client.getRecvData(), currData);
			}

			// At least 2 bytes are needed to test for the trailing CRLF. A lone byte with nothing
			// pending is neither handled nor kept.
			if (data != null && data.length > 1) {
				if (data[data.length - 2] == '\r' && data[data.length - 1] == '\n') {
					// Frames are handled from last to first until dealData returns null. A
					// leftover that does not end in CRLF ends the loop and is not stored.
					do {
						data = dealData(data, data.length, client);
					} while (data != null);
				} else {
					// Without a trailing CRLF the bytes wait on the client until a later packet
					// completes the line.
					client.setRecvData(data);
				}
			}
		}
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		super.exceptionCaught(ctx, cause);
	}
}
