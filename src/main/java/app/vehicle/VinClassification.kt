package app.vehicle

/** Outcome of [VinValidator.classifyVin]. */
enum class VinClassification {
    Valid,
    Invalid,
}
