/*
 * The JvmName annotation fixes the name of the JVM class that holds these top-level functions.
 */
@file:JvmName("r_2")

package kotlinx.datetime

import kotlinx.datetime.format.j_2

fun p_2.a(): d_2 = d_2(this)

fun b(): j_2<p_2> = p_2.b_2.a.b()
