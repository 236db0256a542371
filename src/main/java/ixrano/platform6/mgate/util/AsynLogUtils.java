/*
 * Buffers user log records and writes them through MobileAPI from a minimum-priority thread
 * created with the bean. Each pass of the thread saves queued records one at a time, then waits
 * waittime ms. destroy flags the thread and interrupts it at context shutdown.
 */
package ixrano.platform6.mgate.util;

import ixrano.platform6.api.mobile.MobileAPI;
import ixrano.platform6.api.mobile.dto.MobileUserLogDTO;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AsynLogUtils implements DisposableBean {
	/**
	 * Holds the most recently constructed bean, for callers that reach it statically.
	 */
	public static AsynLogUtils instance;
	@Autowired
	private MobileAPI mobileAPI;
	AsyncLogSaver logSaver;
	int waittime = 10000;
	public AsynLogUtils(){
		logSaver = new AsyncLogSaver();
		logSaver.setPriority(Thread.MIN_PRIORITY);
		logSaver.start();
		instance = this;
	}
	public void log(MobileUserLogDTO sysLog){
		// Throws IllegalStateException instead of waiting when the 20000-slot queue is full.
		logSaver.logQueue.add(sysLog);
	}
	// 容器关闭时停止后台线程
	public void destroy() {
		// drop is set before the interrupt, so after the interrupted sleep the loop condition ends
		// the thread.
		logSaver.drop = true;
		logSaver.interrupt();
	}
	// Background thread that drains the queue and saves user logs
	class AsyncLogSaver extends Thread {
		boolean drop;
		BlockingQueue<MobileUserLogDTO> logQueue=new LinkedBlockingQueue<MobileUserLogDTO>(20000);
		Logger logger = LoggerFactory.getLogger(AsyncLogSaver.class);
		public AsyncLogSaver() {}
		@Override
		public void run() {
			// drop is set by destroy when the context closes; the loop then ends.
			while (!drop) {
				try {
					while (!logQueue.isEmpty()) {
						logger.debug("=========="+Thread.currentThread().getName()+",日志队列长度："+logQueue.size());
						
						MobileUserLogDTO log = logQueue.poll();
						if (log != null) {
							mobileAPI.saveMobileUserLog(log);
							// Math.random() is below 1, so the pause is 0 to 99 ms; for example,
							// 0.42 gives 42 ms. An interrupt here leaves the pass early, and the
							// remaining records stay queued.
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
