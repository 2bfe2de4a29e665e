/*
 * Butter Knife binding for PreviewArticleUser that looks up its seven view fields in a view tree
 * by id and type, and clears them again on unbind.
 */
package ralrorio.com.ralrorio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreviewArticleUser_ViewBinding implements Unbinder {
  private PreviewArticleUser target;

  public PreviewArticleUser_ViewBinding(PreviewArticleUser target) {
    // Uses the activity window's decor view as the root, so every id is searched in the whole
    // content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public PreviewArticleUser_ViewBinding(PreviewArticleUser target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name identifies the failing field in that error.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.article_title_textview, "field 'mTitleTextView'", TextView.class);
    target.mReferenceLinkTextView = Utils.findRequiredViewAsType(source, R.id.ref_link_textview, "field 'mReferenceLinkTextView'", TextView.class);
    target.mReferenceLinkDetailsTextView = Utils.findRequiredViewAsType(source, R.id.ref_link_details_textview, "field 'mReferenceLinkDetailsTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_textview, "field 'mDescriptionTextView'", TextView.class);
    target.mArticleImageView = Utils.findRequiredViewAsType(source, R.id.article_imageview, "field 'mArticleImageView'", ImageView.class);
    target.mShareImageView = Utils.findRequiredViewAsType(source, R.id.share_article, "field 'mShareImageView'", ImageView.class);
    target.mShareWhatsappImageView = Utils.findRequiredViewAsType(source, R.id.share_article_whatsapp, "field 'mShareWhatsappImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreviewArticleUser target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mReferenceLinkTextView = null;
    target.mReferenceLinkDetailsTextView = null;
    target.mDescriptionTextView = null;
    target.mArticleImageView = null;
    target.mShareImageView = null;
    target.mShareWhatsappImageView = null;
  }
}
