// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an item of a
// BaseMultiItemQuickAdapter tells its view type, which selects the layout given to addItemType.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
