package upstairs.android.com.salama_android;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import upstairs.android.com.salama_android.data.models.subscriptions.SubscriptionPlan;
import upstairs.android.com.salama_android.helper.SecureDateHelper;
import upstairs.android.com.salama_android.mediaHelper.AudioService;

/**
 * Static helpers shared by the screens: feedback (toast, keyboard, touch looks, vibration), text
 * checks, media types, prices and dates.
 */
public class MethodsUtility {
    // The server's date-time form, the same as DateDeserializer's first pattern.
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern URL = Pattern.compile("^(?i)https?://\\S+$");
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "wav", "ogg", "oga", "m4a", "aac", "amr", "3gp", "flac", "opus", "mpeg");
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp", "svg");

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        View target = focused != null ? focused : activity.getWindow().getDecorView();
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * A touch that reaches view itself (one that no child takes, such as a tap on an empty part of
     * the screen) hides the keyboard.
     */
    public static void hideKeyboardOnTouchScreen(final Activity activity, View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideSoftKeyboard(activity);
            }
            return false;
        });
    }

    /**
     * Press look: while held the button shrinks slightly and imageLayer (may be null) is hidden;
     * on release both come back and the button's background is set to background.
     */
    public static void touchButton(View button, View imageLayer, Drawable background) {
        pressLook(button, imageLayer, background, 0.95f);
    }

    /**
     * Same as touchButton, with a deeper shrink that shows on small buttons.
     */
    public static void touchButtonSmall(View button, View imageLayer, Drawable background) {
        pressLook(button, imageLayer, background, 0.9f);
    }

    private static void pressLook(View button, final View imageLayer, final Drawable background, final float pressedScale) {
        button.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setScaleX(pressedScale);
                    v.setScaleY(pressedScale);
                    if (imageLayer != null) imageLayer.setVisibility(View.INVISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    v.setBackground(background);
                    if (imageLayer != null) imageLayer.setVisibility(View.VISIBLE);
                    break;
            }
            // Not consumed, so the click listener still fires.
            return false;
        });
    }

    /**
     * Shows pressed while the button is held and puts back the background it had at this call.
     */
    public static void renderButtonOnTouch(FrameLayout button, final Drawable pressed) {
        final Drawable normal = button.getBackground();
        button.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackground(pressed);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setBackground(normal);
                    break;
            }
            return false;
        });
    }

    /**
     * A short vibration, only when the vibration setting ("vibrate" in "preferences", off until
     * set) is on.
     */
    @SuppressWarnings("deprecation")
    public static void vibratePhone(Context context) {
        if (!context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("vibrate", false)) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(200);
        }
    }

    /**
     * name@domain.tld: letters, digits and ._%+- before the @, a dotted domain, and a top-level
     * domain of two letters or more.
     */
    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * True when the text holds at least one Arabic letter (the Arabic blocks, including the
     * supplement and presentation forms).
     */
    public static boolean isProbablyArabic(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if ((c >= 0x0600 && c <= 0x06FF) || (c >= 0x0750 && c <= 0x077F)
                    || (c >= 0x08A0 && c <= 0x08FF) || (c >= 0xFB50 && c <= 0xFDFF)
                    || (c >= 0xFE70 && c <= 0xFEFF)) {
                return true;
            }
            i += Character.charCount(c);
        }
        return false;
    }

    /**
     * "audio_type" or "image_type" for a URL or file name with an audio or image extension, for a
     * bare format such as "mp3", or for a MIME type such as "audio/mpeg"; "unknown_type" otherwise.
     */
    public static String checkMediaType(String media) {
        if (media == null) return "unknown_type";
        String value = media.trim().toLowerCase(Locale.ROOT);
        if (value.startsWith("audio/")) return "audio_type";
        if (value.startsWith("image/")) return "image_type";
        int end = value.length();
        int query = value.indexOf('?');
        if (query >= 0) end = query;
        int fragment = value.indexOf('#');
        if (fragment >= 0 && fragment < end) end = fragment;
        value = value.substring(0, end);
        String extension = value.substring(value.lastIndexOf('.') + 1);
        if (AUDIO_EXTENSIONS.contains(extension)) return "audio_type";
        if (IMAGE_EXTENSIONS.contains(extension)) return "image_type";
        return "unknown_type";
    }

    /**
     * True for an http or https URL (no spaces); plain text is false.
     */
    public static boolean checkUrl(String value) {
        return value != null && URL.matcher(value.trim()).matches();
    }

    /**
     * The HTML as styled text for a TextView; null gives "".
     */
    public static CharSequence html2text(String html) {
        if (html == null) return "";
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Plays a short sound (an asset:/// or file URI) on the shared player. It plays on the music
     * stream, so the app's sound switch, which sets that stream's volume, governs it.
     */
    public static void playSound(AudioService audioService, String url) {
        if (audioService != null) {
            audioService.playFileStream(url);
        }
    }

    /**
     * The plan's name and its price after any active discount, e.g. "Monthly 15.00 USD" (with the
     * R.string.usd label). A null plan reads as coming soon.
     */
    public static String planPrice(SubscriptionPlan plan, Context context) {
        if (plan == null) return context.getString(R.string.coming_soon);
        String price = getDecimalPriceText(plan.planPrice()) + " " + context.getString(R.string.usd);
        String name = plan.getPlan_name();
        return name == null || name.trim().isEmpty() ? price : name + " " + price;
    }

    /**
     * Two decimals with a dot and Latin digits: 15 gives "15.00", 9.999 gives "10.00".
     */
    public static String getDecimalPriceText(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * Short count: below 1000 as is, then K, M, B, T with at most one decimal, cut not rounded:
     * 1250 gives "1.2K", 2000000 gives "2M", 999999 gives "999.9K".
     */
    public static String formatterSuffix(long count) {
        if (count < 1000) return String.valueOf(count);
        String[] suffixes = {"K", "M", "B", "T"};
        long divisor = 1000;
        int index = 0;
        while (count / divisor >= 1000 && index < suffixes.length - 1) {
            divisor *= 1000;
            index++;
        }
        long whole = count / divisor;
        long tenth = count % divisor / (divisor / 10);
        return whole + (tenth == 0 ? "" : "." + tenth) + suffixes[index];
    }

    /**
     * The server's form, "yyyy-MM-dd HH:mm:ss" in the device's time zone; null gives "".
     */
    public static String dateToString(Date date) {
        if (date == null) return "";
        return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * "d MMMM yyyy" with month names in Arabic when displayLanguage (a language's display name,
     * such as "English", "Arabic" or "العربية") names Arabic, in English otherwise; null gives "".
     */
    public static String dateToLocString(Date date, String displayLanguage) {
        if (date == null) return "";
        boolean arabic = isProbablyArabic(displayLanguage) || "arabic".equalsIgnoreCase(displayLanguage);
        return new SimpleDateFormat("d MMMM yyyy", arabic ? new Locale("ar") : Locale.ENGLISH).format(date);
    }

    /**
     * The date days days from now, in dateToLocString's form.
     */
    public static String getDateFromDays(int days, String displayLanguage) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SecureDateHelper.getInstance().getDate());
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return dateToLocString(calendar.getTime(), displayLanguage);
    }

    /**
     * The later of now and lastServerDate (a server date-time, "yyyy-MM-dd HH:mm:ss"), so a clock
     * set back before the last date the server gave does not count. An empty or unreadable value
     * gives now.
     */
    public static Date getTrueDate(String lastServerDate) {
        Date now = SecureDateHelper.getInstance().getDate();
        if (lastServerDate == null || lastServerDate.isEmpty()) return now;
        try {
            Date server = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(lastServerDate);
            return server != null && server.after(now) ? server : now;
        } catch (ParseException e) {
            return now;
        }
    }

    /**
     * Now less one calendar month.
     */
    public static Date getLastMonthDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SecureDateHelper.getInstance().getDate());
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    /**
     * Now less one day.
     */
    public static Date getLastDayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SecureDateHelper.getInstance().getDate());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar.getTime();
    }

    /**
     * Whether text contains search, ignoring case; false when either is null.
     */
    public static boolean containsIgnoreCase(String text, String search) {
        if (text == null || search == null) return false;
        for (int i = 0; i <= text.length() - search.length(); i++) {
            if (text.regionMatches(true, i, search, 0, search.length())) return true;
        }
        return false;
    }
}
