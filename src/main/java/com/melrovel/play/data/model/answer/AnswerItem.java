package com.melrovel.play.data.model.answer;

/**
 * One answer option of a quiz question: its text, whether it is the correct answer, how many
 * players chose it, and its share of all choices (0..1, filled in when results show).
 */
public class AnswerItem {
    public String content;
    public boolean isCorrect;
    public int personCount;
    public float percent;
}
