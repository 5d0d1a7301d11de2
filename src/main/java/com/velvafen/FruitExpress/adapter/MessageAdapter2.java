/*
 * Binds chat messages into rows laid out like a conversation. Each row decides whether to show a
 * timestamp and works out which user the message belongs to. It then places the avatar and bubble
 * on the right for the logged-in user or on the left for others. The form of ref_id decides
 * whether the content is plain text, an image, or a resource with a thumbnail. Avatar taps, bubble
 * taps and long presses go to separate listener classes, each built with this adapter and the
 * row's values.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.MessageEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.emoji.EmojiconTextView;

public class MessageAdapter2 extends BaseListAdapter {

    public ChatActionListener listener;

    public MessageAdapter2(Context activity, VolleyHelper volleyHelper) {
        super(activity, volleyHelper);
    }

    @Override
    public View bindItemView(final int position, View convertView,
                             boolean isScrolling) {

        // Without a recycled view there is no holder to bind, so the null view is returned
        // unchanged.
        if (convertView == null) {
            return convertView;
        }

        MessageViewHolder holder = (MessageViewHolder) convertView
                .getTag();
        MessageEntity message = (MessageEntity) getItem(position);

        // The first row always shows its time. A later row hides it when the previous message's
        // create_time is set and less than 60 lower. For example, 1000 then 1030 gives 30 and
        // hides the time, while 1000 then 1100 shows it.
        boolean timeVisible = true;
        if (position > 0) {
            MessageEntity pre = (MessageEntity) getItem(position - 1);
            long between = Long.parseLong(message.create_time) - Long.parseLong(pre.create_time);
            timeVisible = pre.create_time != null && between < 60 ? false : true;
        }

        if (timeVisible) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(FileUtils.formatDateTimeMinute(message.create_time));
        } else {
            holder.time.setVisibility(View.GONE);
        }

        UserEntity selfUser = UserInfoManager.getUserInfo();
        // The target user is resolved in steps. It starts from sender_id and prefers the sender
        // object's id when present. When msg_type is given, it switches to the receiver, unless
        // the type is "send" or "local" in any letter case.
        String m_receiver = message.sender_id;
        if (message.sender != null) {
            m_receiver = message.sender.strId;
        }

        String m_target = m_receiver;
        UserEntity targetUser = message.sender;

        if (CommonUtils.isNotBlank(message.msg_type)) {
            m_target = message.receiver.strId;
            targetUser = message.receiver;

            if (message.msg_type.equalsIgnoreCase("send")
                    || message.msg_type.equalsIgnoreCase("local")) {
                m_target = message.sender.strId;
                targetUser = message.sender;
            }
        }

        // The row counts as the user's own only when someone is logged in and their id equals the
        // target id, ignoring case.
        boolean isSelf = (selfUser != null && selfUser.strId .equalsIgnoreCase(m_target))
                ? true : false;

        // The progress bar is hidden first because a recycled row may still show it from an
        // earlier message.
        holder.status.setVisibility(View.GONE);
        // Own messages put the 40dp avatar at the right edge and the bubble to its left, with 8dp
        // next to the avatar and 45dp on the far side.
        if (isSelf) {
            holder.descLayout.setBackgroundResource(R.drawable.selector_chat_my);
            android.widget.RelativeLayout.LayoutParams icon_lp = new android.widget.RelativeLayout.LayoutParams(
                    FileUtils.dip2px(activity, 40), FileUtils.dip2px(activity, 40));

            icon_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.icon.setLayoutParams(icon_lp);

            // With status 1000 the progress bar is shown, placed left of the bubble at the bottom.
            // The bubble keeps the same margins as in the other branch.
            if (message.status == 1000) {
                holder.status.setVisibility(View.VISIBLE);

                android.widget.RelativeLayout.LayoutParams descLayout_lp = new android.widget.RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                descLayout_lp.rightMargin = FileUtils.dip2px(activity, 8);
                descLayout_lp.leftMargin = FileUtils.dip2px(activity, 45);
                descLayout_lp.addRule(RelativeLayout.LEFT_OF, holder.icon.getId());
                holder.descLayout.setLayoutParams(descLayout_lp);

                android.widget.RelativeLayout.LayoutParams status_lp = new android.widget.RelativeLayout.LayoutParams(
                        android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

                status_lp.rightMargin = FileUtils.dip2px(activity, -40);
                status_lp.bottomMargin = FileUtils.dip2px(activity, 2);

                status_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                status_lp.addRule(RelativeLayout.LEFT_OF, holder.descLayout.getId());
                holder.status.setLayoutParams(status_lp);
            } else {
                android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = FileUtils.dip2px(activity, 8);
                lp.leftMargin = FileUtils.dip2px(activity, 45);
                lp.addRule(RelativeLayout.LEFT_OF, holder.icon.getId());
                holder.descLayout.setLayoutParams(lp);
            }
        } else {
            // Other users' messages mirror this: the avatar sits at the left edge and the bubble
            // to its right, with 8dp and 35dp margins.
            holder.descLayout.setBackgroundResource(R.drawable.selector_chat_he);
            android.widget.RelativeLayout.LayoutParams rp = new android.widget.RelativeLayout.LayoutParams(
                    FileUtils.dip2px(activity, 40), FileUtils.dip2px(activity, 40));
            rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.icon.setLayoutParams(rp);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = FileUtils.dip2px(activity, 8);
            lp.rightMargin = FileUtils.dip2px(activity, 35);
            lp.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
            holder.descLayout.setLayoutParams(lp);
        }

        // The avatar listener is given the resolved target id, not the raw sender_id.
        holder.icon.setOnClickListener(new UserInfoClickListener(this, m_target));
        holder.desc.setText(message.content);

        // With no target user object, the default avatar is shown instead of loading an image.
        if (targetUser != null) {
            volleyHelper.loadImage(targetUser.getAvatar(false), holder.icon, R.drawable.default_avatar);
        } else {
            holder.icon.setImageResource(R.drawable.default_avatar);
        }

        String ref_id = message.ref_id;
        // A null or empty ref_id means a plain text message.
        boolean hasResource = (ref_id != null && ref_id.length() > 0);

        // A reference containing "img_" is a picture. Only a 100dp thumbnail shows, loaded from
        // the reference with every "img_" removed.
        if (hasResource && ref_id.contains("img_")) {
            holder.thumb.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.GONE);
            holder.more.setVisibility(View.GONE);

            RelativeLayout.LayoutParams thumb_lp = new RelativeLayout.LayoutParams(
                    FileUtils.dip2px(activity, 100), FileUtils.dip2px(activity, 100));
            holder.thumb.setLayoutParams(thumb_lp);

            String imgPath = ref_id.replace("img_", "");
            String url = ImageEntity.getDescUrl(imgPath, 2);
            volleyHelper.loadImage(url, holder.thumb, R.drawable.ic_default_images);
        } else {

            if (hasResource) {
                holder.thumb.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.VISIBLE);
                holder.more.setVisibility(View.VISIBLE);

                // the thumbnail path is built from parts 1, 2 and 5 of the reference id
                String[] strs = ref_id.split("_");

                // At least six parts are needed. For example, "r_ab_cd_x_y_ef" gives "ab_cd_ef".
                // Fewer parts fall back to the default image.
                if (strs.length > 5) {
                    String icon_url = strs[1] + "_" + strs[2] + "_" + strs[5];
                    String url = ImageEntity.getDescUrl(icon_url, 2);
                    volleyHelper.loadImage(url, holder.thumb, R.drawable.ic_default_images);
                } else {
                    holder.thumb.setImageResource(R.drawable.ic_default_images);
                }
            } else {
                holder.thumb.setVisibility(View.GONE);
                holder.desc.setVisibility(View.VISIBLE);
                holder.more.setVisibility(View.GONE);
            }

            // Both non-image cases use a 70dp thumbnail, which is set even when the thumbnail is
            // hidden.
            android.widget.RelativeLayout.LayoutParams thumb_lp = new android.widget.RelativeLayout.LayoutParams(
                    FileUtils.dip2px(activity, 70), FileUtils.dip2px(activity, 70));
            holder.thumb.setLayoutParams(thumb_lp);

        }

        // The bubble listener gets hasResource and ref_id, so it can tell text messages from
        // resource messages.
        holder.descLayout.setOnClickListener(new ResourceClickListener(this, hasResource, ref_id));

        convertView.setOnLongClickListener(new PopupLongClickListener(this, holder));

        return convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_session_layout;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        MessageViewHolder holder = new MessageViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.item_icon);
        holder.desc = (EmojiconTextView) view.findViewById(R.id.item_desc);
        holder.time = (TextView) view.findViewById(R.id.item_time);
        holder.status = (ProgressBar) view.findViewById(R.id.item_status);
        holder.descLayout = (RelativeLayout) view.findViewById(R.id.item_desc_layout);

        holder.thumb = (ImageView) view.findViewById(R.id.item_thumb);
        holder.more = (TextView) view.findViewById(R.id.item_more);
        return holder;
    }

    /**
     * Holds the views of one row, found once in createViewHolder and reused on each bind. The
     * long-press listener is given this holder.
     */
    public class MessageViewHolder extends ViewHolder {
        ImageView icon;
        EmojiconTextView desc;
        TextView time;
        ProgressBar status;
        RelativeLayout descLayout;
        ImageView thumb;
        TextView more;
    }

    public static interface ChatActionListener {
        void onItemAction();
    }
}
