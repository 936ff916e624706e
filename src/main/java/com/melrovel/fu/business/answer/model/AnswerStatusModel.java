/*
 * Holds a single status string from an answer response.
 */
package com.melrovel.fu.business.answer.model;

public class AnswerStatusModel {

    /**
     * status : 1
     */

    public String status;
}
