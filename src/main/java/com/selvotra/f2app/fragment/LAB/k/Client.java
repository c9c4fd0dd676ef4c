package com.selvotra.f2app.fragment.LAB.k;

import io.netty.channel.Channel;

import java.util.concurrent.ScheduledFuture;

/**
 * One device peer of NettyService, kept in ClientHelper by its IP: the pending request message,
 * the bytes received so far until CRLF, the send/receive times, the retries made and the
 * reply-timeout task. The channel is set only in TCP mode.
 */
public class Client{
	private String ip;
	private String message;
	private byte[] recvData;
	private long recvDate;
	private long sendDate;
	private int tryCount;
	private Channel channel;
	private ScheduledFuture<?> scheduledFuture;

	public String getIp(){
		return ip;
	}

	public void setIp(String ip){
		this.ip = ip;
	}

	public String getMessage(){
		return message;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public byte[] getRecvData(){
		return recvData;
	}

	public void setRecvData(byte[] recvData){
		this.recvData = recvData;
	}

	public long getRecvDate(){
		return recvDate;
	}

	public void setRecvDate(long recvDate){
		this.recvDate = recvDate;
	}

	public long getSendDate(){
		return sendDate;
	}

	public void setSendDate(long sendDate){
		this.sendDate = sendDate;
	}

	public int getTryCount(){
		return tryCount;
	}

	public void setTryCount(int tryCount){
		this.tryCount = tryCount;
	}

	public Channel getChannel(){
		return channel;
	}

	public ScheduledFuture<?> getScheduledFuture(){
		return scheduledFuture;
	}

	public void setScheduledFuture(ScheduledFuture<?> scheduledFuture){
		this.scheduledFuture = scheduledFuture;
	}
}
