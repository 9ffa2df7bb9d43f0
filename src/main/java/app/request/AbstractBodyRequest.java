package app.request;

import app.util.HttpUtils;
import ya.a0_2;
import ya.u_2;

/**
 * 带 {@link a0_2} 请求体的请求实现
 *
 */
public abstract class AbstractBodyRequest<R extends AbstractBodyRequest> extends BaseRequest<R> {

    public a0_2 body;
    public u_2 mediaType;
    public String contentString;
    public String contentText;
    public byte[] contentBytes;

    public AbstractBodyRequest(String url) {
        super(url);
    }

    @Override
    public a0_2 generateRequestBody() {
        // An explicit body wins, then contentString, contentText and contentBytes. Each content
        // field is used only when mediaType is also set; otherwise the body is built from params.
        if (body != null) {
            return body;
        }
        if (contentString != null && mediaType != null) {
            return a0_2.d(mediaType, contentString);
        }
        if (contentText != null && mediaType != null) {
            return a0_2.d(mediaType, contentText);
        }
        if (contentBytes != null && mediaType != null) {
            return a0_2.e(mediaType, contentBytes);
        }
        // 未设置内容时由请求参数生成请求体
        return HttpUtils.buildRequestBody(params);
    }

}
