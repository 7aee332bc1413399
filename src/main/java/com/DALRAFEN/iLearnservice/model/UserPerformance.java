/*
 * Holds per-user counts of enrolled, completed, incomplete and not-started items, kept separately
 * for courses and for assessments, plus a date string. All fields are public and start at 0, or
 * null for date, so an unset count reads as zero rather than as missing. The getters and setters
 * only read and write the fields; nothing checks that the counts are non-negative or that
 * completed, incomplete and not started add up to the enrolled total.
 */
package com.DALRAFEN.iLearnservice.model;

public class UserPerformance {

    /**
     * Course counts, for example a total of 10 with 4 completed, 3 incomplete and 3 not started;
     * since nothing keeps them consistent, any ratio a caller builds from them must handle a total
     * of 0.
     */
    public  int total_enrolled_course;
    public  int completed_course_count;
    public  int incompleted_course_count;
    public  int not_started_course_count;
    /**
     * Assessment counts follow the same four-way pattern and are independent of the course counts.
     */
    public  int total_enrolled_assessment;
    public  int completed_assessment_count;
    public  int incompleted_assessment_count;
    public  int not_started_assessment_count;
    /**
     * Kept as text with no format enforced here.
     */
    public String date;

    public int getTotal_enrolled_course() {
        return total_enrolled_course;
    }

    public void setTotal_enrolled_course(int total_enrolled_course) {
        this.total_enrolled_course = total_enrolled_course;
    }

    public int getCompleted_course_count() {
        return completed_course_count;
    }

    public void setCompleted_course_count(int completed_course_count) {
        this.completed_course_count = completed_course_count;
    }

    public int getIncompleted_course_count() {
        return incompleted_course_count;
    }

    public void setIncompleted_course_count(int incompleted_course_count) {
        this.incompleted_course_count = incompleted_course_count;
    }

    public int getNot_started_course_count() {
        return not_started_course_count;
    }

    public void setNot_started_course_count(int not_started_course_count) {
        this.not_started_course_count = not_started_course_count;
    }

    public int getTotal_enrolled_assessment() {
        return total_enrolled_assessment;
    }

    public void setTotal_enrolled_assessment(int total_enrolled_assessment) {
        this.total_enrolled_assessment = total_enrolled_assessment;
    }

    public int getCompleted_assessment_count() {
        return completed_assessment_count;
    }

    public void setCompleted_assessment_count(int completed_assessment_count) {
        this.completed_assessment_count = completed_assessment_count;
    }

    public int getIncompleted_assessment_count() {
        return incompleted_assessment_count;
    }

    public void setIncompleted_assessment_count(int incompleted_assessment_count) {
        this.incompleted_assessment_count = incompleted_assessment_count;
    }

    public int getNot_started_assessment_count() {
        return not_started_assessment_count;
    }

    public void setNot_started_assessment_count(int not_started_assessment_count) {
        this.not_started_assessment_count = not_started_assessment_count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
