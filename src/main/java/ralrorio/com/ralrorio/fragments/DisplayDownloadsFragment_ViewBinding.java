/*
 * Assigns the fragment's mPhotoView and pdfView from the inflated layout when constructed. unbind
 * clears them again, so the fragment holds no views once its view is gone.
 */
package ralrorio.com.ralrorio.fragments;

import ralrorio.com.ralrorio.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binds the photo view and the PDF view. A missing id or wrong type throws during binding.
 */
public class DisplayDownloadsFragment_ViewBinding implements Unbinder {
  private DisplayDownloadsFragment target;

  @UiThread
  public DisplayDownloadsFragment_ViewBinding(DisplayDownloadsFragment target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayDownloadsFragment target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a failure partway through still counts as unbound.
    this.target = null;

    target.mPhotoView = null;
    target.pdfView = null;
  }
}
