package com.ebay.app.p2pPayments.models.mapping

import io.reactivex.e_2
import io.reactivex.t_2
import io.reactivex.x_2
import payments.PaymentRequestGroup
import rawpayments.AfsNativeDependency
import rxfunctions.MapFunction

class PapiP2pPaymentRequestListMapper: MapFunction<AfsNativeDependency, x_2<PaymentRequestGroup>> {
    override fun apply(rawP2pPaymentRequestList: AfsNativeDependency):
            x_2<PaymentRequestGroup> {
        // One mapper instance is reused for every raw request in the list.
        val papiP2pPaymentRequestMapper = LengthValidationData()
        // The mapped requests are wrapped together in a single PaymentRequestGroup.
        return e_2.m(rawP2pPaymentRequestList.paymentRequests)
            .o { rawP2pPaymentRequest -> papiP2pPaymentRequestMapper.toPaymentRequest(rawP2pPaymentRequest) }
            .I() .n { p2pPaymentRequests -> t_2.o(PaymentRequestGroup(p2pPaymentRequests)) }
    }
}
