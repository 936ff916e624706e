package com.melrovel.play.model.answer.card;

/**
 * Data of the answer card shown after a question closes.
 */
public class AnswerCardData {
    public AnswerQuestion question;
    public AnswerTimeInfo timeInfo;
}
