/*
 * Stores and reads rows of the `tracks` table, and the `TrackNode` rows that point at them,
 * through a Room database. Writes go through three statement adapters and one shared delete
 * statement, all built once in the constructor, and each write runs in its own transaction. Reads
 * map cursor columns onto `Track` objects: dates pass through `DateDeserializer`, and
 * `CourseLanguage` is rebuilt from five flattened columns. `getTrack` and `getTrackAndNodes`
 * return LiveData whose query runs again when a watched table changes. `getTrackAndNodes` reads
 * the track row first, gathers its id, and then hands that id to the relationship helper, which
 * appends the matching `TrackNode` rows, all inside one transaction.
 */
package upstairs.android.com.salama_android.data.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import upstairs.android.com.salama_android.data.models.CourseLanguage;
import upstairs.android.com.salama_android.data.models.Track;
import upstairs.android.com.salama_android.data.models.TrackAndNodes;
import upstairs.android.com.salama_android.data.models.TrackNode;
import upstairs.android.com.salama_android.data.models.converters.DateDeserializer;

public final class DaoAccess_Impl implements DaoAccess {
  /**
   * Every statement, cursor and transaction in this class runs against this one database, so the
   * invalidation tracker here is the one that drives the LiveData results.
   */
  private final RoomDatabase __db;

  /**
   * Used only by `insertTracks`; its `INSERT OR ABORT` makes a conflicting row fail the statement
   * with an exception instead of skipping it.
   */
  private final EntityInsertionAdapter<Track> __insertionAdapterOfTrack;

  /**
   * Used only by `insertTrack`; its `INSERT OR IGNORE` skips a conflicting row without raising an
   * error.
   */
  private final EntityInsertionAdapter<Track> __insertionAdapterOfTrack_1;

