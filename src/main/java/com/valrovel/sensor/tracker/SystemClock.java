/*
 * Clock implementation whose nanoTime reads System.nanoTime, a monotonic time source.
 */
package com.valrovel.sensor.tracker;

/**
 * Default system clock.
 */
public class SystemClock implements Clock{

    @Override
    public long nanoTime() {
        return System.nanoTime();
    }
}
