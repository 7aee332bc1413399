/*
 * Wraps a list of Category objects in one field, which stays null until setCategory is called.
 */
package com.DALRAFEN.iLearnservice.model.Expression;

import java.util.List;

public class CategoryaMain {

    private List<Category> Category = null;

    public List<Category> getCategory() {
        return Category;
    }

    public void setCategory(List<Category> category) {
        this.Category = category;
    }

}
