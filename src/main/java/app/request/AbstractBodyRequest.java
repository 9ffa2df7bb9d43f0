/*
 * Builds the HTTP body for requests that carry one, choosing between a preset body, typed content
 * or the request parameters.
 */
package app.request;

import app.http.HttpUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 带 {@link RequestBody} 请求体的请求实现
 *
 */
public abstract class AbstractBodyRequest<R extends AbstractBodyRequest> extends BaseRequest<R> {

    public RequestBody body;
    public MediaType mediaType;
    public String contentString;
    public String contentText;
    public byte[] contentBytes;

    public AbstractBodyRequest(String url) {
        super(url);
    }

    @Override
    public RequestBody generateRequestBody() {
        // The preset body wins, then contentString, contentText and contentBytes, each used only
        // when mediaType is set. Otherwise params is encoded by HttpUtils.buildRequestBody.
        if (body != null) {
            return body;
        }
        if (contentString != null && mediaType != null) {
            return RequestBody.create(mediaType, contentString);
        }
        if (contentText != null && mediaType != null) {
            return RequestBody.create(mediaType, contentText);
        }
        if (contentBytes != null && mediaType != null) {
            return RequestBody.create(mediaType, contentBytes);
        }
        // 未设置内容时由请求参数生成请求体
        return HttpUtils.buildRequestBody(params);
    }

}
