/*
 * Runs its subclass's doTask on its own thread.
 */
package com.torrato.www.base;

/**
 * A worker thread that runs doTask. An exception from the task is logged and ends only this
 * thread.
 */
public abstract class MThread extends Thread {

    public abstract void doTask();

    /**
     * Only Exception is caught; Errors still end the thread through the usual handler.
     */
    @Override
    public void run() {
        try {
            doTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
