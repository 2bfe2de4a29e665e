package ralrorio.com.ralrorio.models;

/**
 * One tile of SubSectionFragment's grid: its title, icon and the type its click opens.
 */
public class Section {
    private String title;
    private int iconRes;
    private int type;

    /**
     * All three values are fixed here; the class has no setters.
     */
    public Section(String title, int iconRes, int type) {
        this.title = title;
        this.iconRes = iconRes;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getType() {
        return type;
    }
}
