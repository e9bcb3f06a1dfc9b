/*
 * Turns each face-verification request model into a RequestMessage. Each nested parser builds an
 * HTTPS endpoint URL on the configured server host, copies the request's fields into a fresh map
 * under their wire names, and adds optional fields only when they are non-empty. The signature
 * parameters are merged in last, and the common parameters go to RequestMessage untouched.
 */
package com.tencent.faceid.net.parser;

import android.text.TextUtils;

import com.tencent.faceid.config.ServerConstance;
import com.tencent.faceid.exception.ClientException;
import com.tencent.faceid.exception.ClientExceptionType;
import com.tencent.faceid.model.GetLipLanguageRequest;
import com.tencent.faceid.model.ImageIdCardCompareRequest;
import com.tencent.faceid.model.VideoIdCardIdentityRequest;
import com.tencent.faceid.model.VideoImageIdentityRequest;
import com.tencent.faceid.net.RequestMessage;

import java.util.HashMap;
import java.util.Map;

public class RequestParsers {
    public static final class VideoIdCardIdentityRequestParser implements RequestParser<VideoIdCardIdentityRequest> {

        @Override
        public RequestMessage parse(VideoIdCardIdentityRequest request, Map<String, String> signParams, Map<String, String> commonParams) {
            String requestUrl = "https://" + ServerConstance.getServerHost() + "/face/idcardlivedetectfour";
            Map<String, String> requestParams = new HashMap<String, String>();
            // Required fields are put unconditionally, even when null or empty, because HashMap
            // accepts null values; no validation of them happens here.
            requestParams.put("bucket", request.getBucket());
            requestParams.put("validate_data", request.getValidateData());
            requestParams.put("video", request.getVideoPath());
            requestParams.put("idcard_number", request.getIdCardNumber());
            requestParams.put("idcard_name", request.getIdCardName());
            // TextUtils.isEmpty treats null and "" alike, so either one leaves the "seq" key out
            // entirely rather than sending an empty value.
            if (!TextUtils.isEmpty(request.getSeq())) {
                requestParams.put("seq", request.getSeq());
            }
            // Signature parameters are merged after the request fields, so a signature key with
            // the same name as a request field replaces it. A null or empty map adds nothing.
            if (signParams != null && !signParams.isEmpty()) {
                requestParams.putAll(signParams);
            }
            return new RequestMessage(requestUrl, requestParams, commonParams);
        }
    }

    public static final class VideoImageIdentityRequestParser implements RequestParser<VideoImageIdentityRequest> {

        @Override
        public RequestMessage parse(VideoImageIdentityRequest request, Map<String, String> signParams, Map<String, String> commonParams) {
            String requestUrl = "https://" + ServerConstance.getServerHost() + "/face/livedetectfour";
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("bucket", request.getBucket());
            requestParams.put("validate_data", request.getValidateData());
            requestParams.put("video", request.getVideoPath());
            // String.valueOf on the boolean sends the flag as the text "true" or "false".
            requestParams.put("compare_flag", String.valueOf(request.isCompare()));
            // The card image is optional, so without it the "card" key is absent; compare_flag is
            // still sent either way.
            if (!TextUtils.isEmpty(request.getImagePath())) {
                requestParams.put("card", request.getImagePath());
            }
            if (!TextUtils.isEmpty(request.getSeq())) {
                requestParams.put("seq", request.getSeq());
            }
            if (signParams != null && !signParams.isEmpty()) {
                requestParams.putAll(signParams);
            }
            return new RequestMessage(requestUrl, requestParams, commonParams);
        }
    }

    public static final class ImageIdCardCompareRequestParser implements RequestParser<ImageIdCardCompareRequest> {

        @Override
        public RequestMessage parse(ImageIdCardCompareRequest request, Map<String, String> signParams, Map<String, String> commonParams) throws ClientException {
            String requestUrl = "https://" + ServerConstance.getServerHost() + "/face/idcardcompare";
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("bucket", request.getBucket());
            requestParams.put("idcard_number", request.getIdCardNumber());
            requestParams.put("idcard_name", request.getIdCardName());
            // The image source is chosen by priority: a non-empty URL wins and the local path is
            // then ignored. Only when both are empty is REQUEST_PARA_ERROR thrown, before any
            // signature merging.
            if (!TextUtils.isEmpty(request.getImageUrl())) {
                requestParams.put("url", request.getImageUrl());
            } else if (!TextUtils.isEmpty(request.getImagePath())) {
                requestParams.put("image", request.getImagePath());
            } else {
                throw new ClientException(ClientExceptionType.REQUEST_PARA_ERROR);
            }
            if (!TextUtils.isEmpty(request.getSeq())) {
                // Unlike the other parsers, this endpoint receives seq under the key "session_id".
                requestParams.put("session_id", request.getSeq());
            }
            if (signParams != null && !signParams.isEmpty()) {
                requestParams.putAll(signParams);
            }
            return new RequestMessage(requestUrl, requestParams, commonParams);
        }
    }

    public static final class GetLipLanguageRequestParser implements RequestParser<GetLipLanguageRequest> {

        @Override
        public RequestMessage parse(GetLipLanguageRequest request, Map<String, String> signParams, Map<String, String> commonParams) {
            // Only the bucket is required here, so with no seq and no signature params the map
            // holds a single entry.
            String requestUrl = "https://" + ServerConstance.getServerHost() + "/face/livegetfour";
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("bucket", request.getBucket());
            String seq = request.getSeq();
            if (!TextUtils.isEmpty(seq)) {
                requestParams.put("seq", seq);
            }
            if (signParams != null && !signParams.isEmpty()) {
                requestParams.putAll(signParams);
            }
            return new RequestMessage(requestUrl, requestParams, commonParams);
        }
    }
}
