package zlc.season.rxdownload3.core;

/**
 * Stand-in for rxdownload3's Downloading status (the library is not served by Maven): bytes are arriving.
 */
public class Downloading extends Status {
    public Downloading(Status status) {
        super(status);
    }
}
