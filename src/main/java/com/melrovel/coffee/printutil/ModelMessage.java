package com.melrovel.coffee.printutil;

/**
 * Message sent with a coffee print model. The design code only creates it; it carries no data of
 * its own yet.
 */
public class ModelMessage {

    public ModelMessage() {
    }
}
