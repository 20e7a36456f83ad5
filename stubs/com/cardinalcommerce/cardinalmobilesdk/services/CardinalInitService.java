// Stand-in for the unserved 3-D Secure SDK that the served payment library's 3-D Secure client links against:
// its setup listener type, which the library's client implements. The app's card sheet asks for no 3-D Secure
// check, so nothing calls it; the type is here so the card sheet's screen can be built.
package com.cardinalcommerce.cardinalmobilesdk.services;

public interface CardinalInitService {
}
