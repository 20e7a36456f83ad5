package registrationevents

/** Posted while a registration request runs, so the screen blocks input with a progress bar. */
class ShowProgressEvent
