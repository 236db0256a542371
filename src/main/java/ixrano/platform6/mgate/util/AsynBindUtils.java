/*
 * Queues device-binding records and saves them through MobileAPI on a low-priority thread that the
 * constructor starts. Callers add records with log. The thread empties the queue, pausing briefly
 * between saves, then sleeps waittime before the next pass. destroy ends the loop when the Spring
 * context closes.
 */
package ixrano.platform6.mgate.util;

import ixrano.platform6.api.mobile.MobileAPI;
import ixrano.platform6.api.mobile.dto.MobileUseDeviceBindDTO;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AsynBindUtils implements DisposableBean {
	public static AsynBindUtils instance;
	@Autowired
	private MobileAPI mobileAPI;
	AsyncBindSaver bindSaver;
	/**
	 * Milliseconds between drain passes, so a queued record can wait about ten seconds before it
	 * is saved.
	 */
	int waittime = 10000;
	public AsynBindUtils(){
		bindSaver = new AsyncBindSaver();
		bindSaver.setPriority(Thread.MIN_PRIORITY);
		bindSaver.start();
		instance = this;
	}
	public void log(MobileUseDeviceBindDTO bind){
		// add does not block: it throws IllegalStateException once the queue holds 20000 records.
		bindSaver.logQueue.add(bind);
	}
	// 容器关闭时停止后台线程
	public void destroy() {
		bindSaver.drop = true;
		// The interrupt cuts the current sleep short, so the loop sees drop without waiting out
		// waittime.
		bindSaver.interrupt();
	}
	// Background thread that drains the queue and saves device bindings
	class AsyncBindSaver extends Thread {
		boolean drop;
		BlockingQueue<MobileUseDeviceBindDTO> logQueue=new LinkedBlockingQueue<MobileUseDeviceBindDTO>(20000);
		Logger logger = LoggerFactory.getLogger(AsyncBindSaver.class);
		public AsyncBindSaver() {}
		@Override
		public void run() {
			// drop is set by destroy when the context closes; the loop then ends.
			while (!drop) {
				try {
					while (!logQueue.isEmpty()) {
						logger.debug("=========="+Thread.currentThread().getName()+",日志队列长度："+logQueue.size());
						
						// A record whose save throws has already been taken off the queue and is
						// not put back; the rest wait for the next pass.
						MobileUseDeviceBindDTO log = logQueue.poll();
						if (log != null) {
							mobileAPI.saveMobileUseDeviceBind(log);
							Thread.sleep((long) (Math.random() * 100));
						}
					}
				} catch (Exception e) {
					logger.error("异步队列写日志出错：", e);
				}
				try {
					sleep(waittime);
				} catch (InterruptedException e) {
					logger.error("Can not sleep current thread 1 seconds cause by " + e.getMessage());
				}
			}
		}
	}
}
