/*
 * Read-only pair of an expression subcategory's numeric id and its display name.
 */
package com.DALRAFEN.iLearnservice.model.Expression;

/**
 * One subcategory of the mobile_webservices_expressionsubcategory reply.
 */
public class SubCategory {

    private int subcatid;
    private String subcatname;

    public int getSubcatid() {
        return subcatid;
    }

    public String getSubcatname() {
        return subcatname;
    }
}
