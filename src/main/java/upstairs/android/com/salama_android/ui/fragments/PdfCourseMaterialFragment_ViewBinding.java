/*
 * Assigns the PDF view, loader frame and loader image of a PdfCourseMaterialFragment in its
 * constructor and nulls them in unbind(), which may run only once. The fragment's download task
 * checks materialPdfView for null to tell whether this unbind has already happened.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import upstairs.android.com.salama_android.R;

public class PdfCourseMaterialFragment_ViewBinding implements Unbinder {
  private PdfCourseMaterialFragment target;

  public PdfCourseMaterialFragment_ViewBinding(PdfCourseMaterialFragment target, View source) {
    this.target = target;

    target.materialPdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'materialPdfView'", PDFView.class);
    target.forgotLoader = Utils.findRequiredViewAsType(source, R.id.proceedLoader, "field 'forgotLoader'", FrameLayout.class);
    target.forgotPassLoadIv = Utils.findRequiredViewAsType(source, R.id.payment_load_iv, "field 'forgotPassLoadIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    PdfCourseMaterialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this field is null, a download result that arrives later is closed and discarded.
    target.materialPdfView = null;
    target.forgotLoader = null;
    target.forgotPassLoadIv = null;
  }
}
