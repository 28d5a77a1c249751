/*
 * Connects a SearchFragment to its inflated view; ButterKnife.bind locates this class from the
 * fragment's class name. The constructor fills six view fields by id, forwards every text change
 * of the search box to searchCourse, and forwards clicks on the search icon to searchIconClicked.
 * unbind clears the fields and removes both listeners, and it throws if called a second time.
 */
package upstairs.android.com.salama_android.ui.fragments.mainActivityFragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View view7f0a02f2;

  /**
   * Held so unbind can remove the same watcher instance it added.
   */
  private TextWatcher view7f0a02f2TextWatcher;

  private View view7f0a02eb;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tagsLayout, "field 'tagsLayout'", FlexboxLayout.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", FrameLayout.class);
    target.filter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filter'", TextView.class);
    target.searchNotFound = Utils.findRequiredViewAsType(source, R.id.search_not_found, "field 'searchNotFound'", LinearLayout.class);
    // One lookup serves both the field and the watcher, so the view is found once and then cast to
    // EditText.
    view = Utils.findRequiredView(source, R.id.search_et, "field 'searchEt' and method 'searchCourse'");
    target.searchEt = Utils.castView(view, R.id.search_et, "field 'searchEt'", EditText.class);
    view7f0a02f2 = view;
    // Only onTextChanged forwards. It also fires for setText calls made in code, which the
    // fragment relies on when chips and lifecycle methods write into the box.
    view7f0a02f2TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.searchCourse(text);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a02f2TextWatcher);
    target.searchPager = Utils.findRequiredViewAsType(source, R.id.searchPagerLayout, "field 'searchPager'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.searchIcon, "method 'searchIconClicked'");
    view7f0a02eb = view;
    // The debouncing listener ignores rapid repeat clicks on the icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchIconClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsLayout = null;
    target.searchBar = null;
    target.filter = null;
    target.searchNotFound = null;
    target.searchEt = null;
    target.searchPager = null;

    ((TextView) view7f0a02f2).removeTextChangedListener(view7f0a02f2TextWatcher);
    view7f0a02f2TextWatcher = null;
    view7f0a02f2 = null;
    view7f0a02eb.setOnClickListener(null);
    view7f0a02eb = null;
  }
}
