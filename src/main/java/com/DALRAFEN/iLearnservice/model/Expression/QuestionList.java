package com.DALRAFEN.iLearnservice.model.Expression;

/**
 * Reply of ApiService.CheckStstus. Nothing reads a member of it.
 */
public class QuestionList {
}
