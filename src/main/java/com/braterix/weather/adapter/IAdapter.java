/*
 * Common list-editing contract shared by the ListView adapters and the fragment pager adapter,
 * over items of type E.
 */
package com.braterix.weather.adapter;

import java.util.List;

public interface IAdapter<E> {

    void addItem(E e);

    void reLoadList(List<E> newList);

    void addList(List<E> newList);

    List<E> getDataSource();

    void removeItem(int pos);

    void removeItem(E e);

    void clear();
}
