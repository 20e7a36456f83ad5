/*
 * Holds the state of a car finance calculator and turns the user's inputs into a repayment string.
 * Each field is a StateFlow of InputFieldUiState; the UI writes through onInputChanged and
 * onFocusChanged, and these filter the text before storing it. A coroutine combines car cost,
 * deposit, rate and term, recomputes the amount to borrow, stores it in needToBorrow and publishes
 * the repayment through payment. initialize seeds every field from the ad, takes effect only once,
 * and should run before the fields are shown, since it supplies their labels and types.
 */
package com.ebay.app.domain.vip.ui.views.financecalculator

import app.ad.details.AdDetails2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FinanceCalculatorViewModel : ViewModel() {

    /**
     * Car cost as plain digits; the combine block reads it directly.
     */
    private val _carCost = MutableStateFlow(InputFieldUiState())
    val carCost: StateFlow<InputFieldUiState> = _carCost.asStateFlow()

    private val _deposit = MutableStateFlow(InputFieldUiState())
    val deposit: StateFlow<InputFieldUiState> = _deposit.asStateFlow()

    private val _needToBorrow = MutableStateFlow(InputFieldUiState())
    val needToBorrow: StateFlow<InputFieldUiState> = _needToBorrow.asStateFlow()

    private val _interestRate = MutableStateFlow(InputFieldUiState())
    val interestRate: StateFlow<InputFieldUiState> = _interestRate.asStateFlow()

    private val _loanTerm = MutableStateFlow(InputFieldUiState())
    val loanTerm: StateFlow<InputFieldUiState> = _loanTerm.asStateFlow()

    /**
     * Stays empty until the combine coroutine emits its first result.
     */
    private val _payment = MutableStateFlow("")
    val payment: StateFlow<String> = _payment.asStateFlow()

    private var isInitialized = false

    init {
        // Recompute the amount to borrow and the repayment whenever an input changes
        viewModelScope.launch {
            combine(
                _carCost,
                _deposit,
                _interestRate,
                _loanTerm
            ) { carCost, deposit, rate, loanTerm ->
                val amtBorrowed = calculateAmountToBorrow(carCost, deposit)
                // Stores the formatted amount, such as "$15,000", so the borrow field shows the
                // same text that the payment calculation parses back.
                _needToBorrow.update { it.copy(inputValue = amtBorrowed) }
                // Builds the same copy locally so the payment uses the new amount together with
                // the field's existing type and label.
                val updatedBorrowed = _needToBorrow.value.copy(inputValue = amtBorrowed)
                return@combine calculateMonthlyPayment(rate, updatedBorrowed, loanTerm)
            }.collect { monthlyRepayment ->
                _payment.value = monthlyRepayment
            }
        }

    }

    /**
     * Subtracts the deposit from the car cost and returns the result with a "$" sign and locale
     * grouping. It also sets or clears the deposit error as a side effect. For example, 20000 and
     * 5000 give "$15,000".
     */
    fun calculateAmountToBorrow(
        carCost: InputFieldUiState,
        deposit: InputFieldUiState
    ): String {
        val carCostText = carCost.inputValue.trim()
        val depositText = deposit.inputValue.trim()

        val carCostLong = if (carCostText.isEmpty()) {
            // Returns before the deposit error is touched, so an empty car cost leaves any earlier
            // error message in place.
            return "$--"
        } else {
            // Text that is not a number counts as a cost of 0.
            carCostText.toLongOrNull() ?: 0L
        }

        val carDepositLong = depositText.toLongOrNull() ?: 0L

        _deposit.update {
            it.copy(
                errorMessage = if (carDepositLong >= carCostLong) {
                    "Deposit must be less than vehicle costs"
                } else {
                    ""
                }
            )
        }

        // Caps the deposit at the cost, so the result is never negative. With a cost of 20000 and
        // a deposit of 25000, this gives 0 and so "$--".
        val amtBorrowed = carCostLong - min(carDepositLong, carCostLong)
        return if (amtBorrowed > 0) {
            try {
                val formatter = NumberFormat.getIntegerInstance()
                "$${formatter.format(amtBorrowed)}"
            } catch (_: Exception) {
                "$--"
            }
        } else {
            "$--"
        }
    }

    /**
     * Uses the amortisation formula P·r·(1+r)^n / ((1+r)^n − 1) with weekly periods and rounds the
     * result up to whole dollars. Any missing, zero or failing input gives "$--".
     */
    fun calculateMonthlyPayment(
        interestRate: InputFieldUiState,
        amtBorrowed: InputFieldUiState,
        loanTerm: InputFieldUiState
    ): String {
        val loanTermValue: Int = loanTerm.inputValue.toIntOrNull() ?: 0
        val interestValue: Double = interestRate.inputValue.toDoubleOrNull() ?: 0.0
        // Keeps only the digits, dropping the "$" and locale grouping separators that
        // calculateAmountToBorrow adds. "$--" then parses to 0 and gives "$--".
        val borrowedValue = amtBorrowed.inputValue.filter { it.isDigit() }.toLongOrNull() ?: 0L

        if (loanTermValue <= 0 || borrowedValue <= 0 || interestValue <= 0) {
            return "$--"
        }

        return try {
            val P = BigDecimal.valueOf(borrowedValue.toLong())
            val annualInterest = BigDecimal.valueOf(interestValue)

            // A term of 1 year gives 52 periods.
            val n = loanTermValue * 52
            // Converts the annual percentage to a rate per period: 10.4 becomes 0.104 / 52 =
            // 0.002.
            val r = annualInterest
                .divide(BigDecimal("100"), 10, RoundingMode.HALF_UP)
                .divide(BigDecimal("52"), 10, RoundingMode.HALF_UP)

            // A rate this small makes the denominator close to 0.
            if (r < BigDecimal("0.0000001")) {
                return "$--"
            }

            val onePlusR = BigDecimal.ONE.add(r)
            val onePlusRPowN = try {
                // The power is computed in Double and converted back, so a term long enough to
                // overflow gives infinity. BigDecimal.valueOf then throws, and the outer catch
                // returns "$--".
                BigDecimal.valueOf(onePlusR.toDouble().pow(n.toDouble()))
            } catch (_: ArithmeticException) {
                return "$--"
            }

            // Guards against a zero or negative denominator below.
            if (onePlusRPowN <= BigDecimal.ONE) {
                return "$--"
            }

            val numerator = P.multiply(r.multiply(onePlusRPowN))
            val denominator = onePlusRPowN.subtract(BigDecimal.ONE)
            // Repayment rounded up to whole dollars
            val monthlyPayment = numerator.divide(denominator, 0, RoundingMode.CEILING)
                .setScale(0, RoundingMode.CEILING)
            if (monthlyPayment > BigDecimal.ZERO) {
                val formatter = NumberFormat.getIntegerInstance()
                "$${formatter.format(monthlyPayment)}"
            } else {
                "$--"
            }
        } catch (_: Exception) {
            return "$--"
        }
    }

    /**
     * Rounds a price up to a whole number, for example 19999.01 to 20000. Null, zero, NaN and
     * infinite values give 0, and values above Long.MAX_VALUE are clamped to it.
     */
    fun toCeilingLong(price: Double?): Long {
        return if (price == null || price == 0.0 || price.isNaN() || price.isInfinite()) {
            0L
        } else {
            try {
                val roundedBigDecimal = BigDecimal.valueOf(price)
                    .setScale(0, RoundingMode.CEILING)

                if (roundedBigDecimal > BigDecimal.valueOf(Long.MAX_VALUE)) {
                    // If Double's value is bigger than Long, use Long.MAX_VALUE
                    Long.MAX_VALUE
                } else {
                    roundedBigDecimal.toLong()
                }
            } catch (_: Exception) {
                0L
            }
        }
    }

    /**
     * Returns the price as plain digits with no grouping or "$", which is the form
     * updateAmountInput stores.
     */
    fun getFormattedCarPrice(adDetails: AdDetails2): String {
        val carCosts = toCeilingLong(adDetails.adPriceData.amount)
        return if (carCosts == 0L) {
            "0"
        } else carCosts.toString()
    }

    /**
     * Takes the rate from the first finance-and-insurance entry whose type maps to the finance
     * calculator card. A null type is mapped as "". If no entry matches or it has no rate, the
     * rate falls back to "11.09".
     */
    fun getInterestRateFromAd(adDetails: AdDetails2): String {
        val carFinanceCalculator = adDetails.ancillaryInfo?.financeAndInsurance?.firstOrNull {
            AdMapping.toAncillaryCardType(it.type ?: "") == AdMapping.AnciallryCardType.FINANCE_CALCULATOR
        }

        return carFinanceCalculator?.additionalData?.rate?.toString() ?: "11.09"

    }

    /**
     * Only "1" is singular, so "1" gives "1 year" and "5" gives "5 years".
     */
    fun formatYears(value: String): String {
        return "$value ${if (value == "1") "year" else "years"}"
    }

    /**
     * Keeps only the digits of car cost or deposit input; any other field type is ignored.
     */
    private fun updateAmountInput(inputFieldType: InputFieldType, newInput: String) {
        val digitsOnly = newInput.filter { it.isDigit() }
        val targetFlow = when (inputFieldType) {
            InputFieldType.CAR_COST -> _carCost
            InputFieldType.DEPOSIT -> _deposit
            else -> return
        }

        when {
            // Clear the value
            digitsOnly.isEmpty() -> {
                // A cleared field stays empty while focused so the user can type; unfocused, it
                // shows "0".
                targetFlow.update {
                    val placeholder = if (it.isFocused) ""
                    else "0"
                    it.copy(inputValue = placeholder)
                }
            }
            // Remove the leading zeros of digits
            digitsOnly.startsWith("0") && digitsOnly.length > 1 -> {
                targetFlow.update {
                    // Strips leading zeros, so "007" becomes "7". All zeros, such as "00", become
                    // "".
                    it.copy(inputValue = digitsOnly.dropWhile { char -> char == '0' })
                }
            }
            // With MAX_DIGITS at 8, input is limited to 15 digits. Longer input matches no branch,
            // so the field keeps its previous value.
            digitsOnly.length <= MAX_DIGITS * 2 - 1 -> {
                targetFlow.update { it.copy(inputValue = digitsOnly) }
            }
        }
    }

    /**
     * Accepts only whole-or-decimal percentages up to 100 with at most two decimals. Rejected
     * input leaves the previous value unchanged.
     */
    private fun updateInterestRate(newInput: String) {
        val input = newInput.filter { it.isDigit() || it == '.' }
        // Allows 0–99 with no leading zero, or 100, 100.0 and 100.00. A trailing dot such as "5."
        // passes so the user can keep typing; "12.345" and "05" are rejected.
        val percentageRegex = "^(100(\\.0{0,2})?|([0-9]|[1-9][0-9])(\\.\\d{0,2})?)$".toRegex()

        if (input.isEmpty() || input.matches(percentageRegex)) {
            _interestRate.update { it.copy(inputValue = input) }
        }
    }

    fun onInputChanged(inputType: InputFieldType, newInput: String) {
        when (inputType) {
            InputFieldType.CAR_COST, InputFieldType.DEPOSIT -> {
                updateAmountInput(inputType, newInput)
            }
            InputFieldType.LOAN_TERM -> {
                // Loan term is stored unfiltered; calculateMonthlyPayment treats non-integer text
                // as 0 and so shows "$--".
                _loanTerm.value = _loanTerm.value.copy(inputValue = newInput)
            }
            InputFieldType.INTEREST_RATE -> {
                updateInterestRate(newInput)
            }
            else -> { /* Do nothing */
            }
        }
    }

    /**
     * Swaps the "0" placeholder for an empty field on focus and back on blur, then records the
     * focus flag. updateAmountInput reads that flag when a field is cleared. Loan term and the
     * borrow field are not tracked.
     */
    fun onFocusChanged(inputFieldType: InputFieldType, isFocused: Boolean) {
        val targetFlow = when (inputFieldType) {
            InputFieldType.CAR_COST -> _carCost
            InputFieldType.DEPOSIT -> _deposit
            InputFieldType.INTEREST_RATE -> _interestRate
            else -> return
        }

        if (isFocused && targetFlow.value.inputValue == "0") {
            targetFlow.update { it.copy(inputValue = "") }
        }
        if (!isFocused && targetFlow.value.inputValue.isEmpty()) {
            targetFlow.update { it.copy(inputValue = "0") }
        }

        targetFlow.update { it.copy(isFocused = isFocused) }
    }

    fun initialize(adDetails: AdDetails2) {
        // Later calls do nothing, so the user's edits are not overwritten when the ad is delivered
        // again.
        if (isInitialized) return

        val formattedCarCost = getFormattedCarPrice(adDetails)
        val formattedInterestRate = getInterestRateFromAd(adDetails)

        _carCost.value = _carCost.value.copy(
            type = InputFieldType.CAR_COST,
            label = "Car Costs",
            inputValue = formattedCarCost
        )
        _deposit.value = _deposit.value.copy(
            type = InputFieldType.DEPOSIT,
            label = "Deposit",
            inputValue = "0"
        )
        // Starts as the raw price digits; the combine coroutine then replaces it with the
        // formatted amount.
        _needToBorrow.value = _needToBorrow.value.copy(
            type = InputFieldType.NEED_TO_BORROW,
            label = "I need to borrow",
            inputValue = formattedCarCost
        )
        _interestRate.value = _interestRate.value.copy(
            type = InputFieldType.INTEREST_RATE,
            label = "Interest Rate (Indicative only)",
            inputValue = formattedInterestRate
        )
        // Default term of 5 years.
        _loanTerm.value = _loanTerm.value.copy(
            type = InputFieldType.LOAN_TERM,
            label = "Loan term",
            inputValue = "5"
        )
        isInitialized = true
    }

    companion object {
        /**
         * Used only in updateAmountInput's length limit, MAX_DIGITS * 2 - 1.
         */
        val MAX_DIGITS = 8
    }
}
