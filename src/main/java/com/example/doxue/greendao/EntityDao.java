/*
 * Replaces per-entity mapping code with reflection. The constructor resolves one bean field per
 * Property in ordinal order, and every later step indexes that array: bindValues fills parameters
 * 1..n and readEntity fills fields from columns offset..offset+n-1. fields[0] is the id key in all
 * four DAOs, so getKey and updateKeyAfterInsert work on it.
 */
package com.example.doxue.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;

/**
 * Common part of the DAOs: each entity's columns are its Properties (the Long key first), read from and
 * bound to the entity's fields of the same names.
 */
public abstract class EntityDao<T> extends AbstractDao<T, Long> {
    private final Class<T> entityClass;
    /**
     * Indexed like config.properties, so fields[i] belongs to column i of the table.
     */
    private final Field[] fields;

    protected EntityDao(DaoConfig config, DaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        this.entityClass = entityClass;
        fields = new Field[config.properties.length];
        try {
            for (int i = 0; i < fields.length; i++) {
                // getDeclaredField sees only fields declared on the entity class itself, not
                // inherited ones; a missing name aborts construction with IllegalStateException.
                fields[i] = entityClass.getDeclaredField(config.properties[i].name);
                fields[i].setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    static void createTable(Database db, boolean ifNotExists, String tableName, Property[] properties) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + tableName + "\" (");
        for (Property property : properties) {
            // The comma goes before every property except ordinal 0, so the array must start at
            // ordinal 0. For the course table the SQL begins CREATE TABLE
            // "COURSE_STUDY_RECORD_BEAN" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT,"ZID" INTEGER
            // NOT NULL,...
            if (property.ordinal > 0) {
                sql.append(',');
            }
            sql.append('"').append(property.columnName).append("\" ");
            if (property.primaryKey) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else if (property.type == String.class) {
                sql.append("TEXT");
            } else {
                // Primitive fields cannot hold null, so their columns are NOT NULL; boxed types
                // allow NULL.
                sql.append(property.type.isPrimitive() ? "INTEGER NOT NULL" : "INTEGER");
            }
        }
        db.execSQL(sql.append(");").toString());
    }

    static void dropTable(Database db, boolean ifExists, String tableName) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tableName + "\"");
    }

    private interface Binder {
        void bind(int index, Object value);
    }

    private void bind(T entity, Binder binder) {
        try {
            for (int i = 0; i < fields.length; i++) {
                Object value = fields[i].get(entity);
                // Null fields are skipped, so the parameter stays unbound after clearBindings and
                // SQLite stores NULL; booleans become 1 or 0 so they bind as numbers.
                if (value != null) {
                    binder.bind(i + 1, value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first matters because greenDAO reuses statements: a skipped null field would
        // otherwise keep the previous entity's value.
        stmt.clearBindings();
        bind(entity, (index, value) -> {
            if (value instanceof Number) {
                stmt.bindLong(index, ((Number) value).longValue());
            } else {
                stmt.bindString(index, value.toString());
            }
        });
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        stmt.clearBindings();
        bind(entity, (index, value) -> {
            if (value instanceof Number) {
                stmt.bindLong(index, ((Number) value).longValue());
            } else {
                stmt.bindString(index, value.toString());
            }
        });
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        try {
            // Needs an accessible no-argument constructor on the entity class; without one the
            // exception is rethrown as IllegalStateException.
            T entity = entityClass.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        try {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                Class<?> type = field.getType();
                int column = offset + i;
                // A NULL read into a primitive field leaves the field as it was, which on a fresh
                // instance is 0 or false.
                if (cursor.isNull(column)) {
                    if (!type.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(column));
                } else if (type == boolean.class || type == Boolean.class) {
                    // Reads the 1 or 0 written by bind; any nonzero value counts as true.
                    field.set(entity, cursor.getShort(column) != 0);
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(column));
                } else {
                    field.set(entity, cursor.getLong(column));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        try {
            // Stores the row id SQLite assigned, so the caller's object carries its new key after
            // insert.
            fields[0].set(entity, rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        try {
            return entity == null ? null : (Long) fields[0].get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean hasKey(T entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
