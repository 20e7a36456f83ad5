/*
 * Event carrying the name of a trace to stop.
 */
package app.events

class StopTrace(val traceName:String)
