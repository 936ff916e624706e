package com.melrovel.play.data.model.answer;

import java.util.List;

/**
 * A quiz question shown on the question card: round and question ids, title, answer options and
 * the seconds left to answer.
 */
public class Question {
    public long roundId;
    public long questionId;
    public String title;
    public List<AnswerItem> answers;
    public int countDown;
}
