package eu.dalsato.netknown;

/**
 * One row of a score table. Sorting a list of scores puts the highest score first.
 */
public class Score implements Comparable<Score> {
	private long id;
	private long score;
	private long unixtime;

	public Score(long score, long unixtime) {
		this.score = score;
		this.unixtime = unixtime;
	}

	public Score(int id, long score, long unixtime) {
		this(score, unixtime);
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public long getScore() {
		return score;
	}

	public long getUnixtime() {
		return unixtime;
	}

	@Override
	public int compareTo(Score another) {
		return Long.compare(another.score, score);
	}
}
