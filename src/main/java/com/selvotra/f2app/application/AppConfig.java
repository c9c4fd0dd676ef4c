/*
 * Holds two public, reassignable strings whose values mirror their field names.
 */
package com.selvotra.f2app.application;

public class AppConfig {
    public static String SeasoningInitialization = "Seasoning_Initialization";

    public static String Emptying = "Emptying";

}
