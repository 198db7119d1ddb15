package kd.encodle.technolies.shikshasathi;

import android.app.Application;

/**
 * Keeps the application context for helpers that are called without one.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }
}
