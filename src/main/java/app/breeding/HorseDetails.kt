package app.breeding

import java.io.Serializable

/**
 * Serializable so it can travel in fragment arguments; ResultsFragment reads it under "malehorse"
 * and "femalehorse".
 */
class HorseDetails : Serializable {
    var name: String = ""
    var sire: String? = null
    var dam: String? = ""
    var note: String? = ""
    var stableName: String? = null
    var age: Long = 0
    var generation = 1
    var level = 1
    var speed = 0
    var stamina = 0
    var redColor = 0
    var whiteColor = 0
    var blackColor = 0
    var potential = 0
    var quality = 0
    var redWeight: Float? = null
    var whiteWeight: Float? = null
    var blackWeight: Float? = null
    var scoreBonus: Float? = 0F
}
