/*
 * Lists Reminder records as item_reminder rows with the customer name and the next reminder date,
 * and opens ReminderActivity for the tapped reminder. The next date is not stored but worked out
 * on every bind from the reminder's last date and its frequency.
 */
package ralrorio.com.ralrorio.adapters;

import ralrorio.com.ralrorio.R;
import ralrorio.com.ralrorio.ReminderActivity;
import ralrorio.com.ralrorio.db.Reminder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ReminderAdpater extends RecyclerView.Adapter<ReminderAdpater.ViewHolder> {

    List<Reminder> mData;
    public ReminderAdpater(List<Reminder> mData) {
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reminder, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View view) {
            super(view);
        }

        /**
         * Views are looked up with findViewById on each bind instead of being cached in the
         * holder.
         */
        void bind(final Reminder data) {
            ((TextView) itemView.findViewById(R.id.item_reminder_cust_tv)).setText(data.getCustomerName());

            // Next reminder = last reminder date plus the frequency in months
            TextView remDate = itemView.findViewById(R.id.item_reminder_date_tv);
            Calendar nextRemDate = Calendar.getInstance();
            nextRemDate.setTimeInMillis(data.getLastReminderDate().getTime());
            // Calendar.add clamps to the target month's last day, so day 31 plus one month into a
            // 30-day month gives day 30. A negative frequency moves the date back instead.
            nextRemDate.add(Calendar.MONTH, data.reminderFreq);
            // The result is shown as day/month/two-digit year in the device's default time zone,
            // which both Calendar.getInstance and SimpleDateFormat use.
            SimpleDateFormat mDate = new SimpleDateFormat("dd/MM/yy");
            remDate.setText("Next Reminder: " + mDate.format(nextRemDate.getTime()));


            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), ReminderActivity.class);
                    // The whole Reminder goes in as an extra, so Reminder must be Serializable or
                    // Parcelable, and ReminderActivity reads it under its KEY.
                    intent.putExtra(ReminderActivity.KEY, data);
                    itemView.getContext().startActivity(intent);

                }
            });

        }

    }
}
