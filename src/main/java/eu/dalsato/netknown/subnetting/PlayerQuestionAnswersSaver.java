/*
 * Keeps answered questions in one flat list, three entries per call: question, correct answer,
 * player's answer, so entry 3k is a question and entries 3k+1 and 3k+2 are its answers.
 */
package eu.dalsato.netknown.subnetting;

import java.util.ArrayList;
import java.util.List;

public class PlayerQuestionAnswersSaver {
	private List<String> qaPairs;

	public PlayerQuestionAnswersSaver() {
		qaPairs = new ArrayList<String>();
	}

	public void addQAPair(String question, String answer, String playerAnswer) {
		qaPairs.add(question);
		qaPairs.add(answer);
		qaPairs.add(playerAnswer);
	}

	public List<String> getQAPairs() {
		return qaPairs;
	}

	public void setQAPairs(List<String> qaPairs) {
		this.qaPairs = qaPairs;
	}

	public void reset() {
		qaPairs.clear();
	}
}
