package zlc.season.rxdownload3.core;

/**
 * Stand-in for rxdownload3's Failed status (the library is not served by Maven): the download
 * stopped on an error; starting it again resumes it.
 */
public class Failed extends Status {
    public Failed(Status status) {
        super(status);
    }
}
