package com.ebay.app.common.push

import notification.PushTypeParser

/**
 * Reads the app's data out of a push message.
 * DefaultAppConfig creates the instance it hands out; PushProviderFactory.MessageType reads the
 * message type through it.
 */
class PushMessageExtractor : PushTypeParser()
