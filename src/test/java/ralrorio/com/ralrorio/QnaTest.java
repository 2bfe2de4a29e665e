/*
 * Covers the question-and-answer screens of MainActivity and the LoginSignUpActivity screen, on
 * the sample data from Sample.seed: two questions, the first asked by Ravi, with two answers. Most
 * tests reach the answers through openAnswers, which opens the drawer's Question Answers item and
 * taps the first question. They then send text through post, which fills the answer field and
 * clicks send. account signs a user in and writes the record a sign-up would leave. idle advances
 * the main looper clock by 100 ms rather than only draining it, so tasks posted with a short delay
 * also run.
 */
package ralrorio.com.ralrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ralrorio.actech.models.Answer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import ralrorio.com.ralrorio.fragments.QuestionAnswerFragment;

/** The Q&A screens and signing in / up, on the sample questions. */
@RunWith(RobolectricTestRunner.class)
public class QnaTest {

    /**
     * The first sample question, which openAnswers expects at the top of the list.
     */
    private static final String QUESTION = "Why does my split AC drip water indoors?";

    @Before
    public void setUp() {
        Sample.seed(); // also signs out
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void drawerListsQuestionsAQuestionShowsItsAnswersAndBackReturns() {
        // The controller is kept so the test can later pause and resume the activity, as happens
        // when returning from another screen.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        openAnswers(main);
        assertEquals(QUESTION, text(main.getWindow().getDecorView(), R.id.display_selected_question));
        View answer = answers(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("The drain pipe is usually blocked; blow it clear.", text(answer, R.id.answer_textview));
        assertEquals("By: Imran", text(answer, R.id.userid_textview));
        assertEquals(2, answers(main).getAdapter().getItemCount());
        // While signed out, the login link shows and the answer form is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_textview).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ask_question_linearlayout).getVisibility());

        // Back from the answers screen, tagged "Q&A", returns to the question list, tagged "QA",
        // which still shows both questions.
        main.onBackPressed();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("QA") instanceof QuestionAnswerFragment);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.questions_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void loginLinkSignsUpThenAnAnswerIsPostedAndShown() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        openAnswers(main);
        main.findViewById(R.id.login_textview).performClick();
        // The started intent is read from the application's shadow and used to build the login
        // screen, because Robolectric does not launch it by itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginSignUpActivity login = Robolectric.buildActivity(LoginSignUpActivity.class, started).setup().get();

        // A blank username makes sign-up refuse with a toast; with all three fields filled it
        // succeeds and the login screen finishes.
        submit(login, "tara@qna.test", "secret1", "", R.id.sign_up_button);
        assertEquals("Please enter email, password and username !", ShadowToast.getTextOfLatestToast());
        submit(login, "tara@qna.test", "secret1", "Tara", R.id.sign_up_button);
        assertTrue(login.isFinishing());

        c.pause().resume(); // back from the login screen
        idle();
        // Once resumed, the signed-in state hides the login link, and the new answer is added as
        // the third row, credited to the sign-up username.
        assertEquals(View.GONE, main.findViewById(R.id.login_textview).getVisibility());
        post(main, "Clean the filter too.");
        assertEquals(3, answers(main).getAdapter().getItemCount());
        View answer = answers(main).findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Clean the filter too.", text(answer, R.id.answer_textview));
        assertEquals("By: Tara", text(answer, R.id.userid_textview));
    }

    @Test
    public void signedInBlockedUserCannotAnswer() {
        // account leaves Ravi signed in; signing out forces a real sign-in, where the wrong
        // password shows the error toast and keeps the screen open.
        String uid = account("ravi@qna.test", "pass123", "Ravi");
        FirebaseAuth.getInstance().signOut();
        LoginSignUpActivity login = Robolectric.buildActivity(LoginSignUpActivity.class).setup().get();
        submit(login, "ravi@qna.test", "wrong", "", R.id.sign_in_button);
        assertEquals("The password is invalid.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        submit(login, "ravi@qna.test", "pass123", "", R.id.sign_in_button);
        assertTrue(login.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openAnswers(main);
        // The flag is set to true only after the answers screen opened, and sending is still
        // refused; the list keeps its two answers.
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("blockstatus").setValue(true);
        post(main, "Replace the drain pipe.");
        assertEquals("Blocked by admin !", ShadowToast.getTextOfLatestToast());
        assertEquals(2, answers(main).getAdapter().getItemCount());
    }

    @Test
    public void aUserWithoutBlockstatusCanAnswer() {
        // Only a username is written, with no blockstatus, and the answer is still added as a
        // third row, so a missing flag does not block.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("noor@qna.test", "pass123");
        FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getUid())
                .child("username").setValue("Noor");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openAnswers(main);
        post(main, "Check the slope.");
        assertEquals(3, answers(main).getAdapter().getItemCount());
    }

    @Test
    public void answersSurviveRecreationAndAListLeftBehindStopsFollowing() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        openAnswers(c.get());
        // Keeps the first instance's list. After recreate, an answer pushed under QNA/-Mq001 must
        // not reach that list, so it stays at two.
        RecyclerView left = answers(c.get());
        c.recreate();
        idle();
        FirebaseDatabase.getInstance().getReference().child("QNA/-Mq001").push()
                .setValue(new Answer("Imran", "Check the slope.", "sample-uid-imran"));
        idle();
        assertEquals(2, left.getAdapter().getItemCount());
    }

    @Test
    public void emptyAnswerIsRefused() {
        account("anil@qna.test", "pass123", "Anil");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openAnswers(main);
        // Whitespace alone counts as empty: a toast appears and no row is added.
        post(main, "   ");
        assertEquals("Please enter answer !", ShadowToast.getTextOfLatestToast());
        assertEquals(2, answers(main).getAdapter().getItemCount());
    }

    // Drawer -> Question Answers -> the first question.
    private static void openAnswers(MainActivity main) {
        // Drained first so the activity's start-up tasks are done before the drawer is used.
        idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_question_answers));
        idle();
        assertEquals("Question Answers", main.getTitle());
        RecyclerView questions = main.findViewById(R.id.questions_recyclerview);
        // The sample has two questions; the first, by Ravi, must open the fragment tagged "Q&A"
        // when clicked.
        assertEquals(2, questions.getAdapter().getItemCount());
        View row = questions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(QUESTION, text(row, R.id.question_textview));
        assertEquals("By: Ravi", text(row, R.id.userid_textview));
        row.performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Q&A").isVisible());
    }

    // Signed in afterwards, with the users/<uid> record a sign-up writes.
    private static String account(String email, String password, String name) {
        // Creating the user signs it in, so getUid returns the new uid used for the record path.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        String uid = FirebaseAuth.getInstance().getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("username", name);
        user.put("blockstatus", false);
        // Writing the map replaces users/<uid> with exactly these two fields.
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).setValue(user);
        return uid;
    }

    /**
     * All three fields are set on each call, with an empty name for sign-in, so no text from an
     * earlier submit carries over.
     */
    private static void submit(Activity login, String email, String password, String name, int button) {
        ((TextView) login.findViewById(R.id.email_edittext)).setText(email);
        ((TextView) login.findViewById(R.id.password_edittext)).setText(password);
        ((TextView) login.findViewById(R.id.username_edittext)).setText(name);
        login.findViewById(button).performClick();
        idle();
    }

    private static void post(MainActivity main, String answer) {
        ((TextView) main.findViewById(R.id.put_answer_edittext)).setText(answer);
        main.findViewById(R.id.send_answer_button).performClick();
        idle();
    }

    private static RecyclerView answers(MainActivity main) {
        return main.findViewById(R.id.display_answer_recyclerview);
    }

    private static void idle() {
        // Advances the clock by 100 ms, running tasks that are ready and those delayed within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
