package app.breeding

import java.io.Serializable

/**
 * Serializable holder whose fields all start null until assigned.
 */
class BreedingState : Serializable {
    var levelOne: Int? = null
    var levelTwo: Int? = null
    var tierOne: Int? = null
    var tierTwo: Int? = null
    var modelOne: Int? = null
    var modelTwo: Int? = null
    var ratio: Double? = null
}
