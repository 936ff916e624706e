package com.melrovel.permission;

/**
 * A Rationale calls this to go on with the request after showing its reminder.
 */
public interface RequestExecutor {

    /**
     * Execute this request.
     */
    void execute();
}
