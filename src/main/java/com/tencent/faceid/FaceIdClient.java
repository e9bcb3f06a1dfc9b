/*
 * Client facade over one shared TaskManager built from the context and app id. Each call wraps its
 * request in the matching task, sends it, and casts the returned object to that request's result
 * type. Failures reach the caller as ClientException or ServerException. release hands cleanup to
 * the task manager, which is the client's only state.
 */
package com.tencent.faceid;

import android.content.Context;

import com.tencent.faceid.exception.ClientException;
import com.tencent.faceid.exception.ServerException;
import com.tencent.faceid.model.GetLipLanguageRequest;
import com.tencent.faceid.model.GetLipLanguageResult;
import com.tencent.faceid.model.VideoIdCardIdentityRequest;
import com.tencent.faceid.model.VideoIdCardIdentityResult;
import com.tencent.faceid.task.TaskManager;
import com.tencent.faceid.task.tasks.GetLipLanguageTask;
import com.tencent.faceid.task.tasks.VideoIdCardIdentityTask;

public class FaceIdClient {
    private final TaskManager taskManager;

    public FaceIdClient(Context context, String appId) {
        taskManager = new TaskManager(context, appId);
    }

    public GetLipLanguageResult getLipLanguage(GetLipLanguageRequest request) throws ClientException, ServerException {
        return (GetLipLanguageResult) taskManager.sendTask(new GetLipLanguageTask(request));
    }

    public VideoIdCardIdentityResult videoIdCardIdentity(VideoIdCardIdentityRequest request) throws ClientException, ServerException {
        return (VideoIdCardIdentityResult) taskManager.sendTask(new VideoIdCardIdentityTask(request));
    }

    public void release() {
        taskManager.release();
    }
}