  /**
   * Used by `updateTrack`; it binds the sixteen column values and then the id a second time for
   * the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Track> __updateAdapterOfTrack;

  /**
   * Holds the parameterless delete-all statement; each call to `deleteTracks` borrows it with
   * `acquire` and hands it back with `release`.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTracks;

  /**
   * Only builds the adapters and binds them to `__db`; no SQL runs until one of the DAO methods is
   * called.
   */
  public DaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrack = new EntityInsertionAdapter<Track>(__db) {
      @Override
      public String createQuery() {
        // The sixteen placeholders follow this column order, and `bind` below must use the same
        // positions. Positions 12 to 16 hold the flattened `CourseLanguage` fields. Adding a
        // column means changing both insert adapters, the update adapter and every reader in step.
        return "INSERT OR ABORT INTO `tracks` (`id`,`course_code`,`title`,`order`,`outcomes`,`created_at`,`updated_at`,`deleted_at`,`activitiesCount`,`milestonesCount`,`totalScore`,`language_id`,`alpha3`,`alpha2`,`english`,`native_language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Track value) {
        // Boxed values that may be null are bound as SQL NULL. Unboxing them instead would throw
        // NullPointerException for a track without an id.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCourse_code() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCourse_code());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        // `order` is bound with no null check, as are the two counts at positions 9 and 10.
        stmt.bindLong(4, value.getOrder());
        if (value.getOutcomes() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOutcomes());
        }
        final String _tmp;
        // Dates are stored as the String that `DateDeserializer.dateToTimestamp` returns, and a
        // null result becomes NULL. The readers turn the String back with `fromTimestamp`, so the
        // two conversions must stay inverse to each other.
        _tmp = DateDeserializer.dateToTimestamp(value.getCreated_at());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateDeserializer.dateToTimestamp(value.getUpdated_at());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DateDeserializer.dateToTimestamp(value.getDeleted_at());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        stmt.bindLong(9, value.getActivitiesCount());
        stmt.bindLong(10, value.getMilestonesCount());
        if (value.getTotalScore() == null) {
          stmt.bindNull(11);
        } else {
          // `totalScore` is bound as a double, and a null score stays NULL so it reads back as
          // null.
          stmt.bindDouble(11, value.getTotalScore());
        }
        // When the whole language object is null, positions 12 to 16 are all bound NULL. The
        // readers treat five NULL columns as "no language", so such a track reads back with a null
        // `CourseLanguage`. A language whose five fields are all null reads back as null as well.
        final CourseLanguage _tmpCourse_language = value.getCourse_language();
        if (_tmpCourse_language != null) {
          if (_tmpCourse_language.getId() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpCourse_language.getId());
          }
          if (_tmpCourse_language.getAlpha3() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpCourse_language.getAlpha3());
          }
          if (_tmpCourse_language.getAlpha2() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpCourse_language.getAlpha2());
          }
          if (_tmpCourse_language.getEnglish() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpCourse_language.getEnglish());
          }
          if (_tmpCourse_language.getNative_language() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpCourse_language.getNative_language());
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    // Binds exactly like the adapter above; the only difference is the `OR IGNORE` conflict clause
    // in its SQL.
    this.__insertionAdapterOfTrack_1 = new EntityInsertionAdapter<Track>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `tracks` (`id`,`course_code`,`title`,`order`,`outcomes`,`created_at`,`updated_at`,`deleted_at`,`activitiesCount`,`milestonesCount`,`totalScore`,`language_id`,`alpha3`,`alpha2`,`english`,`native_language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Track value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCourse_code() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCourse_code());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getOrder());
        if (value.getOutcomes() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOutcomes());
        }
        final String _tmp;
        _tmp = DateDeserializer.dateToTimestamp(value.getCreated_at());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateDeserializer.dateToTimestamp(value.getUpdated_at());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DateDeserializer.dateToTimestamp(value.getDeleted_at());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        stmt.bindLong(9, value.getActivitiesCount());
        stmt.bindLong(10, value.getMilestonesCount());
        if (value.getTotalScore() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getTotalScore());
        }
        final CourseLanguage _tmpCourse_language = value.getCourse_language();
        if (_tmpCourse_language != null) {
          if (_tmpCourse_language.getId() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpCourse_language.getId());
          }
          if (_tmpCourse_language.getAlpha3() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpCourse_language.getAlpha3());
          }
          if (_tmpCourse_language.getAlpha2() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpCourse_language.getAlpha2());
          }
          if (_tmpCourse_language.getEnglish() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpCourse_language.getEnglish());
          }
          if (_tmpCourse_language.getNative_language() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpCourse_language.getNative_language());
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    this.__updateAdapterOfTrack = new EntityDeletionOrUpdateAdapter<Track>(__db) {
      @Override
      public String createQuery() {
        // The row is found by its current id, and `id` is set to that same value, so the key never
        // changes. If the track's id is null, `WHERE id = NULL` matches nothing in SQL and the
        // update changes 0 rows.
        return "UPDATE OR ABORT `tracks` SET `id` = ?,`course_code` = ?,`title` = ?,`order` = ?,`outcomes` = ?,`created_at` = ?,`updated_at` = ?,`deleted_at` = ?,`activitiesCount` = ?,`milestonesCount` = ?,`totalScore` = ?,`language_id` = ?,`alpha3` = ?,`alpha2` = ?,`english` = ?,`native_language` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Track value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCourse_code() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCourse_code());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getOrder());
        if (value.getOutcomes() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOutcomes());
        }
        final String _tmp;
        _tmp = DateDeserializer.dateToTimestamp(value.getCreated_at());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateDeserializer.dateToTimestamp(value.getUpdated_at());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DateDeserializer.dateToTimestamp(value.getDeleted_at());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        stmt.bindLong(9, value.getActivitiesCount());
        stmt.bindLong(10, value.getMilestonesCount());
        if (value.getTotalScore() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getTotalScore());
        }
        final CourseLanguage _tmpCourse_language = value.getCourse_language();
        if (_tmpCourse_language != null) {
          if (_tmpCourse_language.getId() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpCourse_language.getId());
          }
          if (_tmpCourse_language.getAlpha3() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpCourse_language.getAlpha3());
          }
          if (_tmpCourse_language.getAlpha2() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpCourse_language.getAlpha2());
          }
          if (_tmpCourse_language.getEnglish() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpCourse_language.getEnglish());
          }
          if (_tmpCourse_language.getNative_language() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpCourse_language.getNative_language());
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // Position 17 is the WHERE-clause id, bound from the same getter as position 1.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteTracks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in `tracks` is removed.
        final String _query = "delete  from tracks";
        return _query;
      }
    };
  }

  @Override
  public Long[] insertTracks(List<Track> prodTracks) {
    // Room's check that this blocking call is not made inside a suspending transaction. It throws
    // instead of risking a deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one boxed row id per element, in list order. The whole list shares one
      // transaction, so an abort on the second of three tracks throws before
      // `setTransactionSuccessful`, and `endTransaction` rolls back the first insert too.
      final Long[] _result = __insertionAdapterOfTrack.insertAndReturnIdsArrayBox(prodTracks);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insertTrack(Track prodTrack) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The library's insert returns the new row id, or -1 when the IGNORE clause skipped the row.
      final Long _result = __insertionAdapterOfTrack_1.insertAndReturnId(prodTrack);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateTrack(Track prodTrack) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // `handle` returns the number of rows the UPDATE changed, so a caller can spot a track that
      // was not found by a result of 0.
      _total +=__updateAdapterOfTrack.handle(prodTrack);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTracks() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in `finally` after it
    // ends. That way it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTracks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTracks.release(_stmt);
    }
  }

  @Override
  public List<Track> getTracks() {
    // Returns at most 50 tracks, sorted by the `order` column, and any further rows are not
    // returned. There are no arguments, hence the 0 passed to `acquire`.
    final String _sql = "Select  * from tracks  order by `order` limit 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread, unlike the LiveData methods below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop. `getColumnIndexOrThrow` throws if the
      // table lacks a column, so a renamed column fails here rather than returning wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCourseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "course_code");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfOutcomes = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomes");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
      final int _cursorIndexOfActivitiesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesCount");
      final int _cursorIndexOfMilestonesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "milestonesCount");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "language_id");
      final int _cursorIndexOfAlpha3 = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha3");
      final int _cursorIndexOfAlpha2 = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha2");
      final int _cursorIndexOfEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "english");
      final int _cursorIndexOfNativeLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "native_language");
      // The list is sized from the row count so it does not grow while rows are added.
      final List<Track> _result = new ArrayList<>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        final Long _tmpId;
        // Only boxed fields are checked with `isNull`; String columns come back as null from
        // `getString` on their own.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpCourse_code;
        _tmpCourse_code = _cursor.getString(_cursorIndexOfCourseCode);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final String _tmpOutcomes;
        _tmpOutcomes = _cursor.getString(_cursorIndexOfOutcomes);
        final Date _tmpCreated_at;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        _tmpCreated_at = DateDeserializer.fromTimestamp(_tmp);
        final Date _tmpUpdated_at;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        _tmpUpdated_at = DateDeserializer.fromTimestamp(_tmp_1);
        final Date _tmpDeleted_at;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDeletedAt);
        _tmpDeleted_at = DateDeserializer.fromTimestamp(_tmp_2);
        final int _tmpActivitiesCount;
        _tmpActivitiesCount = _cursor.getInt(_cursorIndexOfActivitiesCount);
        final int _tmpMilestonesCount;
        _tmpMilestonesCount = _cursor.getInt(_cursorIndexOfMilestonesCount);
        final Double _tmpTotalScore;
        if (_cursor.isNull(_cursorIndexOfTotalScore)) {
          _tmpTotalScore = null;
        } else {
          _tmpTotalScore = _cursor.getDouble(_cursorIndexOfTotalScore);
        }
        // The constructor takes the eleven scalar columns; the embedded language is attached
        // afterwards with a setter.
        _item = new Track(_tmpId,_tmpCourse_code,_tmpTitle,_tmpOrder,_tmpOutcomes,_tmpCreated_at,_tmpUpdated_at,_tmpDeleted_at,_tmpActivitiesCount,_tmpMilestonesCount,_tmpTotalScore);
        final CourseLanguage _tmpCourse_language;
        // A `CourseLanguage` is built unless all five of its columns are NULL. For example, a row
        // with only `alpha2` set gives a language whose id, `alpha3`, `english` and
        // `native_language` are null.
        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfAlpha3) && _cursor.isNull(_cursorIndexOfAlpha2) && _cursor.isNull(_cursorIndexOfEnglish) && _cursor.isNull(_cursorIndexOfNativeLanguage))) {
          _tmpCourse_language = new CourseLanguage();
          final Integer _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfId_1)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
          }
          _tmpCourse_language.setId(_tmpId_1);
          final String _tmpAlpha3;
          _tmpAlpha3 = _cursor.getString(_cursorIndexOfAlpha3);
          _tmpCourse_language.setAlpha3(_tmpAlpha3);
          final String _tmpAlpha2;
          _tmpAlpha2 = _cursor.getString(_cursorIndexOfAlpha2);
          _tmpCourse_language.setAlpha2(_tmpAlpha2);
          final String _tmpEnglish;
          _tmpEnglish = _cursor.getString(_cursorIndexOfEnglish);
          _tmpCourse_language.setEnglish(_tmpEnglish);
          final String _tmpNative_language;
          _tmpNative_language = _cursor.getString(_cursorIndexOfNativeLanguage);
          _tmpCourse_language.setNative_language(_tmpNative_language);
        } else {
          _tmpCourse_language = null;
        }
        _item.setCourse_language(_tmpCourse_language);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query object are released in `finally`, even when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Track> getTrack(Long id) {
    // The id is bound once, here. Every later re-run of `call()` reuses the same statement, so it
    // is not released after each run.
    final String _sql = "Select * from tracks where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Watches only the `tracks` table; the `false` argument means `call()` runs without a
    // transaction. While the LiveData is observed, any write to `tracks` makes `call()` run again,
    // off the main thread.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tracks"}, false, new Callable<Track>() {
      @Override
      public Track call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCourseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "course_code");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfOutcomes = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomes");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfActivitiesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesCount");
          final int _cursorIndexOfMilestonesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "milestonesCount");
          final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "language_id");
          final int _cursorIndexOfAlpha3 = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha3");
          final int _cursorIndexOfAlpha2 = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha2");
          final int _cursorIndexOfEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "english");
          final int _cursorIndexOfNativeLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "native_language");
          final Track _result;
          // Only the first row is read. When no track has this id, the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpCourse_code;
            _tmpCourse_code = _cursor.getString(_cursorIndexOfCourseCode);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpOutcomes;
            _tmpOutcomes = _cursor.getString(_cursorIndexOfOutcomes);
            final Date _tmpCreated_at;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            _tmpCreated_at = DateDeserializer.fromTimestamp(_tmp);
            final Date _tmpUpdated_at;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
            _tmpUpdated_at = DateDeserializer.fromTimestamp(_tmp_1);
            final Date _tmpDeleted_at;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDeletedAt);
            _tmpDeleted_at = DateDeserializer.fromTimestamp(_tmp_2);
            final int _tmpActivitiesCount;
            _tmpActivitiesCount = _cursor.getInt(_cursorIndexOfActivitiesCount);
            final int _tmpMilestonesCount;
            _tmpMilestonesCount = _cursor.getInt(_cursorIndexOfMilestonesCount);
            final Double _tmpTotalScore;
            if (_cursor.isNull(_cursorIndexOfTotalScore)) {
              _tmpTotalScore = null;
            } else {
              _tmpTotalScore = _cursor.getDouble(_cursorIndexOfTotalScore);
            }
            _result = new Track(_tmpId,_tmpCourse_code,_tmpTitle,_tmpOrder,_tmpOutcomes,_tmpCreated_at,_tmpUpdated_at,_tmpDeleted_at,_tmpActivitiesCount,_tmpMilestonesCount,_tmpTotalScore);
            final CourseLanguage _tmpCourse_language;
            if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfAlpha3) && _cursor.isNull(_cursorIndexOfAlpha2) && _cursor.isNull(_cursorIndexOfEnglish) && _cursor.isNull(_cursorIndexOfNativeLanguage))) {
              _tmpCourse_language = new CourseLanguage();
              final Integer _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
              }
              _tmpCourse_language.setId(_tmpId_1);
              final String _tmpAlpha3;
              _tmpAlpha3 = _cursor.getString(_cursorIndexOfAlpha3);
              _tmpCourse_language.setAlpha3(_tmpAlpha3);
              final String _tmpAlpha2;
              _tmpAlpha2 = _cursor.getString(_cursorIndexOfAlpha2);
              _tmpCourse_language.setAlpha2(_tmpAlpha2);
              final String _tmpEnglish;
              _tmpEnglish = _cursor.getString(_cursorIndexOfEnglish);
              _tmpCourse_language.setEnglish(_tmpEnglish);
              final String _tmpNative_language;
              _tmpNative_language = _cursor.getString(_cursorIndexOfNativeLanguage);
              _tmpCourse_language.setNative_language(_tmpNative_language);
            } else {
              _tmpCourse_language = null;
            }
            _result.setCourse_language(_tmpCourse_language);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is finalized, since each invalidation
        // runs the query again with it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<TrackAndNodes> getTrackAndNodes(Long id) {
    // Same SQL as `getTrack`; the extra `TrackNode` rows are loaded by the helper after this
    // query.
    final String _sql = "Select * from tracks where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Watches both `TrackNode` and `tracks`, so a change to either table refreshes the result. The
    // `true` argument marks the query as running inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TrackNode","tracks"}, true, new Callable<TrackAndNodes>() {
      @Override
      public TrackAndNodes call() throws Exception {
        // The transaction keeps the track row and its node rows consistent across the two separate
        // queries.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCourseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "course_code");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfOutcomes = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomes");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
            final int _cursorIndexOfActivitiesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesCount");
            final int _cursorIndexOfMilestonesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "milestonesCount");
            final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "language_id");
            final int _cursorIndexOfAlpha3 = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha3");
            final int _cursorIndexOfAlpha2 = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha2");
            final int _cursorIndexOfEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "english");
            final int _cursorIndexOfNativeLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "native_language");
            // Maps each track id to an empty list, which the helper fills in place.
            final LongSparseArray<ArrayList<TrackNode>> _collectionNodes = new LongSparseArray<ArrayList<TrackNode>>();
            // The first pass only gathers ids. A repeated id gets one list, and a NULL id gets
            // none.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                if (_collectionNodes.get(_tmpKey) == null) {
                  _collectionNodes.put(_tmpKey, new ArrayList<TrackNode>());
                }
              }
            }
            // Rewinds the cursor before the second pass, which reads the rows themselves.
            _cursor.moveToPosition(-1);
            // Must run before the result is built, because the lists taken from `_collectionNodes`
            // below are only filled by this call.
            __fetchRelationshipTrackNodeAsupstairsAndroidComSalamaAndroidDataModelsTrackNode(_collectionNodes);
            final TrackAndNodes _result;
            if(_cursor.moveToFirst()) {
              final Track _tmpTrack;
              // A row whose sixteen columns are all NULL yields a null `track`; otherwise the
              // mapping matches `getTracks`.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCourseCode) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfOutcomes) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfDeletedAt) && _cursor.isNull(_cursorIndexOfActivitiesCount) && _cursor.isNull(_cursorIndexOfMilestonesCount) && _cursor.isNull(_cursorIndexOfTotalScore) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfAlpha3) && _cursor.isNull(_cursorIndexOfAlpha2) && _cursor.isNull(_cursorIndexOfEnglish) && _cursor.isNull(_cursorIndexOfNativeLanguage)) {
                _tmpTrack = null;
              } else {
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final String _tmpCourse_code;
                _tmpCourse_code = _cursor.getString(_cursorIndexOfCourseCode);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                final String _tmpOutcomes;
                _tmpOutcomes = _cursor.getString(_cursorIndexOfOutcomes);
                final Date _tmpCreated_at;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
                _tmpCreated_at = DateDeserializer.fromTimestamp(_tmp);
                final Date _tmpUpdated_at;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
                _tmpUpdated_at = DateDeserializer.fromTimestamp(_tmp_1);
                final Date _tmpDeleted_at;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfDeletedAt);
                _tmpDeleted_at = DateDeserializer.fromTimestamp(_tmp_2);
                final int _tmpActivitiesCount;
                _tmpActivitiesCount = _cursor.getInt(_cursorIndexOfActivitiesCount);
                final int _tmpMilestonesCount;
                _tmpMilestonesCount = _cursor.getInt(_cursorIndexOfMilestonesCount);
                final Double _tmpTotalScore;
                if (_cursor.isNull(_cursorIndexOfTotalScore)) {
                  _tmpTotalScore = null;
                } else {
                  _tmpTotalScore = _cursor.getDouble(_cursorIndexOfTotalScore);
                }
                _tmpTrack = new Track(_tmpId,_tmpCourse_code,_tmpTitle,_tmpOrder,_tmpOutcomes,_tmpCreated_at,_tmpUpdated_at,_tmpDeleted_at,_tmpActivitiesCount,_tmpMilestonesCount,_tmpTotalScore);
                final CourseLanguage _tmpCourse_language;
                if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfAlpha3) && _cursor.isNull(_cursorIndexOfAlpha2) && _cursor.isNull(_cursorIndexOfEnglish) && _cursor.isNull(_cursorIndexOfNativeLanguage))) {
                  _tmpCourse_language = new CourseLanguage();
                  final Integer _tmpId_1;
                  if (_cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
                  }
                  _tmpCourse_language.setId(_tmpId_1);
                  final String _tmpAlpha3;
                  _tmpAlpha3 = _cursor.getString(_cursorIndexOfAlpha3);
                  _tmpCourse_language.setAlpha3(_tmpAlpha3);
                  final String _tmpAlpha2;
                  _tmpAlpha2 = _cursor.getString(_cursorIndexOfAlpha2);
                  _tmpCourse_language.setAlpha2(_tmpAlpha2);
                  final String _tmpEnglish;
                  _tmpEnglish = _cursor.getString(_cursorIndexOfEnglish);
                  _tmpCourse_language.setEnglish(_tmpEnglish);
                  final String _tmpNative_language;
                  _tmpNative_language = _cursor.getString(_cursorIndexOfNativeLanguage);
                  _tmpCourse_language.setNative_language(_tmpNative_language);
                } else {
                  _tmpCourse_language = null;
                }
                _tmpTrack.setCourse_language(_tmpCourse_language);
              }
              // The node list is found by the track id. When the id is NULL or no list exists, an
              // empty list is used instead, so `nodes` is never null in a non-null result.
              ArrayList<TrackNode> _tmpNodesCollection = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpNodesCollection = _collectionNodes.get(_tmpKey_1);
              }
              if (_tmpNodesCollection == null) {
                _tmpNodesCollection = new ArrayList<TrackNode>();
              }
              _result = new TrackAndNodes();
              _result.track=_tmpTrack;
              _result.nodes=_tmpNodesCollection;
            } else {
              _result = null;
            }
            // Marked successful only after mapping has finished. An exception skips this line, and
            // `endTransaction` then ends the read without committing.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // As in `getTrack`, the bound statement is kept across re-runs and released only when the
        // callable is finalized.
        _statement.release();
      }
    });
  }

  /**
   * Fills each list in `_map` with the `TrackNode` rows whose `libraryItemSelected` equals that
   * list's key. It returns nothing, because the caller's lists are changed in place.
   */
  private void __fetchRelationshipTrackNodeAsupstairsAndroidComSalamaAndroidDataModelsTrackNode(
      final LongSparseArray<ArrayList<TrackNode>> _map) {
    // No keys means there is nothing to look up, so no query runs.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Keys are split into chunks no larger than Room's bind-parameter limit, and each chunk goes
      // through a recursive call. For a limit of 999, 2000 keys go as 999, 999 and a final 2.
      LongSparseArray<ArrayList<TrackNode>> _tmpInnerMap = new LongSparseArray<ArrayList<TrackNode>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The sub-map holds the caller's own list objects, so rows added during a recursive call
        // land in the original map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipTrackNodeAsupstairsAndroidComSalamaAndroidDataModelsTrackNode(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<TrackNode>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last, partial chunk; without this the trailing keys would get no nodes.
      if(_tmpIndex > 0) {
        __fetchRelationshipTrackNodeAsupstairsAndroidComSalamaAndroidDataModelsTrackNode(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the six node columns for every row whose `libraryItemSelected` is one of the keys;
    // the IN list is completed below.
    _stringBuilder.append("SELECT `node_id`,`libraryItemSelected`,`exam_variation_id`,`order`,`nodeId`,`nodeType` FROM `TrackNode` WHERE `libraryItemSelected` IN (");
    final int _inputSize = _map.size();
    // Writes one placeholder per key, for example `?,?,?` for three keys.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per key, with nothing else bound.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order, starting at position 1.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // `getColumnIndex` returns -1 instead of throwing. If the key column is absent, no node can
      // be matched to a list, so the method stops.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "libraryItemSelected");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfNodeId = CursorUtil.getColumnIndex(_cursor, "node_id");
      final int _cursorIndexOfLibraryItemSelected = CursorUtil.getColumnIndex(_cursor, "libraryItemSelected");
      final int _cursorIndexOfExamVariationId = CursorUtil.getColumnIndex(_cursor, "exam_variation_id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndex(_cursor, "order");
      final int _cursorIndexOfNodeId_1 = CursorUtil.getColumnIndex(_cursor, "nodeId");
      final int _cursorIndexOfNodeType = CursorUtil.getColumnIndex(_cursor, "nodeType");
      while(_cursor.moveToNext()) {
        // Rows with a NULL key are skipped, and so are rows whose key has no list in the map.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<TrackNode> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final TrackNode _item1;
            _item1 = new TrackNode();
            // Each field is set only when its column exists in the cursor, so a missing column
            // leaves that field at its default.
            if (_cursorIndexOfNodeId != -1) {
              _item1.setId(_cursor.getInt(_cursorIndexOfNodeId));
            }
            if (_cursorIndexOfLibraryItemSelected != -1) {
              final Integer _tmpTrack_id;
              // The key column goes into `setTrack_id` as an Integer, and NULL stays null.
              if (_cursor.isNull(_cursorIndexOfLibraryItemSelected)) {
                _tmpTrack_id = null;
              } else {
                _tmpTrack_id = _cursor.getInt(_cursorIndexOfLibraryItemSelected);
              }
              _item1.setTrack_id(_tmpTrack_id);
            }
            if (_cursorIndexOfExamVariationId != -1) {
              _item1.setExam_variation_id(_cursor.getInt(_cursorIndexOfExamVariationId));
            }
            if (_cursorIndexOfOrder != -1) {
              final Integer _tmpOrder;
              if (_cursor.isNull(_cursorIndexOfOrder)) {
                _tmpOrder = null;
              } else {
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
              }
              _item1.setOrder(_tmpOrder);
            }
            if (_cursorIndexOfNodeId_1 != -1) {
              final Integer _tmpNodeId;
              if (_cursor.isNull(_cursorIndexOfNodeId_1)) {
                _tmpNodeId = null;
              } else {
                _tmpNodeId = _cursor.getInt(_cursorIndexOfNodeId_1);
              }
              _item1.setNode_id(_tmpNodeId);
            }
            if (_cursorIndexOfNodeType != -1) {
              // `nodeType` is copied as a String, and NULL stays null.
              _item1.setNode_type(_cursor.getString(_cursorIndexOfNodeType));
            }
            _tmpRelation.add(_item1);
          }
        }
      }
    } finally {
      // The cursor is closed even if building a node throws.
      _cursor.close();
    }
  }
}
