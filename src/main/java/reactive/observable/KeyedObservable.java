/*
 * Abstract observable that carries a fixed key, set once by subclass constructors.
 */
package reactive.observable;

import io.reactivex.Observable;

public abstract class KeyedObservable<K, T> extends Observable<T> {

    final K key;

    protected KeyedObservable(K key) {
        this.key = key;
    }

}
