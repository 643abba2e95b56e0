/*
 * Callers pick getObject or getObjectList by the answer's shape. A null result can mean the wrong
 * method was called as well as a failed parse.
 */
package com.torrato.www.manager.parser.json;

import java.util.List;

/**
 * Turns a server answer into an entry. A parser overrides getObject when the answer is one object
 * and getObjectList when it is a list; the one it leaves gives null.
 */
public abstract class BaseJsonParser {

	public Object getObject(String json) {
		return null;
	}

	public List<?> getObjectList(String json) {
		return null;
	}

}
