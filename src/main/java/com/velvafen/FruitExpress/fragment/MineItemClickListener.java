/*
 * Routes taps on the mine fragment's list by position. Most rows open a page, some only after a
 * login check, and others check the version, clear caches, share, or reset a row's detail. List
 * positions arrive shifted by one, so each case matches position minus one, and unmatched values
 * return without action.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.mine.PageAbout;
import com.velvafen.FruitExpress.activity.mine.PageFeedback;
import com.velvafen.FruitExpress.activity.mine.PageMyFollowList;
import com.velvafen.FruitExpress.activity.mine.PageMyVisiteList;
import com.velvafen.FruitExpress.activity.mine.PageOrderList;
import com.velvafen.FruitExpress.activity.sns.PageFriendList;
import com.velvafen.FruitExpress.activity.sns.PageMessageList;
import com.velvafen.FruitExpress.entity.SettingItem;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;

class MineItemClickListener implements AdapterView.OnItemClickListener
{
    final MineFragment fragment;

    MineItemClickListener( MineFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        // list positions are offset by one
        int realPos = position - 1;
        // For example, a tap at list position 1 gives realPos 0, which opens PageMyFollowList
        // after login; values from 7 to 12 and 15 to 99 fall to default.
        switch( realPos )
        {
        case 0:
            // When isLogin(true) fails, no page opens for this row.
            if( this.fragment.isLogin( true ) )
            {
                FileUtils.startActivity( this.fragment.mContext, PageMyFollowList.class );
            }
            break;
        case 1:
            if( this.fragment.isLogin( true ) )
            {
                FileUtils.startActivity( this.fragment.mContext, PageMyVisiteList.class );
            }
            break;
        case 2:
            this.fragment.checkVersion();
            break;
        case 3:
            FileUtils.startActivity( this.fragment.mContext, PageFeedback.class );
            break;
        case 4:
            // Both the JSON cache and the cache directory are cleared; the adapter item at realPos
            // 4 then gets the new cache size text, and notifyDataSetChanged redraws it.
            FileUtils.clearJsonCache();
            FileUtils.clearCacheDir();
            ( (SettingItem) this.fragment.mMyAdapter.getItem( realPos ) ).detail = FileUtils.getCacheSizeText();
            this.fragment.mMyAdapter.notifyDataSetChanged();
            this.fragment.showToast( R.string.string_setting_clear_suc );
            break;
        case 5:
            this.fragment.share();
            break;
        case 6:
            FileUtils.startActivity( this.fragment.mContext, PageAbout.class );
            break;
        case 13:
            if( this.fragment.isLogin( true ) )
            {
                FileUtils.startActivity( this.fragment.mContext, PageMessageList.class );
            }
            break;
        case 14:
            if( this.fragment.isLogin( true ) )
            {
                // clear the detail of item 4 and refresh its view
                ( (SettingItem) this.fragment.mMyAdapter.getItem( 4 ) ).detail = "";
                // The child index applies the same one-row shift: with first visible position 2 it
                // is 4 - 2 + 1 = 3.
                int lastPos = 4 - this.fragment.mListView.getFirstVisiblePosition() + 1;
                Logger.debug( this.fragment.TAG, "lastPos = " + lastPos );
                View view4 = this.fragment.mListView.getChildAt( lastPos );
                // When that row is off screen, getChildAt returns null, so the view is looked up
                // by id 99000004 instead.
                if( view4 != null )
                {
                    this.fragment.mMyAdapter.bindItemView( 4, view4, true );
                }
                else
                {
                    this.fragment.mMyAdapter.bindItemView( 4, this.fragment.mListView.findViewById( 99000004 ), true );
                }

                FileUtils.startActivity( this.fragment.mContext, PageFriendList.class );
            }
            break;
        // realPos 100 is reached only from list position 101.
        case 100:
            if( this.fragment.isLogin( true ) )
            {
                FileUtils.startActivity( this.fragment.mContext, PageOrderList.class );
            }
            break;
        default:
            return;
        }
    }
}
