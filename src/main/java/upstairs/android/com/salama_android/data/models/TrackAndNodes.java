package upstairs.android.com.salama_android.data.models;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A track row with its nodes: the `TrackNode` rows whose `libraryItemSelected` is the track id.
 */
public class TrackAndNodes {

    @Embedded
    public Track track;

    @Relation(parentColumn = "id", entityColumn = "libraryItemSelected")
    public List<TrackNode> nodes;
}
