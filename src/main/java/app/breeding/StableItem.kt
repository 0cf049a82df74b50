package app.breeding

/**
 * A spinner entry. StablesAdapter shows name, which may be null.
 */
internal class StableItem() {
    var id = 0
    var name: String? = null
}
