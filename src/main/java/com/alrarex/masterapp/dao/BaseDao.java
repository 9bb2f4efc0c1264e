/*
 * Turns greenDAO's abstract callbacks into calls on three functions each subclass passes in (make
 * an entity, get the id, set the id) plus the subclass's own bindValues and readEntity, so a DAO
 * only lists its columns. The static helpers convert between boxed Java values and SQLite column
 * values in both directions.
 */
package com.alrarex.masterapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * What the DAOs of this package share: a Long key in the first column ("_id") that the entity
 * holds as its id, entities made by the factory and filled from a row, and the binding and
 * reading of nullable column values.
 */
abstract class BaseDao<T> extends AbstractDao<T, Long> {
    private final Supplier<T> factory;
    private final Function<T, Long> idGetter;
    private final BiConsumer<T, Long> idSetter;

    BaseDao(DaoConfig config, DaoSession daoSession, Supplier<T> factory, Function<T, Long> idGetter,
            BiConsumer<T, Long> idSetter) {
        super(config, daoSession);
        this.factory = factory;
        this.idGetter = idGetter;
        this.idSetter = idSetter;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return getLong(cursor, offset);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        // A fresh entity comes from the factory for every row, and the subclass fills it from the
        // columns starting at offset.
        T entity = factory.get();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // Wraps the Android statement so both statement kinds go through the one column binding in
        // each subclass.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        // Writes SQLite's row id back into the entity: inserting an entity with a null id that
        // gets row id 7 leaves its id at 7.
        idSetter.accept(entity, rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        return entity != null ? idGetter.apply(entity) : null;
    }

    @Override
    public boolean hasKey(T entity) {
        // An entity whose id is null counts as having no key, which greenDAO reads as not yet
        // stored.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Binds the values to the statement's parameters 1..n; a null value stays unbound (NULL).
     */
    static void bind(DatabaseStatement stmt, Object... values) {
        // Statements are reused and null values are skipped below, so without clearing, a column
        // meant to be NULL would keep the previous entity's value.
        stmt.clearBindings();
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof Number) {
                stmt.bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                // Booleans are stored as 1 or 0, matching getBoolean, which treats any nonzero
                // value as true.
                stmt.bindLong(i + 1, (Boolean) value ? 1L : 0L);
            } else if (value != null) {
                stmt.bindString(i + 1, value.toString());
            }
        }
    }

    static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    static Integer getInt(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    static String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    static Boolean getBoolean(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getShort(index) != 0;
    }
}
