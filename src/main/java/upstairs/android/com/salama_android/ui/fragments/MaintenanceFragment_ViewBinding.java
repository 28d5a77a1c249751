/*
 * Wires a MaintenanceFragment to its inflated view: the constructor assigns two layouts and two
 * text views by id and routes clicks on the reconnect button to reconnect(). unbind() reverses
 * this by nulling those fields and detaching the listener, and it may be called only once.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class MaintenanceFragment_ViewBinding implements Unbinder {
  private MaintenanceFragment target;

  /**
   * Keeps the reconnect button so unbind() can remove its click listener, which holds a reference
   * to the fragment.
   */
  private View view2131362485;

  public MaintenanceFragment_ViewBinding(final MaintenanceFragment target, View source) {
    this.target = target;

    target.connectionLayout = Utils.findRequiredViewAsType(source, R.id.connectionLayout, "field 'connectionLayout'", LinearLayout.class);
    target.maintenanceLayout = Utils.findRequiredViewAsType(source, R.id.maintenanceLayout, "field 'maintenanceLayout'", LinearLayout.class);
    target.wifiMsgTv = Utils.findRequiredViewAsType(source, R.id.wifi_msg_tv, "field 'wifiMsgTv'", TextView.class);
    target.wifiTitleTv = Utils.findRequiredViewAsType(source, R.id.wifi_title_tv, "field 'wifiTitleTv'", TextView.class);
    view2131362485 = Utils.findRequiredView(source, R.id.reconnect_btn, "method 'reconnect'");
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls reconnect()
    // once.
    view2131362485.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reconnect(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MaintenanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectionLayout = null;
    target.maintenanceLayout = null;
    target.wifiMsgTv = null;
    target.wifiTitleTv = null;

    view2131362485.setOnClickListener(null);
    view2131362485 = null;
  }
}
