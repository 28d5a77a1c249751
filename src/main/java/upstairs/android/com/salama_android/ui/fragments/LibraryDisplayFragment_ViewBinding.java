/*
 * Connects LibraryDisplayFragment's five view fields to its layout and wires three click targets.
 * The cover image and the card both call onClick, and the details control calls showDetails. The
 * constructor looks each view up by id, throwing if one is missing or has the wrong type, and
 * keeps each clickable view so unbind can detach its listener. unbind nulls the fields and those
 * references and may be called only once.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

@SuppressWarnings("UnusedAssignment")
public class LibraryDisplayFragment_ViewBinding implements Unbinder {
    private LibraryDisplayFragment target;

    private View view7f0a011b;
    private View view7f0a00f8;
    private View view7f0a00fa;

    public LibraryDisplayFragment_ViewBinding(final LibraryDisplayFragment target, View source) {
        this.target = target;

        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.finishTracksTv = Utils.findRequiredViewAsType(source, R.id.finish_tracks, "field 'finishTracksTv'", TextView.class);
        View view;
        // The cover image is both a field and a click target, so it is fetched untyped, cast for
        // the field and kept for its listener.
        view = Utils.findRequiredView(source, R.id.course_image, "field 'image' and method 'onClick'");
        target.image = Utils.castView(view, R.id.course_image, "field 'image'", ImageView.class);
        view7f0a00f8 = view;
        // Debounced, so quick repeated taps do not call onClick more than once in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lastUpdateTv = Utils.findRequiredViewAsType(source, R.id.last_update_tv, "field 'lastUpdateTv'", TextView.class);
        target.courseProgress = Utils.findRequiredViewAsType(source, R.id.course_progress, "field 'courseProgress'", ProgressBar.class);
        // The details control and the card have no fields; only their listeners are set.
        view = Utils.findRequiredView(source, R.id.details_tv, "method 'showDetails'");
        view7f0a011b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDetails(p0);
            }
        });
        // Routed to the same onClick as the image, so tapping either one opens or redirects the
        // course in the same way.
        view = Utils.findRequiredView(source, R.id.course_item_card, "method 'onClick'");
        view7f0a00fa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LibraryDisplayFragment target = this.target;
        // Throws on a repeated call, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
        target.finishTracksTv = null;
        target.image = null;
        target.lastUpdateTv = null;
        target.courseProgress = null;

        // Removing each listener drops the reference from the view back to the fragment.
        view7f0a00f8.setOnClickListener(null);
        view7f0a00f8 = null;
        view7f0a011b.setOnClickListener(null);
        view7f0a011b = null;
        view7f0a00fa.setOnClickListener(null);
        view7f0a00fa = null;
    }
}
