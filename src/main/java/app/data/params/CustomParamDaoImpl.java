/*
 * Room data-access class that inserts CustomParam rows into the custom_params table. The
 * constructor builds an insertion adapter that holds the INSERT statement and binds each
 * CustomParam's fields to it. insertTrackRequests runs that adapter over a whole list inside one
 * database transaction through Room's coroutine support and returns the new row ids.
 */
package app.data.params;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entities.CustomParam;

import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"CastCanBeRemovedNarrowingVariableType", "unchecked"})
public final class CustomParamDaoImpl implements TrackRequestBatchDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<CustomParam> insertionAdapter;

  public CustomParamDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<CustomParam>(database) {
      @Override
      public String createQuery() {
        // nullif binds a customId of 0 as NULL instead of 0; OR ABORT makes a constraint conflict
        // throw rather than skip or replace the row.
        return "INSERT OR ABORT INTO `custom_params` (`custom_id`,`track_id`,`param_key`,`param_value`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomParam value) {
        stmt.bindLong(1, value.customId());
        stmt.bindLong(2, value.trackId());
        // A null key or value is bound as SQL NULL, because bindString does not accept null.
        if (value.paramKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.paramKey());
        }
        if (value.paramValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.paramValue());
        }
      }
    };
  }

  @Override
  public Object insertTrackRequests(final List<CustomParam> customParams,
      final Continuation<? super List<Long>> continuation) {
    // Passing true makes Room run the callable as a transaction on its own executor and resume the
    // continuation with the result.
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          // One id comes back per element, in list order, so an empty list yields an empty list.
          // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls
          // back every row of the batch.
          List<Long> _result = insertionAdapter.insertAndReturnIdsList(customParams);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
