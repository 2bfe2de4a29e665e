/*
 * Room data access for reminders: read all rows, or insert, delete or update any number at once.
 * delete and update find their rows by the uid primary key.
 */
package ralrorio.com.ralrorio.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ReminderDao {

    @Query("SELECT * FROM reminder")
    List<Reminder> getAll();

    @Insert
    void insertAll(Reminder... reminders);

    @Delete
    void delete(Reminder... reminder);

    @Update
    void update(Reminder... reminder);
}
