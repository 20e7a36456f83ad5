/*
 * Supplies the ad-posting form definition as one JSON text, held in a Kotlin raw string and
 * returned by the single function of a singleton object. The JSON nests components as SECTION,
 * then GROUP, then fields. Each component carries an id and a componentType, and may also carry
 * componentAttributes, a constraintList, a name and a label. Nothing here parses or checks the
 * JSON, so callers must parse the text themselves. Raw strings do not process backslash escapes,
 * so sequences such as \" and \n reach the parser unchanged and are read as JSON escapes, while
 * ${'$'} puts a literal dollar sign before each price.
 */
package ad.config

/**
 * Form components for the bundle, add-on and optional extra sections of ad posting, as JSON.
 */
object AdConfig {
    @JvmStatic
    fun getAdComponentsJson() =
        """{
    "components": [
        {
            "id": "22304_SECTION_ad_bundle",
            "componentType": "SECTION",
            "label": "Bundles",
            "childComponents": [
                {
                    "id": "22304_GROUP_BUNDLE",
                    "componentType": "GROUP",
                    "childComponents": [
                        {
                            "id": "22304_SPECIAL_INFO_FIELD_BUNDLE_SPECIAL_INFO",
                            "componentType": "SPECIAL_INFO_FIELD",
                            "componentAttributes": {
                                "richTextInfo": "Your ad will be live for **30** days."
                            }
                        },
                        {
                            "id": "22304_BUNDLE_SELECTION_bundle_selection",
                            "componentType": "BUNDLE_SELECTION",
                            "constraintList": [
                                {
                                    "constraintType": "REQUIRED",
                                    "errorMessage": "Bundles is required"
                                }
                            ],
                            "name": "bundleSelection",
                            "componentAttributes": {
                                "defaultOption": {
                                    "id": "22304_BUNDLE_B2C_PACKAGE_1",
                                    "componentType": "BUNDLE",
                                    "componentAttributes": {
                                        "name": "B2C_PACKAGE_1",
                                        "colors": {
                                            "primaryColor": {
                                                "light": "#25277A",
                                                "dark": "#25277A"
                                            },
                                            "secondaryColor": {
                                                "light": "#EDEDFD",
                                                "dark": "#EDEDFD"
                                            }
                                        },
                                        "title": "Plus",
                                        "subTitle": {
                                            "richTextInfo": "Keep your ad fresh with:"
                                        },
                                        "bundlePrice": 34.0,
                                        "displayPrice": "${'$'}34",
                                        "bundleDuration": 30,
                                        "bundleDetails": [
                                            "Prime positioning with a weekly \"bump up\" in search results"
                                        ],
                                        "status": "ENABLED",
                                        "statusLabel": "POPULAR",
                                        "includedAddons": [],
                                        "recommended": true
                                    }
                                },
                                "options": [
                                    {
                                        "id": "22304_BUNDLE_PACKAGE_0",
                                        "componentType": "BUNDLE",
                                        "componentAttributes": {
                                            "name": "PACKAGE_0",
                                            "colors": {
                                                "primaryColor": {
                                                    "light": "#25277A",
                                                    "dark": "#25277A"
                                                },
                                                "secondaryColor": {
                                                    "light": "#EDEDFD",
                                                    "dark": "#EDEDFD"
                                                }
                                            },
                                            "title": "Starter",
                                            "subTitle": {
                                                "richTextInfo": "You're entitled to a free listing!\n\n<br />Note - You can only have one free listing per category at a time. If you want to post any other Engineering while this listing is live, you will need to pay a fee."
                                            },
                                            "bundlePrice": 0.0,
                                            "displayPrice": "${'$'}0",
                                            "bundleDuration": 30,
                                            "status": "ENABLED",
                                            "includedAddons": [],
                                            "recommended": false
                                        }
                                    },
                                    {
                                        "id": "22304_BUNDLE_B2C_PACKAGE_1",
                                        "componentType": "BUNDLE",
                                        "componentAttributes": {
                                            "name": "B2C_PACKAGE_1",
                                            "colors": {
                                                "primaryColor": {
                                                    "light": "#25277A",
                                                    "dark": "#25277A"
                                                },
                                                "secondaryColor": {
                                                    "light": "#EDEDFD",
                                                    "dark": "#EDEDFD"
                                                }
                                            },
                                            "title": "Plus",
                                            "subTitle": {
                                                "richTextInfo": "Keep your ad fresh with:"
                                            },
                                            "bundlePrice": 34.0,
                                            "displayPrice": "${'$'}34",
                                            "bundleDuration": 30,
                                            "bundleDetails": [
                                                "Prime positioning with a weekly \"bump up\" in search results"
                                            ],
                                            "status": "ENABLED",
                                            "statusLabel": "POPULAR",
                                            "includedAddons": [],
                                            "recommended": true
                                        }
                                    },
                                    {
                                        "id": "22304_BUNDLE_B2C_PACKAGE_2",
                                        "componentType": "BUNDLE",
                                        "componentAttributes": {
                                            "name": "B2C_PACKAGE_2",
                                            "colors": {
                                                "primaryColor": {
                                                    "light": "#25277A",
                                                    "dark": "#25277A"
                                                },
                                                "secondaryColor": {
                                                    "light": "#EDEDFD",
                                                    "dark": "#EDEDFD"
                                                }
                                            },
                                            "title": "Featured",
                                            "subTitle": {
                                                "richTextInfo": "Give your ad a professional feel with:"
                                            },
                                            "bundlePrice": 57.0,
                                            "displayPrice": "${'$'}57",
                                            "bundleDuration": 30,
                                            "bundleDetails": [
                                                "Prime positioning with a weekly \"bump up\" in search results",
                                                "Stand out from the crowd including your company logo on your job ad and in search results"
                                            ],
                                            "status": "ENABLED",
                                            "includedAddons": [
                                                "22304_ADD_ON_AD_GP_TOP_AD",
                                                "22304_ADD_ON_AD_COMPANY_LOGO"
                                            ],
                                            "recommended": false
                                        }
                                    },
                                    {
                                        "id": "22304_BUNDLE_B2C_PACKAGE_3",
                                        "componentType": "BUNDLE",
                                        "componentAttributes": {
                                            "name": "B2C_PACKAGE_3",
                                            "colors": {
                                                "primaryColor": {
                                                    "light": "#25277A",
                                                    "dark": "#25277A"
                                                },
                                                "secondaryColor": {
                                                    "light": "#EDEDFD",
                                                    "dark": "#EDEDFD"
                                                }
                                            },
                                            "title": "Premium",
                                            "subTitle": {
                                                "richTextInfo": "Maximise your exposure and get the best chance of success, with:"
                                            },
                                            "bundlePrice": 117.0,
                                            "displayPrice": "${'$'}117",
                                            "bundleDuration": 30,
                                            "bundleDetails": [
                                                "Weekly bump up in search results",
                                                "Stand out from the crowd including your company logo on your job ad and in search results",
                                                "Set your ad apart by including 3 Selling Points in the search results page",
                                                "Set your ad apart in search results with a top ad listing"
                                            ],
                                            "status": "ENABLED",
                                            "includedAddons": [
                                                "22304_ADD_ON_AD_GP_TOP_AD",
                                                "22304_ADD_ON_AD_COMPANY_LOGO",
                                                "22304_ADD_ON_AD_SELLING_POINTS"
                                            ],
                                            "recommended": false
                                        }
                                    }
                                ],
                                "style": "carousel"
                            },
                            "label": "Bundles*"
                        }
                    ],
                    "groupName": "BUNDLE",
                    "layout": "special",
                    "editable": true
                }
            ]
        },
        {
            "id": "22304_SECTION_ad_package",
            "componentType": "SECTION",
            "label": "Add-ons",
            "childComponents": [
                {
                    "id": "22304_GROUP_ADDON_GROUP",
                    "componentType": "GROUP",
                    "childComponents": [
                        {
                            "id": "22304_ADD_ON_AD_HIGHLIGHT",
                            "componentType": "ADD_ON",
                            "componentAttributes": {
                                "title": "Highlight",
                                "subTitle": "With a highlighted background, stand out from other results",
                                "hideDays": false,
                                "addOnHelp": {
                                    "helpHeader": "Highlight",
                                    "helpBody": "Highlights the background colour of your Ad in search results, making it standout and attract more visits.",
                                    "resourceLink": "https://static-qa.example/cached/img/au/freemium/mobile/gt-popup-anims-highlight@2x.png"
                                },
                                "addOnType": "AD_HIGHLIGHT",
                                "sellingOptions": [
                                    {
                                        "option": 7,
                                        "displayOption": "7 days",
                                        "price": 7.50,
                                        "displayPrice": "${'$'}7.50",
                                        "featureType": "AD_HIGHLIGHT"
                                    },
                                    {
                                        "option": 14,
                                        "displayOption": "14 days",
                                        "price": 15.00,
                                        "displayPrice": "${'$'}15",
                                        "featureType": "AD_HIGHLIGHT_14"
                                    },
                                    {
                                        "option": 21,
                                        "displayOption": "21 days",
                                        "price": 22.50,
                                        "displayPrice": "${'$'}22.50",
                                        "featureType": "AD_HIGHLIGHT_21"
                                    }
                                ],
                                "status": "ENABLED",
                                "selected": false,
                                "editable": true
                            },
                            "name": "adHighlight"
                        },
                        {
                            "id": "22304_ADD_ON_AD_GP_TOP_AD",
                            "componentType": "ADD_ON",
                            "componentAttributes": {
                                "title": "Top Ad",
                                "subTitle": "Get more views by being seen first",
                                "hideDays": false,
                                "addOnHelp": {
                                    "helpHeader": "Top Ad",
                                    "helpBody": "Top Ads are Tradepost Ads which appear in a section at the top of a category's page for multiple days. More people read and reply to these Ads because of their prominent position on top of category listings over a long period of time. While posting Ads on Tradepost is free, making it a Top Ad costs a small fee.",
                                    "resourceLink": "https://static-qa.example/cached/img/au/freemium/mobile/gt-popup-anims-topad@2x.png"
                                },
                                "addOnType": "AD_GP_TOP_AD",
                                "sellingOptions": [
                                    {
                                        "option": 7,
                                        "displayOption": "7 days",
                                        "price": 41.00,
                                        "displayPrice": "${'$'}41",
                                        "featureType": "AD_GP_TOP_AD"
                                    },
                                    {
                                        "option": 14,
                                        "displayOption": "14 days",
                                        "price": 82.00,
                                        "displayPrice": "${'$'}82",
                                        "featureType": "AD_GP_TOP_AD_14"
                                    },
                                    {
                                        "option": 21,
                                        "displayOption": "21 days",
                                        "price": 123.00,
                                        "displayPrice": "${'$'}123",
                                        "featureType": "AD_GP_TOP_AD_21"
                                    }
                                ],
                                "status": "ENABLED",
                                "selected": false,
                                "editable": true
                            },
                            "name": "adGpTopAd"
                        },
                        {
                            "id": "22304_ADD_ON_AD_COMPANY_LOGO",
                            "componentType": "ADD_ON",
                            "componentAttributes": {
                                "title": "Company logo",
                                "subTitle": "Make your ad stand out in search results by including your logo",
                                "hideDays": true,
                                "addOnHelp": {
                                    "helpHeader": "Company logo",
                                    "helpBody": "Highlights the background colour of your Ad in search results, making it standout and attract more visits.",
                                    "resourceLink": "https://static-qa.example/cached/img/au/freemium/mobile/gt-popup-anims-topad@2x.png"
                                },
                                "addOnType": "AD_COMPANY_LOGO",
                                "status": "ENABLED",
                                "selected": false,
                                "editable": true,
                                "nestedComponents": [
                                    {
                                        "id": "22304_GROUP_AD_COMPANY_LOGO",
                                        "componentType": "GROUP",
                                        "childComponents": [
                                            {
                                                "id": "22304_UPLOAD_FIELD_maintenance.businesslogourl_s",
                                                "componentType": "UPLOAD_FIELD",
                                                "name": "attributeMap[maintenance.businesslogourl_s]",
                                                "label": "Company logo",
                                                "componentAttributes": {
                                                    "photoCount": 1,
                                                    "uploadText": "Your logo"
                                                }
                                            }
                                        ],
                                        "groupName": "AD_COMPANY_LOGO",
                                        "editable": true
                                    }
                                ],
                                "includeInBundleOnly": true
                            },
                            "name": "adCompanyLogo"
                        },
                        {
                            "id": "22304_ADD_ON_AD_SELLING_POINTS",
                            "componentType": "ADD_ON",
                            "componentAttributes": {
                                "title": "Selling points",
                                "subTitle": "Include job selling point in search results",
                                "hideDays": true,
                                "addOnHelp": {
                                    "helpHeader": "Selling points",
                                    "helpBody": "Selling points desc",
                                    "resourceLink": "https://static-qa.example/cached/img/au/freemium/mobile/adFetures/selling-points-2x-mob.png"
                                },
                                "addOnType": "AD_SELLING_POINTS",
                                "status": "ENABLED",
                                "selected": false,
                                "editable": true,
                                "nestedComponents": [
                                    {
                                        "id": "22304_GROUP_highlight1",
                                        "componentType": "GROUP",
                                        "childComponents": [
                                            {
                                                "id": "22304_TEXT_FIELD_maintenance.highlight1_s",
                                                "componentType": "TEXT_FIELD",
                                                "name": "attributeMap[maintenance.highlight1_s]",
                                                "componentAttributes": {
                                                    "inputType": "TEXT",
                                                    "placeHolder": "Selling point 1"
                                                },
                                                "label": "Three selling points of the job"
                                            }
                                        ],
                                        "groupName": "highlight1",
                                        "editable": true
                                    },
                                    {
                                        "id": "22304_GROUP_highlight2",
                                        "componentType": "GROUP",
                                        "childComponents": [
                                            {
                                                "id": "22304_TEXT_FIELD_maintenance.highlight2_s",
                                                "componentType": "TEXT_FIELD",
                                                "name": "attributeMap[maintenance.highlight2_s]",
                                                "componentAttributes": {
                                                    "inputType": "TEXT",
                                                    "placeHolder": "Selling point 2"
                                                }
                                            }
                                        ],
                                        "groupName": "highlight2",
                                        "editable": true
                                    },
                                    {
                                        "id": "22304_GROUP_highlight3",
                                        "componentType": "GROUP",
                                        "childComponents": [
                                            {
                                                "id": "22304_TEXT_FIELD_maintenance.highlight3_s",
                                                "componentType": "TEXT_FIELD",
                                                "name": "attributeMap[maintenance.highlight3_s]",
                                                "componentAttributes": {
                                                    "inputType": "TEXT",
                                                    "placeHolder": "Selling point 3"
                                                }
                                            }
                                        ],
                                        "groupName": "highlight3",
                                        "editable": true
                                    }
                                ],
                                "includeInBundleOnly": true
                            },
                            "name": "adSellingPoints"
                        }
                    ],
                    "groupName": "ADDON_GROUP",
                    "layout": "special",
                    "editable": true
                }
            ]
        },
        {
            "id": "22304_SECTION_ad_optional_extra",
            "componentType": "SECTION",
            "label": "Optional extra",
            "childComponents": [
                {
                    "id": "22304_GROUP_OPTIONAL_EXTRA_GROUP",
                    "componentType": "GROUP",
                    "childComponents": [
                        {
                            "id": "22304_ADD_ON_AD_URGENT",
                            "componentType": "ADD_ON",
                            "componentAttributes": {
                                "title": "Urgent",
                                "subTitle": "Add an urgent tag and show buyers you're ready to sell now",
                                "hideDays": false,
                                "addOnHelp": {
                                    "helpHeader": "Urgent",
                                    "helpBody": "Urgent Ads are Tradepost Ads where the seller has indicated that they want to sell their item quickly. \nNot only do urgent Ads stand out, but buyers can also filter for urgent Ads by selecting the 'Urgent Ads only' link found on the left hand side of category and search pages. This lets buyers find sellers that want to sell their item quickly and may be willing to accept a lower than usual asking price. The urgent icon is available for purchase for Ads listed in any category.",
                                    "resourceLink": "https://static-qa.example/cached/img/au/freemium/mobile/gt-popup-anims-urgent@2x.png"
                                },
                                "addOnType": "AD_URGENT",
                                "sellingOptions": [
                                    {
                                        "option": 7,
                                        "displayOption": "7 days",
                                        "price": 17.00,
                                        "displayPrice": "${'$'}17",
                                        "featureType": "AD_URGENT"
                                    },
                                    {
                                        "option": 14,
                                        "displayOption": "14 days",
                                        "price": 34.00,
                                        "displayPrice": "${'$'}34",
                                        "featureType": "AD_URGENT_14"
                                    },
                                    {
                                        "option": 21,
                                        "displayOption": "21 days",
                                        "price": 51.00,
                                        "displayPrice": "${'$'}51",
                                        "featureType": "AD_URGENT_21"
                                    }
                                ],
                                "status": "ENABLED",
                                "selected": false,
                                "editable": true
                            },
                            "name": "adUrgent"
                        }
                    ],
                    "groupName": "OPTIONAL_EXTRA_GROUP",
                    "editable": true
                }
            ]
        }
    ]
}        """
}
