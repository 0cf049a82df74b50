/*
 * Serializable holder for grade, row id and tier bounds plus an average grade, each null until
 * set.
 */
package app.breeding

import java.io.Serializable

class BreedingState : Serializable {
    @JvmField var minGrade: Int? = null
    @JvmField var maxGrade: Int? = null
    var minRowId: Int? = null
    var maxRowId: Int? = null
    var minTier: Int? = null
    var maxTier: Int? = null
    @JvmField var averageGrade: Double? = null
}
