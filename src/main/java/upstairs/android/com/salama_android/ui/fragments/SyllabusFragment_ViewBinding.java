/*
 * Assigns SyllabusFragment's WebView, loader layout and loader image from the inflated layout,
 * with ButterKnife throwing if an id is missing or has the wrong type. unbind nulls the three
 * fields.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class SyllabusFragment_ViewBinding implements Unbinder {
    private SyllabusFragment target;

    public SyllabusFragment_ViewBinding(SyllabusFragment target, View source) {
        this.target = target;

        target.syllabusWebView = Utils.findRequiredViewAsType(source, R.id.syllabus_webview, "field 'syllabusWebView'", WebView.class);
        target.proceedLayout = Utils.findRequiredViewAsType(source, R.id.proceedLoader, "field 'proceedLayout'", FrameLayout.class);
        target.loadIv = Utils.findRequiredViewAsType(source, R.id.payment_load_iv, "field 'loadIv'", ImageView.class);
    }

    /**
     * Nulls target before clearing the fields, so a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        SyllabusFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.syllabusWebView = null;
        target.proceedLayout = null;
        target.loadIv = null;
    }
}
