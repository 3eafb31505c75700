/*
 * Abstract hook that parses a response body into an object.
 */
package com.zendalia.husngshi.content.base;

/**
 * Turns a response body into its bean.
 */
public abstract class BaseParser {

    public abstract Object parse(String body);
}
