/*
 * Wraps one PwdProtectData that holds myQuestion as an int, myAnswer and myStarAnswer as text, and
 * a list of question entries, each an int id with content text.
 */
package com.velnenia.model;

import java.util.List;

public class PwdProtect extends Base {
	private PwdProtectData data;

	public PwdProtectData getData() {
		return data;
	}

	public void setData(PwdProtectData data) {
		this.data = data;
	}

	public static class PwdProtectData {
		private String myAnswer;
		/**
		 * myQuestion has the same int type as PwdProtectQuestion.id and defaults to 0 when unset;
		 * nothing here checks that it matches any entry in questions.
		 */
		private int myQuestion;
		private String myStarAnswer;
		private List<PwdProtectQuestion> questions;

		public String getMyAnswer() {
			return myAnswer;
		}

		public int getMyQuestion() {
			return myQuestion;
		}

		public String getMyStarAnswer() {
			return myStarAnswer;
		}

		public List<PwdProtectQuestion> getQuestions() {
			return questions;
		}

		public void setMyAnswer(String myAnswer) {
			this.myAnswer = myAnswer;
		}

		public void setMyQuestion(int myQuestion) {
			this.myQuestion = myQuestion;
		}

		public void setMyStarAnswer(String myStarAnswer) {
			this.myStarAnswer = myStarAnswer;
		}

		public void setQuestions(List<PwdProtectQuestion> questions) {
			this.questions = questions;
		}

	}

	public static class PwdProtectQuestion {
		private String content;
		private int id;

		public String getContent() {
			return content;
		}

		public int getId() {
			return id;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
