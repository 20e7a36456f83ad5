package app.location2

import com.velderex.categorylocation.models.location.Location

// Abbreviation of the state or territory this location id stands for, or "" if none
fun Location.stateCode(): String {
    // Exact string match on the id; any id not listed yields "" rather than null.
    return when(this.id) {
        "3008838" -> "ACT"
        "3008839" -> "NSW"
        "3008840" -> "NT"
        "3008841" -> "QLD"
        "3008842" -> "SA"
        "3008843" -> "TAS"
        "3008844" -> "VIC"
        "3008845" -> "WA"
        else -> ""
    }
}
