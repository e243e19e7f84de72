/*
 * Declares no methods; it is an empty interface.
 */
package com.fenrelix.presentor;

public interface ReferFriendPresentor {
}
