/*
 * Created by ButterKnife.bind in ArticlesFragment.onCreateView. It looks up the list and the
 * empty-state label by id and stores them in the fragment, throwing with the field name if either
 * is missing or has another type. unbind clears both fields and may run only once, as the null
 * check on target enforces.
 */
package ralrorio.com.ralrorio.fragments;

import ralrorio.com.ralrorio.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ArticlesFragment_ViewBinding implements Unbinder {
  private ArticlesFragment target;

  @UiThread
  public ArticlesFragment_ViewBinding(ArticlesFragment target, View source) {
    this.target = target;

    target.mArticlesRecyclerView = Utils.findRequiredViewAsType(source, R.id.articles_recyclerView, "field 'mArticlesRecyclerView'", RecyclerView.class);
    target.mNoArticleTextView = Utils.findRequiredViewAsType(source, R.id.no_article, "field 'mNoArticleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArticlesRecyclerView = null;
    target.mNoArticleTextView = null;
  }
}
