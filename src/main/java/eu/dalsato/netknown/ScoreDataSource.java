/*
 * Reads and writes rows of the score tables through a MySqLiteHelper. Callers must call open
 * before any other method and close afterwards, because open stores the writable database in a
 * field that every query and update uses. Rows become Score objects holding id, score and time,
 * and updates address a row by its id rather than by rank.
 */
package eu.dalsato.netknown;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ScoreDataSource {
	/**
	 * Null until open is called; every method except close dereferences it.
	 */
	private SQLiteDatabase database;
	private MySqLiteHelper dbHelper;
	/**
	 * columns read when loading scores from database
	 */
	private String[] allColumns = { MySqLiteHelper.COLUMN_ID, MySqLiteHelper.COLUMN_SCORE, MySqLiteHelper.COLUMN_UNIXTIME };

	public ScoreDataSource(Context context) {
		dbHelper = new MySqLiteHelper(context);
	}

	/**
	 * opens database for write mode
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		this.database = dbHelper.getWritableDatabase();
	}

	/**
	 * closes database
	 */
	public void close() {
		// The helper closes the database this field points to, but the field keeps its value, so
		// open must run again before further use.
		dbHelper.close();
	}

	/**
	 * 
	 * @return the just inserted score
	 */
	public Score createScore(String table, long score, long currentTime) {

		ContentValues values = new ContentValues();
		values.put(MySqLiteHelper.COLUMN_SCORE, score);
		values.put(MySqLiteHelper.COLUMN_UNIXTIME, currentTime);
		// The row is read back by the id that insert returned, so the returned Score carries the
		// id the database assigned.
		long insertId = database.insert(table, null, values);
		Cursor cursor = database.query(table, allColumns, MySqLiteHelper.COLUMN_ID + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		Score newScore = cursorToScore(cursor);
		cursor.close();
		return newScore;
	}

	/**
	 * whichLine is a row id, not a list index; HighScoreSupervisor passes 1 to 3 for the top three
	 * slots, and no row changes if that id does not exist.
	 */
	public void changeScore(String table, int whichLine, long score, long currentTime) {
		ContentValues values = new ContentValues();
		values.put(MySqLiteHelper.COLUMN_SCORE, score);
		values.put(MySqLiteHelper.COLUMN_UNIXTIME, currentTime);
		database.update(table, values, MySqLiteHelper.COLUMN_ID + " = ?",
				new String[] { Integer.toString(whichLine) });
	}

	public void deleteScore(String table, Score score) {
		long id = score.getId();
		database.delete(table, MySqLiteHelper.COLUMN_ID + " = " + id, null);
	}

	/**
	 * Zeroes the rows with ids 1 to 3 in both score tables and leaves the answer-count table
	 * untouched.
	 */
	public void resetScores() {
		int i;
		for (i = 0; i < 3; i++) {
			ContentValues values = new ContentValues();
			values.put(MySqLiteHelper.COLUMN_SCORE, 0);
			values.put(MySqLiteHelper.COLUMN_UNIXTIME, 0);
			database.update(MySqLiteHelper.TABLE_SCORE_SUBNETTING, values, MySqLiteHelper.COLUMN_ID + " = ?",
					new String[] { Integer.toString(i + 1) });
		}
		for (i = 0; i < 3; i++) {
			ContentValues values = new ContentValues();
			values.put(MySqLiteHelper.COLUMN_SCORE, 0);
			values.put(MySqLiteHelper.COLUMN_UNIXTIME, 0);
			database.update(MySqLiteHelper.TABLE_SCORE_STP, values, MySqLiteHelper.COLUMN_ID + " = ?",
					new String[] { Integer.toString(i + 1) });
		}
	}

	public List<Score> getAllScores(String tableName) {
		List<Score> values = new ArrayList<Score>();

		// The query has no ORDER BY, so rows come back in no defined order and callers that rank
		// them sort the list themselves.
		Cursor cursor = database.query(tableName, allColumns, null, null, null, null, null);

		// For an empty table isAfterLast is already true, so the loop does not run and an empty
		// list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Score score = cursorToScore(cursor);
			values.add(score);
			cursor.moveToNext();
		}
		cursor.close();
		return values;
	}

	private Score cursorToScore(Cursor cursor) {
		// Indexes follow the order of allColumns: id, score, time.
		Score score = new Score(cursor.getInt(0), cursor.getLong(1), cursor.getLong(2));
		return score;
	}
}
