package com.DALRAFEN.iLearnservice.model.Expression;

/**
 * One expression category of the mobile_webservices_expressioncategory reply.
 */
public class Category {

    private int categoryid;
    private String categoryname;

    public int getCategoryid() {
        return categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }
}
