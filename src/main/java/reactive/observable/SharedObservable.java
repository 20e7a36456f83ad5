/*
 * Base for observables that are shared by reference counting. Subclasses implement connect_, and
 * refCount wraps the instance, after conversion by toPublished_, in an ObservableRefCount.
 */
package reactive.observable;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservablePublishAlt;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.internal.operators.observable.ObservablePublishClassic;

import io.reactivex.functions.Consumer;

import io.reactivex.plugins.RxJavaPlugins;

public abstract class SharedObservable<T> extends Observable<T> {

    /**
     * Instances of ObservablePublishClassic are wrapped in an ObservablePublishAlt over their a() source; any other
     * instance is returned as it is.
     */
    private SharedObservable<T> toPublished_() {
        if (this instanceof ObservablePublishClassic) {
            return RxJavaPlugins.onAssembly(new ObservablePublishAlt<>(
                    ((ObservablePublishClassic<T>) this).publishSource()));
        }
        return this;
    }

    public abstract void connect_(Consumer<? super io.reactivex.disposables.Disposable> connectionItem);

    /**
     * Each call builds a new ObservableRefCount and passes it through RxJavaPlugins.onAssembly, so
     * any registered assembly hook sees it.
     */
    public Observable<T> refCount() {
        return RxJavaPlugins.onAssembly(new ObservableRefCount<>(toPublished_()));
    }
}
