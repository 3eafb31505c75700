/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.zendalia.husngshi.mode;

public class SearchResultInfo {
}
