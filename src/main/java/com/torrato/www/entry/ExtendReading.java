/*
 * Serializable bean for an extended-reading block: a name that defaults to an empty string and a
 * list of ReadingDoc entries.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Đọc mở rộng Entity.
 */
public class ExtendReading implements Serializable {

	private static final long serialVersionUID = 9147176320473879279L;
	/** Tiêu đề */
	private String name = "";
	
	/**
	 * Null until setRe_docs is called, so readers must check for null before iterating.
	 */
	private ArrayList<ReadingDoc> re_docs;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ReadingDoc> getRe_docs() {
		return re_docs;
	}

	public void setRe_docs(ArrayList<ReadingDoc> re_docs) {
		this.re_docs = re_docs;
	}

	@Override
	public String toString() {
		return "ExtendReading [name=" + name + ", re_docs=" + re_docs + "]";
	}
}
