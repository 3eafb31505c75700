/*
 * Generic read and write access to items by list position.
 */
package com.zendalia.husngshi.ui.fragment;

public interface ItemAccessor<T> {

    public T get(int position);

    public void set(int pos, T item);

}
