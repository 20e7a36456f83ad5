package app.ad.details

import xr.c_2

/**
 * The key string spells AI in capitals, while the property uses Ai.
 */
data class VipTopPlacement(@c_2("loanOptionsAI") var loanOptionsAi: LoanOptionsAi?)
