/*
 * Keeps a live list of the children under QNA. onCreateView wires a RecyclerView to a
 * DisplayQuestionsAdapter over mQuestionsList and attaches a value listener to QNA. Each change
 * event empties the list, refills it with the current children in snapshot order and tells the
 * adapter, so the adapter and the listener share one list object. The host activity must be a
 * MainActivity, or the cast in onCreateView fails.
 */
package ralrorio.com.ralrorio.fragments;

import ralrorio.com.ralrorio.MainActivity;
import ralrorio.com.ralrorio.R;
import ralrorio.com.ralrorio.adapters.DisplayQuestionsAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorio.actech.Utils.OnBackPressListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the questions under QNA; a tap on one opens its answers through MainActivity.
 */
public class QuestionAnswerFragment extends Fragment implements OnBackPressListener {

    RecyclerView mQuestionsRecyclerView;

    /**
     * Shared with the adapter by reference; it is cleared and refilled in place and never
     * replaced, so the adapter always reads the current questions.
     */
    List<DataSnapshot> mQuestionsList = new ArrayList<>();

    public QuestionAnswerFragment() {
        // Required empty public constructor
    }

    public static QuestionAnswerFragment newInstance() {
        return new QuestionAnswerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_answer, container, false);
        mQuestionsRecyclerView = view.findViewById(R.id.questions_recyclerview);
        mQuestionsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the MainActivity it needs to switch to the answers screen.
        mQuestionsRecyclerView.setAdapter(new DisplayQuestionsAdapter(mQuestionsList, (MainActivity) getActivity()));

        // The listener fires once with the current data and again after every change anywhere
        // under QNA.
        FirebaseDatabase.getInstance().getReference().child("QNA").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A full reload each time; clearing first also drops questions deleted on the
                // server.
                mQuestionsList.clear();
                for (DataSnapshot next : dataSnapshot.getChildren())
                    mQuestionsList.add(next);
                mQuestionsRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        return view;
    }

    /**
     * Does nothing when the activity hands it a back press.
     */
    @Override
    public void OnBackPressed() {

    }
}
