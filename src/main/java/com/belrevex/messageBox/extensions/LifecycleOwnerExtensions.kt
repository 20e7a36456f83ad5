package com.belrevex.messageBox.extensions

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject

/*
* Perform an action when the lifecycle in [this] [Lifecycle] matches the given condition.
* */
@SuppressLint("CheckResult")
fun Lifecycle.doWhen(condition: Lifecycle.State, action: () -> Unit): Disposable {
    // If the state is already reached, the action runs synchronously and the returned Disposable
    // does nothing.
    if (this.currentState.isAtLeast(condition)) {
        action.invoke()
        return Disposables.empty()
    }
    // The action runs at most once, on the first event after which the state meets the condition;
    // it does not run if the sequence ends first.
    return this.observeEvents()
        .filter { this.currentState.isAtLeast(condition) }
        .firstOrError()
        .subscribe { _, error ->
            if (error == null) action.invoke()
        }
}

/**
 * Return an observable sequence of lifecycle events for [this] [Lifecycle].
 *
 * The sequence terminates once [this] [Lifecycle] is destroyed.
 */
fun Lifecycle.observeEvents(): Observable<Lifecycle.Event> {
    // A PublishSubject only passes on events emitted after subscription, so the catch-up events
    // addObserver sends are missed.
    val subject = PublishSubject.create<Lifecycle.Event>()
    addObserver(object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        fun onEvent(source: LifecycleOwner, event: Lifecycle.Event) {
            subject.onNext(event)
            // The observer unregisters itself on ON_DESTROY; nothing else removes it.
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeObserver(this)
                subject.onComplete()
            }
        }
    })
    return subject
}
