package com.rensavio.obdario.commonlibrary.view;

/**
 * Click listeners of the library's lists.
 */
public final class CommonListeners {

    private CommonListeners() {
    }

    /** Same contract as {@link ItemBinder.ItemClickListener}. */
    public interface ItemClickListener<T> extends ItemBinder.ItemClickListener<T> {
    }
}
