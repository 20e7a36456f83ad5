package reactive.observable;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservablePublishAlt;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.internal.operators.observable.ObservablePublishClassic;

import ka0.g_2;

import qa0.a_2;

public abstract class SharedObservable<T> extends Observable<T> {

    /**
     * Instances of ObservablePublishClassic are wrapped in an ObservablePublishAlt over their a() source; any other
     * instance is returned as it is.
     */
    private SharedObservable<T> toPublished_() {
        if (this instanceof ObservablePublishClassic) {
            return a_2.p(new ObservablePublishAlt<>(
                    ((ObservablePublishClassic<T>) this).a()));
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
