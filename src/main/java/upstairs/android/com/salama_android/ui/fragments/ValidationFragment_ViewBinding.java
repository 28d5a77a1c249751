/*
 * Binds ValidationFragment's four panel fields and routes six clickable views to its handlers. The
 * tryAgain and retry_btn views both go to tryAgain, contact_support and contact_failed_support
 * both go to contactUs, and try_payment and recheck_btn each go to their own method. Each clicked
 * view is kept in a field so unbind can clear its listener; unbind also nulls the fragment's panel
 * fields and can run only once.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class ValidationFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private ValidationFragment target;

    /**
     * Held only so unbind can remove the listener set on this view.
     */
    private View viewTryAgain;
    private View viewRetryBtn;
    private View viewTryPayment;
    private View viewRecheckBtn;
    private View viewContactSupport;
    private View viewContactFailedSupport;

    public ValidationFragment_ViewBinding(final ValidationFragment target, View source) {
        this.target = target;

        // Reused for each lookup; the per-button fields keep the individual references.
        View view;
        // A missing id or a view of another type throws here, naming the field or method the
        // lookup was for.
        target.alreadyTakenLayout = Utils.findRequiredViewAsType(source, R.id.alreadyTaken, "field 'alreadyTakenLayout'", FlexboxLayout.class);
        target.paymentFailedLayout = Utils.findRequiredViewAsType(source, R.id.paymentFailed, "field 'paymentFailedLayout'", FlexboxLayout.class);
        target.recheckLayout = Utils.findRequiredViewAsType(source, R.id.recheck_layout, "field 'recheckLayout'", FlexboxLayout.class);
        target.currentPassLayout = Utils.findRequiredViewAsType(source, R.id.currentPassErrorLayout, "field 'currentPassLayout'", FlexboxLayout.class);
        view = Utils.findRequiredView(source, R.id.tryAgain, "method 'tryAgain'");
        viewTryAgain = view;
        // DebouncingOnClickListener ignores any click that arrives before its re-enable post runs
        // after the last handled click, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.tryAgain(clicked);
            }
        });
        // A second id routed to the same tryAgain handler.
        view = Utils.findRequiredView(source, R.id.retry_btn, "method 'tryAgain'");
        viewRetryBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.tryAgain(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.try_payment, "method 'tryPayment'");
        viewTryPayment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.tryPayment(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.recheck_btn, "method 'recheck'");
        viewRecheckBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.recheck(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.contact_support, "method 'contactUs'");
        viewContactSupport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.contactUs(clicked);
            }
        });
        // Like contact_support, this view is routed to contactUs.
        view = Utils.findRequiredView(source, R.id.contact_failed_support, "method 'contactUs'");
        viewContactFailedSupport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.contactUs(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ValidationFragment target = this.target;
        // Guards a second unbind: target is nulled just below, so a repeat call throws instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.alreadyTakenLayout = null;
        target.paymentFailedLayout = null;
        target.recheckLayout = null;
        target.currentPassLayout = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // into the fragment.
        viewTryAgain.setOnClickListener(null);
        viewTryAgain = null;
        viewRetryBtn.setOnClickListener(null);
        viewRetryBtn = null;
        viewTryPayment.setOnClickListener(null);
        viewTryPayment = null;
        viewRecheckBtn.setOnClickListener(null);
        viewRecheckBtn = null;
        viewContactSupport.setOnClickListener(null);
        viewContactSupport = null;
        viewContactFailedSupport.setOnClickListener(null);
        viewContactFailedSupport = null;
    }
}
