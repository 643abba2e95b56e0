/*
 * Carries a red packet's envid, probability and limitnum, set one at a time through its setters;
 * having no getters, it passes them on whole as a Serializable object.
 */
package com.torrato.www.redpacket;

import java.io.Serializable;

/**
 * The red packet an answer's result offers: its id, the chance and the limit of getting it.
 */
public class RedPacket implements Serializable {

	private static final long serialVersionUID = 1L;

	private String envid;
	private int probability;
	private int limitnum;

	public void setEnvid(String envid) {
		this.envid = envid;
	}

	public void setProbability(int probability) {
		this.probability = probability;
	}

	public void setLimitnum(int limitnum) {
		this.limitnum = limitnum;
	}
}
