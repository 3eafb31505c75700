/*
 * Minimal record pairing a string id with an int type.
 */
package com.zendalia.husngshi.mode;

public class HjSaveStrategyInfo {
	public String id;
	public int type;
}
