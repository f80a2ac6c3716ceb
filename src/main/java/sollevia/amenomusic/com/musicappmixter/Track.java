package sollevia.amenomusic.com.musicappmixter;

/**
 * One ccMixter track as AsyncTaskSearch reads it: its name, its author and the URL of its first file.
 */
public class Track {

    private String name;
    private String author;
    private String trackUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
