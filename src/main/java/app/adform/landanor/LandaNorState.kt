package app.adform.landanor

import com.ebay.app.syi.adform.ui.dynamicviews.landanor.ConfidenceLevel
import java.math.BigDecimal

/**
 * Sealed class representing different UI states for LandaNor.
 */
sealed class LandaNorState {
    
    /**
     * Initial state.
     */
    object InitState : LandaNorState() {
        /**
         * Only one instance exists, so a type check is enough for equality; the fixed hash stays
         * constant across runs.
         */
        override fun equals(other: Any?): Boolean = other is InitState

        override fun hashCode(): Int = -551792761

        override fun toString(): String = "Init"
    }
    
    /**
     * Loading state.
     */
    object LoadingState : LandaNorState() {
        override fun equals(other: Any?): Boolean = other is LoadingState

        override fun hashCode(): Int = 1065078629

        override fun toString(): String = "Loading"
    }
    
    /**
     * Success state - price suggestion is available.
     */
    data class SuccessState(
        val price: BigDecimal,
        val confidence: ConfidenceLevel,
        val priceRange: Pair<BigDecimal, BigDecimal>
    ) : LandaNorState() {
        
        /**
         * Formatted price string for display (e.g., "$45" or "$45.50").
         */
        val formattedPrice: String
            get() = price.formatPrice()
        
        /**
         * Formatted price range string for display (e.g., "Price range: $30 - $60").
         */
        val formattedPriceRange: String
            get() {
                val low = priceRange.first
                val high = priceRange.second
                
                val sep = " - "
                // Each end is formatted on its own, so the ends can differ: 30 and 60.5 give
                // "Price range: $30 - $60.50".
                return "Price range: ${low.formatPrice()}$sep${high.formatPrice()}"
            }
        
        /**
         * Price as string (e.g., "45.00").
         */
        val priceAsString: String
            get() = price.toString()
        
        /**
         * Price range as strings (min, max).
         */
        val priceRangeAsStrings: Pair<String, String>
            get() = Pair(priceRange.first.toString(), priceRange.second.toString())
        
        /**
         * Uses the label "Success" rather than the class name, matching the Init, Loading and
         * Error labels.
         */
        override fun toString(): String = 
            "Success(price=$price, confidence=$confidence, priceRange=$priceRange)"
    }
    
    /**
     * Error state with a title and a message.
     */
    data class ErrorState(
        val title: String,
        val message: String
    ) : LandaNorState() {
        /**
         * Uses the label "Error" rather than the class name, matching the sibling states.
         */
        override fun toString(): String = "Error(title=$title, message=$message)"
    }
}
