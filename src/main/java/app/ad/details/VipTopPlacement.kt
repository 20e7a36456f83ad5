package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * The key string spells AI in capitals, while the property uses Ai.
 */
data class VipTopPlacement(@c_2("loanOptionsAI") var loanOptionsAi: LoanOptionsAi?)
