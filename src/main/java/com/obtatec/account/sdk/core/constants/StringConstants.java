/*
 * Holds shared string constants, here a single map key.
 */
package com.obtatec.account.sdk.core.constants;

public class StringConstants {
	/** Key of the player nickname in a BI info map. */
	public static final String PLAYER_NICKNAME = "player_nickname";
}
