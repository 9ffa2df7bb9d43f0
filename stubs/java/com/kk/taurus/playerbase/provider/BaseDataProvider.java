package com.kk.taurus.playerbase.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.kk.taurus.playerbase.entity.DataSource;

/**
 * Replacement for playerbase's data provider base (com.kk.taurus.playerbase, not served),
 * written from the app's two providers. A provider turns a DataSource into something playable
 * (resolving the URL, starting a P2P stream...) and reports to the video view it is set on:
 * started, ready (the view then plays the source) or failed. The reports may come from any
 * thread; they reach the view on the main thread.
 */
public abstract class BaseDataProvider {

    /** What the video view hears from its provider. */
    public interface OnProviderListener {
        void onProviderDataStart();

        void onProviderDataSuccess(DataSource dataSource);

        void onProviderError(int code, Bundle bundle);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnProviderListener listener;

    public final void setOnProviderListener(OnProviderListener listener) {
        this.listener = listener;
    }

    /** Prepares the data source and reports it ready (or failed) when it can be played. */
    public abstract void play(DataSource dataSource);

    /** Stops any preparation still running. */
    public void cancel() {
    }

    /** Frees what the provider holds; called when its page goes. */
    public void destroy() {
    }

    protected final void notifyDataStart() {
        mainHandler.post(() -> {
            if (listener != null) listener.onProviderDataStart();
        });
    }

    protected final void notifyDataReady(DataSource dataSource) {
        mainHandler.post(() -> {
            if (listener != null) listener.onProviderDataSuccess(dataSource);
        });
    }

    protected final void notifyError(int code, Bundle bundle) {
        mainHandler.post(() -> {
            if (listener != null) listener.onProviderError(code, bundle);
        });
    }
}
