/*
 * Holds a countdown's mutable state and the listener told on each tick; the constructor zeroes
 * start time and elapsed, clears the paused and finished flags and stores the listener.
 */
package com.alibaba.security.cloud.build;

import java.util.Calendar;

public class CountdownTimer {
    public int count;
    public int duration;
    public int elapsed;
    public int index;
    public Calendar calendar;
    public long startTime;
    public TimerListener listener;
    public boolean paused;
    public boolean finished;


    public CountdownTimer(TimerListener listener) {
        this.startTime = 0;
        this.paused = false;
        this.finished = false;
        this.elapsed = 0;
        this.listener = listener;
    }

    public interface TimerListener {

        void onTick();
    }
}
