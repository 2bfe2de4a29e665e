/*
 * Provides the concrete database that AppDatabase declares. createOpenHelper builds the SQLite
 * helper, whose callback creates, drops, opens and checks the Reminder table.
 * createInvalidationTracker names the table Room watches for changes, and reminderDao hands out a
 * single ReminderDao_Impl built lazily. The columns in createAllTables, the check in
 * onValidateSchema and the fields of Reminder must all agree, or opening the database fails
 * validation.
 */
package ralrorio.com.ralrorio.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the form Room generates for AppDatabase (the build runs no annotation
 * processor). Room.databaseBuilder finds this class by its name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // volatile so that the unlocked read in reminderDao sees a fully built DAO published by
    // another thread.
    private volatile ReminderDao _reminderDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version and must match version in
        // AppDatabase's @Database annotation.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column names are the @ColumnInfo names in Reminder. uid and reminder_freq are
                // NOT NULL because they are primitive ints, while last_reminder is a nullable
                // INTEGER holding the converted Date.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Reminder` (`uid` INTEGER NOT NULL, `customer_name` TEXT, `note` TEXT, `adress_name` TEXT, `last_reminder` INTEGER, `reminder_freq` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema hash so later opens can compare it with the hash given to
                // RoomOpenHelper below; INSERT OR REPLACE keeps it a single row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84176220f32afe413c47054efde62967')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs when the schema is rebuilt destructively; each registered callback is told
                // afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `Reminder`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the invalidation tracker initialised on it before any user
                // callback runs, so those callbacks see a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected shape of Reminder: each Column gives its name, type, not-null flag and
                // primary-key position, which is 1 for uid and 0 for the others.
                final HashMap<String, TableInfo.Column> _columnsReminder = new HashMap<String, TableInfo.Column>(6);
                _columnsReminder.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("customer_name", new TableInfo.Column("customer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("adress_name", new TableInfo.Column("adress_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("last_reminder", new TableInfo.Column("last_reminder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("reminder_freq", new TableInfo.Column("reminder_freq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReminder = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReminder = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReminder = new TableInfo("Reminder", _columnsReminder, _foreignKeysReminder, _indicesReminder);
                final TableInfo _existingReminder = TableInfo.read(_db, "Reminder");
                // A mismatch makes Room refuse to open the database, with the expected and found
                // layouts in the message.
                if (!_infoReminder.equals(_existingReminder)) {
                    return new RoomOpenHelper.ValidationResult(false, "Reminder(ralrorio.com.ralrorio.db.Reminder).\n"
                            + " Expected:\n" + _infoReminder + "\n"
                            + " Found:\n" + _existingReminder);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "84176220f32afe413c47054efde62967", "84176220f32afe413c47054efde62967");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper comes from whichever factory the builder's configuration holds.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the Reminder table is observed; there are no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Reminder");
    }

    @Override
    public void clearAllTables() {
        // Applies the builder's main-thread rule before any rows are deleted.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Reminder`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so a failed DELETE still closes the transaction. The
            // checkpoint and VACUUM then reclaim space, and VACUUM runs only outside a transaction
            // because SQLite rejects it inside one.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ReminderDao reminderDao() {
        // Unlocked fast path; the synchronized block checks again so that only one
        // ReminderDao_Impl is ever created.
        if (_reminderDao != null) {
            return _reminderDao;
        } else {
            synchronized (this) {
                if (_reminderDao == null) {
                    _reminderDao = new ReminderDao_Impl(this);
                }
                return _reminderDao;
            }
        }
    }
}
