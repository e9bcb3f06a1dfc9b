/*
 * Runs one request as a task. start hands the task to an executor and blocks for the outcome,
 * reporting send, success, failure or cancel to a listener. On the executor thread, call builds a
 * message with the parser, posts it and maps the JSON reply to a result or an exception. start
 * must run first, because call uses the client that start stores. cancel may come from any thread
 * and stops the HTTP request through the shared volatile fields.
 */
package com.tencent.faceid.task.tasks;

import com.tencent.faceid.exception.ClientException;
import com.tencent.faceid.exception.ClientExceptionType;
import com.tencent.faceid.exception.ServerException;
import com.tencent.faceid.model.FaceIdRequest;
import com.tencent.faceid.model.FaceIdResult;
import com.tencent.faceid.net.RequestMessage;
import com.tencent.faceid.net.parser.RequestParser;
import com.tencent.faceid.task.TaskLifecycleListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** POSTs the parser's message as a multipart form; the JSON answer becomes the result. */
public abstract class AbsTask<R extends FaceIdRequest> implements Callable<FaceIdResult> {
    /**
     * Shared by the tasks of every subclass, so each instance draws a distinct id, starting at
     * "1".
     */
    private static final AtomicInteger ids = new AtomicInteger();
    private final String taskId = String.valueOf(ids.incrementAndGet());
    private final RequestParser<R> parser;
    private final R request;
    private TaskLifecycleListener<AbsTask> listener;
    private OkHttpClient client;
    private volatile Call call;
    private volatile boolean cancelled;

    protected AbsTask(RequestParser<R> parser, R request) {
        this.parser = parser;
        this.request = request;
    }

    protected abstract FaceIdResult result(JSONObject json) throws JSONException;

    public String getTaskId() {
        return taskId;
    }

    /**
     * Only the first call sets the flag, cancels any HTTP call already built, notifies the
     * listener and returns true; later calls return false. The listener is still null if start has
     * not run.
     */
    public synchronized boolean cancel() {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
        if (listener != null) {
            listener.onCancel(this);
        }
        return true;
    }

    public FaceIdResult start(ExecutorService executor, OkHttpClient client, TaskLifecycleListener<AbsTask> listener)
            throws ClientException, ServerException {
        this.client = client;
        this.listener = listener;
        listener.onSend(this);
        try {
            FaceIdResult result = executor.submit(this).get();
            listener.onSuccess(this);
            return result;
        } catch (ExecutionException e) {
            listener.onFail(this);
            // A ServerException or ClientException thrown by call is rethrown unchanged, and any
            // other failure is reported as NETWORK_ERROR; onFail fires first in each case.
            Throwable cause = e.getCause();
            if (cause instanceof ServerException) {
                throw (ServerException) cause;
            }
            throw cause instanceof ClientException ? (ClientException) cause : new ClientException(ClientExceptionType.NETWORK_ERROR);
        } catch (InterruptedException e) {
            // An interrupt during the wait also cancels the HTTP call, so onCancel fires and the
            // caller sees USER_CANCELLED.
            cancel();
            throw new ClientException(ClientExceptionType.USER_CANCELLED);
        }
    }

    @Override
    public FaceIdResult call() throws ClientException, ServerException {
        // The sign map holds one entry, the request's sign under "sign"; common params are passed
        // as null.
        RequestMessage message = parser.parse(request, Collections.singletonMap("sign", request.getSign()), null);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : message.params.entrySet()) {
            String name = field.getKey(), value = field.getValue();
            // Fields named video or image carry file paths and are uploaded as file parts; any
            // other field with a null value is dropped.
            if (name.equals("video") || name.equals("image")) {
                body.addFormDataPart(name, name, RequestBody.create(MediaType.parse("application/octet-stream"), new File(value)));
            } else if (value != null) {
                body.addFormDataPart(name, value);
            }
        }
        call = client.newCall(new Request.Builder().url(message.url).post(body.build()).build());
        // Covers the case where cancel ran before call was assigned and so found nothing to
        // cancel.
        if (cancelled) {
            call.cancel();
        }
        try (Response response = call.execute()) {
            JSONObject json = new JSONObject(response.body().string());
            // A reply without code counts as -1, so only an explicit 0 reaches result. For
            // example, code 1001 with message m becomes ServerException(1001, m).
            if (json.optInt("code", -1) != 0) {
                throw new ServerException(json.optInt("code", -1), json.optString("message"));
            }
            return result(json);
        } catch (IOException e) {
            // Executing a cancelled call fails with IOException, and the flag turns that into
            // USER_CANCELLED instead of NETWORK_ERROR.
            throw new ClientException(cancelled ? ClientExceptionType.USER_CANCELLED : ClientExceptionType.NETWORK_ERROR);
        } catch (JSONException e) {
            // Reached both for a body that is not JSON and for a JSONException thrown by result.
            throw new ServerException(-1, e.getMessage());
        }
    }
}
