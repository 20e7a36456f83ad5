/*
 * Distinguishes network failures from errors the server returned.
 */
package com.ebay.app.car.valuation.input.viewmodel

enum class ServiceErrorType {
    NetworkError,
    ServerReturnError;
}
