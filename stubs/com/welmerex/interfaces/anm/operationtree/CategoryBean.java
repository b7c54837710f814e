/* Stand-in for the NM client core (host): one command category: id, Chinese and English names, enabled. */
package com.welmerex.interfaces.anm.operationtree;

public class CategoryBean {
    private int categoryId;
    private String categoryName_CN;
    private String categoryName_EN;
    private boolean enabled = true;

    public CategoryBean() {
    }

    public CategoryBean(int categoryId) {
        this.categoryId = categoryId;
    }

    public CategoryBean copyInstance() {
        CategoryBean copy = new CategoryBean(categoryId);
        copy.categoryName_CN = categoryName_CN;
        copy.categoryName_EN = categoryName_EN;
        copy.enabled = enabled;
        return copy;
    }

    public int getCategoryId() { return categoryId; }
    public String getCategoryName_CN() { return categoryName_CN; }
    public void setCategoryName_CN(String categoryName_CN) { this.categoryName_CN = categoryName_CN; }
    public String getCategoryName_EN() { return categoryName_EN; }
    public void setCategoryName_EN(String categoryName_EN) { this.categoryName_EN = categoryName_EN; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
