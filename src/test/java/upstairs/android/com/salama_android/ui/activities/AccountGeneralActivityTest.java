/*
 * Drives the general settings screen through its four switches and checks where each one ends up:
 * sound as the music stream volume, vibration and Wi-Fi as boolean preferences, and sound effects
 * as a state the screen reads back later. A second visit checks that the switches show what was
 * stored and that reopening the screen keeps a volume the user set.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.widget.CompoundButton;

import org.junit.Test;

import upstairs.android.com.salama_android.R;

public class AccountGeneralActivityTest extends AccountTestBase {

    @Test
    public void settingsAreStoredAndReadBack() {
        MainActivity main = signIn();
        tap(main, R.id.navigation_account);
        tap(main, R.id.generalDetails);
        AccountGeneralActivity general = next(main, AccountGeneralActivity.class);
        assertFalse(((CompoundButton) general.findViewById(R.id.sound_sw)).isChecked());   // the phone's music is off
        // Turning sound on sets the music volume to half the stream maximum, which is checked
        // after leaving.
        tap(general, R.id.sound_sw);
        tap(general, R.id.vibration_sw);
        tap(general, R.id.wifi_switch);
        tap(general, R.id.sound_effects_sw);
        // A second tap undoes the first, so sound effects end where they started.
        tap(general, R.id.sound_effects_sw);
        general.onBackPressed();

        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Integer division: a maximum of 15, for example, would give 7.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        SharedPreferences preferences = app().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        assertTrue(preferences.getBoolean("vibrate", false));
        assertTrue(preferences.getBoolean("wifi", false));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);   // the user's own level stays
        tap(main, R.id.generalDetails);
        AccountGeneralActivity again = next(main, AccountGeneralActivity.class);
        // Reopening with sound already on must keep the level of 3 rather than apply half the
        // maximum again.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(((CompoundButton) again.findViewById(R.id.sound_sw)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.vibration_sw)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.wifi_switch)).isChecked());
        // This single tap turns sound effects on, and the third visit shows that the change was
        // kept.
        tap(again, R.id.sound_effects_sw);
        again.onBackPressed();
        tap(main, R.id.generalDetails);
        assertTrue(((CompoundButton) next(main, AccountGeneralActivity.class).findViewById(R.id.sound_effects_sw)).isChecked());
    }
}
