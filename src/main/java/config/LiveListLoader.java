/*
 * Requests the live channel list for a language through AppRequests; LoadCallback turns the
 * request layer's onSuccess4 result into its own onSuccess(String) call.
 */
package config;

import app.net.AppRequests;

/** Loads the live channel list (AppRequests.requestLiveListDefault). */
public class LiveListLoader {

    public interface LoadCallback extends AppRequests.Callback {
        void onSuccess(String data);

        @Override
        default void onSuccess4(String result) {
            onSuccess(result);
        }
    }

    public static void load(String lang, LoadCallback callback) {
        AppRequests.requestLiveListDefault(lang, callback);
    }
}
