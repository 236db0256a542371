/*
 * Runs submitted tasks on ten fixed worker threads shared by all callers and returns a Future for
 * each result. Tasks wait in one queue and start in submission order, whatever priority is passed.
 */
package ixrano.platform6.core.threadPool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.springframework.stereotype.Component;

/**
 * 工作线程池：在固定数量的工作线程上执行任务
 */
@Component
public class WorkerThreadPool {

	/**
	 * 任务优先级
	 */
	public enum Priority {
		IMMEDIATE
	}

	private final ExecutorService executor = Executors.newFixedThreadPool(10);

	public <T> Future<T> submitCall(Callable<T> call, Priority priority) {
		return executor.submit(call);
	}
}
