/*
 * Holds a shared page-name constant for the home page.
 */
package page

object PageNames {

	val homepageName = "Homepage"
}
