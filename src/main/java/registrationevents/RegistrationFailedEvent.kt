package registrationevents

import app.ads.api.ApiError

/** Posted on the event bus when registering an account failed; result says why. */
class RegistrationFailedEvent(val result: ApiError)
