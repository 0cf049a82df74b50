/*
 * Mutable id and name pair; StablesAdapter shows only the name.
 */
package app.breeding

internal class StableItem() {
    @JvmField var id = 0
    @JvmField var name: String? = null
}
