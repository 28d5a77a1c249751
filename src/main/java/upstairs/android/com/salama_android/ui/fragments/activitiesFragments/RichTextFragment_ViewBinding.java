/*
 * Binds RichTextFragment's article field and routes taps on the dialog layout to dialogClicked,
 * then undoes both on unbind. Missing ids fail at construction time, and a second unbind throws.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class RichTextFragment_ViewBinding implements Unbinder {
    private RichTextFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View dialogLayoutView;

    public RichTextFragment_ViewBinding(final RichTextFragment target, View source) {
        this.target = target;

        View view;
        target.article = Utils.findRequiredViewAsType(source, R.id.article, "field 'article'", TextView.class);
        // The dialog layout only gets a handler and has no fragment field; a missing id throws.
        view = Utils.findRequiredView(source, R.id.dialogLayout, "method 'dialogClicked'");
        dialogLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dialogClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RichTextFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeat unbind fails at the check above.
        this.target = null;

        target.article = null;

        dialogLayoutView.setOnClickListener(null);
        dialogLayoutView = null;
    }
}
