/*
 * Reacts to cart adapter changes: a true flag reloads the whole cart through refreshCart, while
 * false only recalculates totals through updateTotals.
 */
package com.velvafen.FruitExpress.fragment;

import com.velvafen.FruitExpress.adapter.CartAdapter;

class CartCheckChangeListener implements CartAdapter.CartChangeListener
{
    final CartFragment fragment;

    CartCheckChangeListener( CartFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onCartChanged( boolean check )
    {
        if( check )
        {
            this.fragment.refreshCart();
        }
        else
        {
            this.fragment.updateTotals();
        }
    }
}
