/*
 * Wraps the nullable LoanOptionsAi block read from the loanOptionsAI JSON key.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class VipTopPlacement(@SerializedName("loanOptionsAI") var loanOptionsAi: LoanOptionsAi?)
