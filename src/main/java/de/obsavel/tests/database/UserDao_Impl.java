/*
 * Stores and reads LocalUser rows in the local_users table through a Room database. Writes use an
 * insertion adapter that replaces clashing rows, and a shared delete statement that empties the
 * table; each runs inside its own transaction. Reads bind the uid arguments into a pooled
 * RoomSQLiteQuery, map each cursor row to a LocalUser by column name, and release the query
 * afterwards. The flow variant keeps its bound query and reruns it whenever the table is
 * invalidated. Every blocking method first checks that it is not called inside a suspending
 * transaction.
 */
package de.obsavel.tests.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database that every statement and query here runs against; it also provides the transactions
  // and the table invalidation the flow listens to.
  private final RoomDatabase __db;

  // One adapter serves every insert call and binds one LocalUser per row.
  private final EntityInsertionAdapter<LocalUser> __insertionAdapterOfLocalUser;

  // Shared DELETE statement; each use must acquire it and hand it back with release, as clearCache
  // does.
  private final SharedSQLiteStatement __preparedStmtOfClearCache;

  public UserDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalUser = new EntityInsertionAdapter<LocalUser>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes and rewrites a row that clashes on a key instead of failing the
        // insert. The four placeholders are filled in this column order by bind below.
        return "INSERT OR REPLACE INTO `local_users` (`uid`,`name`,`profileImageUrl`,`lastUpdated`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalUser entity) {
        // Indexes are 1-based and follow the column list: uid 1, name 2, profileImageUrl 3,
        // lastUpdated 4.
        statement.bindString(1, entity.getUid());
        statement.bindString(2, entity.getName());
        // A missing profile image is stored as SQL NULL, and the read methods turn NULL back into
        // null.
        if (entity.getProfileImageUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getProfileImageUrl());
        }
        // lastUpdated is stored as an SQLite integer and read back with getLong.
        statement.bindLong(4, entity.getLastUpdated());
      }
    };
    this.__preparedStmtOfClearCache = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row of local_users is removed.
        final String _query = "DELETE FROM local_users";
        return _query;
      }
    };
  }

  @Override
  public void insertUsers(final List<LocalUser> users) {
    // Blocking call; the assertion rejects use from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of this call. An empty list commits with no
    // change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path; without the success mark above it rolls the transaction back.
      __db.endTransaction();
    }
  }

  @Override
  public void clearCache() {
    __db.assertNotSuspendingTransaction();
    // The pooled statement must be returned even when the delete throws, hence the outer finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCache.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release happens only after the transaction has ended, so the next caller gets the
      // statement back.
      __preparedStmtOfClearCache.release(_stmt);
    }
  }

  @Override
  public LocalUser getUser(final String uid) {
    final String _sql = "SELECT * FROM local_users WHERE uid = ?";
    // Pooled query sized for one argument; it is released in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once, before any row is read; a missing column throws
      // rather than reading wrong data.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfProfileImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageUrl");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      final LocalUser _result;
      // Only the first row is read. When no row matches, for example uid "a" with nothing stored,
      // the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpProfileImageUrl;
        // Checked explicitly so that a NULL column gives null.
        if (_cursor.isNull(_cursorIndexOfProfileImageUrl)) {
          _tmpProfileImageUrl = null;
        } else {
          _tmpProfileImageUrl = _cursor.getString(_cursorIndexOfProfileImageUrl);
        }
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _result = new LocalUser(_tmpUid,_tmpName,_tmpProfileImageUrl,_tmpLastUpdated);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every path, including when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<LocalUser>> getUsersFlow(final List<String> uids) {
    // The IN list is sized to the input: three uids give "IN (?,?,?)" and are bound to indexes 1,
    // 2 and 3 in list order.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM local_users WHERE uid IN (");
    final int _inputSize = uids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound once, before the flow exists, so every rerun uses these same values.
    for (String _item : uids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // The flow reruns the query whenever local_users is invalidated. The bound statement is reused
    // for every run, so it is released in finalize, not after each query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"local_users"}, new Callable<List<LocalUser>>() {
      // Runs once per emission and maps each matching row to a LocalUser. Rows come back in
      // SQLite's order, not in the order of uids, and a uid given twice still matches its row
      // once.
      @Override
      @NonNull
      public List<LocalUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProfileImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageUrl");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          // Capacity is set to the row count so the list does not grow while it fills.
          final List<LocalUser> _result = new ArrayList<LocalUser>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalUser _item_1;
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpProfileImageUrl;
            if (_cursor.isNull(_cursorIndexOfProfileImageUrl)) {
              _tmpProfileImageUrl = null;
            } else {
              _tmpProfileImageUrl = _cursor.getString(_cursorIndexOfProfileImageUrl);
            }
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _item_1 = new LocalUser(_tmpUid,_tmpName,_tmpProfileImageUrl,_tmpLastUpdated);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<LocalUser> getUsersSync(final List<String> uids) {
    // Builds the same IN list as getUsersFlow, but the query runs once on the calling thread and
    // is released right after.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM local_users WHERE uid IN (");
    final int _inputSize = uids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : uids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfProfileImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageUrl");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      // No matching uid gives an empty list, not null.
      final List<LocalUser> _result = new ArrayList<LocalUser>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocalUser _item_1;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpProfileImageUrl;
        if (_cursor.isNull(_cursorIndexOfProfileImageUrl)) {
          _tmpProfileImageUrl = null;
        } else {
          _tmpProfileImageUrl = _cursor.getString(_cursorIndexOfProfileImageUrl);
        }
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _item_1 = new LocalUser(_tmpUid,_tmpName,_tmpProfileImageUrl,_tmpLastUpdated);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every LocalUser field maps directly to a string or long column.
    return Collections.emptyList();
  }
}
