/*
 * Defines the app's SQLite database: two score tables with the same layout (auto-increment id,
 * score, time) and one table that holds two answer counts per row. On first creation it builds the
 * three tables and seeds each with one zeroed row per entry of
 * IpAddressQuestionsGenerator.questionTypes, so rows with ids from 1 upward exist before any
 * update by id. An upgrade drops all three tables and rebuilds them, losing all stored data.
 */
package eu.dalsato.netknown;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import eu.dalsato.netknown.subnetting.IpAddressQuestionsGenerator;

/**
 * @see SQLiteOpenHelper Creates database and allows to perform queries by abstract way
 * 
 */
public class MySqLiteHelper extends SQLiteOpenHelper {
	/**
	 * Both score tables use these column names, and ScoreDataSource reads them in this order, so
	 * cursor index 0 is the id, 1 the score and 2 the time.
	 */
	public static final String COLUMN_ID = "id_score";
	public static final String COLUMN_SCORE = "score";
	public static final String COLUMN_UNIXTIME = "unixtime";

	public static final String TABLE_SCORE_STP = "scorestp";
	public static final String TABLE_SCORE_SUBNETTING = "scoresubnetting";

	/**
	 * The answer-count table has its own id column name, so queries keyed on id_score do not match
	 * it.
	 */
	public static final String TABLE_CORRECTWRONG_SUBNETTING = "correctwrongsubnetting";
	public static final String COLUMN_ID_CW = "id_cwsubnetting";
	public static final String COLUMN_CORRECT = "correctanswers";
	public static final String COLUMN_ALL = "allanswers";

	private static final String DATABASE_NAME = "netknown.db";

	/**
	 * The two score tables differ only in name; they must keep the same columns because
	 * ScoreDataSource reads either one through the same column constants.
	 */
	private static final String DATABASE_CREATE_SUBNETTING = "create table " + TABLE_SCORE_SUBNETTING + "("
			+ MySqLiteHelper.COLUMN_ID + " integer primary key autoincrement, " + MySqLiteHelper.COLUMN_SCORE
			+ " integer, " + MySqLiteHelper.COLUMN_UNIXTIME + " integer);";
	private static final String DATABASE_CREATE_STP = "create table " + TABLE_SCORE_STP + "("
			+ MySqLiteHelper.COLUMN_ID + " integer primary key autoincrement, " + MySqLiteHelper.COLUMN_SCORE
			+ " integer, " + MySqLiteHelper.COLUMN_UNIXTIME + " integer);";
	private static final String DATABASE_CREATE_CWSUBNETTING = "create table " + TABLE_CORRECTWRONG_SUBNETTING + "("
			+ MySqLiteHelper.COLUMN_ID_CW + " integer primary key autoincrement, " + MySqLiteHelper.COLUMN_CORRECT
			+ " integer, " + MySqLiteHelper.COLUMN_ALL + " integer); ";
	/**
	 * Each seed row has score 0 and time 0 and serves as an empty slot that a later update by id
	 * fills in.
	 */
	private static final String DATABASE_INSERT_SUBNETTING = "insert into " + TABLE_SCORE_SUBNETTING + "("
			+ MySqLiteHelper.COLUMN_SCORE + "," + MySqLiteHelper.COLUMN_UNIXTIME + ") VALUES (0, 0)";
	private static final String DATABASE_INSERT_STP = "insert into " + TABLE_SCORE_STP + "(" + MySqLiteHelper.COLUMN_SCORE
			+ "," + MySqLiteHelper.COLUMN_UNIXTIME + ") VALUES (0, 0)";
	private static final String DATABASE_INSERT_CWSUBNETTING = "insert into " + TABLE_CORRECTWRONG_SUBNETTING + "("
			+ COLUMN_CORRECT + "," + COLUMN_ALL + ") VALUES (0, 0)";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which wipes every
	 * table here.
	 */
	private static final int DATABASE_VERSION = 1;

	public MySqLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE_SUBNETTING);
		db.execSQL(DATABASE_CREATE_STP);
		db.execSQL(DATABASE_CREATE_CWSUBNETTING);
		int i;
		// Each table gets as many seed rows as questionTypes has entries; with 6 entries, ids 1 to
		// 6 exist, which covers the ids 1 to 3 that resetScores and HighScoreSupervisor update.
		for (i = 0; i < IpAddressQuestionsGenerator.questionTypes.length; i++) {
			db.execSQL(DATABASE_INSERT_SUBNETTING);
		}
		for (i = 0; i < IpAddressQuestionsGenerator.questionTypes.length; i++) {
			db.execSQL(DATABASE_INSERT_STP);
		}
		for (i = 0; i < IpAddressQuestionsGenerator.questionTypes.length; i++) {
			db.execSQL(DATABASE_INSERT_CWSUBNETTING);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySqLiteHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCORE_SUBNETTING);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCORE_STP);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CORRECTWRONG_SUBNETTING);
		// Running onCreate after the drops restores both the schema and the zeroed seed rows.
		onCreate(db);
	}
}
