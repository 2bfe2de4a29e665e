/*
 * ButterKnife.bind in AnswersFragment.onCreateView creates this binding. It looks up each of the
 * six views of the answers layout by id and stores it in the matching fragment field. unbind
 * clears those fields and the held fragment, and may run only once.
 */
package ralrorio.com.ralrorio.fragments;

import ralrorio.com.ralrorio.R;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AnswersFragment_ViewBinding implements Unbinder {
  private AnswersFragment target;

  @UiThread
  public AnswersFragment_ViewBinding(AnswersFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is missing from the layout or the
    // view has another type, so a layout change shows up at bind time.
    target.mPutAnswerEdittext = Utils.findRequiredViewAsType(source, R.id.put_answer_edittext, "field 'mPutAnswerEdittext'", EditText.class);
    target.mAnswerButton = Utils.findRequiredViewAsType(source, R.id.send_answer_button, "field 'mAnswerButton'", Button.class);
    target.mDisplayAnswersRecyclerView = Utils.findRequiredViewAsType(source, R.id.display_answer_recyclerview, "field 'mDisplayAnswersRecyclerView'", RecyclerView.class);
    target.mDisplaySelectedQuestionTextView = Utils.findRequiredViewAsType(source, R.id.display_selected_question, "field 'mDisplaySelectedQuestionTextView'", TextView.class);
    target.mAskQuestionLinearLayout = Utils.findRequiredViewAsType(source, R.id.ask_question_linearlayout, "field 'mAskQuestionLinearLayout'", LinearLayout.class);
    target.mLoginTextView = Utils.findRequiredViewAsType(source, R.id.login_textview, "field 'mLoginTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswersFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPutAnswerEdittext = null;
    target.mAnswerButton = null;
    target.mDisplayAnswersRecyclerView = null;
    target.mDisplaySelectedQuestionTextView = null;
    target.mAskQuestionLinearLayout = null;
    target.mLoginTextView = null;
  }
}
