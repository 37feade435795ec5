package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (not served): an item that names
 * the row type (and so the layout) it is shown with.
 */
public interface MultiItemEntity {
    int getItemType();
}
