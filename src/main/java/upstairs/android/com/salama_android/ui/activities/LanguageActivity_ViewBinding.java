/*
 * Connects LanguageActivity's ten view fields to its layout and routes the switch and start-button
 * events to setLang and redirectToStart. The two views that carry listeners are also kept in
 * fields, so unbind() can detach those listeners after it nulls the activity's fields. unbind()
 * may run only once.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  /**
   * These are held only so that unbind() can remove the listeners set on them.
   */
  private View switchLanguageView;
  private View startView;

  public LanguageActivity_ViewBinding(LanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.switchLanguage, "field 'swLang' and method 'setLang'");
    target.swLang = Utils.castView(view, R.id.switchLanguage, "field 'swLang'", SwitchCompat.class);
    switchLanguageView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam checks that the CompoundButton is a SwitchCompat, then passes it and the new
        // checked state to setLang.
        target.setLang(Utils.castParam(p0, "onCheckedChanged", 0, "setLang", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "field 'startBtn' and method 'redirectToStart'");
    target.startBtn = Utils.castView(view, R.id.start, "field 'startBtn'", FrameLayout.class);
    startView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so they do not each call redirectToStart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redirectToStart(p0);
      }
    });
    // findRequiredViewAsType throws if an id is missing from the layout or its view has another
    // type, so a mismatched layout fails here, at bind time.
    target.englishEn = Utils.findRequiredViewAsType(source, R.id.english_en, "field 'englishEn'", TextView.class);
    target.englishAr = Utils.findRequiredViewAsType(source, R.id.english_ar, "field 'englishAr'", TextView.class);
    target.arabicEn = Utils.findRequiredViewAsType(source, R.id.arab_en, "field 'arabicEn'", TextView.class);
    target.arabicAr = Utils.findRequiredViewAsType(source, R.id.arab_ar, "field 'arabicAr'", TextView.class);
    target.arabicTv = Utils.findRequiredViewAsType(source, R.id.ara_tv, "field 'arabicTv'", TextView.class);
    target.englishTv = Utils.findRequiredViewAsType(source, R.id.eng_tv, "field 'englishTv'", TextView.class);
    target.arabicMsg = Utils.findRequiredViewAsType(source, R.id.arab_msg, "field 'arabicMsg'", TextView.class);
    target.englishMsg = Utils.findRequiredViewAsType(source, R.id.eng_msg, "field 'englishMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    // This guards against a second unbind(). target is cleared first so that the check holds on
    // any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swLang = null;
    target.startBtn = null;
    target.englishEn = null;
    target.englishAr = null;
    target.arabicEn = null;
    target.arabicAr = null;
    target.arabicTv = null;
    target.englishTv = null;
    target.arabicMsg = null;
    target.englishMsg = null;

    ((CompoundButton) switchLanguageView).setOnCheckedChangeListener(null);
    switchLanguageView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
