/*
 * Shows one question and its answers from the Realtime Database node QNA/<question key>, and lets
 * a user post a new answer there. onCreate takes the key and question text from the arguments.
 * onCreateView binds the views, attaches a live listener on the node that rebuilds the answer list
 * on every change, and wires the login link and the send button. onDestroyView removes that
 * listener, and onResume switches between the answer input and the login link by the current
 * sign-in state. Sending first reads the user's node under users once, then pushes the answer only
 * if the user is not blocked.
 */
package ralrorio.com.ralrorio.fragments;

import ralrorio.com.ralrorio.LoginSignUpActivity;
import ralrorio.com.ralrorio.R;
import ralrorio.com.ralrorio.adapters.DisplayAnswersAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorio.actech.Utils.OnBackPressListener;
import com.ralrorio.actech.models.Answer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one question and its answers, and lets a signed-in user post an answer. The question key
 * must come from the two-argument constructor, which keeps it in the arguments, otherwise the
 * database path in onCreateView has no key.
 */
public class AnswersFragment extends Fragment implements OnBackPressListener {

    @BindView(R.id.put_answer_edittext)
    EditText mPutAnswerEdittext;
    @BindView(R.id.send_answer_button)
    Button mAnswerButton;
    @BindView(R.id.display_answer_recyclerview)
    RecyclerView mDisplayAnswersRecyclerView;
    @BindView(R.id.display_selected_question)
    TextView mDisplaySelectedQuestionTextView;
    @BindView(R.id.ask_question_linearlayout)
    LinearLayout mAskQuestionLinearLayout;
    @BindView(R.id.login_textview)
    TextView mLoginTextView;


    /**
     * Points at QNA/<question key>. It is set in onCreateView and used for reading, for pushing
     * answers and for removing the listener.
     */
    DatabaseReference mDisplayAnswersDatabaseReference;
    /**
     * Kept so that onDestroyView removes the same listener instance that onCreateView added.
     */
    ValueEventListener mAnswersListener;


    /**
     * Answer children of the question node, cleared and refilled on every data change.
     */
    List<DataSnapshot> mAnswersList;

    /**
     * Replaced in onResume. Send uses its getUid both for the user lookup and as the answer's
     * author id.
     */
    FirebaseAuth mFirebaseAuth;

    public static final String TAG = AnswersFragment.class.getSimpleName();

    /**
     * Child key of the question under QNA; null when the fragment has no arguments.
     */
    String mRandomQuestionKey;
    String question;


    /**
     * The values are also kept in the arguments, from which onCreate reads them again when the
     * system recreates the fragment through the empty constructor.
     */
    public AnswersFragment(String randomQuestionKey, String question) {
        this.mRandomQuestionKey = randomQuestionKey;
        this.question = question;
        Bundle args = new Bundle();
        args.putString("questionKey", randomQuestionKey);
        args.putString("question", question);
        setArguments(args);
    }

    /**
     * Used when the system recreates the fragment. The key and question then come only from the
     * arguments read in onCreate.
     */
    public AnswersFragment() {
        // Required empty public constructor
    }


    public static AnswersFragment newInstance() {
        AnswersFragment fragment = new AnswersFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For an instance built with the two-argument constructor these are the values it already
        // set directly. After recreation the arguments are the only source.
        if (getArguments() != null) {
            mRandomQuestionKey = getArguments().getString("questionKey");
            question = getArguments().getString("question");
        }

        mFirebaseAuth = FirebaseAuth.getInstance();

        if (mFirebaseAuth.getCurrentUser() == null) {

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragments
        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        ButterKnife.bind(this, view);
        mDisplaySelectedQuestionTextView.setText(question) ;

        // The layout is not reversed, so answers appear top to bottom in snapshot order. Push keys
        // sort by time, so newer answers end up lower.
        mDisplayAnswersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mDisplayAnswersDatabaseReference = FirebaseDatabase.getInstance().getReference().child("QNA").child(mRandomQuestionKey);
        // Created before the listener is added, because the first onDataChange fills it.
        mAnswersList = new ArrayList<>();

        mLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginSignUpActivity.class);
                startActivity(intent);
            }
        });


        // The listener is removed when the view is destroyed.
        mAnswersListener = mDisplayAnswersDatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> snapshotIterator = dataSnapshot.getChildren();

                // Each callback delivers the whole node, so the list is rebuilt rather than
                // appended to. Without the clear, every change would duplicate the answers.
                mAnswersList.clear();

                // Skip the question's own fields; every other child is an answer
                for (DataSnapshot next : snapshotIterator)
                    if (!next.getKey().equals("question") && !next.getKey().equals("qs_init") && !next.getKey().equals("uid"))
                        mAnswersList.add(next);

                // A fresh adapter is set on each change instead of notifying the old one, so the
                // adapter always holds the current list.
                DisplayAnswersAdapter displayAnswersAdapter = new DisplayAnswersAdapter(mAnswersList);
                mDisplayAnswersRecyclerView.setAdapter(displayAnswersAdapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        mAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and shows the toast.
                String mAnswer = mPutAnswerEdittext.getText().toString().trim();


                if (mAnswer.isEmpty())
                    Toast.makeText(getActivity(), "Please enter answer !", Toast.LENGTH_SHORT).show();
                else {




                    // Reads users/<uid> once for the display name and the block flag. The answer
                    // is written only inside this callback, after both are known.
                    FirebaseDatabase.getInstance().getReference().child("users").child(mFirebaseAuth.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // This assumes username exists. If it is missing, getValue returns
                            // null and this line throws. A missing blockstatus counts as not
                            // blocked.
                            String mUserName = dataSnapshot.child("username").getValue().toString();

                            boolean blockstatus = Boolean.TRUE.equals(dataSnapshot.child("blockstatus").getValue());
                            if (!blockstatus) {
                                // push adds a child with a fresh key, so answers never overwrite
                                // each other. The live listener on the same node then redraws the
                                // list with the new answer.
                                mDisplayAnswersDatabaseReference.push().setValue(new Answer(mUserName, mAnswer,mFirebaseAuth.getUid()));
                                // Cleared once the write is requested, not after the database
                                // confirms it. A blocked user keeps the text.
                                mPutAnswerEdittext.setText("");

                            } else {
                                Toast.makeText(getActivity(), "Blocked by admin !", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            }
        });




        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the listener would keep firing after the view is gone and would keep
        // setting adapters on a view that is no longer shown.
        mDisplayAnswersDatabaseReference.removeEventListener(mAnswersListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is read each time the screen resumes, so returning from the login screen
        // shows the input area again.
        mFirebaseAuth = FirebaseAuth.getInstance();
        if (mFirebaseAuth.getCurrentUser() == null) {
            mAskQuestionLinearLayout.setVisibility(View.GONE);
            mLoginTextView.setVisibility(View.VISIBLE);

        } else {
            mAskQuestionLinearLayout.setVisibility(View.VISIBLE);
            mLoginTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void OnBackPressed() {

    }
}
