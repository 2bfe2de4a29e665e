package com.ralrorio.actech.models;

/**
 * One answer as pushed under its question in QNA: the answerer's name under ans_init, the text
 * under answer, and the answerer's uid.
 */
public class Answer {

    public String ans_init;
    public String answer;
    public String uid;

    /**
     * Field names are the database keys, so renaming a field changes what is written.
     */
    public Answer(String userName, String answer, String uid) {
        this.ans_init = userName;
        this.answer = answer;
        this.uid = uid;
    }
}
