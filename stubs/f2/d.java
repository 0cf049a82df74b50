// Stand-in for the mail library's callback: the time-out and the outcome of sending.
package f2;

public interface d {
    /** Time-out for connecting and sending, in milliseconds. */
    long a();

    /** The mail was sent. */
    void b();

    /** Sending failed with err. */
    void c(String err);
}
