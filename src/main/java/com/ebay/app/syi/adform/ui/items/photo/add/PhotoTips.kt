/*
 * Chooses the tip for the add-photo screen. For the pet category it hides the example images and
 * shows pet-specific advice; otherwise it shows the images with general advice about angles and
 * damage.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

fun AddPhotoData.Companion.createPhotoTips(
    isPetCategory: Boolean,
): AddPhotoData =
    if(isPetCategory)
        AddPhotoData(
            showImages = false,
            content = "Make sure that your pet stands out from the crowd with high-quality photos that showcase their best features. Use natural lighting and a clean background to highlight their unique characteristics."
        )
    else
        AddPhotoData(
            showImages = true,
            content = "Try and include photos from all angles, important features and make sure to show any damage or wear."
        )
