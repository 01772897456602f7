package com.dalritix.doctor_hepler.ui.customView.swipe.interfaces;

/**
 * Methods that the adapters of the AdapterViews i.e. ListView, GridView which needs to support 
 * swipe, have to implement AdapterInterface for proper working of them with this library
 */
public interface PLVSwipeAdapterInterface {
    
    /**
     * @param position position of the item in the Adapter
     * @return the layout resource id which needs to be inflated
     */
    int getSwipeLayoutResourceId(int position);
    
    
    /**
     * Note the lowercase 's': this is not BaseAdapter.notifyDataSetChanged, so implementers must
     * define it separately.
     */
    void notifyDatasetChanged();
    
}
