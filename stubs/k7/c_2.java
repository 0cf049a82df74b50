// Stand-in for the billing library's response to a failed request.
package k7;

public class c_2 {
    public static final int BILLING_UNAVAILABLE = 3;

    public final int code;
    public final String message;

    public c_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
