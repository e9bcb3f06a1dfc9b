/*
 * Binds AbsTask to the lip language request parser and turns a successful JSON reply into a
 * GetLipLanguageResult.
 */
package com.tencent.faceid.task.tasks;

import com.tencent.faceid.model.GetLipLanguageRequest;
import com.tencent.faceid.model.GetLipLanguageResult;
import com.tencent.faceid.net.parser.RequestParsers;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLipLanguageTask extends AbsTask<GetLipLanguageRequest> {
    public GetLipLanguageTask(GetLipLanguageRequest request) {
        super(new RequestParsers.GetLipLanguageRequestParser(), request);
    }

    /**
     * AbsTask.call invokes this only after the reply's code is 0.
     */
    @Override
    protected GetLipLanguageResult result(JSONObject json) throws JSONException {
        return new GetLipLanguageResult(json);
    }
}
