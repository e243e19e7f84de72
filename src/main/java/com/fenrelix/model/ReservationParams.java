/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.fenrelix.model;

public class ReservationParams {

}
