package com.melrovel.permission;

/** A simple function. */
public interface Action<T> {

    /**
     * Perform this operation on the given parameter.
     *
     * @param t the first function argument
     */
    void accept(T t);
}
