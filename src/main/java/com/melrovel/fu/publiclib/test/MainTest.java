/*
 * main calls test, whose body is empty, so running it does nothing.
 */
package com.melrovel.fu.publiclib.test;

public class MainTest {

    public static void main(String[] args) {
        test();
    }


    private static void test() {


    }

}
