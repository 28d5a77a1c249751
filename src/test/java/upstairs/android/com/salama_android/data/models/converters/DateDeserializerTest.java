/*
 * Checks that DateDeserializer reads a JSON string into a Date for a full timestamp and for a bare
 * date, and that it throws JsonParseException for any other layout.
 */
package upstairs.android.com.salama_android.data.models.converters;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DateDeserializerTest {

    /**
     * Passes null as the deserialization context, so these cases pass only while reading a plain
     * string leaves the context untouched.
     */
    private Date read(String s) {
        return new DateDeserializer().deserialize(new JsonPrimitive(s), Date.class, null);
    }

    @Test
    public void readsTimestampWithItsTimeAndPlainDates() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        assertEquals(f.parse("2020-05-04 13:14:15"), read("2020-05-04 13:14:15"));
        // A bare date must come back as midnight, 00:00:00, of that day in the default time zone,
        // which is the zone the formatter above uses.
        assertEquals(f.parse("2020-05-04 00:00:00"), read("2020-05-04"));
    }

    @Test(expected = JsonParseException.class)
    public void refusesOtherFormats() {
        // A day-first date with slashes is not one of the accepted layouts.
        read("04/05/2020");
    }
}
