package zlc.season.rxdownload3.core;

/**
 * Stand-in for rxdownload3's Mission (the library is not served by Maven): one file to download,
 * from url into savePath/saveName. Missions with the same tag (the url) are the same mission.
 */
public class Mission {
    private final String url;
    private final String saveName;
    private final String savePath;
    private final String tag;

    public Mission(String url, String saveName, String savePath) {
        this.url = url;
        this.saveName = saveName;
        this.savePath = savePath;
        this.tag = url;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Mission && tag.equals(((Mission) o).tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
