package app.bravalix.services.my.adorable.life.custome;

public class FollowsCategories {

    private int cat_id;
    private String category_name;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /** ViewFollowsActivity adds a category to its tabs only when the list does not contain it yet: same id, same category. */
    @Override
    public boolean equals(Object o) {
        return o instanceof FollowsCategories && ((FollowsCategories) o).cat_id == cat_id;
    }

    @Override
    public int hashCode() {
        return cat_id;
    }
}
