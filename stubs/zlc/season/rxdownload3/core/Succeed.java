package zlc.season.rxdownload3.core;

/**
 * Stand-in for rxdownload3's Succeed status (the library is not served by Maven): the whole file is saved.
 */
public class Succeed extends Status {
    public Succeed(Status status) {
        super(status);
    }
}
