package com.tencent.faceid;

import android.content.Context;

import com.tencent.faceid.exception.*;
import com.tencent.faceid.model.*;
import com.tencent.faceid.task.TaskManager;
import com.tencent.faceid.task.tasks.*;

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
