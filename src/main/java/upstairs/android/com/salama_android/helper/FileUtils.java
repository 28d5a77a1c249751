/*
 * Reads a whole file into memory and returns its bytes Base64-encoded as a single string.
 */
package upstairs.android.com.salama_android.helper;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * The whole file as one line of Base64, without line breaks.
     */
    public static String toBase64(String filePath) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until end of file; the stream is closed even if a read throws, and
        // the IOException goes to the caller.
        try (InputStream in = new FileInputStream(filePath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        }
        // Encoding starts only after every byte is read, so the file is held in memory both as
        // bytes and as text.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
