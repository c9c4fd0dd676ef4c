/*
 * UDP endpoint built on Netty that talks to devices on port 9999 and tracks reply timeouts for
 * each device. run binds the port and blocks until the channel closes, then tears everything down.
 * send writes an ASCII datagram to a client's IP and, when asked, schedules a three-second check
 * that resends up to RETRY_COUNT times before reporting a timeout. Listener callbacks run on a
 * two-thread worker pool, not on the network thread.
 */
package com.selvotra.f2app.fragment.LAB.k;

import com.selvotra.f2app.fragment.LAB.k.decode.udp.ChannelMessageHandler;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class NettyService implements Runnable{
	private static final int RETRY_COUNT = 3;
	/**设备的监听端口 */
	public static final int DEVICE_PORT = 9999;
	
	public enum Mode{TCP, UDP}
	/**
	 * Static and volatile, so it is shared across instances and visible across threads; it is set
	 * in run and cleared in the finally block of startForUDP.
	 */
	private static volatile boolean start;
	private int port;
	//在UDP模式下,如果只支持单个UDP 连接,则multi 为false
	private boolean multi = false;
	/**
	 * Runs the ReaderTimeoutTask checks; it is shut down with shutdownNow when the service closes,
	 * which drops any pending checks.
	 */
	private ScheduledExecutorService threadPool;
	private ExecutorService workerPool;
	private OnServiceListener onServiceListener;
	private Mode mode;
	private ClientHelper clientHelper;
	private Channel channel;
	
	
	public static interface OnServiceListener{
		 void onClose(Mode mode);
		 void onRetry(Client client, int retryCount);
		 void onTimeout(Client client);
		 void onStart(int port, Mode mode);
		 void onConnect(String channelId);
		 void onDisconnect(String channelId, Throwable cause);
		 void onReceive(Client client, String message, byte[] data);
		 void onSend(Client client, String message, boolean success, String info);
		 void onInvalidReceive(Client client, String message);
		 void onException(Client client, Throwable cause);
		 void onSection(Client client, String sentMessage, String reply);
	}
	
	private NettyService(int port, OnServiceListener onServiceListener, Mode mode, boolean multi){
		this.port = port;
		start = false;
		this.onServiceListener = onServiceListener;		
		this.threadPool = Executors.newScheduledThreadPool(2);
		this.workerPool = Executors.newFixedThreadPool(2); //WorkerTask thread pool
		this.clientHelper = ClientHelper.newClientHelper();
		this.mode = mode;
		this.multi = multi;
	}
	
	public static NettyService newService(int port, OnServiceListener onServiceListener, Mode mode, boolean multi) throws Exception{
		// start only becomes true once run executes, so this check blocks a new instance only
		// while one is actually running.
		if(isStart()){
			System.out.println("service is start");
			throw new Exception("service is start");
		}
		if(mode == null){
			mode = Mode.UDP;
		}
		return new NettyService(port, onServiceListener, mode, multi);
	}
	
	public boolean isMulti(){
		return multi;
	}
	public void stop(){
		if(channel != null){
			// Closing the channel releases closeFuture().await() in startForUDP, which then runs
			// its finally block.
			channel.close();
			channel = null;
		}		
	}
	
	private void addWorkerTask(Runnable runnable){
		workerPool.execute(runnable);
	}
	
	private void startForUDP(){
		final EventLoopGroup group = new NioEventLoopGroup();
		try {
			Bootstrap b = new Bootstrap();
			// SO_BROADCAST allows the channel to send to broadcast addresses; incoming datagrams
			// go to ChannelMessageHandler along with the shared client map and the worker pool.
			b.group(group).channel(NioDatagramChannel.class).option(ChannelOption.SO_BROADCAST, true)
			.handler(new ChannelMessageHandler(clientHelper, onServiceListener, workerPool, multi));
			channel = b.bind(port).sync().channel();
			if(onServiceListener != null){
				addWorkerTask(new Runnable(){
					@Override
					public void run(){
						onServiceListener.onStart(port, mode);
					}									
				});						
			}
			// Blocks the thread that called run for as long as the service lives, so run has to be
			// started on its own thread.
			channel.closeFuture().await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag that InterruptedException cleared, so code further up
			// the thread can still see it.
			Thread.currentThread().interrupt();
			if(onServiceListener != null){							
				// The InterruptedException itself is passed to onException.
				final Throwable throwable = e;
				addWorkerTask(new Runnable(){
					@Override
					public void run(){
						onServiceListener.onException(null, throwable);
					}									
				});							
			}
		}finally{
			channel = null;
			start = false;
			// Clears the shared ClientHelper map, which removes timeout state for every device.
			clientHelper.clear();
			group.shutdownGracefully();
			if(onServiceListener != null){
				addWorkerTask(new Runnable(){
					@Override
					public void run(){
						onServiceListener.onClose(mode);
					}					
				});										
			}
			// onClose is queued before workerPool.shutdown, so it still runs, while new tasks are
			// rejected from then on and the pools cannot be restarted.
			threadPool.shutdownNow();
			workerPool.shutdown();
		}				
	}
	
	/**
	 * 所有模式下均以 UDP 方式启动服务
	 */
	@Override
	public void run(){
		if(!start){
			start = true;
			if(multi){
				if(this.mode == Mode.UDP){
					startForUDP();
				}else if(this.mode == Mode.TCP){
					startForUDP();
				}
			}else{
				startForUDP();
			}
		}
	}
	
	public static boolean isStart(){
		return start;
	}	
	
	public Mode getServiceMode(){
		return this.mode;
	}
	
	private boolean sendTCPPackage(final Client client, final String message){
		boolean success = false;			
		Channel channel = client.getChannel();
		// The write is reported as a success as soon as the client's channel is open and active;
		// it is not confirmed after the write completes.
		if(channel != null && channel.isOpen() && channel.isActive()){
			channel.writeAndFlush(message);
			success = true;
			if(onServiceListener != null){
				addWorkerTask(new Runnable(){
					@Override
					public void run() {
						onServiceListener.onSend(client, message, true, "发送成功");
					}
				});										
			}										
		}else{
			if(onServiceListener != null){
				addWorkerTask(new Runnable(){
					@Override
					public void run(){
						onServiceListener.onSend(client, message, false, "发送失败,通道不可用或已关闭");
					}
				});										
			}								
		}
		return success;
	}
	
	private boolean sendUDPPackage(final Client client, final String message){		
        {//独立端口		
			// Uses the service's own bound channel and always targets DEVICE_PORT at the client's
			// IP, whatever port the device replied from.
			channel.writeAndFlush(new DatagramPacket(Unpooled.copiedBuffer(message, CharsetUtil.US_ASCII), new InetSocketAddress(client.getIp(), DEVICE_PORT)));
			if(onServiceListener != null){
				addWorkerTask(new Runnable(){
					@Override
					public void run(){
						onServiceListener.onSend(client, message, true, "发送成功");
					}
				});										
			}	
        }
        // Always reports success, so under UDP every send with resetTimeout schedules a timeout
        // check.
        return true;
	}
	
	public boolean send(final String clientId, final String message, boolean isRetry, boolean resetTimeout){
		boolean success = false;
		final Client client = clientHelper.get(clientId);
		if(isStart() && channel != null){
			// Cancelling the previous check and zeroing recvDate makes isReceive false until a
			// reply newer than this send arrives.
			if(resetTimeout) {
				clientHelper.cancel(clientId);
				client.setSendDate(System.currentTimeMillis());
				client.setRecvDate(0);
			}
			client.setMessage(message);
			if(multi){
				if(this.mode == Mode.UDP){
					success = sendUDPPackage(client, message);
				}else if(this.mode == Mode.TCP){
					success = sendTCPPackage(client, message);				
				}
			}else{				
				success = sendUDPPackage(client, message);				
			}
			if(resetTimeout){
				if(success){					
					client.setScheduledFuture(startSchedule(clientId, message, isRetry));	
				}
			}
		}else{
			if(onServiceListener != null){
				Runnable task = new Runnable(){
					@Override
					public void run() {
						onServiceListener.onSend(client, message, false, "发送失败,服务未启动或不可用");
					}
				};
				try {
					addWorkerTask(task);
				} catch (RejectedExecutionException e) {
					// After shutdown the worker pool rejects tasks, so the failure callback runs
					// inline on the caller's thread instead.
					task.run();
				}
			}
		}	
		return success;				
	}	
		
	private ScheduledFuture<?> startSchedule(String clientId, String message, boolean isRetry){
		return threadPool.schedule(new ReaderTimeoutTask(clientId, message, isRetry), 3, TimeUnit.SECONDS);
	}
		
	private final class ReaderTimeoutTask implements Runnable{
		private String ip;
		private String message;
		private boolean retry;
		public ReaderTimeoutTask(String ip, String message, boolean retry){
			this.ip = ip;
			this.message = message;
			this.retry = retry;
		}
		@Override
		public void run(){
			final Client client = clientHelper.get(ip);
			if(clientHelper.isReceive(ip)){	
				client.setTryCount(0);
				client.setMessage(null);		
			}else{
				// Retries move tryCount from 0 to 1, 2 and 3, each resending through send with a
				// fresh three-second check; the fourth check finds 3 and reports the timeout, so
				// one message is sent at most four times.
				if(client.getTryCount() < RETRY_COUNT && retry){
					client.setTryCount(client.getTryCount() + 1) ;
					if(onServiceListener != null){						
						addWorkerTask(new Runnable(){
							@Override
							public void run(){
								onServiceListener.onRetry(client, client.getTryCount());
							}									
						});										
					}
					System.out.println(ip + "retry " + client.getTryCount() + " send");				
					// The resend passes resetTimeout as true, which updates sendDate and schedules
					// the next check for the same IP.
					send(ip, this.message, retry, true);
				}else{
					client.setTryCount(0);
					client.setMessage(null);
					
					if(onServiceListener != null){
						addWorkerTask(new Runnable(){
							@Override
							public void run(){
								onServiceListener.onTimeout(client);
							}									
						});										
					}
					System.out.println(ip + " receive timeout");					
				}
			}
		}
	}
}
