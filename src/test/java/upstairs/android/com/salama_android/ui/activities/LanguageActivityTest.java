/*
 * Tests switching the app language to Arabic from two places: the first-run language screen and
 * the spinner on the account-info screen. Each switch finishes the current activity and starts a
 * new instance of the same class. The test then checks the stored language id, the new state of
 * the control and the window's layout direction, which must be right-to-left. The first test also
 * taps start and checks that the choice is recorded in preferences and that the login screen keeps
 * the direction.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Checkable;
import android.widget.Spinner;

import org.junit.Test;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.helper.LocaleUtils;

public class LanguageActivityTest extends AccountTestBase {

    /**
     * Returns View.LAYOUT_DIRECTION_LTR or View.LAYOUT_DIRECTION_RTL, read from the window's decor
     * view.
     */
    private static int direction(Activity a) {
        return a.getWindow().getDecorView().getLayoutDirection();
    }

    @Test
    public void arabicSwitchRecreatesRightToLeftAndStartOpensLogin() {
        Activity language = launch();
        // Before the switch the control is checked. In the Arabic instance the test expects it
        // unchecked.
        assertTrue(((Checkable) language.findViewById(R.id.switchLanguage)).isChecked());
        tap(language, R.id.switchLanguage);
        Activity arabic = next(language, LanguageActivity.class);
        assertTrue(language.isFinishing());
        assertEquals("ar", LocaleUtils.getSelectedLanguageId());
        assertFalse(((Checkable) arabic.findViewById(R.id.switchLanguage)).isChecked());
        assertEquals(View.LAYOUT_DIRECTION_RTL, direction(arabic));

        tap(arabic, R.id.start);
        Activity login = next(arabic, LoginActivity.class);
        assertTrue(app().getSharedPreferences("preferences", 0).getBoolean("selected_lang", false));
        assertEquals(View.LAYOUT_DIRECTION_RTL, direction(login));
    }

    @Test
    public void accountInfoSpinnerSwitchesToArabicRightToLeft() {
        AccountDetailsActivity details = openDetails(signIn());
        tap(details, R.id.accountInfo);
        AccountInfoActivity info = next(details, AccountInfoActivity.class);
        Spinner spinner = info.findViewById(R.id.appLanguage);
        // Position 1 is the current language and position 0 is Arabic, as the selection of 0 below
        // shows.
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals(View.LAYOUT_DIRECTION_LTR, direction(info));

        spinner.setSelection(0);
        // The selection's effects are let run with settle. next then finds the new instance that
        // the old one started.
        settle();
        AccountInfoActivity arabic = next(info, AccountInfoActivity.class);
        assertTrue(info.isFinishing());
        assertEquals("ar", LocaleUtils.getSelectedLanguageId());
        assertEquals(0, ((Spinner) arabic.findViewById(R.id.appLanguage)).getSelectedItemPosition());
        assertEquals(View.LAYOUT_DIRECTION_RTL, direction(arabic));
    }
}
