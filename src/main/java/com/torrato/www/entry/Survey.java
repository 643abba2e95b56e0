/*
 * Holds one survey as a serializable bean: an id, several flag-like settings, a style, an end
 * time, the question text and a list of SurveyChoice options. Every value except the choices is a
 * plain string, so nothing here parses flags, times or numbers and callers must interpret them.
 * toString folds every field, including each choice's own toString, into one line.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class Survey implements Serializable {

	private static final long serialVersionUID = -777370767209952087L;
	
	/**
	 * Each string field starts as an empty string, so its getter returns "" rather than null until
	 * a setter stores something else.
	 */
	private String survey_id = "";
	private String is_multiple = "";
	private String is_endearly = "";
	private String is_showresult = "";
	private String survey_style = "";
	private String survey_endtime = "";
	private String survey_question = "";
	/**
	 * Unlike the strings, the choice list has no default and stays null until setSurvey_choice is
	 * called; toString then prints "null" for it.
	 */
	private ArrayList<SurveyChoice> survey_choice;
	
	
	public String getSurvey_id() {
		return survey_id;
	}
	public void setSurvey_id(String survey_id) {
		this.survey_id = survey_id;
	}
	public String getIs_multiple() {
		return is_multiple;
	}
	public void setIs_multiple(String is_multiple) {
		this.is_multiple = is_multiple;
	}
	public String getIs_endearly() {
		return is_endearly;
	}
	public void setIs_endearly(String is_endearly) {
		this.is_endearly = is_endearly;
	}
	public String getIs_showresult() {
		return is_showresult;
	}
	public void setIs_showresult(String is_showresult) {
		this.is_showresult = is_showresult;
	}
	public String getSurvey_style() {
		return survey_style;
	}
	public void setSurvey_style(String survey_style) {
		this.survey_style = survey_style;
	}
	public String getSurvey_endtime() {
		return survey_endtime;
	}
	public void setSurvey_endtime(String survey_endtime) {
		this.survey_endtime = survey_endtime;
	}
	public String getSurvey_question() {
		return survey_question;
	}
	public void setSurvey_question(String survey_question) {
		this.survey_question = survey_question;
	}
	public ArrayList<SurveyChoice> getSurvey_choice() {
		return survey_choice;
	}
	public void setSurvey_choice(ArrayList<SurveyChoice> survey_choice) {
		this.survey_choice = survey_choice;
	}
	@Override
	public String toString() {
		return "Survey [survey_id=" + survey_id + ", is_multiple="
				+ is_multiple + ", is_endearly=" + is_endearly
				+ ", is_showresult=" + is_showresult + ", survey_style="
				+ survey_style + ", survey_endtime=" + survey_endtime
				+ ", survey_question=" + survey_question + ", survey_choice="
				+ survey_choice + "]";
	}
	
}
