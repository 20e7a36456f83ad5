/*
 * Converts a raw payment request list into a single PaymentRequestGroup, running every raw request
 * through LengthValidationData.toPaymentRequest in source order.
 */
package com.ebay.app.p2pPayments.models.mapping

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleSource
import payments.PaymentRequestGroup
import rawpayments.AfsNativeDependency
import rxfunctions.MapFunction

class PapiP2pPaymentRequestListMapper: MapFunction<AfsNativeDependency, SingleSource<PaymentRequestGroup>> {
    override fun apply(rawP2pPaymentRequestList: AfsNativeDependency):
            SingleSource<PaymentRequestGroup> {
        val papiP2pPaymentRequestMapper = LengthValidationData()
        // toList collects the mapped requests so the group is emitted once after all are
        // converted; an empty input yields an empty group.
        return Flowable.fromIterable(rawP2pPaymentRequestList.paymentRequests)
            .map { rawP2pPaymentRequest -> papiP2pPaymentRequestMapper.toPaymentRequest(rawP2pPaymentRequest) }
            .toList() .flatMap { p2pPaymentRequests -> Single.just(PaymentRequestGroup(p2pPaymentRequests)) }
    }
}
