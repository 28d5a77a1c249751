/*
 * Wires TracksDisplayFragment's six annotated view fields to views found by id in the inflated
 * layout, and clears them again on unbind. The constructor does the lookups, and ButterKnife.bind
 * in the fragment is what creates this object.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class TracksDisplayFragment_ViewBinding implements Unbinder {
    private TracksDisplayFragment target;

    public TracksDisplayFragment_ViewBinding(TracksDisplayFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so a layout mismatch shows up as soon as the view is created.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.continueLesson = Utils.findRequiredViewAsType(source, R.id.continue_lesson_tv, "field 'continueLesson'", TextView.class);
        target.lessonContinueBtn = Utils.findRequiredViewAsType(source, R.id.lesson_continue_btn, "field 'lessonContinueBtn'", FrameLayout.class);
        target.courseContinueLayout = Utils.findRequiredViewAsType(source, R.id.course_continue_layout, "field 'courseContinueLayout'", LinearLayout.class);
        target.tracksProgress = Utils.findRequiredViewAsType(source, R.id.tracks_progress, "field 'tracksProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        TracksDisplayFragment target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.title = null;
        target.continueLesson = null;
        target.lessonContinueBtn = null;
        target.courseContinueLayout = null;
        target.tracksProgress = null;
    }
}
