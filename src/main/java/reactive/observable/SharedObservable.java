package reactive.observable;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservablePublishAlt;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.internal.operators.observable.d1_2;

import ka0.g_2;

import qa0.a_2;

public abstract class SharedObservable<T> extends Observable<T> {

    /**
     * Instances of d1_2 are wrapped in an ObservablePublishAlt over their a() source; any other
     * instance is returned as it is.
     */
    private SharedObservable<T> toPublished_() {
        if (this instanceof d1_2) {
            return a_2.p(new ObservablePublishAlt<>(
                    ((d1_2<T>) this).a()));
        }
        return this;
    }

    public abstract void connect_(g_2<? super io.reactivex.disposables.b_2> connectionItem);

    /**
     * RxJava refCount semantics: the upstream is connected for the first subscriber and shared by
     * later ones.
     */
    public Observable<T> refCount() {
        return a_2.n(new ObservableRefCount<>(toPublished_()));
    }
}
