// Stand-in for the billing library's listener interface: the events a billing connector reports.
package j7;

import java.util.List;

import k7.a_2;
import k7.b_2;
import k7.c_2;

public interface m_2 {
    /** A purchase was acknowledged. */
    void a(a_2 purchase);

    /** Products were bought. */
    void b(List<a_2> purchases);

    /** A billing request failed. */
    void c(l_2 connector, c_2 response);

    /** The products bought before were fetched. */
    void d(List<a_2> purchases);

    /** The details of the products were fetched. */
    void e(List<b_2> details);

    /** A consumable purchase was consumed. */
    void f(a_2 purchase);
}
