/*
 * Implements SessionEventListener without declaring any members of its own.
 */
package com.ebay.app.syi.adform.ui.main

import app.ads2.SessionEventListener

class PlaceholderCallback : SessionEventListener
