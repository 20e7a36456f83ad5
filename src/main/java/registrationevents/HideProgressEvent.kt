package registrationevents

/** Posted when a registration request has finished, so the screen removes its progress bar. */
class HideProgressEvent
