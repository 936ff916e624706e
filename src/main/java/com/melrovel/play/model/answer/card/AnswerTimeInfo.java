package com.melrovel.play.model.answer.card;

/**
 * Answer timing of the answer card. range.remaining is the 1-based selected row, or -1 when the
 * player did not answer in time.
 */
public class AnswerTimeInfo {
    public AnswerTimeRange range;

    public static class AnswerTimeRange {
        public int remaining;
    }
}
