package zlc.season.rxdownload3.core;

/**
 * Stand-in for rxdownload3's Normal status (the library is not served by Maven): created, not started.
 */
public class Normal extends Status {
    public Normal(Status status) {
        super(status);
    }
}
