/*
 * Checks what the help screen, reached from the account tab of a signed-in main screen, shows for
 * the support e-mail, the website and the version. The first test uses the server data as it is.
 * The second edits the app configuration and static contents before the screen opens, so both
 * values must come from the static contents.
 */
package upstairs.android.com.salama_android.ui.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;

import upstairs.android.com.salama_android.R;

public class HelpActivityTest extends AccountTestBase {

    /**
     * The help button is tapped only after the account tab has been tapped. The help screen is
     * looked up as the activity that main started.
     */
    private HelpActivity openHelp() {
        MainActivity main = signIn();
        tap(main, R.id.navigation_account);
        tap(main, R.id.help);
        return next(main, HelpActivity.class);
    }

    private static String text(HelpActivity help, int id) {
        return ((TextView) help.findViewById(id)).getText().toString();
    }

    @Test
    public void helpShowsSupportEmailAndWebsite() {
        HelpActivity help = openHelp();
        assertEquals("support@company.example", text(help, R.id.support_email));
        assertEquals("https://www.company.example", text(help, R.id.web_site));
        assertEquals("v 1.1.5", text(help, R.id.version));
    }

    @Test
    public void withoutBothInTheConfigurationBothComeFromTheStaticContents() throws Exception {
        // The configuration holds a website entry but no e-mail entry, so it does not hold both.
        // The screen is expected to take the two values from static contents 1 and 2 and ignore
        // this website.
        serverData().getAsJsonObject("app").addProperty("configuration",
                "[{\"label\":\"website\",\"value\":\"https://old.company.example\",\"type\":\"url\"}]");
        JsonArray contents = serverData().getAsJsonArray("static_contents");
        contents.get(1).getAsJsonObject().addProperty("description", "help@company.example");
        contents.get(2).getAsJsonObject().addProperty("description", "https://help.company.example");
        HelpActivity help = openHelp();
        // The e-mail is waited for rather than read at once, as the first test does. Once it
        // matches, the website is checked directly.
        waitUntil(() -> text(help, R.id.support_email).equals("help@company.example"));
        assertEquals("https://help.company.example", text(help, R.id.web_site));
    }
}
