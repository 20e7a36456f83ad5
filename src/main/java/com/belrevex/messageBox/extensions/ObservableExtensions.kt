/*
 * Extension functions that give RxJava 2 streams shared scheduling, error handling and
 * subscription shapes, plus mappers that read the ad, conversation or id from a
 * CurrentConversation stream. The ioToMain helpers do upstream work on the io scheduler and
 * deliver results on the Android main thread. The subscribeSafety variants send every error to
 * reportError, which only writes it to the Android log.
 */
package com.belrevex.messageBox.extensions

import android.util.Log
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.CurrentConversation
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * An upstream error ends the stream as a normal completion, so subscribers see onComplete and
 * never onError.
 */
fun <T> Observable<T>.onErrorEmpty(): Observable<T> = this
    .onErrorResumeNext(Observable.empty<T>())

// On error, switches to a Single that never emits.
fun <T> Single<T>.onErrorSkip(): Single<T> = this.onErrorResumeNext {
    Single.never<T>()
}

/**
 * Both handlers are empty, so values and errors are dropped, and the returned Disposable is the
 * only way to cancel.
 */
fun <T> Maybe<T>.subscribeIgnore(): Disposable = subscribe({}, {})

fun <T> Observable<T>.subscribeIgnore(): Disposable = subscribe({}, {})

fun Completable.ioToMainCompletable() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.ioToMainFlowable() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.ioToMainObservable() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.ioToMainSingle() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.subscribeOnMain() = subscribeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.observeOnMain() = observeOn(AndroidSchedulers.mainThread())

fun Completable.subscribeSafety(onComplete: () -> Unit): Disposable = subscribe(
    {
        onComplete()
    },
    {
        reportError(it)
    },
)

fun <T> Observable<T>.subscribeSafety(onNext: (T) -> Unit): Disposable = subscribe(
    {
        onNext(it)
    },
    {
        reportError(it)
    },
)

fun <T> Single<T>.subscribeSafety(onNext: (T) -> Unit): Disposable = subscribe(
    {
        onNext(it)
    },
    {
        reportError(it)
    },
)

/**
 * Collected disposables are released together when the CompositeDisposable is cleared or disposed.
 */
fun Disposable.addTo(disposable: CompositeDisposable) {
    disposable.add(this)
}

fun reportError(throwable: Throwable) {
    logError(throwable)
}

private fun logError(throwable: Throwable) {
    // Throwables with a null message are logged by their type, and the stack trace is written.
    Log.e("MessageBoxError", throwable.message ?: throwable.toString(), throwable)
}

fun Observable<CurrentConversation>.ad(): Observable<ConversationAd> = map {
    when (it) {
        is CurrentConversation.Content -> it.conversation.ad
        is CurrentConversation.ConversationFailed -> it.conversationData.ad
        // A closed conversation still maps to one ad, taken from CREATOR.empty(), so no item is
        // dropped.
        CurrentConversation.ConversationClosed -> ConversationAd.CREATOR.empty()
    }
}

/**
 * The filter passes only Content items, so the throwing branch in map is not reached.
 */
fun Observable<CurrentConversation>.conversation(): Observable<Conversation> = filter { it is CurrentConversation.Content }.map {
    when (it) {
        is CurrentConversation.Content -> it.conversation
        else -> throw IllegalArgumentException("Can only get a conversation from CurrentConversation.Content!")
    }
}

fun Observable<CurrentConversation>.conversationId(): Observable<String> = map {
    when (it) {
        is CurrentConversation.Content -> it.conversation.id
        is CurrentConversation.ConversationFailed -> it.conversationData.id
        // Unlike conversation(), every state yields one id here, and a closed conversation yields
        // an empty string.
        CurrentConversation.ConversationClosed -> ""
    }
}
