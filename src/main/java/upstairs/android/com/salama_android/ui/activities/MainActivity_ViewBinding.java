/*
 * Connects MainActivity's pager and bottom navigation fields to their views, searching the
 * activity's decor view by default. A missing id or a view of another class throws at bind time;
 * for the pager, that means any view that is not a CustomViewPager. unbind() clears both fields
 * and refuses a second call.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ui.views.CustomViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tabViewPager = Utils.findRequiredViewAsType(source, R.id.tabViewPager, "field 'tabViewPager'", CustomViewPager.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_nav_bar, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabViewPager = null;
    target.bottomNavigationView = null;
  }
}
