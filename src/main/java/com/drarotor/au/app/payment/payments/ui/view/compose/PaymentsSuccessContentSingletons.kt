/*
 * Holds six composable lambdas, each created once when the object initializes, by passing a
 * stateless Function2 object and a fixed integer key to composableLambdaInstance. When the
 * composer invokes one, it first checks whether it may skip and, if not, opens a trace section,
 * emits its content and closes the trace. Two lambdas emit nothing. Three render
 * PaymentsSuccessContent with fixed resources and a remembered no-op click handler. One renders
 * PaymentsShippingCheckoutSuccessInnerContent, and the checkout variant with extra content nests
 * that emailInput lambda inside PaymentsSuccessContent.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.drarotor.au.app.payment.R

// Shared composable lambda instances for the payments success screens.
object PaymentsSuccessContentSingletons {
  /**
   * Each key passed here matches the first argument of traceEventStart in the wrapped object. For
   * example, -204115370 appears in both places, so a new lambda needs the same number in both.
   */
  val emptyContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -204115370, false, EmptyContentLambda) as Function2<Composer, Int, Unit>

  val emptyPreview: Function2<Composer, Int, Unit> = composableLambdaInstance(
      92885564, false, EmptyPreviewLambda) as Function2<Composer, Int, Unit>

  private val successTitle: Function2<Composer, Int, Unit> = composableLambdaInstance(
      1082364566, false, SuccessTitleLambda) as Function2<Composer, Int, Unit>

  private val checkoutSuccess: Function2<Composer, Int, Unit> = composableLambdaInstance(
      1526146223, false, CheckoutSuccessLambda) as Function2<Composer, Int, Unit>

  /**
   * Public, and also read at run time by CheckoutSuccessWithExtraLambda. It is declared before
   * that lambda's field, so it is already set when that lambda runs.
   */
  val emailInput: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -986374339, false, EmailInputLambda) as Function2<Composer, Int, Unit>

  private val checkoutSuccessWithExtra: Function2<Composer, Int, Unit> = composableLambdaInstance(
      477547667, false, CheckoutSuccessWithExtraLambda) as Function2<Composer, Int, Unit>

  /**
   * Emits no UI. When it is not skipped, its only effect is an empty trace section.
   */
  internal object EmptyContentLambda : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
      // Skip when inputs are unchanged and the composer allows skipping
      if ((changed and 3) == 2 && composer.skipping) {
        // Example: changed = 6 gives 6 and 3 = 2, so the body is skipped if the composer allows
        // it. changed = 1 gives 1, so the body always runs.
        composer.skipToGroupEnd()
        return
      }
      // Tracing is checked separately at the start and at the end, so a start event is only
      // emitted while a trace is active.
      if (isTraceInProgress()) {
        traceEventStart(-204115370, changed, -1, "com.drarotor.au.app.payment.payments.ui.view.compose.ComposableSingletons${'$'}PaymentsSuccessContentKt.lambda${'$'}-204115370.<anonymous> (PaymentsSuccessContent.kt:49)")
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  /**
   * Like EmptyContentLambda, this emits nothing apart from the optional trace events.
   */
  private object EmptyPreviewLambda : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
      if ((changed and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
      }
      if (isTraceInProgress()) {
        traceEventStart(92885564, changed, -1, "com.drarotor.au.app.payment.payments.ui.view.compose.ComposableSingletons${'$'}PaymentsSuccessContentKt.lambda${'$'}92885564.<anonymous> (PaymentsSuccessContent.kt:70)")
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  private object SuccessTitleLambda : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
      if ((changed and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
      }
      if (isTraceInProgress()) {
        traceEventStart(1082364566, changed, -1, "com.drarotor.au.app.payment.payments.ui.view.compose.ComposableSingletons${'$'}PaymentsSuccessContentKt.lambda${'$'}1082364566.<anonymous> (PaymentsSuccessContent.kt:164)")
      }
      // Remembered no-op click handler
      composer.startReplaceGroup(1849434622)
      // On the first composition rememberedValue returns Composer.Empty, so the handler is created
      // and stored. Later compositions get the same instance back instead of a new lambda.
      var onActionClick = composer.rememberedValue()
      if (onActionClick === Composer.Empty) {
        onActionClick = { ignoreClick() }
        composer.updateRememberedValue(onActionClick)
      }
      // Must pair with startReplaceGroup above. Leaving it out would leave the group open and
      // unbalance the composer's groups.
      composer.endReplaceGroup()
      // Passes only the opt-in title and the click handler. The drawable and message arguments
      // stay 0 or null, unlike CheckoutSuccessLambda, which supplies
      // R.drawable.ils_payment_pay_success and a message string.
      PaymentsSuccessContent(
        R.string.optin_success_title,
        onActionClick as () -> Unit,
        null,
        0,
        null,
        0,
        null,
        composer,
        48,
        124,
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }

    /**
     * The body is empty, so pressing the action in this content does nothing.
     */
    private fun ignoreClick() {
    }
  }

  private object CheckoutSuccessLambda : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
      if ((changed and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
      }
      if (isTraceInProgress()) {
        traceEventStart(1526146223, changed, -1, "com.drarotor.au.app.payment.payments.ui.view.compose.ComposableSingletons${'$'}PaymentsSuccessContentKt.lambda${'$'}1526146223.<anonymous> (PaymentsSuccessContent.kt:172)")
      }
      composer.startReplaceGroup(1849434622)
      var onActionClick = composer.rememberedValue()
      if (onActionClick === Composer.Empty) {
        onActionClick = { ignoreClick() }
        composer.updateRememberedValue(onActionClick)
      }
      composer.endReplaceGroup()
      // Supplies the title, illustration and message resources but null for the seventh argument,
      // so no nested content is passed.
      PaymentsSuccessContent(
        R.string.payments_checkout_success_title,
        onActionClick as () -> Unit,
        null,
        R.drawable.ils_payment_pay_success,
        R.string.payments_checkout_success_message,
        0,
        null,
        composer,
        48,
        100,
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }

    private fun ignoreClick() {
    }
  }

  internal object EmailInputLambda : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
      if ((changed and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
      }
      if (isTraceInProgress()) {
        traceEventStart(-986374339, changed, -1, "com.drarotor.au.app.payment.payments.ui.view.compose.ComposableSingletons${'$'}PaymentsSuccessContentKt.lambda${'$'}-986374339.<anonymous> (PaymentsSuccessContent.kt:191)")
      }
      // Remembered no-op email change handler
      composer.startReplaceGroup(1849434622)
      // Same remember pattern as the click handlers, but the stored lambda takes a String and
      // ignores it, so typed text is discarded.
      var onEmailChanged = composer.rememberedValue()
      if (onEmailChanged === Composer.Empty) {
        onEmailChanged = { _: String -> }
        composer.updateRememberedValue(onEmailChanged)
      }
      composer.endReplaceGroup()
      // Passes a fixed email string and the remembered no-op handler. The callee receives the
      // composer and the trailing integer the same way as the other calls.
      PaymentsShippingCheckoutSuccessInnerContent(
        "buyer@shop.example",
        onEmailChanged as (String) -> Unit,
        composer,
        54,
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  private object CheckoutSuccessWithExtraLambda : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
      if ((changed and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
      }
      if (isTraceInProgress()) {
        traceEventStart(477547667, changed, -1, "com.drarotor.au.app.payment.payments.ui.view.compose.ComposableSingletons${'$'}PaymentsSuccessContentKt.lambda${'$'}477547667.<anonymous> (PaymentsSuccessContent.kt:185)")
      }
      composer.startReplaceGroup(1849434622)
      var onActionClick = composer.rememberedValue()
      if (onActionClick === Composer.Empty) {
        onActionClick = { ignoreClick() }
        composer.updateRememberedValue(onActionClick)
      }
      composer.endReplaceGroup()
      // Same arguments as CheckoutSuccessLambda except the seventh, which is the emailInput
      // singleton, so this content embeds the email input. The trailing integers also differ from
      // CheckoutSuccessLambda's.
      PaymentsSuccessContent(
        R.string.payments_checkout_success_title,
        onActionClick as () -> Unit,
        null,
        R.drawable.ils_payment_pay_success,
        R.string.payments_checkout_success_message,
        0,
        PaymentsSuccessContentSingletons.emailInput,
        composer,
        1572912,
        36,
      )
      // Closes the trace section opened above, only if tracing is active at this point.
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }

    /**
     * The empty body makes the remembered click handler a no-op, as in the other two
     * PaymentsSuccessContent lambdas.
     */
    private fun ignoreClick() {
    }
  }
}
