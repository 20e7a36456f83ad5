/*
 * Maps server component JSON to view-layer values. The JSON helpers and parseColorOrNull turn
 * conversion exceptions into null. toCommonViewData builds the CommonViewData shared by form
 * fields, and derives the URL parameter info and the visibility rule from the component's
 * attributes and dependency list.
 */
package com.ebay.app.syi.adform.viewmodel

import android.graphics.Color
import com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies.toRule
import com.ebay.app.syi.feature.components.addon.helpdialog.toHelpViewData
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import app.component.Component
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.UrlParameterInfo
import app.fieldrules.ExpressionRule

/**
 * Catches every exception, so any element that is not an array gives null.
 */
fun JsonElement.toJsonArrayOrNull(): JsonArray? = try {
    asJsonArray
} catch (e: Exception) {
    null
}

fun JsonElement.toBooleanOrNull(): Boolean? = try {
    asBoolean
} catch (e: Exception) {
    null
}

fun Component.toCommonViewData(
    isFramed: Boolean = false,
    hasAdditionalStatusAtBottom: Boolean = false,
    isVisibleInit: Boolean = true,
) : CommonViewData? {
    val type = componentType ?: return null
    componentAttributes

    // Component type and id are the only required inputs. A missing label, name, subtype or
    // placeholder becomes an empty string.
    val id = id ?: return null
    val url = componentAttributes?.values?.url
    val paramsInfo = componentAttributes?.values?.paramsInfo?.takeIf {
        it.isNotEmpty()
    }
    // URL parameter info exists only when both a url and a non-empty parameter map are present.
    val urlParameterInfo = if (url == null || paramsInfo == null) {
        null
    } else {
        UrlParameterInfo(
            url = url,
            parameterMap = paramsInfo,
        )
    }

    val leadingDependsOn = dependsOnBooleanExpression
    // Without a boolean expression, only the first dependency that converts to a rule is used.
    // With one, all convertible rules are wrapped in an ExpressionRule, even when that list is
    // empty.
    val dependOnRule = if (leadingDependsOn == null) {
        dependsOnList?.firstNotNullOfOrNull { it.toRule() }
    } else {
        val rules = dependsOnList?.mapNotNull { it.toRule() } ?: emptyList()
        ExpressionRule(
            updaters = rules,
            booleanExpression = leadingDependsOn,
        )
    }

    return CommonViewData(
        id = id,
        labelInitValue = label ?: "",
        componentType = type,
        componentSubType = componentAttributes?.componentSubType ?: "",
        name = name ?: "",
        isFramed = isFramed,
        hasAdditionalStatusAtBottom = hasAdditionalStatusAtBottom,
        isVisibleInit = isVisibleInit,
        placeHolder = componentAttributes?.placeHolder ?: "",
        urlParameterInfo = urlParameterInfo,
        hint = componentAttributes?.hint,
        helpViewData = help?.toHelpViewData(),
        globalVisibleUpdater = dependOnRule,
        needUpdateByEvent = dependOnRule != null,
    )
}

fun JsonElement.toStringOrNull(): String? = try {
    asString
} catch (e: Exception) {
    null
}

/**
 * Returns null for null input and for any string Color.parseColor rejects; for example, "#FF0000"
 * parses but "#12" gives null.
 */
fun String?.parseColorOrNull(): Int? {
    if (this == null) return null
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        null
    }
}
