/*
 * Pairs a label with any tag; toString gives only the label.
 */
package app.breeding

class StringWithTag(var label: String, var tag: Any) {
    override fun toString(): String {
        return label
    }
}
