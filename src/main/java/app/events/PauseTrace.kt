/*
 * Event carrying the name of a trace to pause.
 */
package app.events

class PauseTrace(val traceName:String)
