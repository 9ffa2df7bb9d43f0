package app.startup;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

/**
 * Loads a {@link GlideUrl} as an {@link InputStream} through the given {@link Call.Factory}.
 */
public class StreamLoader implements ModelLoader<GlideUrl, InputStream> {

    public final Call.Factory requestFactory;

    /**
     * Creates {@link StreamLoader}s that share one {@link Call.Factory}.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        public final Call.Factory requestFactory;

        /**
         * @param client Internal client.
         */
        public Factory(@NonNull Call.Factory client) {
            this.requestFactory = client;
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Every loader built here shares the factory's Call.Factory. As a result, all GlideUrl
            // loads go through one client and its interceptors.
            return new StreamLoader(requestFactory);
        }
    }

    /**
     * @param requestFactory The client to use to make requests.
     */
    public StreamLoader(@NonNull Call.Factory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl itself is the cache key. Width, height and options are not used.
        return new LoadData<>(model, new StreamFetcher(requestFactory, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Accepts every GlideUrl, so once registered this loader is offered all of them.
        return true;
    }
}
