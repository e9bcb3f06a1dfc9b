/*
 * Runs face-verification tasks on a fixed thread pool through one shared OkHttp client, tracking
 * registered tasks in a concurrent map keyed by task id. sendTask registers a task and starts it
 * with the pool, the client and a lifecycle listener. The listener removes the task when it
 * reports cancel, failure or success. cancelTask and cancelAllTask find tasks through that map,
 * and release cancels everything before shutting the pool down.
 */
package com.tencent.faceid.task;

import android.content.Context;

import com.tencent.faceid.config.ClientConfiguration;
import com.tencent.faceid.config.ServerConstance;
import com.tencent.faceid.exception.ClientException;
import com.tencent.faceid.exception.ServerException;
import com.tencent.faceid.log.AAILogger;
import com.tencent.faceid.model.FaceIdResult;
import com.tencent.faceid.task.tasks.AbsTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TaskManager {

    private static final Logger logger = LoggerFactory.getLogger(TaskManager.class);
    private final Context context;
    private final String appid;
    /**
     * Sizes both the thread pool and the OkHttp dispatcher's concurrent request limit; it is read
     * once, at construction.
     */
    private final int maxTaskConcurrentNumber;
    private final Map<String, AbsTask> tasks;
    private final TaskLifecycleListener<AbsTask> taskLifecycleListener;
    private final ExecutorService taskExecutors;
    private OkHttpClient okHttpClient;

    public TaskManager(Context context, String appid) {
        this.context = context;
        this.appid = appid;
        this.maxTaskConcurrentNumber = ClientConfiguration.getMaxTaskConcurrentNumber();
        // Must run after maxTaskConcurrentNumber is assigned, because the dispatcher is sized from
        // it. For example, a configured value of 3 gives 3 pool threads and at most 3 simultaneous
        // requests.
        this.okHttpClient = getOkHttpClient();
        this.taskExecutors = Executors.newFixedThreadPool(maxTaskConcurrentNumber);
        this.tasks = new ConcurrentHashMap<String, AbsTask>();
        this.taskLifecycleListener = getTaskLifecycleListener();
    }

    private OkHttpClient getOkHttpClient() {
        // In the constructor the field is still null, so the client is built there once and reused
        // afterwards.
        if (okHttpClient == null) {
            OkHttpClient.Builder builder;
            // Redirects, automatic retries and the response cache are all turned off. Each request
            // therefore goes once to its given URL, and a connection failure reaches the caller
            // instead of being retried.
            builder = new OkHttpClient.Builder()
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .retryOnConnectionFailure(false)
                    .cache(null)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // The session is checked with the platform's default verifier against
                            // the configured server host, not against the hostname argument.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(ServerConstance.getServerHost(), session);
                        }
                    });

            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(maxTaskConcurrentNumber);
            builder.connectTimeout(ClientConfiguration.getHttpConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(ClientConfiguration.getHttpReadTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(ClientConfiguration.getHttpWriteTimeout(), TimeUnit.MILLISECONDS)
                    .dispatcher(dispatcher);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    private TaskLifecycleListener<AbsTask> getTaskLifecycleListener() {
        return new TaskLifecycleListener<AbsTask>() {
            @Override
            public void onCancel(AbsTask task) {
                tasks.remove(task.getTaskId());
            }

            @Override
            public void onFail(AbsTask task) {
                tasks.remove(task.getTaskId());
            }

            // onSend leaves the task registered; it stays in the map until a cancel, fail or
            // success callback.
            @Override
            public void onSend(AbsTask task) {

            }

            @Override
            public void onSuccess(AbsTask task) {
                tasks.remove(task.getTaskId());
            }
        };
    }

    public void cancelAllTask() {
        // ConcurrentHashMap iteration tolerates the listener removing entries while tasks are
        // being cancelled in this loop.
        Set<Map.Entry<String, AbsTask>> entries = tasks.entrySet();
        for (Map.Entry<String, AbsTask> entry : entries) {
            AbsTask task = entry.getValue();
            task.cancel();
        }
    }

    public boolean cancelTask(int taskId) {
        // Ids are stored as strings, so the int is converted to its decimal text before lookup. An
        // unknown id logs a warning and returns false.
        String key = String.valueOf(taskId);
        AbsTask task = tasks.get(key);
        if (task == null) {
            AAILogger.warn(logger, "the task is not exist.");
            return false;
        }
        boolean cancel = task.cancel();
        if (cancel) {
            AAILogger.info(logger, "a task has been cancel, task id = {}", taskId);
        } else {
            AAILogger.info(logger, "task has cancel failed");
        }
        return cancel;
    }

    public void release() {
        cancelAllTask();
        // shutdown rejects new submissions but lets submitted work finish. It runs after
        // cancelAllTask, so pending tasks are asked to cancel first.
        if (taskExecutors != null) {
            AAILogger.info(logger, "task manager has been release.");
            taskExecutors.shutdown();
        }
    }

    public FaceIdResult sendTask(AbsTask task) throws ClientException, ServerException {
        // A task whose id is already registered is not started again; the call returns null
        // instead of a result, so callers must handle null.
        if (tasks.containsKey(task.getTaskId())) {
            AAILogger.info(logger, "the task has exist.");
            return null;
        }
        tasks.put(task.getTaskId(), task);
        AAILogger.info(logger, "a task has been submit, task id = {}", task.getTaskId());
        // Registration happens before start so the lifecycle callbacks can find and remove the
        // entry. Whatever start returns is passed back to the caller.
        return task.start(taskExecutors, okHttpClient, taskLifecycleListener);
    }
}
