/*
 * Maps entity classes to SQLite tables through reflection. Only fields the class itself declares
 * become columns; inherited fields are not included. Every write stores values as text and lets
 * column affinity convert them. Reads convert each column back by the field's Java type. Each
 * public operation first ensures the table exists, once per table for this instance.
 */
package org.belveto.framework.controller.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 实体与 SQLite 表的映射：表名取 @Table，每个非 static、非 transient 字段是一列（列名即字段名），
 * int 字段 id 是自增主键。每次操作前先确认表存在。
 */
public class FinalDb {
	private final SQLiteDatabase db;
	/**
	 * Tables already created through this instance, so CREATE runs at most once per table per
	 * FinalDb.
	 */
	private final Set<String> checkedTables = new HashSet<String>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context, String dbName) {
		return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	static String tableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		// Without @Table, a class such as com.a.User maps to table com_a_User.
		return table != null ? table.name() : clazz.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			// Synthetic fields, such as an inner class's reference to its outer instance, are left
			// out.
			if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) {
				// Needed so private fields can be read and written.
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> type) {
		// int and long become INTEGER, and float and double become REAL. Anything else, including
		// boxed Integer and boolean, becomes TEXT.
		if (type == int.class || type == long.class)
			return "INTEGER";
		if (type == float.class || type == double.class)
			return "REAL";
		return "TEXT";
	}

	/** 表不存在时按实体类建表 */
	public synchronized void checkTableExist(Class<?> clazz) {
		String table = tableName(clazz);
		if (checkedTables.contains(table))
			return;
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		String sep = "";
		for (Field f : columns(clazz)) {
			sql.append(sep).append(f.getName()).append(' ');
			// A field named id becomes the primary key whatever its Java type.
			sql.append(f.getName().equals("id") ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
			sep = ", ";
		}
		db.execSQL(sql.append(")").toString());
		// Marked only after execSQL returns, so a failed CREATE is tried again on the next call.
		checkedTables.add(table);
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	/** 第一行的各列，没有结果时为 null */
	public ContentValues findDbModelBySQL(String sql, String... args) {
		Cursor c = db.rawQuery(sql, args);
		try {
			if (!c.moveToFirst())
				return null;
			ContentValues row = new ContentValues();
			for (int i = 0; i < c.getColumnCount(); i++)
				row.put(c.getColumnName(i), c.getString(i));
			return row;
		} finally {
			c.close();
		}
	}

	/** 绑定值中的 null 按空串绑定 */
	private static String[] bind(String[] args) {
		// Works on a copy, so the caller's array is left unchanged.
		String[] bound = args.clone();
		for (int i = 0; i < bound.length; i++)
			if (bound[i] == null)
				bound[i] = "";
		return bound;
	}

	/** where 可带 order by / limit，值用 ? 绑定；从不返回 null */
	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
		checkTableExist(clazz);
		List<T> list = new ArrayList<T>();
		// Only the ? values are bound; the where text, including any order by or limit, is
		// inserted as written.
		Cursor c = db.rawQuery("SELECT * FROM " + tableName(clazz) + " WHERE " + where, bind(args));
		try {
			List<Field> fields = columns(clazz);
			while (c.moveToNext()) {
				// Needs an accessible no-argument constructor; otherwise the reflective failure is
				// rethrown as IllegalStateException.
				T item = clazz.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					// Fields whose column is absent from the result or NULL keep the value the
					// constructor gave them.
					if (i >= 0 && !c.isNull(i))
						f.set(item, read(c, i, f.getType()));
				}
				list.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	private static Object read(Cursor c, int i, Class<?> type) {
		if (type == int.class)
			return c.getInt(i);
		if (type == long.class)
			return c.getLong(i);
		if (type == float.class)
			return c.getFloat(i);
		if (type == double.class)
			return c.getDouble(i);
		// Types other than the four primitives are read as text.
		return c.getString(i);
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(entity.getClass())) {
				Object v = f.get(entity);
				// id is left out, so an insert lets SQLite assign it and an update never
				// overwrites it.
				if (!f.getName().equals("id"))
					values.put(f.getName(), v == null ? null : v.toString());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static Field idField(Class<?> clazz) {
		try {
			Field f = clazz.getDeclaredField("id");
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 插入一行，并把新的 id 写回实体 */
	public void save(Object entity) {
		checkTableExist(entity.getClass());
		// SQLiteDatabase.insert returns -1 on failure, and that value is then written into the
		// entity's id.
		long id = db.insert(tableName(entity.getClass()), null, values(entity));
		try {
			// The new row id is narrowed to int before being set.
			idField(entity.getClass()).set(entity, (int) id);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 按 id 更新 */
	public void update(Object entity) {
		// The current id, such as 7, is bound as the string "7".
		update(entity, "id=?", String.valueOf(id(entity)));
	}

	public void update(Object entity, String where, String... args) {
		checkTableExist(entity.getClass());
		// Writes every non-id column, including fields that are null.
		db.update(tableName(entity.getClass()), values(entity), where, bind(args));
	}

	/** 按 id 删除 */
	public void delete(Object entity) {
		checkTableExist(entity.getClass());
		db.delete(tableName(entity.getClass()), "id=?", new String[]{String.valueOf(id(entity))});
	}

	private static Object id(Object entity) {
		try {
			return idField(entity.getClass()).get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
