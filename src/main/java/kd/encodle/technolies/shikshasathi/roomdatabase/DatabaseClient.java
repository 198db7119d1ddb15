/*
 * Lazily builds one Room database named "cart" and hands the same instance to every caller from
 * then on.
 */
package kd.encodle.technolies.shikshasathi.roomdatabase;

import android.arch.persistence.room.Room;
import android.content.Context;

/**
 * Holds the one cart database of the app.
 */
public class DatabaseClient {

    private static DatabaseClient mInstance;
    private AppDatabase appDatabase;

    private DatabaseClient(Context ctx) {
        // The application context is used so the database does not hold on to the activity or
        // fragment that first asked for it.
        appDatabase = Room.databaseBuilder(ctx.getApplicationContext(), AppDatabase.class, "cart").build();
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot build two databases. Only
     * the first caller's context is used.
     */
    public static synchronized DatabaseClient getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DatabaseClient(ctx);
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
