/*
 * Shows a list of Firebase answer snapshots in a RecyclerView, one single_answer row each, with
 * the answer text and a "By:" line built from the ans_init child. The adapter keeps a reference to
 * the caller's list rather than a copy, so getItemCount reflects whatever that list holds when the
 * view next asks.
 */
package ralrorio.com.ralrorio.adapters;

import ralrorio.com.ralrorio.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.List;

public class DisplayAnswersAdapter extends RecyclerView.Adapter<DisplayAnswersAdapter.DisplayAnswersViewHolder> {

    List<DataSnapshot> mAnswersList = new ArrayList<>();

    public DisplayAnswersAdapter(List<DataSnapshot> mAnswersList) {
        this.mAnswersList = mAnswersList;
    }


    @Override
    public DisplayAnswersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_answer, parent, false);
        return new DisplayAnswersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DisplayAnswersViewHolder holder, int position) {
        // A missing "answer" child makes getValue() return null and toString() throw, whereas a
        // missing ans_init on the next line only prints as "By: null" through string
        // concatenation.
        String answerString = mAnswersList.get(position).child("answer").getValue().toString();
        String userString = "By: "+mAnswersList.get(position).child("ans_init").getValue();
        holder.mAnswerTextView.setText(answerString);
        holder.mUserID.setText(userString);
    }

    @Override
    public int getItemCount() {
        return mAnswersList.size();
    }

    class DisplayAnswersViewHolder extends RecyclerView.ViewHolder{

        Button mAnswerButton;
        LinearLayout mQuestionLinearLayout;
        TextView mUserID;
        TextView mAnswerTextView;

        /**
         * Only the answer and user text views are looked up here, since they are the two views
         * onBindViewHolder fills.
         */
        public DisplayAnswersViewHolder(@NonNull View itemView) {
            super(itemView);
            mAnswerTextView = itemView.findViewById(R.id.answer_textview);
            mUserID = itemView.findViewById(R.id.userid_textview);
        }
    }
}
