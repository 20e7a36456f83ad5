/*
 * Reuses SearchAdListActivity unchanged; it declares no members of its own.
 */
package com.ebay.app.search.activities

class HashtagSearchAdListActivity : SearchAdListActivity()
