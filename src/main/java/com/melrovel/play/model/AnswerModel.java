package com.melrovel.play.model;

/**
 * Answer results of the live quiz.
 */
public class AnswerModel {

    /**
     * Result of the player's answer to one question.
     */
    public static class AnswerResult {
        public boolean right;
    }
}
