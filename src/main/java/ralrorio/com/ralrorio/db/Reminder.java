/*
 * Room entity for the Reminder table: each public field is one column under its @ColumnInfo name,
 * and the Date is converted to a timestamp by Converters. Changing a column name here requires the
 * CREATE statement and the check in AppDatabase_Impl to change with it.
 */
package ralrorio.com.ralrorio.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

/**
 * A customer's service reminder; it is passed to ReminderActivity as a Serializable extra.
 */
@Entity
public class Reminder implements Serializable {

    @PrimaryKey
    public int uid;

    @ColumnInfo(name = "customer_name")
    public String customerName;

    @ColumnInfo(name = "note")
    public String note;

    @ColumnInfo(name = "adress_name")
    public String address;

    @ColumnInfo(name = "last_reminder")
    public Date lastReminderDate;

    // months between two services
    @ColumnInfo(name = "reminder_freq")
    public int reminderFreq;

    public int getUid() {
        return uid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getNote() {
        return note;
    }

    public String getAddress() {
        return address;
    }

    public Date getLastReminderDate() {
        return lastReminderDate;
    }

    public void setLastReminderDate(Date lastReminderDate) {
        this.lastReminderDate = lastReminderDate;
    }
}
