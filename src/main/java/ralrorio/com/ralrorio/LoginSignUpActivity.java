/*
 * Takes an email, a password and, for sign up, a username, and hands them to Firebase
 * Authentication. Both buttons go through signInOrUp, and the two paths differ only in the Task
 * they start. A failed Task shows its error message and leaves the screen open. On success a new
 * account also gets a users/<uid> record, and the activity finishes.
 */
package ralrorio.com.ralrorio;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs a user in, or signs a new user up with a username; on success it finishes back to the
 * screen that opened it.
 */
public class LoginSignUpActivity extends AppCompatActivity {

    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private EditText mUserNameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sign_up);
        mEmailEditText = findViewById(R.id.email_edittext);
        mPasswordEditText = findViewById(R.id.password_edittext);
        mUserNameEditText = findViewById(R.id.username_edittext);

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInOrUp(false);
            }
        });
        findViewById(R.id.sign_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInOrUp(true);
            }
        });
    }

    /**
     * signUp picks create versus sign in; it is final because the completion callback reads it
     * later.
     */
    private void signInOrUp(final boolean signUp) {
        String email = mEmailEditText.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count as part of it.
        String password = mPasswordEditText.getText().toString();
        final String userName = mUserNameEditText.getText().toString().trim();

        // Checks use the trimmed values, so an email of only spaces counts as empty. The username
        // is required only for sign up: signing in with an email, a password and an empty username
        // goes ahead.
        if (email.isEmpty() || password.isEmpty() || (signUp && userName.isEmpty())) {
            Toast.makeText(this, signUp ? "Please enter email, password and username !" : "Please enter email and password !", Toast.LENGTH_SHORT).show();
            return;
        }

        FirebaseAuth auth = FirebaseAuth.getInstance();
        Task<AuthResult> task = signUp ? auth.createUserWithEmailAndPassword(email, password) : auth.signInWithEmailAndPassword(email, password);
        // Registering with this activity ties the listener to its lifecycle, so it is dropped if
        // the activity stops before the Task completes.
        task.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    Toast.makeText(LoginSignUpActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (signUp) {
                    // The user record is read by MainActivity and AnswersFragment.
                    Map<String, Object> user = new HashMap<>();
                    user.put("username", userName);
                    user.put("blockstatus", false);
                    // The record is keyed by the new uid and starts unblocked, and setValue
                    // replaces anything already at that path. The write is not awaited, so finish
                    // runs straight away.
                    FirebaseDatabase.getInstance().getReference().child("users").child(task.getResult().getUser().getUid()).setValue(user);
                }
                finish();
            }
        });
    }
}
