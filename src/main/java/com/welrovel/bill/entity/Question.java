/*
 * Holds one question with its answer and an optional click text; the two-argument constructor
 * leaves click null, so readers of getClick must handle null.
 */
package com.welrovel.bill.entity;

public class Question {

    private String question;
    private String answer;
    private String click;

    public Question(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    /**
     * Sets all three fields, including the click text that the shorter constructor omits.
     */
    public Question(String question, String answer, String click) {
        this.question = question;
        this.answer = answer;
        this.click = click;
    }

    public String getAnswer() {
        return answer;
    }

    public String getClick() {
        return click;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
