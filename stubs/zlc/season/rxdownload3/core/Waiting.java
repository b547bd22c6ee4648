package zlc.season.rxdownload3.core;

/**
 * Stand-in for rxdownload3's Waiting status (the library is not served by Maven): started, waiting for the server.
 */
public class Waiting extends Status {
    public Waiting(Status status) {
        super(status);
    }
}
