/*
 * Outcomes of selecting a parameter, telling the view model what to refresh.
 */
package com.ebay.app.car.valuation.input.viewmodel

enum class SelectResult {
    NoChange, // 没有发生变化
    NeedGetNextLevelParameter, // 需要加载下一层的数据
    JustUpdateCurrent, // 刷新当前View
}
