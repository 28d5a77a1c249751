/*
 * Room query interface for the tracks table: batch and single inserts, update, clear, a capped
 * list read, and LiveData reads of one track, alone or as TrackAndNodes.
 */
package upstairs.android.com.salama_android.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

import upstairs.android.com.salama_android.data.models.Track;
import upstairs.android.com.salama_android.data.models.TrackAndNodes;

/**
 * Cached tracks. DaoAccess_Impl is the checked-in implementation.
 */
@Dao
public interface DaoAccess {

    @Insert
    Long[] insertTracks(List<Track> prodTracks);

    /**
     * A row whose key already exists is skipped and yields -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Long insertTrack(Track prodTrack);

    @Update
    int updateTrack(Track prodTrack);

    @Query("delete  from tracks")
    void deleteTracks();

    /**
     * Returns at most 50 tracks sorted by the `order` column; the backquotes are needed because
     * ORDER is an SQL keyword.
     */
    @Query("Select  * from tracks  order by `order` limit 50")
    List<Track> getTracks();

    @Query("Select * from tracks where id=:id")
    LiveData<Track> getTrack(Long id);

    @Transaction
    @Query("Select * from tracks where id=:id")
    LiveData<TrackAndNodes> getTrackAndNodes(Long id);
}
