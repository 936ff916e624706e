package com.valrovel.sensor.tracker;

/**
 * Abstraction for a system clock.
 */
public interface Clock {

    /**
     * Time is in nanoseconds; a different clock can be supplied through this interface.
     */
    public long nanoTime();
}
