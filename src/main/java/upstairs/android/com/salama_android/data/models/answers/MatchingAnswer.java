/*
 * Groups a matching answer: the chosen pairs plus the items shown in the top and bottom rows.
 */
package upstairs.android.com.salama_android.data.models.answers;

import java.util.List;

import lombok.Data;

@Data
public class MatchingAnswer {
    private List<Matched> matched;
    private List<RowMatching> topRow;
    private List<RowMatching> bottomRow;
}
