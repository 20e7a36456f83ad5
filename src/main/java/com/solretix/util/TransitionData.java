package com.solretix.util;

/**
 * A transition that TransitionCallback is notified of.
 */
public class TransitionData {
}
