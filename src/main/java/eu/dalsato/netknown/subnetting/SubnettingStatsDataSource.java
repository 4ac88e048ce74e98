/*
 * Reads and updates per-question-type answer tallies in the correctwrongsubnetting table; open
 * must be called before any query or update, and close releases the helper.
 */
package eu.dalsato.netknown.subnetting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import eu.dalsato.netknown.MySqLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class SubnettingStatsDataSource {
	private SQLiteDatabase database;
	private MySqLiteHelper dbHelper;
	private String[] allColumns = { "id_cwsubnetting", "correctanswers", "allanswers" };

	public SubnettingStatsDataSource(Context context) {
		dbHelper = new MySqLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Adds the i-th counts to the row at cursor position i and writes the result to id i+1, so the
	 * query's row order must match ids 1..n, and the two arrays must be the same length with no
	 * more entries than there are rows; for example correctAnswers[2]=1 adds one to the row with
	 * id 3.
	 */
	public void changeStats(int[] correctAnswers, int[] allAnswers) {
		ContentValues values;
		Cursor cursor = database.query("correctwrongsubnetting", allColumns, null, null, null, null, null);
		cursor.moveToFirst();

		for (int i = 0; i < correctAnswers.length; i++) {
			SubenttingStats stats = cursorToStats(cursor);
			values = new ContentValues();
			values.put("correctanswers", stats.getCorrectAnswers() + correctAnswers[i]);
			values.put("allanswers", stats.getAllAnswers() + allAnswers[i]);
			database.update("correctwrongsubnetting", values, "id_cwsubnetting = ?",
					new String[] { Integer.toString(i + 1) });
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * Returns rows in query order; an empty table gives an empty list.
	 */
	public List<SubenttingStats> getStats() {
		List<SubenttingStats> statsList = new ArrayList<SubenttingStats>();
		Cursor cursor = database.query("correctwrongsubnetting", allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			SubenttingStats stats = cursorToStats(cursor);
			statsList.add(stats);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return statsList;
	}

	public void resetStats() {
		ContentValues values;
		// Resets one row per entry of questionTypes, ids 1 to 6, leaving any other rows unchanged.
		for (int i = 0; i < IpAddressQuestionsGenerator.questionTypes.length; i++) {
			values = new ContentValues();
			values.put("correctanswers", 0);
			values.put("allanswers", 0);
			database.update("correctwrongsubnetting", values, "id_cwsubnetting = ?",
					new String[] { Integer.toString(i + 1) });

		}
	}

	/**
	 * Column indexes follow allColumns: 1 is correctanswers and 2 is allanswers; the id is not
	 * read, so it stays 0.
	 */
	private SubenttingStats cursorToStats(Cursor cursor) {
		SubenttingStats stats = new SubenttingStats(cursor.getInt(1), cursor.getInt(2));
		return stats;
	}

}
