/*
 * Reads the current music volume and the stored flags into the switches when the screen opens,
 * then writes each switch change straight back. The sound switch changes the music stream volume
 * itself, and the other three store booleans with apply. ButterKnife attaches the check listeners
 * in onCreate before toggleSwitches runs, so the initial setChecked calls also pass through the
 * handlers.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import upstairs.android.com.salama_android.R;

/**
 * Settings screen. Its switches control music volume, a "vibrate", a "sound_effects" and a "wifi" flag, and the
 * flags are kept in the private "preferences" file.
 */
public class AccountGeneralActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.backArrow)
    ImageView backArrow;

    @BindView(R.id.sound_sw)
    SwitchCompat soundSw;

    @BindView(R.id.vibration_sw)
    SwitchCompat vibrationSw;

    @BindView(R.id.wifi_switch)
    SwitchCompat wifiSwitch;

    @BindView(R.id.sound_effects_sw)
    SwitchCompat soundEffectsSw;

    private Unbinder unbinder;
    /**
     * Opened in onCreate; every handler and toggleSwitches rely on it having been set there.
     */
    private SharedPreferences preferences;
    private AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_general);
        unbinder = ButterKnife.bind(this);
        preferences = this.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // This runs after binding, so any setChecked that flips a switch calls its handler. Each
        // handler writes back the value just read (music volume 0 gives unchecked, which sets 0
        // again), so opening the screen stores nothing new.
        toggleSwitches();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.backArrow)
    @Override
    public void onClick(View view) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Stores "refresh" as false before the activity finishes; apply writes asynchronously, so
        // the value is in memory at once but may reach disk later.
        preferences.edit().putBoolean("refresh", false).apply();
        super.onBackPressed();
    }

    @OnCheckedChanged(R.id.wifi_switch)
    public void onWifiChecked(SwitchCompat switchCompat, boolean isChecked) {
        if (isChecked) {
            this.preferences.edit().putBoolean("wifi", true).apply();
        } else {
            this.preferences.edit().putBoolean("wifi", false).apply();
        }
    }

    @OnCheckedChanged(R.id.sound_sw)
    public void onSoundChecked(SwitchCompat switchCompat, boolean isChecked) {
        if (isChecked) {
            // When music is muted, sets music volume to half the maximum, using integer division: a
            // maximum of 15 gives 7. Flag 0 shows no volume UI.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
            }
        } else {
            // Turning the switch off mutes music outright and does not save the previous level, so
            // turning it back on gives half the maximum rather than the old level.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    @OnCheckedChanged(R.id.sound_effects_sw)
    public void onSoundEffectsChanged(SwitchCompat switchCompat, boolean isChecked) {
        if (isChecked) {
            this.preferences.edit().putBoolean("sound_effects", true).apply();
        } else {
            this.preferences.edit().putBoolean("sound_effects", false).apply();
        }
    }

    @OnCheckedChanged(R.id.vibration_sw)
    public void onVibrationChecked(SwitchCompat switchCompat, boolean isChecked) {
        if (isChecked) {
            this.preferences.edit().putBoolean("vibrate", true).apply();
        } else {
            this.preferences.edit().putBoolean("vibrate", false).apply();
        }
    }

    private void toggleSwitches() {
        if (this.audioManager != null) {
            final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The sound switch reflects the live music volume, not a stored flag, so a volume
            // change made elsewhere shows here the next time the screen opens.
            this.soundSw.setChecked(volume > 0);
        }
        // A missing "vibrate" or "wifi" key reads as false.
        this.vibrationSw.setChecked(this.preferences.getBoolean("vibrate", false));
        this.wifiSwitch.setChecked(this.preferences.getBoolean("wifi", false));
        // Without a stored "sound_effects" key, this switch keeps the state set in the layout.
        if (this.preferences.contains("sound_effects")) {
            this.soundEffectsSw.setChecked(this.preferences.getBoolean("sound_effects", false));
        }
    }
}
