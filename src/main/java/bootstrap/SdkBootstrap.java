package bootstrap;

import android.app.Application;

/** Keeps the Application for the SDK helpers that need a context outside any screen. */
public class SdkBootstrap {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

}
