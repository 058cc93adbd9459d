package com.bravolor.mainmodel.helper.admanagment;

/**
 * One category of an app with its slot index in AppCategory.list.
 */
public class AppCategoryItem {
    public int index;
    public String category;

    public AppCategoryItem(int index, String category) {
        this.index = index;
        this.category = category;
    }

    public AppCategoryItem(String category) {
        this.category = category;
    }

    /**
     * Two items are equal when their categories match, whatever their index.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppCategoryItem that = (AppCategoryItem) o;

        return category != null ? category.equals(that.category) : that.category == null;
    }

    @Override
    public int hashCode() {
        return category != null ? category.hashCode() : 0;
    }
}
