/*
 * Binds AbsTask to the video and ID card request parser, so a reply whose code is 0 becomes a
 * VideoIdCardIdentityResult.
 */
package com.tencent.faceid.task.tasks;

import com.tencent.faceid.model.VideoIdCardIdentityRequest;
import com.tencent.faceid.model.VideoIdCardIdentityResult;
import com.tencent.faceid.net.parser.RequestParsers;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoIdCardIdentityTask extends AbsTask<VideoIdCardIdentityRequest> {
    public VideoIdCardIdentityTask(VideoIdCardIdentityRequest request) {
        super(new RequestParsers.VideoIdCardIdentityRequestParser(), request);
    }

    /**
     * Any JSONException raised while reading data ends up as a ServerException with code -1 in
     * AbsTask.call.
     */
    @Override
    protected VideoIdCardIdentityResult result(JSONObject json) throws JSONException {
        return new VideoIdCardIdentityResult(json);
    }
}
