/*
 * Holds one matched pair of top and bottom ids with a color, plus a lookup by top id.
 */
package upstairs.android.com.salama_android.data.models.answers;

import java.util.List;

import lombok.Data;

@Data
public class Matched {
    private long top;
    private long btm;
    private String color;

    /**
     * Scans in list order and returns the first entry whose top equals the id, or null when none
     * match or the list is empty.
     */
    public static Matched findMatched(long top, List<Matched> matched) {
        for (Matched match : matched) {
            if (match.getTop() == top) return match;
        }
        return null;
    }
}
