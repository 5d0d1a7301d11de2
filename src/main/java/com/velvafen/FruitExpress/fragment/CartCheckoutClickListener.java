/*
 * Handles the checkout button. It reads the cart list from GlobalDatas, counts the checked fruits,
 * and opens PageCommitOrder only when at least one fruit is checked. A null, empty or
 * all-unchecked cart shows the same cart-empty toast instead.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.cart.PageCommitOrder;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.GlobalDatas;
import com.velvafen.common.utils.FileUtils;

import java.util.ArrayList;

class CartCheckoutClickListener implements View.OnClickListener
{
    final CartFragment fragment;

    CartCheckoutClickListener( CartFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        ArrayList<FruitEntity> cartList = GlobalDatas.getCartList( true );
        if( cartList == null || cartList.size() == 0 )
        {
            this.fragment.showToast( R.string.string_toast_cart_null );
            return;
        }
        // Only zero versus non-zero matters: with two of five fruits checked the count is 2, so
        // checkout opens.
        int hasCheck = 0;
        for( FruitEntity fruit : cartList )
        {
            if( fruit.isCheck )
            {
                hasCheck++;
            }
        }
        if( hasCheck == 0 )
        {
            this.fragment.showToast( R.string.string_toast_cart_null );
        }
        else
        {
            FileUtils.startActivity( this.fragment.mContext, PageCommitOrder.class );
        }
    }
}
