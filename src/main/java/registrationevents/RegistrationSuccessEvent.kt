package registrationevents

/** Posted on the event bus when a new account has been registered. */
class RegistrationSuccessEvent
