/*
 * Implements ReminderDao on a Room database. The constructor builds three statement adapters once,
 * each holding the SQL for insert, delete by uid or update by uid, and each binding a Reminder's
 * fields to that statement's placeholders. insertAll, delete and update run one adapter over every
 * passed reminder inside a single transaction, so a failure part way keeps none of that call's
 * changes. getAll reads every row back into new Reminder objects. lastReminderDate goes through
 * Converters in both directions and is stored as a nullable long in last_reminder.
 */
package ralrorio.com.ralrorio.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrorio.actech.models.Converters;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReminderDao_Impl implements ReminderDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Reminder> __insertionAdapterOfReminder;

    private final EntityDeletionOrUpdateAdapter<Reminder> __deletionAdapterOfReminder;

    private final EntityDeletionOrUpdateAdapter<Reminder> __updateAdapterOfReminder;

    public ReminderDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReminder = new EntityInsertionAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw. The exception leaves insertAll
                // before setTransactionSuccessful, so rows already inserted in the same batch are
                // rolled back.
                return "INSERT OR ABORT INTO `Reminder` (`uid`,`customer_name`,`note`,`adress_name`,`last_reminder`,`reminder_freq`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder value) {
                // Placeholders 1 to 6 follow the column list above. uid is bound as given,
                // including 0.
                stmt.bindLong(1, value.uid);
                // A null string is bound as SQL NULL through bindNull rather than passed to
                // bindString. The same pattern repeats for note and address.
                if (value.customerName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.customerName);
                }
                if (value.note == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.note);
                }
                if (value.address == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.address);
                }
                final Long _tmp;
                // A null date, or any date Converters maps to null, is stored as NULL rather than
                // as a number.
                _tmp = Converters.dateToTimestamp(value.lastReminderDate);
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                stmt.bindLong(6, value.reminderFreq);
            }
        };
        this.__deletionAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                // Only uid is used for matching; every other field of the passed reminder is
                // ignored.
                return "DELETE FROM `Reminder` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder value) {
                stmt.bindLong(1, value.uid);
            }
        };
        this.__updateAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                // All six columns are rewritten, uid included. The WHERE placeholder takes the
                // same uid, so the row keeps its key and only its other columns change. A reminder
                // whose uid has no row changes nothing.
                return "UPDATE OR ABORT `Reminder` SET `uid` = ?,`customer_name` = ?,`note` = ?,`adress_name` = ?,`last_reminder` = ?,`reminder_freq` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder value) {
                stmt.bindLong(1, value.uid);
                if (value.customerName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.customerName);
                }
                if (value.note == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.note);
                }
                if (value.address == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.address);
                }
                final Long _tmp;
                _tmp = Converters.dateToTimestamp(value.lastReminderDate);
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                stmt.bindLong(6, value.reminderFreq);
                // Position 7 is the WHERE uid, bound after the six SET values.
                stmt.bindLong(7, value.uid);
            }
        };
    }

    @Override
    public void insertAll(Reminder... reminders) {
        __db.assertNotSuspendingTransaction();
        // The commit happens only when setTransactionSuccessful was reached. Otherwise
        // endTransaction in finally rolls back, for example when an insert throws.
        __db.beginTransaction();
        try {
            __insertionAdapterOfReminder.insert(reminders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Reminder... reminder) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the delete once per reminder. A reminder with no matching row is passed over
            // without error, and the affected-row count from handleMultiple is not used.
            __deletionAdapterOfReminder.handleMultiple(reminder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Reminder... reminder) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Same per-reminder run as delete, with the update statement.
            __updateAdapterOfReminder.handleMultiple(reminder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Reminder> getAll() {
        final String _sql = "SELECT * FROM reminder";
        // Takes zero arguments because the query has no placeholders. The pooled statement is
        // released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once by name, before the loop. A missing column throws
            // here rather than inside the loop.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "adress_name");
            final int _cursorIndexOfLastReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reminder");
            final int _cursorIndexOfReminderFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_freq");
            final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Reminder _item;
                _item = new Reminder();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                _item.customerName = _cursor.getString(_cursorIndexOfCustomerName);
                _item.note = _cursor.getString(_cursorIndexOfNote);
                _item.address = _cursor.getString(_cursorIndexOfAddress);
                final Long _tmp;
                // getLong would give 0 for NULL, which Converters would read as a real timestamp,
                // so NULL is passed on as a null Long instead.
                if (_cursor.isNull(_cursorIndexOfLastReminderDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastReminderDate);
                }
                _item.lastReminderDate = Converters.fromTimestamp(_tmp);
                _item.reminderFreq = _cursor.getInt(_cursorIndexOfReminderFreq);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on normal return and on exception, so the cursor is closed and the pooled query
            // released either way.
            _cursor.close();
            _statement.release();
        }
    }
}
