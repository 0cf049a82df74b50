package app.breeding

import java.io.Serializable

/**
 * Serializable holder whose fields all start null until assigned.
 */
class BreedingState : Serializable {
    @JvmField var levelOne: Int? = null
    @JvmField var levelTwo: Int? = null
    var tierOne: Int? = null
    var tierTwo: Int? = null
    var modelOne: Int? = null
    var modelTwo: Int? = null
    @JvmField var ratio: Double? = null
}
