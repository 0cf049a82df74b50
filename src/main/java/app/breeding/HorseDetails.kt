/*
 * Serializable record of one horse, so it can be put in a Bundle; ResultsFragment reads two of
 * these and sums their red, white and black counts.
 */
package app.breeding

import java.io.Serializable

class HorseDetails : Serializable {
    var name: String = ""
    var locationName: String? = null
    var sex: String? = ""
    var purpose: String? = ""
    var modelFile: String? = null
    var id: Long = 0
    var tier = 1
    var level = 1
    var deaths = 0
    var breeds = 0
    var redColor = 0
    var whiteColor = 0
    var blackColor = 0
    var potential = 0
    var location = 0
    var speed: Float? = null
    var acceleration: Float? = null
    var rotation: Float? = null
    var braking: Float? = 0F
}
