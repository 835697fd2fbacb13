/** Stand-in for BaseRecyclerViewAdapterHelper 2.x (package com.chad.library.adapter.base): only what the app calls. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
