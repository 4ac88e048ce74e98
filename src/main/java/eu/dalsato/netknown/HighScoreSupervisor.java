package eu.dalsato.netknown;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * This class helps to maintain in database top 3 highscore for given table
 * 
 *
 */
public class HighScoreSupervisor {
	private ScoreDataSource datasource;
	private String table;

	public HighScoreSupervisor(Context context, String table) {
		datasource = new ScoreDataSource(context);
		this.table = table;
	}

	/**
	 * @param newValue
	 *            - score to be added {@link ScoreDataSource}
	 * @param currentTime
	 *            - current time for date of scoreValue
	 */
	public void addScoreToItsPlace(long newValue, long currentTime) {
		datasource.open();
		int i;

		List<Score> values = datasource.getAllScores(this.table);

		values.add(new Score(newValue, currentTime));
		Collections.sort(values);

		while (values.size() <= 3) {
			// add dummy scores
			values.add(new Score(0L, 0L));
			datasource.createScore(table, 0L, 0L);
		}

		for (i = 1; i <= 3; i++) {
			datasource.changeScore(this.table, i, values.get(i - 1).getScore(), values.get(i - 1).getUnixtime());
		}
		datasource.close();
	}
}
