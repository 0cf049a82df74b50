// Stand-in for the billing library's product details; toString() gives the price text.
package k7;

public class b_2 {
    public final String productId;
    public final String price;

    public b_2(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    @Override
    public String toString() {
        return price;
    }
}
