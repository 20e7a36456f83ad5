package http.routing;

import org.apache.hc.client5.http.RouteInfo;

import org.apache.hc.client5.http.routing.HttpRouteDirector;
import org.apache.hc.core5.util.Args;

/**
 * Returns -1 when the executed route cannot lead to the planned one, 0 when they match, and a
 * positive code otherwise.
 */
public class RouteComparator implements HttpRouteDirector {
    public static final RouteComparator INSTANCE = new RouteComparator();

    @Override
    public int nextStep(RouteInfo routePlan, RouteInfo routeExec) {
        Args.notNull(routePlan, "Planned route");
        // With no usable executed route, the rank comes from the plan alone: 2 if its hop count exceeds
        // 1, else 1.
        if (routeExec == null || routeExec.getHopCount() < 1) {
            return initialRank(routePlan);
        }
        return routePlan.getHopCount() > 1 ? compareTunnelled(routePlan, routeExec) : compareDirect(routePlan, routeExec);
    }

    protected int compareDirect(RouteInfo P, RouteInfo E) {
        if (E.getHopCount() > 1) {
            return -1;
        }
        if (!P.getTargetHost().equals(E.getTargetHost())) {
            return -1;
        }
        if (P.isSecure() != E.isSecure()) {
            return -1;
        }
        // A plan with no local address accepts any local address on the executed route.
        if (P.getLocalAddress() == null || P.getLocalAddress().equals(E.getLocalAddress())) {
            return 0;
        }
        return -1;
    }

    protected int initialRank(RouteInfo P) {
        return P.getHopCount() > 1 ? 2 : 1;
    }

    protected int compareTunnelled(RouteInfo P, RouteInfo E) {
        if (E.getHopCount() <= 1) {
            return -1;
        }
        if (!P.getTargetHost().equals(E.getTargetHost())) {
            return -1;
        }
        int lenP = P.getHopCount();
        int lenE = E.getHopCount();
        if (lenP < lenE) {
            return -1;
        }
        // Only the first lenE - 1 hop targets are compared. Example: lenE 3 checks hops 0 and 1.
        for (int E_i = 0; E_i < lenE - 1; E_i++) {
            if (!P.getHopTarget(E_i).equals(E.getHopTarget(E_i))) {
                return -1;
            }
        }
        // A longer plan with a matching prefix gives 4 before any tunnelled or layered flag is checked.
        if (lenP > lenE) {
            return 4;
        }
        // A flag set only on the executed route gives -1. A flag set only on the plan gives 3 for
        // tunnelled and 5 for layered, with tunnelled checked first.
        if (E.isTunnelled() && !P.isTunnelled()) {
            return -1;
        }
        if (E.isLayered() && !P.isLayered()) {
            return -1;
        }
        if (P.isTunnelled() && !E.isTunnelled()) {
            return 3;
        }
        if (P.isLayered() && !E.isLayered()) {
            return 5;
        }
        if (P.isSecure() != E.isSecure()) {
            return -1;
        }
        return 0;
    }
}
