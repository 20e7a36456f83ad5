package http.routing;

import org.apache.hc.client5.http.RouteInfo;

import routes.RouteDirector;
import util.Arguments;

/**
 * Returns -1 when the executed route cannot lead to the planned one, 0 when they match, and a
 * positive code otherwise.
 */
public class RouteComparator implements RouteDirector {
    public static final RouteComparator INSTANCE = new RouteComparator();

    @Override
    public int compare(RouteInfo routePlan, RouteInfo routeExec) {
        Arguments.notNull(routePlan, "Planned route");
        // With no usable executed route, the rank comes from the plan alone: 2 if its a() exceeds
        // 1, else 1.
        if (routeExec == null || routeExec.a() < 1) {
            return initialRank(routePlan);
        }
        return routePlan.a() > 1 ? compareTunnelled(routePlan, routeExec) : compareDirect(routePlan, routeExec);
    }

    protected int compareDirect(RouteInfo P, RouteInfo E) {
        if (E.a() > 1) {
            return -1;
        }
        if (!P.d().equals(E.d())) {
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
        return P.a() > 1 ? 2 : 1;
    }

    protected int compareTunnelled(RouteInfo P, RouteInfo E) {
        if (E.a() <= 1) {
            return -1;
        }
        if (!P.d().equals(E.d())) {
            return -1;
        }
        int lenP = P.a();
        int lenE = E.a();
        if (lenP < lenE) {
            return -1;
        }
        // Only the first lenE - 1 hop targets are compared. Example: lenE 3 checks hops 0 and 1.
        for (int E_i = 0; E_i < lenE - 1; E_i++) {
            if (!P.getHopTarget(E_i).equals(E.getHopTarget(E_i))) {
                return -1;
            }
        }
        // A longer plan with a matching prefix gives 4 before any b() or e() flag is checked.
        if (lenP > lenE) {
            return 4;
        }
        // A flag set only on the executed route gives -1. A flag set only on the plan gives 3 for
        // b() and 5 for e(), with b() checked first.
        if (E.b() && !P.b()) {
            return -1;
        }
        if (E.e() && !P.e()) {
            return -1;
        }
        if (P.b() && !E.b()) {
            return 3;
        }
        if (P.e() && !E.e()) {
            return 5;
        }
        if (P.isSecure() != E.isSecure()) {
            return -1;
        }
        return 0;
    }
}
