/*
 * Exposes HttpCore PoolStats, either for one route through e or overall through i.
 */
package kd0;

import org.apache.hc.core5.pool.PoolStats;

public interface d_2<T> {

    PoolStats e(T route);

    PoolStats i();

}
