package com.rensavio.obdario.commonlibrary.view;

/**
 * Click listeners of the library's lists.
 */
public final class ClickListeners {

    private ClickListeners() {
    }

    /** Same contract as {@link ItemBinder.ItemClickListener}. */
    public interface ItemClickListener<T> extends ItemBinder.ItemClickListener<T> {
    }
}
