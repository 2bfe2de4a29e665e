package ralrorio.com.ralrorio.db;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the app's one reminder database; its callers query on the main thread.
 */
public class AppDBBuilder {

    private static AppDatabase INSTANCE;

    public static synchronized AppDatabase getDatabase(Context context) {
        // Built once per process. synchronized stops two threads from building two instances, and
        // the application context keeps no activity alive.
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "reminders-db")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
