/*
 * Holds one question's title, state, answer count, time and id, as read by QuestionsAdapter.
 */
package com.ralnodor.EducationCloudClient.models;

public class QuestionsModel {
	/**
	 * In seconds; the adapter multiplies it by 1000 for DateFormat.
	 */
	private long time;
	private String title;
	/**
	 * The adapter treats only "1" as solved.
	 */
	private String state;
	private int number;
	private String questionId;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
}
