/*
 * Binds DiscountsFragment's three view fields to views looked up by id in the inflated layout, and
 * unbind nulls them again. Each lookup in the constructor throws if its id is missing or the view
 * has the wrong type, naming the field in the message.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

@SuppressWarnings("UnusedAssignment")
public class DiscountsFragment_ViewBinding implements Unbinder {
    private DiscountsFragment target;

    public DiscountsFragment_ViewBinding(DiscountsFragment target, View source) {
        this.target = target;

        target.noDiscountLayout = Utils.findRequiredViewAsType(source, R.id.no_discounts_layout, "field 'noDiscountLayout'", FrameLayout.class);
        target.discountLayout = Utils.findRequiredViewAsType(source, R.id.discount_layout, "field 'discountLayout'", FlexboxLayout.class);
        target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_text, "field 'discountTv'", TextView.class);
    }

    @Override
    public void unbind() {
        DiscountsFragment target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noDiscountLayout = null;
        target.discountLayout = null;
        target.discountTv = null;
    }
}
