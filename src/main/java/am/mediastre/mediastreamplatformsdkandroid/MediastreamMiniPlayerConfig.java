/*
 * Plain holder for what the media notification shows for the current item: title, description,
 * album, artwork URL, small-icon resource, color, and whether next and previous are offered.
 * Nothing is checked or derived. Until a setter runs, a field keeps its Java default: null for the
 * strings, 0 for the ints and false for the flags. The callback's onConfigChange hands listeners
 * an instance of this type.
 */
package am.mediastre.mediastreamplatformsdkandroid;

/**
 * What the media notification (mini player) shows for the current item.
 */
public class MediastreamMiniPlayerConfig {

    private String songName;
    private String description;
    private String albumName;
    private String imageUrl;
    /**
     * Despite its name, this is an int resource id and not a URL; 0 means none was set.
     */
    private int imageIconUrl;
    private int color;
    /**
     * hasNext and hasPrevious are read through getHasNext and getHasPrevious, not the usual
     * is-prefix, so bean-style tools will not find them as boolean properties.
     */
    private boolean hasNext;
    private boolean hasPrevious;

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * A drawable resource id: the notification's small icon.
     */
    public int getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(int imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean getHasPrevious() {
        return hasPrevious;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }
}
