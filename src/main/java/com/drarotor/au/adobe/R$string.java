/*
 * Holds three int resource ids, one per launch environment, with consecutive values 2132083346 to
 * 2132083348.
 */
package com.drarotor.au.adobe;

public final class R$string {

    private R$string() {
    }

    public static int adobe_launch_env_id_dev = 2132083346;

    public static int adobe_launch_env_id_prod = 2132083347;

    public static int adobe_launch_env_id_staging = 2132083348;

}
