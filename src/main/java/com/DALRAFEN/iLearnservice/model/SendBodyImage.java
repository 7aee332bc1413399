package com.DALRAFEN.iLearnservice.model;

/**
 * JSON body of quiz_course_face_verify. Gson writes each field under its own name.
 */
public class SendBodyImage {

    /**
     * Base64 text of the captured face.
     */
    private String image;
    private String mspin;
    private String source;
    private String quiz_course_id;
    private String quiz_course_type;

    public void setImage(String image) {
        this.image = image;
    }

    public void setMspin(String mspin) {
        this.mspin = mspin;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setQuiz_course_id(String quiz_course_id) {
        this.quiz_course_id = quiz_course_id;
    }

    public void setQuiz_course_type(String quiz_course_type) {
        this.quiz_course_type = quiz_course_type;
    }
}
