/*
 * Lists Firebase question snapshots as single_question rows showing the question text and a "By:"
 * author line from qs_init. Tapping a row builds an AnswersFragment from that question's database
 * key and text and passes it to the hosting MainActivity's changeFragment. The adapter therefore
 * depends on that activity to switch screens.
 */
package ralrorio.com.ralrorio.adapters;

import ralrorio.com.ralrorio.MainActivity;
import ralrorio.com.ralrorio.R;
import ralrorio.com.ralrorio.fragments.AnswersFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.List;

public class DisplayQuestionsAdapter  extends RecyclerView.Adapter<DisplayQuestionsAdapter.DisplayQuestionViewHolder> {

    List<DataSnapshot> mQuestionsList = new ArrayList<>();
    MainActivity activity;

    public DisplayQuestionsAdapter(List<DataSnapshot> mQuestionsList, MainActivity activity) {
        this.mQuestionsList = mQuestionsList;
        this.activity = activity;
    }

    @Override
    public DisplayQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_question, parent, false);
        return new DisplayQuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DisplayQuestionViewHolder holder, int position) {
        // Both the "question" and "qs_init" children must exist, because getValue() returns null
        // for an absent child and toString() would then throw. The key is the snapshot's own node
        // name.
        final String mQuestionString=mQuestionsList.get(position).child("question").getValue().toString();
        final String mRandomQuestionKey=mQuestionsList.get(position).getKey();
        String userID="By: "+ mQuestionsList.get(position).child("qs_init").getValue().toString();
        holder.mQuestionTextView.setText(mQuestionString);
        holder.mUserIDTextView.setText(userID);

        // The strings are final so the anonymous listener can capture the values from this bind.
        // Each tap creates a new fragment instance rather than reusing one.
        holder.mQuestionLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnswersFragment answersFragmentInstance = new AnswersFragment(mRandomQuestionKey,mQuestionString);
                activity.changeFragment(answersFragmentInstance, null, "Q&A", true);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mQuestionsList.size();
    }

    class DisplayQuestionViewHolder extends RecyclerView.ViewHolder{

        LinearLayout mQuestionLinearLayout;
        TextView mUserIDTextView;
        TextView mQuestionTextView;

        public DisplayQuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            mQuestionTextView = itemView.findViewById(R.id.question_textview);
            mQuestionLinearLayout = itemView.findViewById(R.id.question_linearlayout);
            mUserIDTextView = itemView.findViewById(R.id.userid_textview);
        }
    }
}
