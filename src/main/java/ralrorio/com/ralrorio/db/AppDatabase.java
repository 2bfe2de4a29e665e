/*
 * Room database holding the Reminder table at schema version 1, with Date fields stored as
 * millisecond timestamps through Converters.
 */
package ralrorio.com.ralrorio.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.ralrorio.actech.models.Converters;

@Database(entities = {Reminder.class}, version = 1, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {

    public abstract ReminderDao reminderDao();
}
