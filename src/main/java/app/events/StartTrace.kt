/*
 * Event carrying the name of a trace to start.
 */
package app.events

class StartTrace(val traceName:String)
