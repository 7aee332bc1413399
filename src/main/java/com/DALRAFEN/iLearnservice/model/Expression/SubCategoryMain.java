/*
 * Wraps a list of SubCategory objects in a field named Category, null until setCategory is called.
 */
package com.DALRAFEN.iLearnservice.model.Expression;

import java.util.List;

public class SubCategoryMain {

    private List<SubCategory> Category = null;

    public List<SubCategory> getCategory() {
        return Category;
    }

    public void setCategory(List<SubCategory> category) {
        this.Category = category;
    }

}
