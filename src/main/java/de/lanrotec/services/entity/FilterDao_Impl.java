/*
 * Stores and reads PoiFilterEntity rows in one SQLite table through a RoomDatabase. The
 * constructor builds two reusable statement adapters: an INSERT OR REPLACE, and an UPDATE keyed by
 * id. Both fill their first three parameters through one shared binding method, so the column
 * order id, enabled, type must match in both SQL strings. Writes run inside a transaction, and
 * getAll reads every row through a cursor and maps it back to an entity. Each public method first
 * asserts that no suspending transaction is open on the calling thread.
 */
package de.lanrotec.services.entity;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.lanrotec.services.entity.filter.PoiFilterEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FilterDao_Impl implements FilterDao {
    // The database that every statement runs against; its transactions wrap both writes.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PoiFilterEntity> __insertionAdapterOfPoiFilterEntity;

    private final EntityDeletionOrUpdateAdapter<PoiFilterEntity> __updateAdapterOfPoiFilterEntity;

    public FilterDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE overwrites a row whose id already exists, so insert also acts as an
        // upsert.
        this.__insertionAdapterOfPoiFilterEntity = new EntityInsertionAdapter<PoiFilterEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `PoiFilterEntity` (`id`,`enabled`,`type`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PoiFilterEntity value) {
                __bindPoiFilterEntity(stmt, value);
            }
        };
        // UPDATE OR ABORT stops the statement on a constraint failure; a filter whose id is not
        // stored changes no row.
        this.__updateAdapterOfPoiFilterEntity = new EntityDeletionOrUpdateAdapter<PoiFilterEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `PoiFilterEntity` SET `id` = ?,`enabled` = ?,`type` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PoiFilterEntity value) {
                __bindPoiFilterEntity(stmt, value);
                // Parameter 4 is the WHERE id. Binding the same id as parameter 1 leaves the key
                // unchanged, so only the enabled and type columns change.
                stmt.bindLong(4, value.getId());
            }
        };
    }

    // SQLite has no boolean type, so enabled is stored as 1 or 0, and a null type becomes SQL
    // NULL; this one method serves both the insert and the update parameter lists.
    private static void __bindPoiFilterEntity(SupportSQLiteStatement stmt, PoiFilterEntity value) {
        stmt.bindLong(1, value.getId());
        final int _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getType() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getType());
        }
    }

    @Override
    public long insert(final PoiFilterEntity filter) {
        __db.assertNotSuspendingTransaction();
        // insertAndReturnId returns the row id SQLite reports for the written row; the transaction
        // makes the single statement commit or roll back as a whole.
        return __db.runInTransaction(() -> __insertionAdapterOfPoiFilterEntity.insertAndReturnId(filter));
    }

    @Override
    public void updateFilter(final PoiFilterEntity filter) {
        __db.assertNotSuspendingTransaction();
        __db.runInTransaction(() -> {
            __updateAdapterOfPoiFilterEntity.handle(filter);
        });
    }

    @Override
    public List<PoiFilterEntity> getAll() {
        final String _sql = "SELECT * FROM PoiFilterEntity";
        // The query takes zero bind arguments; the acquired query object is pooled and must be
        // released, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // fails if a column is missing.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // Sized with the cursor's row count; an empty table yields an empty list, never null.
            final List<PoiFilterEntity> _result = new ArrayList<PoiFilterEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PoiFilterEntity _item;
                final int _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                // Any nonzero stored value reads as true, which matches the 1 or 0 written by the
                // binding method.
                final boolean _tmpEnabled = _tmp != 0;
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item = new PoiFilterEntity(_tmpId, _tmpEnabled, _tmpType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are both freed even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Reports no required converter classes for this DAO.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
