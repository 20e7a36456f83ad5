/*
 * Tells the screen which offer action a CancelPaymentsResult.Response reports.
 */
package com.drarotor.au.app.payment.offer.ui.viewmodel

enum class OfferResponseType { ACCEPT_OFFER, COUNTER_OFFER }
