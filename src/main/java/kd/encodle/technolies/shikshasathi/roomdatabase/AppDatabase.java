/*
 * Room database with the single table ProductDB at schema version 1. taskDao exposes its queries.
 */
package kd.encodle.technolies.shikshasathi.roomdatabase;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {ProductDB.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract TaskDao taskDao();
}
