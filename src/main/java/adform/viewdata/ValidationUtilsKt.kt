/*
 * Treats both null data and data with an empty lengthValidationItems list as empty.
 */
package adform.viewdata

fun isNullOrEmpty(lengthValidationData: LengthValidationData?) = lengthValidationData == null || lengthValidationData.lengthValidationItems.isEmpty()
