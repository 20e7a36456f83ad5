/*
 * Adds two Observable operators: one runs a Completable per item with eager, ordered
 * concatenation, the other maps items and drops null results.
 */
package com.belrevex.messageBox.extensions

import io.reactivex.Completable
import io.reactivex.Observable

fun <T> Observable<T>.concatMapCompletableEagerDelayError(
    delayErrors: Boolean,
    func: (T) -> Completable
): Completable =
    concatMapEagerDelayError({ func(it).andThen(Observable.just(true)) }, delayErrors)
        .ignoreElements()

/**
 * Results are wrapped before filtering because RxJava 2 rejects null items, so the cast only sees
 * non-null values.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R: Any> Observable<T>.mapNotNull(func: (T) -> R?): Observable<R> =
    map { ItemWrapper(func(it)) }
        .filter { it.item != null }
        .map { it.item as R }
