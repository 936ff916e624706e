/*
 * Response holding a message and the askAnswerSwitch flag as strings.
 */
package com.melrovel.fu.business.answer.model;

public class SwitchStatusModel {
    /**
     * code : 200
     * message : OK
     * askAnswerSwitch : 0
     */

    public String message;
    public String askAnswerSwitch;
}
