/*
 * Returns a fixed JSON description of a post-ad form for a client to render and validate. The
 * top-level "components" array holds five SECTION entries. Each section nests GROUP entries, and
 * each group holds field entries with an id, componentType, submit name, label,
 * componentAttributes and an optional constraintList of checks such as REQUIRED, LENGTH_RANGE,
 * VALUE_RANGE, TYPE, URL and WHITE_LIST_REGEX. Some entries point at others inside the same text:
 * the price suggestion's dependsOnList names the title field's id, and its paramsInfo maps request
 * parameters to the "title" and "level2CategoryId" field names. The object keeps no state, so
 * every call returns the same text.
 */
package ad.config

/**
 * A stateless singleton with one method. Entries in the JSON refer to each other by literal id and
 * name strings. Renaming a field's "id" or "name" therefore requires updating every dependsOnList
 * "componentId"/"field" and every paramsInfo value that quotes it, or those references will no
 * longer match any component.
 */
object PostAdFormConfig {

    /** Returns the post-ad form layout as a JSON document. */
    fun getFormJson(): String {
        // This is a raw string, so Kotlin processes no backslash escapes. A source pattern such as
        // "\\b(?:0[23478])" reaches the JSON parser with two backslashes, which JSON decodes to
        // \b, a regex word boundary. "$" is only a template marker before a letter, underscore or
        // "{". That is why "$1.00" in the price error message stays literal, but text like "$abc"
        // would be substituted. trimIndent drops the blank first line after the opening quotes and
        // strips the smallest indent shared by the non-blank lines. Here that indent is the four
        // spaces before the outer "{" and the closing "}", so "{" starts at column 0 and
        // "components" keeps four spaces. The last line is not blank, so its trailing spaces after
        // "}" remain.
        val formJson = """
    {
        "components": [
            {
                "id": "18403_SECTION_ad_mobile_primary",
                "componentType": "SECTION",
                "label": "",
                "childComponents": [
                    {
                        "id": "18403_GROUP_TITLE",
                        "componentType": "GROUP",
                        "childComponents": [
                            {
                                "id": "18403_TEXT_FIELD_ad_title",
                                "componentType": "TEXT_FIELD",
                                "constraintList": [
                                    {
                                        "constraintType": "REQUIRED",
                                        "errorMessage": "Title is required"
                                    },
                                    {
                                        "constraintType": "LENGTH_RANGE",
                                        "constraintAttributes": {
                                            "min": 8,
                                            "max": 70
                                        },
                                        "errorMessage": "Title should be between 8 and 70 characters"
                                    },
                                    {
                                        "constraintType": "TYPE",
                                        "constraintAttributes": "TEXT"
                                    }
                                ],
                                "name": "title",
                                "componentAttributes": {
                                    "inputType": "TEXT",
                                    "placeHolder": "Enter title",
                                    "softValidationData": {
                                        "min": {
                                            "indicatorColor": "#ee4055",
                                            "hintText": "Your listing title is too short",
                                            "length": 10,
                                            "indicatorBackgroundColor": "#f9d3d7"
                                        },
                                        "medium": {
                                            "indicatorColor": "#f18e0d",
                                            "hintText": "The title is getting there",
                                            "length": 20,
                                            "indicatorBackgroundColor": "#fce9d2"
                                        },
                                        "good": {
                                            "indicatorColor": "#3baa33",
                                            "hintText": "Perfect!",
                                            "length": 70,
                                            "indicatorBackgroundColor": "#aee2aa"
                                        }
                                    }
                                },
                                "label": "Title*"
                            }
                        ],
                        "groupName": "TITLE",
                        "editable": true
                    },
                    {
                        "id": "18403_GROUP_CATEGORY",
                        "componentType": "GROUP",
                        "childComponents": [
                            {
                                "id": "18403_CATEGORY_FIELD_ad_category",
                                "componentType": "CATEGORY_FIELD",
                                "name": "level2CategoryId",
                                "componentAttributes": {
                                    "defaultCategory": "Other Home & Garden"
                                },
                                "label": "Category"
                            }
                        ],
                        "groupName": "CATEGORY",
                        "editable": true
                    }
                ]
            },
            {
                "id": "18403_SECTION_ad_mobile_picture",
                "componentType": "SECTION",
                "label": "Photos",
                "childComponents": [
                    {
                        "id": "18403_GROUP_add_pictures",
                        "componentType": "GROUP",
                        "childComponents": [
                            {
                                "id": "18403_UPLOAD_FIELD_image_upload",
                                "componentType": "UPLOAD_FIELD",
                                "name": "images",
                                "componentAttributes": {
                                    "photoCount": 10
                                }
                            }
                        ],
                        "groupName": "add_pictures",
                        "editable": true
                    },
                    {
                        "id": "18403_GROUP_PHOTO_TIP",
                        "componentType": "GROUP",
                        "childComponents": [
                            {
                                "id": "18403_TIP_PHOTO_TIP",
                                "componentType": "TIP",
                                "componentAttributes": {
                                    "richTextTitle": "More photos get more replies",
                                    "richTextInfo": "Try to include photos from all angles, important features and make sure to show any damage or wear."
                                }
                            }
                        ],
                        "groupName": "PHOTO_TIP",
                        "editable": true
                    },
                    {
                        "id": "18403_GROUP_DESCRIPTIONS",
                        "componentType": "GROUP",
                        "childComponents": [
                            {
                                "id": "18403_TEXT_AREA_ad_description",
                                "componentType": "TEXT_AREA",
                                "constraintList": [
                                    {
                                        "constraintType": "REQUIRED",
                                        "errorMessage": "Description is required"
                                    },
                                    {
                                        "constraintType": "LENGTH_RANGE",
                                        "constraintAttributes": {
                                            "min": 20,
                                            "max": 4000
                                        },
                                        "errorMessage": "Description should be between 20 and 4000 characters"
                                    },
                                    {
                                        "constraintType": "TYPE",
                                        "constraintAttributes": "TEXT"
                                    }
                                ],
                                "name": "description",
                                "componentAttributes": {
                                    "enableRichText": false,
                                    "maxWords": 4000,
                                    "placeHolder": "Enter description"
                                },
                                "label": "Description*"
                            }
                        ],
                        "groupName": "DESCRIPTIONS",
                        "editable": true
                    }
                ]
            },
            {
                "id": "18403_SECTION_ad_detail_mobile",
                "componentType": "SECTION",
                "label": "",
                "childComponents": [
                    {
                        "id": "18403_GROUP_MOB_ATTRIBUTES",
                        "componentType": "GROUP",
                        "childComponents": [
                            {
                                "id": "18403_ATTRIBUTE_DETAILS_Details",
                                "componentType": "ATTRIBUTE_DETAILS",
                                "componentAttributes": {
                                    "sections": [
                                        {
                                            "id": "18403_SECTION_Required",
                                            "componentType": "SECTION",
                                            "label": "Required",
                                            "childComponents": [
                                                {
                                                    "id": "18403_GROUP_AD_TYPE",
                                                    "componentType": "GROUP",
                                                    "childComponents": [
                                                        {
                                                            "id": "18403_SINGLE_SELECTION_FIELD_AD_TYPE",
                                                            "componentType": "SINGLE_SELECTION_FIELD",
                                                            "constraintList": [
                                                                {
                                                                    "constraintType": "REQUIRED",
                                                                    "errorMessage": "Ad type is required"
                                                                }
                                                            ],
                                                            "name": "adType",
                                                            "componentAttributes": {
                                                                "componentSubType": "BUTTON_GROUP_FIELD",
                                                                "defaultOption": "OFFER",
                                                                "options": [
                                                                    {
                                                                        "description": "Offered",
                                                                        "id": "OFFER"
                                                                    },
                                                                    {
                                                                        "description": "Wanted",
                                                                        "id": "WANTED"
                                                                    }
                                                                ],
                                                                "placeHolder": "Choose one"
                                                            },
                                                            "label": "Ad type*"
                                                        }
                                                    ],
                                                    "groupName": "AD_TYPE",
                                                    "editable": true
                                                },
                                                {
                                                    "id": "18403_GROUP_other_home_garden.condition_s",
                                                    "componentType": "GROUP",
                                                    "childComponents": [
                                                        {
                                                            "id": "18403_SINGLE_SELECTION_FIELD_other_home_garden.condition_s",
                                                            "componentType": "SINGLE_SELECTION_FIELD",
                                                            "constraintList": [
                                                                {
                                                                    "constraintType": "REQUIRED",
                                                                    "errorMessage": "Condition is required"
                                                                }
                                                            ],
                                                            "name": "attributeMap[other_home_garden.condition_s]",
                                                            "componentAttributes": {
                                                                "componentSubType": "BUTTON_GROUP_FIELD",
                                                                "options": [
                                                                    {
                                                                        "description": "Used",
                                                                        "id": "used"
                                                                    },
                                                                    {
                                                                        "description": "New",
                                                                        "id": "new"
                                                                    }
                                                                ],
                                                                "placeHolder": "Choose one"
                                                            },
                                                            "label": "Condition*"
                                                        }
                                                    ],
                                                    "groupName": "other_home_garden.condition_s",
                                                    "editable": true
                                                }
                                            ]
                                        },
                                        {
                                            "id": "18403_SECTION_Optional",
                                            "componentType": "SECTION",
                                            "label": "Additional information",
                                            "childComponents": [
                                                {
                                                    "id": "18403_GROUP_other_home_garden.offer_shipping_s",
                                                    "componentType": "GROUP",
                                                    "childComponents": [
                                                        {
                                                            "id": "18403_BOOLEAN_FIELD_offer_shipping",
                                                            "componentType": "BOOLEAN_FIELD",
                                                            "name": "offerShipping",
                                                            "componentAttributes": {
                                                                "richTextInfo": "Reach buyers Australia wide by offering shipping. Your item can still be picked up locally. [Learn more](https://help.tradeboard.example/AU/articles/en_US/KB_Article/Seller-Shipping-Guide-AU)",
                                                                "enabled": false
                                                            },
                                                            "label": "Shipping"
                                                        }
                                                    ],
                                                    "groupName": "other_home_garden.offer_shipping_s",
                                                    "editable": true
                                                }
                                            ]
                                        }
                                    ],
                                    "placeHolder": "Entered details"
                                },
                                "label": "Details*",
                                "name": "Details"
                            }
                        ],
                        "groupName": "MOB_ATTRIBUTES",
                        "editable": true
                    }
                ]
            },
            {
                "id": "18403_SECTION_ad_mobile_secondary",
                "componentType": "SECTION",
                "label": "",
                "childComponents": [
                    {
                        "id": "18403_GROUP_PRICE_SUGGESTION",
                        "componentType": "GROUP",
                        "childComponents": [
                            {
                                "id": "18403_PRICE_SUGGESTION_landaNor",
                                "componentType": "PRICE_SUGGESTION",
                                "name": "landaNor",
                                "componentAttributes": {
                                    "tag": "BETA",
                                    "label": "Price suggestion",
                                    "text": "This is based on similar items listed on Tradeboard",
                                    "buttonText": "Use this price",
                                    "values": {
                                        "url": "v2/ml-price-estimator/price",
                                        "paramsInfo": {
                                            "listing_title": "title",
                                            "categoryId": "level2CategoryId"
                                        }
                                    },
                                    "helpUrl": "https://help.tradeboard.example/AU/articles/en_US/KB_Article/price-suggestion-AU/"
                                },
                                "dependsOnList": [
                                    {
                                        "constraint": {
                                            "constraintType": "LENGTH_RANGE",
                                            "constraintAttributes": {
                                                "min": 8,
                                                "max": 70
                                            }
                                        },
                                        "componentId": "18403_TEXT_FIELD_ad_title",
                                        "field": "title"
                                    }
                                ]
                            }
                        ],
                        "groupName": "PRICE_SUGGESTION",
                        "editable": true
                    },
                    {
                        "id": "18403_GROUP_PRICE",
                        "componentType": "GROUP",
                        "childComponents": [
                            {
                                "id": "18403_PRICE_FIELD_ad_price",
                                "label": "Your price*",
                                "componentType": "PRICE_FIELD",
                                "constraintList": [
                                    {
                                        "constraintType": "REQUIRED",
                                        "errorMessage": "Your price is required"
                                    },
                                    {
                                        "constraintType": "VALUE_RANGE",
                                        "constraintAttributes": {
                                            "min": 1
                                        },
                                        "errorMessage": "We do not accept anything less than $1.00, please update your price."
                                    },
                                    {
                                        "constraintType": "VALUE_RANGE",
                                        "constraintAttributes": {
                                            "max": 2147483647
                                        },
                                        "errorMessage": "Your price should be at most 2147483647.00"
                                    }
                                ],
                                "componentAttributes": {
                                    "pricePlaceHolder": "Enter your price",
                                    "priceTypePlaceHolder": "Choose price type",
                                    "priceAmountSubmitName": "price.amount",
                                    "priceOptions": [
                                        {
                                            "priceType": "FREE",
                                            "includeAmount": false,
                                            "priceTypeLabel": "Free",
                                            "priceTypeSubmitName": "price.type",
                                            "priceTypeSubmitValue": "FREE"
                                        },
                                        {
                                            "priceType": "FIXED",
                                            "includeAmount": true,
                                            "priceTypeLabel": "Fixed Price",
                                            "priceTypeSubmitName": "price.type",
                                            "priceTypeSubmitValue": "FIXED"
                                        },
                                        {
                                            "priceType": "NEGOTIABLE",
                                            "includeAmount": true,
                                            "priceTypeLabel": "Negotiable",
                                            "priceTypeSubmitName": "price.type",
                                            "priceTypeSubmitValue": "NEGOTIABLE"
                                        },
                                        {
                                            "priceType": "SWAP_TRADE",
                                            "includeAmount": false,
                                            "priceTypeLabel": "Swap/Trade",
                                            "priceTypeSubmitName": "price.type",
                                            "priceTypeSubmitValue": "SWAP_TRADE"
                                        }
                                    ],
                                    "defaultPriceOption": {
                                        "priceType": "FIXED",
                                        "includeAmount": true,
                                        "priceTypeLabel": "Fixed Price",
                                        "priceTypeSubmitName": "price.type",
                                        "priceTypeSubmitValue": "FIXED"
                                    }
                                },
                                "name": "price"
                            }
                        ],
                        "groupName": "PRICE",
                        "editable": true
                    }
                ]
            },
            {
                "id": "18403_SECTION_ad_contact_details_mobile",
                "componentType": "SECTION",
                "label": "",
                "childComponents": [
                    {
                        "id": "18403_GROUP_CONTACT_NAME",
                        "componentType": "GROUP",
                        "childComponents": [
                            {
                                "id": "18403_TEXT_FIELD_contact_name",
                                "componentType": "TEXT_FIELD",
                                "constraintList": [
                                    {
                                        "constraintType": "REQUIRED",
                                        "errorMessage": "Contact name is required"
                                    },
                                    {
                                        "constraintType": "LENGTH_RANGE",
                                        "constraintAttributes": {
                                            "min": 2,
                                            "max": 50
                                        },
                                        "errorMessage": "Contact name should be between 2 and 50 characters"
                                    },
                                    {
                                        "constraintType": "URL",
                                        "constraintAttributes": "/p-post-ad-ajax-validate/p-validateContactName"
                                    }
                                ],
                                "name": "contactName",
                                "componentAttributes": {
                                    "inputType": "TEXT",
                                    "placeHolder": "Enter contact name"
                                },
                                "label": "Contact name*",
                                "value": "Sam Example "
                            }
                        ],
                        "groupName": "CONTACT_NAME",
                        "editable": true
                    },
                    {
                        "id": "18403_GROUP_CONTACT_LOCATION",
                        "componentType": "GROUP",
                        "childComponents": [
                            {
                                "id": "18403_LOCATION_FIELD_contact_location",
                                "componentType": "LOCATION_FIELD",
                                "constraintList": [
                                    {
                                        "constraintType": "REQUIRED",
                                        "errorMessage": "Location* is required"
                                    },
                                    {
                                        "constraintType": "TYPE",
                                        "constraintAttributes": "LOCATION"
                                    }
                                ],
                                "name": "mapAddress",
                                "componentAttributes": {
                                    "placeHolder": "Enter location",
                                    "mapAddress": "Saibai Island, QLD 4875",
                                    "locationId": 3005167,
                                    "longitude": 142.6876,
                                    "latitude": -9.3959,
                                    "postcode": 4875,
                                    "localityName": "Saibai Island",
                                    "hint": "Location will appear in search results, on your live ad, and emails to potential buyers."
                                },
                                "label": "Location*"
                            }
                        ],
                        "groupName": "CONTACT_LOCATION",
                        "editable": true
                    },
                    {
                        "id": "18403_GROUP_CONTACT_PHONE",
                        "componentType": "GROUP",
                        "childComponents": [
                            {
                                "id": "18403_TEXT_FIELD_phone_number",
                                "componentType": "TEXT_FIELD",
                                "constraintList": [
                                    {
                                        "constraintType": "TYPE",
                                        "constraintAttributes": "PHONE_NUMBER"
                                    },
                                    {
                                        "constraintType": "URL",
                                        "constraintAttributes": "/p-post-ad-ajax-validate/p-validatePhone"
                                    },
                                    {
                                        "constraintType": "WHITE_LIST_REGEX",
                                        "constraintAttributes": [
                                            {
                                                "prefixRegex": "\\b(?:0[23478]).*",
                                                "fullRegex": "\\b(?:0[23478])?[\\-\\(\\)\\s]?\\d{4}[\\-\\(\\)\\s]?\\d{4}\\b",
                                                "errorMessage": "Phone number should be in (0x)-xxxx-xxxx format"
                                            },
                                            {
                                                "prefixRegex": "\\b(?:61\\W?[23478]).*",
                                                "fullRegex": "\\b(?:61\\W?[23478])?[\\-\\(\\)\\s]?\\d{4}[\\-\\(\\)\\s]?\\d{4}\\b",
                                                "errorMessage": "Phone number should be in (61x)-xxxx-xxxx format"
                                            },
                                            {
                                                "prefixRegex": "\\b04\\d{2}[\\-\\(\\)\\s]?.*",
                                                "fullRegex": "\\b04\\d{2}[\\-\\(\\)\\s]?\\d{3}[\\-\\(\\)\\s]?\\d{3}\\b",
                                                "errorMessage": "Phone number should be in 04xx-xxx-xxx format"
                                            },
                                            {
                                                "prefixRegex": "\\b61[\\-\\(\\)\\s]?4.*",
                                                "fullRegex": "\\b61[\\-\\(\\)\\s]?4\\d{2}[\\-\\(\\)\\s]?\\d{3}[\\-\\(\\)\\s]?\\d{3}\\b",
                                                "errorMessage": "Phone number should be in 61-4xx-xxx-xxx format"
                                            },
                                            {
                                                "prefixRegex": "\\b614[\\-\\(\\)\\s]?.*",
                                                "fullRegex": "\\b614[\\-\\(\\)\\s]?\\d{4}[\\-\\(\\)\\s]?\\d{4}\\b",
                                                "errorMessage": "Phone number should be in 614-xxxx-xxxx format"
                                            },
                                            {
                                                "prefixRegex": "\\b1[38]00[\\-\\(\\)\\s]?.*",
                                                "fullRegex": "\\b1[38]00[\\-\\(\\)\\s]?\\d{3}[\\-\\(\\)\\s]?\\d{3}\\b",
                                                "errorMessage": "Phone number should be in 1[3 or 8]00-xxx-xxx format"
                                            },
                                            {
                                                "prefixRegex": "\\b190\\d[\\-\\(\\)\\s]?.*",
                                                "fullRegex": "\\b190\\d[\\-\\(\\)\\s]?\\d{3}[\\-\\(\\)\\s]?\\d{3}\\b",
                                                "errorMessage": "Phone number should be in 190x-xxx-xxx format"
                                            },
                                            {
                                                "prefixRegex": "\\b180[\\-\\(\\)\\s]?.*",
                                                "fullRegex": "\\b180[\\-\\(\\)\\s]?\\d{2}[\\-\\(\\)\\s]?\\d{2}\\b",
                                                "errorMessage": "Phone number should be in 180-xx-xx format"
                                            },
                                            {
                                                "prefixRegex": "\\b0550[\\-\\(\\)\\s]?.*",
                                                "fullRegex": "\\b0550[\\-\\(\\)\\s]?\\d{3}[\\-\\(\\)\\s]?\\d{3}\\b",
                                                "errorMessage": "Phone number should be in 0550-xxx-xxx format"
                                            },
                                            {
                                                "prefixRegex": "\\b(?:(?:\\+?61)|0)\\W?14[12357][\\-\\(\\)\\s]?.*",
                                                "fullRegex": "\\b(?:(?:\\+?61)|0)\\W?14[12357][\\-\\(\\)\\s]?\\d{3}[\\-\\(\\)\\s]?\\d{3}\\b",
                                                "errorMessage": "Phone number should be in [61 or 0]-14x-xxx-xxx format"
                                            },
                                            {
                                                "prefixRegex": "\\b\\+?611\\W?4[12357][\\-\\(\\)\\s]?.*",
                                                "fullRegex": "\\b\\+?611\\W?4[12357][\\-\\(\\)\\s]?\\d{2}[\\-\\(\\)\\s]?\\d{4}\\b",
                                                "errorMessage": "Phone number should be in (+)611-4x-xx-xxxx format"
                                            }
                                        ],
                                        "errorMessage": "Please input a valid phone number"
                                    }
                                ],
                                "name": "phoneNumber",
                                "componentAttributes": {
                                    "inputType": "PHONE_NUMBER",
                                    "placeHolder": "Enter phone number"
                                },
                                "label": "Phone number",
                                "value": "61491570006"
                            },
                            {
                                "id": "18403_BOOLEAN_FIELD_phone_number",
                                "componentType": "BOOLEAN_FIELD",
                                "name": "showPhoneOnVip",
                                "componentAttributes": {
                                    "richTextInfo": null,
                                    "enabled": true
                                },
                                "label": "Show my number on my ad"
                            }
                        ],
                        "groupName": "CONTACT_PHONE",
                        "layout": "special",
                        "editable": true
                    },
                    {
                        "id": "18403_GROUP_TIP",
                        "componentType": "GROUP",
                        "childComponents": [
                            {
                                "id": "18403_TIP_PHONE_TIP",
                                "componentType": "TIP",
                                "componentAttributes": {
                                    "richTextTitle": "SMS scams alert",
                                    "richTextInfo": "SMS scams often target the Tradeboard community. An SMS message from a potential buyer asking you to respond on email could be a scam. [Learn more](https://help.tradeboard.example/AU/articles/en_US/KB_Article/I-received-an-SMS-asking-me-to-respond-on-email-How-do-I-know-if-this-is-legitimate-AU)"
                                }
                            }
                        ],
                        "groupName": "TIP",
                        "editable": true
                    }
                ]
            }
        ]
    }    """.trimIndent()

        // The text is returned without being parsed here, so a missing comma or brace inside the
        // literal only shows up when a consumer parses it. Several limits repeat as separate
        // literals, and editing one does not change the others. The title LENGTH_RANGE 8..70
        // appears both in the title field and in the price suggestion's dependsOnList. The "good"
        // soft-validation length of 70 matches the title maximum. The description allows 4000
        // characters and sets "maxWords" to 4000. The price has two VALUE_RANGE checks, one for
        // min 1 and one for max 2147483647 (Int.MAX_VALUE), each with its own message.
        return formJson
    }
}
