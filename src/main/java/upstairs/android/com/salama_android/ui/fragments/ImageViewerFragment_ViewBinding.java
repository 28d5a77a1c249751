/*
 * Ties ImageViewerFragment's PhotoView and container fields to their views and wires the close
 * control to closeViewer. The fragment has no field for the close control, so only a local
 * reference is kept for its listener. unbind nulls the two fields, detaches that listener and
 * throws if run twice.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.senab.photoview.PhotoView;

import upstairs.android.com.salama_android.R;

@SuppressWarnings("UnusedAssignment")
public class ImageViewerFragment_ViewBinding implements Unbinder {
    private ImageViewerFragment target;

    private View view7f0a00cc;

    public ImageViewerFragment_ViewBinding(final ImageViewerFragment target, View source) {
        this.target = target;

        target.imageViewer = Utils.findRequiredViewAsType(source, R.id.photo_viewer, "field 'imageViewer'", PhotoView.class);
        target.viewerLayout = Utils.findRequiredViewAsType(source, R.id.viewer_layout, "field 'viewerLayout'", FrameLayout.class);
        View view;
        // Looked up without a cast, because only its click is needed.
        view = Utils.findRequiredView(source, R.id.close_viewer_iv, "method 'closeViewer'");
        view7f0a00cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeViewer(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ImageViewerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageViewer = null;
        target.viewerLayout = null;

        view7f0a00cc.setOnClickListener(null);
        view7f0a00cc = null;
    }
}
