package zlc.season.rxdownload3.core;

/**
 * Stand-in for rxdownload3's Suspend status (the library is not served by Maven): stopped by the user.
 */
public class Suspend extends Status {
    public Suspend(Status status) {
        super(status);
    }
}
