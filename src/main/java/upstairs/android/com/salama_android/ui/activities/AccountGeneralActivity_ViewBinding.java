/*
 * Connects AccountGeneralActivity to its layout. The back arrow gets a debounced click listener
 * that calls the activity's onClick, and each of the four switches gets a checked-change listener
 * that forwards its new state to the matching handler. These listeners are set during
 * construction, so they are already active when the activity's onCreate later sets the initial
 * switch states. unbind clears the activity's view fields and removes every listener, and may be
 * called only once.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import upstairs.android.com.salama_android.R;

public class AccountGeneralActivity_ViewBinding implements Unbinder {
  private AccountGeneralActivity target;

  /**
   * unbind uses these stored views to detach listeners after the activity's fields are nulled; the
   * switch targets are typed View and are cast back to CompoundButton there.
   */
  private View backArrowClickTarget;

  private View soundSwCheckTarget;

  private View vibrationSwCheckTarget;

  private View wifiSwitchCheckTarget;

  private View soundEffectsSwCheckTarget;

  public AccountGeneralActivity_ViewBinding(AccountGeneralActivity target) {
    // Searches the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountGeneralActivity_ViewBinding(final AccountGeneralActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is not in the layout, naming this description in the
    // error.
    view = Utils.findRequiredView(source, R.id.backArrow, "field 'backArrow' and method 'onClick'");
    target.backArrow = Utils.castView(view, R.id.backArrow, "field 'backArrow'", ImageView.class);
    backArrowClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_sw, "field 'soundSw' and method 'onSoundChecked'");
    target.soundSw = Utils.castView(view, R.id.sound_sw, "field 'soundSw'", SwitchCompat.class);
    // Switch changes are not debounced: every state change, including one made in code by
    // setChecked, reaches the handler at once.
    soundSwCheckTarget = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam casts the CompoundButton to SwitchCompat and throws IllegalStateException if
        // it is some other type; the method names and zeros only describe the listener and handler
        // parameters in that error.
        target.onSoundChecked(Utils.castParam(p0, "onCheckedChanged", 0, "onSoundChecked", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.vibration_sw, "field 'vibrationSw' and method 'onVibrationChecked'");
    target.vibrationSw = Utils.castView(view, R.id.vibration_sw, "field 'vibrationSw'", SwitchCompat.class);
    vibrationSwCheckTarget = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onVibrationChecked(Utils.castParam(p0, "onCheckedChanged", 0, "onVibrationChecked", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_switch, "field 'wifiSwitch' and method 'onWifiChecked'");
    target.wifiSwitch = Utils.castView(view, R.id.wifi_switch, "field 'wifiSwitch'", SwitchCompat.class);
    wifiSwitchCheckTarget = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onWifiChecked(Utils.castParam(p0, "onCheckedChanged", 0, "onWifiChecked", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_effects_sw, "field 'soundEffectsSw' and method 'onSoundEffectsChanged'");
    target.soundEffectsSw = Utils.castView(view, R.id.sound_effects_sw, "field 'soundEffectsSw'", SwitchCompat.class);
    soundEffectsSwCheckTarget = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSoundEffectsChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSoundEffectsChanged", 0, SwitchCompat.class), p1);
      }
    });
  }

  @Override
  public void unbind() {
    AccountGeneralActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.soundSw = null;
    target.vibrationSw = null;
    target.wifiSwitch = null;
    target.soundEffectsSw = null;

    // Removing every listener stops clicks and switch changes from reaching a destroyed activity.
    backArrowClickTarget.setOnClickListener(null);
    backArrowClickTarget = null;
    ((CompoundButton) soundSwCheckTarget).setOnCheckedChangeListener(null);
    soundSwCheckTarget = null;
    ((CompoundButton) vibrationSwCheckTarget).setOnCheckedChangeListener(null);
    vibrationSwCheckTarget = null;
    ((CompoundButton) wifiSwitchCheckTarget).setOnCheckedChangeListener(null);
    wifiSwitchCheckTarget = null;
    ((CompoundButton) soundEffectsSwCheckTarget).setOnCheckedChangeListener(null);
    soundEffectsSwCheckTarget = null;
  }
}
