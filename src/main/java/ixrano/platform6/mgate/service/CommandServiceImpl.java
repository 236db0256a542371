/*
 * Runs one outbound request on the shared worker pool and waits, with a time limit, for its string
 * result. The request object is wrapped in an HttpRequestCall, submitted at IMMEDIATE priority,
 * and the calling thread blocks until the task finishes or 30 seconds pass. Any failure in waiting
 * ends in null rather than an exception, so callers must handle a null result.
 */
package ixrano.platform6.mgate.service;

import ixrano.platform6.core.threadPool.WorkerThreadPool;
import ixrano.platform6.mgate.domain.HttpRequestVO;
import ixrano.platform6.mgate.iterface.ICommandService;
import ixrano.platform6.mgate.thread.HttpRequestCall;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommandServiceImpl implements ICommandService {

    private static final Logger logger = LoggerFactory.getLogger(CommandServiceImpl.class);

    @Autowired
    private WorkerThreadPool workerThreadPool;

    @Override
    public String getResult(HttpRequestVO requestVO) throws Exception {

        // 实例化call
        HttpRequestCall requestCall = new HttpRequestCall(requestVO) ;
        // 从线程池里取出一个线程执行任务
        Future<String> future = workerThreadPool.submitCall(requestCall, WorkerThreadPool.Priority.IMMEDIATE);

        try {
            // Blocks at most 30 seconds; a timeout, an interrupt or an exception thrown by the
            // task all go to the catch.
            return future.get(30,TimeUnit.SECONDS) ;

        } catch (Exception e) {

            logger.error(e.getMessage(), e);

            // Passing true interrupts the task if it is still running, so a timed-out request does
            // not keep holding a pool thread.
            future.cancel(true) ;

            return null ;

        }

    }

}
