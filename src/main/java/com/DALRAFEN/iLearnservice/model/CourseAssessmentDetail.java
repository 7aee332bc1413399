package com.DALRAFEN.iLearnservice.model;

/**
 * One section of the core_course_get_contents reply, the Gson target of
 * CourseAssessmentDetailsFragment. No member is read: the modules are taken from the raw JSON,
 * and Gson skips keys without a field.
 */
public class CourseAssessmentDetail {
}
