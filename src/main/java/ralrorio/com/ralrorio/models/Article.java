package ralrorio.com.ralrorio.models;

/**
 * An article under Articles in the database; Gson fills the fields by the database's names, and
 * the key is set from the snapshot.
 */
public class Article {

    /**
     * The field names must match the child names under Articles, such as "imageURL" and
     * "referenceLink", or Gson leaves the field null.
     */
    private String title;
    private String description;
    private String imageURL;
    private String referenceLink;
    private String key;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getReferenceLink() {
        return referenceLink;
    }

    /**
     * The key is not a child of the stored article, so it is set separately.
     */
    public void setKey(String key) {
        this.key = key;
    }
}
