package com.networkbench.agent.impl;

import android.content.Context;

/**
 * Stand-in for the NetworkBench (Tingyun) monitoring agent: it keeps its settings and its start
 * does nothing; nothing is monitored or sent.
 */
public class NBSAppAgent {

    private final String licenseKey;
    private boolean locationServiceEnabled;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        locationServiceEnabled = enabled;
        return this;
    }

    public void start(Context context) {
    }
}
