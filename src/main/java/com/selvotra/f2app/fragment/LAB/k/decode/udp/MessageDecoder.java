/*
 * Netty decoder that emits one GB2312 string once the buffered bytes end in CRLF. The string runs
 * from the last ':' to the end, or is the whole buffer when there is no colon.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.udp;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class MessageDecoder extends ByteToMessageDecoder {
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        in.markReaderIndex();
        int len = in.readableBytes();
        byte[] data = new byte[len];
        in.readBytes(data);
        if (data != null && data.length > 1) {
            byte[] mData = new byte[data.length];
            System.arraycopy(data, 0, mData, 0, data.length);
            if (mData[len - 2] == '\r' && mData[len - 1] == '\n') {
                int index = len - 1;
                while (index >= 0 && mData[index] != ':') {
                    index--;
                }

                if (index < 0) {
                    index = 0;
                }

                byte[] frame = new byte[len - index];
                System.arraycopy(mData, index, frame, 0, len - index);
                out.add(new String(frame, "GB2312"));
                // Clearing drops every byte, including any before the colon, so only the last
                // frame is emitted.
                in.clear();
            } else {
                // Restoring the reader index keeps the bytes, so the decoder retries when more
                // data arrives.
                in.resetReaderIndex();
            }
        } else {
            in.resetReaderIndex();
        }
    }
}
