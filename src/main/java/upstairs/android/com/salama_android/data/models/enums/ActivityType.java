/*
 * Lists the activity kinds. Each constant carries a string code equal to its own name.
 */
package upstairs.android.com.salama_android.data.models.enums;

public enum ActivityType {

    richText("richText"),
    slider3d("slider3d"),
    dialog("dialog"),
    grouping("grouping"),
    fillInBlanks("fillInBlanks"),
    imageSorting("imageSorting"),
    imageMap("imageMap"),
    audioRecognition("audioRecognition"),
    trueOrFalse("trueOrFalse"),
    mcq("mcq"),
    matching("matching"),
    quickQuestion("quickQuestion"),
    coloring("coloring");

    /**
     * Has no getter here, so the code is readable only inside the enum.
     */
    private String code;

    ActivityType(String code ) {
        this.code = code;
    }
}
