/*
 * Wraps the body built by the parent in a POST to url, carrying the accumulated headers and tag.
 */
package app.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST request carrying the body AbstractBodyRequest builds. */
public class PostRequest extends AbstractBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public Request generateRequest(RequestBody body) {
        return new Request.Builder().url(url).headers(headers.build()).tag(tag).post(body).build();
    }
}
