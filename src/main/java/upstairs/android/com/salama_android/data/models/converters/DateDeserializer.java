/*
 * Gson deserializer that turns a JSON string into a Date by trying each pattern in order, first
 * date with time and then date only. When no pattern fits, it throws a JsonParseException that
 * lists every pattern. The two static timestamp helpers return null for any input.
 */
package upstairs.android.com.salama_android.data.models.converters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements JsonDeserializer<Date>
{
    /**
     * Order matters: SimpleDateFormat.parse reads only a leading prefix, so the date-only pattern
     * would also accept a date-time string and drop the time.
     */
    private static String[] DATE_FORMAT = new String[]
            {
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd"
            };

    @Override
    public Date deserialize(JsonElement element, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException
    {
        String date = element.getAsString();

        for(String formatString : DATE_FORMAT)
        {
            // A failed parse throws ParseException, which the empty catch swallows so the next
            // pattern is tried.
            try
            {
                // A new formatter per attempt means no SimpleDateFormat instance is shared.
                // Locale.US keeps parsing the same whatever the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.US);
                return sdf.parse(date);
            }
            catch (ParseException e) {}
        }

        throw new JsonParseException("Unparseable date: \"" + element.getAsString()
                + "\". Supported formats: \n" + Arrays.toString(DATE_FORMAT));
    }

    public static Date fromTimestamp(String value) {
        return null;
    }

    public static String dateToTimestamp(Date date) {
        return null;
    }
}
