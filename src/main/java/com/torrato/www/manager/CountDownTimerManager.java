/*
 * Holds the sleep-timer state in one shared instance: the selected option index, where 0 means
 * off, and the remaining milliseconds. Only getInstance is synchronized; the getters and setters
 * are plain field reads and writes.
 */
package com.torrato.www.manager;

/**
 * 定时关闭的状态：对话框里选中的第几项（0为不开启）和剩余的毫秒数。
 * 播放器视图重建时从这里恢复，所以各个页面看到的是同一个定时。
 */
public class CountDownTimerManager {

    private static CountDownTimerManager manager = null;

    private int timerSelectPos = 0;
    private long countdownInterval = 0L;

    public synchronized static CountDownTimerManager getInstance() {
        if (manager == null) {
            manager = new CountDownTimerManager();
        }
        return manager;
    }

    public int getTimerSelectPos() {
        return timerSelectPos;
    }

    public void setTimerSelectPos(int timerSelectPos) {
        this.timerSelectPos = timerSelectPos;
    }

    /**
     * 定时器剩余的毫秒数
     */
    public long getCountdownInterval() {
        return countdownInterval;
    }

    public void setCountdownInterval(long countdownInterval) {
        this.countdownInterval = countdownInterval;
    }
}
