// Stand-in for the billing library's purchase: a is the product id.
package k7;

public class a_2 {
    public final String a;

    public a_2(String productId) {
        this.a = productId;
    }
}
