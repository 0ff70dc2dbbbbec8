/*
 * Holds one public static string that any code in the app can read as a shared key.
 */
package com.lanrato.myvillage.Config;

public class Config {

    public static String STR_PUSH = "pushNotification";

}
