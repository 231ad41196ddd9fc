/*
 * Wraps one cascade-mode LiteOrm database with generic save, insert, query, update and delete
 * calls for any entity class. Every method goes through getLiteOrm, which builds the database on
 * first use, so callers need not call createDb. The singleton keeps the Context from its first
 * getInstance call, and the LiteOrm field is static, so all callers share one connection.
 */
package com.rich.arrange.manage;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.List;

public class LiteOrmDBManager {

	private static final String DB_NAME = "rich_arrange.db";
	private static LiteOrmDBManager instance = null;
	private static LiteOrm liteOrm = null;

	public static LiteOrmDBManager getInstance(Context context) {
		if (instance == null)
			instance = new LiteOrmDBManager(context);
		return instance;
	}

	private LiteOrmDBManager(Context context) {
		this.context = context;
	}

	private Context context;

	/**
	 * Each call builds a new cascade instance and overwrites the shared field, so an instance
	 * obtained earlier from getLiteOrm is no longer the one in use.
	 */
	public void createDb() {
		/**
		 * 创建联级模式数据库
		 */
		liteOrm = LiteOrm.newCascadeInstance(context, DB_NAME);
		/**
		 * 关闭调试模式
		 */
		liteOrm.setDebugged(false);

	}

	public LiteOrm getLiteOrm() {
		if (liteOrm == null)
			createDb();
		return liteOrm;
	}

	public <T> void save(T what) {
		getLiteOrm().cascade().save(what);
	}

	public <T> void saveAll(List<T> list) {
		getLiteOrm().cascade().save(list);
	}

	public <T> void insertAll(List<T> list) {
		getLiteOrm().cascade().insert(list, ConflictAlgorithm.Rollback);
	}

	public <T> void insert(T what) {
		getLiteOrm().cascade().insert(what, ConflictAlgorithm.Rollback);
	}

	public <T> List<T> queryAll(Class<T> clazz) {
		return getLiteOrm().query(clazz);

	}

	public <T> T queryByID(Class<T> clazz, String id) {
		return getLiteOrm().queryById(id, clazz);
	}

	/**
	 * key is joined into the SQL text as a column name, while value is bound to the placeholder;
	 * for example key "uid" and {"42"} give the clause uid=? with 42 bound.
	 */
	public <T> List<T> queryByWhere(Class<T> clazz, String key, String[] value) {
		return getLiteOrm().cascade()
				.query(new QueryBuilder<T>(clazz).where(key + "=?", value));
	}

	public <T> List<T> getQueryByWhereLength(Class<T> clazz, String key,
			String[] value, int start, int length) {
		// start and length feed the LIMIT clause, so start 20 and length 10 return at most the
		// 21st to 30th matching rows.
		return getLiteOrm().query(
				new QueryBuilder(clazz).where(key + "=?", value).limit(start,
						length));
	}

	public <T> void deleteWhere(Class<T> clazz, String key, String[] value) {
		getLiteOrm().cascade()
				.delete(clazz,
						WhereBuilder.create(clazz).where(key + "=?", value));
	}

	public <T> void deleteAll(Class<T> clazz) {
		getLiteOrm().cascade().deleteAll(clazz);
	}

	public <T> void update(T what) {
		getLiteOrm().cascade().update(what, ConflictAlgorithm.Replace);
	}

	public <T> void updateALL(List<T> list) {
		getLiteOrm().cascade().update(list, ConflictAlgorithm.Replace);
	}

	public <T, E> void mapping(List<T> manyTs, List<E> oneT) {
		getLiteOrm().mapping(manyTs, oneT);
	}

	public void closeDb() {
		getLiteOrm().close();
	}
}
