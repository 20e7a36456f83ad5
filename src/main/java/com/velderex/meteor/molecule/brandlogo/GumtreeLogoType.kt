/*
 * Names three logo variants: PRIMARY and the single-tone MONO_DARK and MONO_LIGHT.
 */
package com.velderex.meteor.molecule.brandlogo

enum class GumtreeLogoType {
    PRIMARY,
    MONO_DARK,
    MONO_LIGHT,
}
