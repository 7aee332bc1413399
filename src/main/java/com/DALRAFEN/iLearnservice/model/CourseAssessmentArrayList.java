package com.DALRAFEN.iLearnservice.model;

/**
 * One module of a course or assessment, filled by hand from the core_course_get_contents reply.
 */
public class CourseAssessmentArrayList {

    public String id;
    public String url;
    public String name;
    public String instance;
    public String visible;
    public String uservisible;
    public String visibleoncoursepage;
    public String modicon;
    public String modname;
    public String modplural;
    public String indent;
    public String proctoring;
    /**
     * The three below are optional in the reply and stay null when absent.
     */
    public String scorm_duration;
    public String assessment_type;
    public String assessment_status;
    public boolean is_faceauth_required;
}
