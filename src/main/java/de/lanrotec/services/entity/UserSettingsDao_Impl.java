/*
 * Persists the user's settings and routes in two SQLite tables, User and RouteEntity, and reads
 * them back. The constructor prepares the insert, update and delete statements. A User row
 * flattens the nested Address, Privacy and LocalNotification objects into nine columns, and list
 * values such as address routes and route dates pass through the StringListConverter as a single
 * string column. Each suspending write goes through one private helper that runs the adapter in a
 * transaction and completes the caller through its Continuation. Reads use CoroutinesRoom with a
 * cancellation signal, and getRoutesAsLiveData queries again whenever the RouteEntity table
 * changes.
 */
package de.lanrotec.services.entity;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.lanrotec.services.common.model.StringListConverter;
import de.lanrotec.services.entity.user.Address;
import de.lanrotec.services.entity.user.LocalNotification;
import de.lanrotec.services.entity.user.Privacy;
import de.lanrotec.services.entity.user.RouteEntity;
import de.lanrotec.services.entity.user.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserSettingsDao_Impl implements UserSettingsDao {
    private final RoomDatabase __db;

    // Writes all nine User columns with INSERT OR REPLACE, so storing a user whose id exists
    // overwrites that row.
    private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

    // One converter instance turns a string list into one column value and back, both for Address
    // routes and for RouteEntity dates.
    private final StringListConverter __stringListConverter = new StringListConverter();

    private final EntityInsertionAdapter<RouteEntity> __insertionAdapterOfRouteEntity;

    private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

    private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

    private final EntityDeletionOrUpdateAdapter<RouteEntity> __updateAdapterOfRouteEntity;

    // Holds the DELETE of all routes. SharedSQLiteStatement hands out one compiled statement,
    // which must be released after each use.
    private final SharedSQLiteStatement __preparedStmtOfDeleteRoutes;

    public UserSettingsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `User` (`id`,`street`,`streetNr`,`zip`,`city`,`district`,`routes`,`hasAcceptedPrivacyTerms`,`remindToday`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                __bindUser(stmt, value);
            }
        };
        this.__insertionAdapterOfRouteEntity = new EntityInsertionAdapter<RouteEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new key for routes
                // that are not stored yet; any other id replaces the row with that id.
                return "INSERT OR REPLACE INTO `RouteEntity` (`id`,`type`,`dates`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RouteEntity value) {
                __bindRouteEntity(stmt, value);
            }
        };
        this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // Only the id is bound, so a user's other fields play no part in which row is
                // deleted.
                return "DELETE FROM `User` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `User` SET `id` = ?,`street` = ?,`streetNr` = ?,`zip` = ?,`city` = ?,`district` = ?,`routes` = ?,`hasAcceptedPrivacyTerms` = ?,`remindToday` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                __bindUser(stmt, value);
                // Parameter 10 is the WHERE id; parameters 1 to 9 come from the shared binder.
                stmt.bindLong(10, value.getId());
            }
        };
        this.__updateAdapterOfRouteEntity = new EntityDeletionOrUpdateAdapter<RouteEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `RouteEntity` SET `id` = ?,`type` = ?,`dates` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RouteEntity value) {
                __bindRouteEntity(stmt, value);
                // Parameter 4 is the WHERE id, which follows the three values from the shared
                // binder.
                stmt.bindLong(4, value.getId());
            }
        };
        this.__preparedStmtOfDeleteRoutes = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row in RouteEntity; the statement has no parameters.
                return "DELETE FROM RouteEntity";
            }
        };
    }

    // Flattens a User into parameters 1 to 9 in the column order of both the INSERT and the UPDATE
    // strings. A null Address sets all six address columns to NULL, and getUsers turns that back
    // into a null Address. Privacy and LocalNotification are read without a null check, and their
    // flags are stored as 1 or 0.
    private void __bindUser(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
        final Address _tmpAddress = value.getAddress();
        if (_tmpAddress != null) {
            __bindNullable(stmt, 2, _tmpAddress.getStreet());
            __bindNullable(stmt, 3, _tmpAddress.getStreetNr());
            __bindNullable(stmt, 4, _tmpAddress.getZip());
            __bindNullable(stmt, 5, _tmpAddress.getCity());
            __bindNullable(stmt, 6, _tmpAddress.getDistrict());
            // The route list becomes one string through the converter; if the result is null, NULL
            // is bound.
            __bindNullable(stmt, 7, __stringListConverter.toDatabase(_tmpAddress.getRoutes()));
        } else {
            // Parameters 2 to 7 are street, streetNr, zip, city, district and routes, all set to
            // NULL together.
            for (int _i = 2; _i <= 7; _i++) {
                stmt.bindNull(_i);
            }
        }
        final Privacy _tmpPrivacy = value.getPrivacy();
        final int _tmp = _tmpPrivacy.getHasAcceptedPrivacyTerms() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final LocalNotification _tmpLocalNotification = value.getLocalNotification();
        final int _tmp_1 = _tmpLocalNotification.getRemindToday() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
    }

    // Binds id, type and dates in the column order of the RouteEntity INSERT and UPDATE. Only the
    // insert SQL turns an id of 0 into NULL.
    private void __bindRouteEntity(SupportSQLiteStatement stmt, RouteEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        __bindNullable(stmt, 3, __stringListConverter.toDatabase(value.getDates()));
    }

    // Binds NULL for a null string and the string otherwise, so callers need no null branch of
    // their own.
    private static void __bindNullable(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    // Returns null for SQL NULL, so callers receive null rather than whatever getString yields for
    // a NULL column.
    private static String __getNullableString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /** Runs {@code body} in one transaction on Room's transaction dispatcher. */
    private <T> Object __inTransaction(final Callable<T> body, final Continuation<? super T> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<T>() {
            @Override
            public T call() {
                return __db.runInTransaction(body);
            }
        }, continuation);
    }

    @Override
    public Object insertUser(final User user, final Continuation<? super Long> continuation) {
        // Completes with the row id that SQLite reports for the inserted user.
        return __inTransaction(() -> __insertionAdapterOfUser.insertAndReturnId(user), continuation);
    }

    @Override
    public Object insertRoutes(final List<RouteEntity> routeEntity, final Continuation<? super Unit> continuation) {
        return __inTransaction(() -> {
            // The whole list is inserted in one transaction, so a failure leaves none of its rows
            // written.
            __insertionAdapterOfRouteEntity.insert(routeEntity);
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Object deleteUser(final User user, final Continuation<? super Unit> continuation) {
        return __inTransaction(() -> {
            // Deletes the row matching the user's id only.
            __deletionAdapterOfUser.handle(user);
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Object updateUser(final User user, final Continuation<? super Integer> continuation) {
        // handle returns the number of rows the update changed, which is 0 when no user has the
        // given id.
        return __inTransaction(() -> __updateAdapterOfUser.handle(user), continuation);
    }

    @Override
    public Object updateRoutes(final List<RouteEntity> routeEntity, final Continuation<? super Unit> continuation) {
        return __inTransaction(() -> {
            // Updates each route by its id within one transaction; a route whose id is not stored
            // changes nothing.
            __updateAdapterOfRouteEntity.handleMultiple(routeEntity);
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Object deleteRoutes(final Continuation<? super Unit> continuation) {
        return __inTransaction(() -> {
            // The shared statement is acquired for this call and released in finally, so repeated
            // calls reuse one compiled DELETE.
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoutes.acquire();
            try {
                _stmt.executeUpdateDelete();
                return Unit.INSTANCE;
            } finally {
                __preparedStmtOfDeleteRoutes.release(_stmt);
            }
        }, continuation);
    }

    @Override
    public Object getUsers(final Continuation<? super List<User>> continuation) {
        final String _sql = "SELECT * FROM user";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal lets Room cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag runs this read outside a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
            @Override
            public List<User> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
                    final int _cursorIndexOfStreetNr = CursorUtil.getColumnIndexOrThrow(_cursor, "streetNr");
                    final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
                    final int _cursorIndexOfRoutes = CursorUtil.getColumnIndexOrThrow(_cursor, "routes");
                    final int _cursorIndexOfHasAcceptedPrivacyTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAcceptedPrivacyTerms");
                    final int _cursorIndexOfRemindToday = CursorUtil.getColumnIndexOrThrow(_cursor, "remindToday");
                    final List<User> _result = new ArrayList<User>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Address _tmpAddress;
                        // The Address is null only when all six address columns are NULL, which
                        // mirrors how __bindUser writes a null Address. If any one column holds a
                        // value, an Address is built and the other NULL columns become null
                        // fields. For example, a row with only zip set gives an Address with that
                        // zip and a null street, number, city and district, and the converter
                        // receives null for routes.
                        if (!(_cursor.isNull(_cursorIndexOfStreet) && _cursor.isNull(_cursorIndexOfStreetNr) && _cursor.isNull(_cursorIndexOfZip) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDistrict) && _cursor.isNull(_cursorIndexOfRoutes))) {
                            final List<String> _tmpRoutes = __stringListConverter.fromDatabase(__getNullableString(_cursor, _cursorIndexOfRoutes));
                            _tmpAddress = new Address(__getNullableString(_cursor, _cursorIndexOfStreet), __getNullableString(_cursor, _cursorIndexOfStreetNr), __getNullableString(_cursor, _cursorIndexOfZip), __getNullableString(_cursor, _cursorIndexOfCity), __getNullableString(_cursor, _cursorIndexOfDistrict), _tmpRoutes);
                        } else {
                            _tmpAddress = null;
                        }
                        // Flags are stored as 1 or 0, and any nonzero value reads as true.
                        final Privacy _tmpPrivacy = new Privacy(_cursor.getInt(_cursorIndexOfHasAcceptedPrivacyTerms) != 0);
                        final LocalNotification _tmpLocalNotification = new LocalNotification(_cursor.getInt(_cursorIndexOfRemindToday) != 0);
                        _result.add(new User(_tmpId, _tmpAddress, _tmpPrivacy, _tmpLocalNotification));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The pooled query is released after the cursor closes, even when mapping a
                    // row throws.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getRoutes(final Continuation<? super List<RouteEntity>> continuation) {
        final String _sql = "SELECT * FROM RouteEntity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RouteEntity>>() {
            @Override
            public List<RouteEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // The row mapping is shared with the LiveData query, so both read routes the
                    // same way.
                    return __readRouteEntities(_cursor);
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<RouteEntity>> getRoutesAsLiveData() {
        final String _sql = "SELECT * FROM RouteEntity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // While the LiveData has active observers, it runs the callable again each time a write
        // invalidates the RouteEntity table; false means the query runs outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"RouteEntity"}, false, new Callable<List<RouteEntity>>() {
            @Override
            public List<RouteEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    return __readRouteEntities(_cursor);
                } finally {
                    // Only the cursor is closed on each run, because the same statement is reused
                    // for every later query.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    private List<RouteEntity> __readRouteEntities(Cursor _cursor) {
        // Column positions are looked up by name once per cursor; this fails if a column is
        // missing.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfDates = CursorUtil.getColumnIndexOrThrow(_cursor, "dates");
        final List<RouteEntity> _result = new ArrayList<RouteEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpType = _cursor.getInt(_cursorIndexOfType);
            // A NULL dates column is passed to the converter as null.
            final List<String> _tmpDates = __stringListConverter.fromDatabase(__getNullableString(_cursor, _cursorIndexOfDates));
            _result.add(new RouteEntity(_tmpId, _tmpType, _tmpDates));
        }
        return _result;
    }

    // Reports no required converter classes; the StringListConverter is created directly in a
    // field.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
