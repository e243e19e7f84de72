/*
 * Declares the custom permission string for cloud-to-device messages.
 */
package com.fenrelix;

final public class Manifest {
    final public static class permission {
        final public static String C2D_MESSAGE = "com.fenrelix.permission.C2D_MESSAGE";
   }
 
}
