/*
 * Maps each animation name to its integer resource ID for lookup at run time.
 */
package com.velderex.uicomponents;

public final class R$anim {
    public static int enter_from_left = 2130772009;
    public static int enter_from_right = 2130772010;
    public static int exit_to_left = 2130772011;
    public static int exit_to_right = 2130772012;
    /**
     * The jump after 2130772012 shows the IDs are not consecutive, so none can be computed from
     * another.
     */
    public static int slide_in_left = 2130772040;
    public static int slide_in_right = 2130772041;
    public static int slide_out_left = 2130772042;
    public static int slide_out_right = 2130772043;

    private R$anim() {
    }
}
