package eu.dalsato.netknown.subnetting;

/**
 * Correct and total answer counts for one question type, one object per stats row.
 */
public class SubenttingStats {

	private int id;

	/**
	 * The correct answers.
	 */
	private int correctAnswers;

	/**
	 * All the answers.
	 */
	private int allAnswers;

	/**
	 * Constructor of SubnettingStat object.
	 * 
	 * @param correct
	 *            the correct answers.
	 * @param all
	 *            the all answers.
	 */
	public SubenttingStats(int correct, int all) {
		// This constructor leaves id at 0; cursorToStats uses it, so loaded stats carry no row id.
		this.correctAnswers = correct;
		this.allAnswers = all;
	}

	/**
	 * Constructor of SubnettingStat object.
	 * 
	 * @param id
	 *            the id.
	 * @param correct
	 *            the correct answers.
	 * @param all
	 *            the all answers.
	 */
	public SubenttingStats(int id, int correct, int all) {
		this.id = id;
		this.correctAnswers = correct;
		this.allAnswers = all;
	}

	/**
	 * Getter method for id.
	 * 
	 * @return the id.
	 */
	public long getId() {
		// Widened from int to long; the setter still takes an int.
		return id;
	}

	/**
	 * Setter method for id.
	 * 
	 * @param id
	 *            the id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Getter method for correct answers.
	 * 
	 * @return correctAnswers the correct answers.
	 */
	public int getCorrectAnswers() {
		return correctAnswers;
	}

	/**
	 * Setter method for correct answers.
	 * 
	 * @param correctAnswers
	 *            the correct answers.
	 */
	public void setCorrectAnswers(int correctAnswers) {
		this.correctAnswers = correctAnswers;
	}

	/**
	 * Getter method for all answers.
	 * 
	 * @return allAnswers the all answers.
	 */
	public long getAllAnswers() {
		return allAnswers;
	}

	/**
	 * Setter method for all answers.
	 * 
	 * @param allAnswers
	 *            the all answers.
	 */
	public void setAllAnswers(int allAnswers) {
		this.allAnswers = allAnswers;
	}

	@Override
	public String toString() {
		return null;

	}
}
