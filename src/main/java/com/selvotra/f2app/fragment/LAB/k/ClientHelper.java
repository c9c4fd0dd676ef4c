/*
 * Holds one Client record per key, the device IP string, in a process-wide synchronized map behind
 * a lazily created singleton. get creates a record on first use, and NettyService reads the send
 * and receive timestamps and the scheduled timeout future on that record to decide on retries.
 */
package com.selvotra.f2app.fragment.LAB.k;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ClientHelper{
	/**
	 * Static, so every holder and every service shares the same records, and clear wipes them for
	 * all of them.
	 */
	private final static Map<String, Client> hashtable = Collections.synchronizedMap(new HashMap<String, Client>());
	private static ClientHelper clientHelper = null;	
	private static Object lockObject = new Object();
	
	private ClientHelper(){
		
	}
	
	public static ClientHelper newClientHelper(){
		// The null check and the creation both run under one lock, so concurrent callers get a
		// single instance.
		synchronized (lockObject) {
			if(clientHelper == null){
				clientHelper = new ClientHelper();
			}
		}
		return clientHelper;
	}
		
	public boolean isReceive(String key){
		Client client = get(key);
		// Creates a record if none exists; a reply counts only when its time is strictly later
		// than the send time, and send resets recvDate to 0 so that this stays false until a newer
		// reply is recorded.
		return client.getRecvDate() > client.getSendDate();
	}

	/**
	 * 根据 key 的第二个字符获取区域: 0-7 为 0, 8-F 为 1, 其他为 -1; key 过短时为 0
	 */
	public int getSection(String key){
		if(key != null && key.length() > 1){
			// Upper-casing first lets lowercase 'a' to 'f' map like 'A' to 'F'.
			char second = key.toUpperCase().charAt(1);
			return section(second);
		}else{
			return 0;
		}
	}

	private int section(char ascii){
		if(ascii == '0' || ascii == '1' || ascii == '2' || ascii == '3' || ascii == '4' || ascii == '5' || ascii == '6' || ascii == '7'){
			return 0;
		}else if(ascii == '8' || ascii == '9' || ascii == 'A' || ascii == 'B' || ascii == 'C' || ascii == 'D' || ascii == 'E' || ascii == 'F'){
			return 1;
		}else{
			return -1;
		}
	}

	public Client get(String key){
		// Locking the map itself makes the lookup and the insert one step, so two threads cannot
		// create different records for the same key.
		synchronized (hashtable) {
			Client client = hashtable.get(key);
			if(client == null){
				client = new Client();
				client.setIp(key);			
				put(key, client);
			}
			return client;
		}
	}
	
	public void put(String key, Client client){
		hashtable.put(key, client);
	}
	
	public void clear(){
		hashtable.clear();
	}		

	public void cancel(String key){
		Client client = get(key);
		if(client.getScheduledFuture() != null){
			// Passing false lets a timeout task that is already running finish, and only stops one
			// that is still pending.
			client.getScheduledFuture().cancel(false);
			client.setScheduledFuture(null);
		}
	}

	public void remove(String key){
		hashtable.remove(key);
	}
}
