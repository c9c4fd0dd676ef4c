/*
 * Common base for the UDP inbound handlers. It holds the ClientHelper that looks up a Client by
 * sender IP, the service listener, the multi flag that subclasses read, and a worker pool.
 * Listener callbacks are run on that worker pool instead of on the channel's I/O thread.
 * Exceptions are printed and then passed to onException on a worker thread.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.udp;

import com.selvotra.f2app.fragment.LAB.k.Client;
import com.selvotra.f2app.fragment.LAB.k.ClientHelper;
import com.selvotra.f2app.fragment.LAB.k.NettyService;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import java.util.concurrent.ExecutorService;

public abstract class BaseSimpleChannelInboundHandler extends SimpleChannelInboundHandler<DatagramPacket> {
    protected ClientHelper clientHelper;
    protected NettyService.OnServiceListener onServiceListener;
    private ExecutorService workerPool;
    protected boolean multi;

    public BaseSimpleChannelInboundHandler(ClientHelper clientHelper, NettyService.OnServiceListener onServiceListener, ExecutorService workerPool, boolean multi) {
        super();
        this.clientHelper = clientHelper;
        this.onServiceListener = onServiceListener;
        this.workerPool = workerPool;
        this.multi = multi;
    }

    /**
     * workerPool must be non-null; every listener notification in the subclasses goes through
     * here.
     */
    protected void addWorkerTask(Runnable runnable) {
        workerPool.execute(runnable);
    }

    protected Client getClient(String ip) {
        return clientHelper.get(ip);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, final Throwable cause) throws Exception {
        // The superclass call fires the exception on to the next handler in the pipeline before it
        // is reported here.
        super.exceptionCaught(ctx, cause);
        System.out.println(cause.getMessage());
        if (onServiceListener != null) {
            addWorkerTask(new Runnable() {
                @Override
                public void run() {
                    // Null is passed as the client because the exception has no sender.
                    onServiceListener.onException(null, cause);
                }
            });
        }
    }
}
