/*
 * Builds rows for friend-request records and routes button taps back to the owner through
 * FriendActionListener. getView uses the record's status, and whether the current user sent the
 * request, to show either a status text or an add/accept button, and fills a remark line from
 * contact or remark data. A tap reports the row position, an action code and the other user's id,
 * leaving the owner to act on it and refresh the list.
 */
package com.obnomex.slide.userapp.fragment.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.fragment.chat.greendao.DBNewFriend;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;

import java.util.ArrayList;
import java.util.List;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

public class NewFriendAdapter extends BaseAdapter{

    private List<DBNewFriend> newFriends = new ArrayList<>();
    private Context context;
    private FriendActionListener listener;
    /**
     * Action codes passed to onAction: 0 sends a new request, 1 accepts an incoming one.
     */
    private static int ACTION_ADD = 0;
    private static int ACTION_ACCEPT = 1;

    public interface FriendActionListener {
        void onAction(int position, int action, String userId);
    }

    public NewFriendAdapter(Context context, List<DBNewFriend> newFriends, FriendActionListener listener) {
        this.context = context;
        this.newFriends = newFriends;
        this.listener = listener;
    }

    /**
     * Only swaps the list reference; rows change on screen only after notifyDataSetChanged is
     * called.
     */
    public void setNewFriends(List<DBNewFriend> newFriends) {
        this.newFriends = newFriends;
    }

    @Override
    public int getCount() {
        return newFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return newFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The record is read before the recycle check, and every field that can be shown is set or
     * hidden on each bind, so recycled rows carry nothing visible over.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        final DBNewFriend friend = newFriends.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.slide_chat_cell_new_friend, null);
            holder.nameText = (TextView) view.findViewById(R.id.tvName);
            holder.remarkText = (TextView) view.findViewById(R.id.tvRemark);
            holder.statusText = (TextView) view.findViewById(R.id.tvStatus);
            holder.avatar = (ImageView) view.findViewById(R.id.imgAvatar);
            holder.addButton = (Button) view.findViewById(R.id.btnAdd);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.nameText.setText(friend.getName());
        // The literal string "null" counts as no avatar URL, so the name is drawn as a text avatar
        // instead.
        if(!AppHelper.isEmptyString(friend.getAvatar()) && (!friend.getAvatar().equals("null")))
            ImageUtils.loadCircularImageWithPlaceholder(context, friend.getAvatar(), holder.avatar, R.drawable.slide_image_avatar);
        else
            AppUtils.setTextAvatar(context,friend.getName(),friend.getName(),holder.avatar);

        // Either the status text or the add/accept button is shown
        boolean showText = false;

        // getStatus() is dereferenced before any empty check, so the status must be non-null; an
        // empty string means no request exists yet.
        if (friend.getStatus().equals("friends_request_pending"))
        {
            // A request sent by the current user waits for the other side to accept
            if (friend.getFromUser().equals(UserSession.getInstance(context).getUserId())) {
                holder.statusText.setText(context.getString(R.string.new_friend_pending_accept));
                showText = true;
            } else {
                // A pending request sent by someone else offers an accept button.
                holder.addButton.setText(context.getString(R.string.new_friend_accept));
                showText = false;
            }
        }
        else if (friend.getStatus().equals("friends_request_accept"))
        {
            holder.statusText.setText(context.getString(R.string.new_friend_added));
            showText = true;
        }
        else
        {
            // Only an empty status shows the add button; any other unknown status hides the
            // button and shows an empty status text.
            if (AppHelper.isEmptyString(friend.getStatus())) {
                holder.addButton.setText(context.getString(R.string.new_friend_add));
                showText = false;
            } else {
                holder.statusText.setText("");
                showText = true;
            }
        }

        if (showText)
        {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
        }
        else
        {
            holder.statusText.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
        }


        // Contact origin wins over a remark: a contact shows the phone-contact label, a space and
        // the contact name; otherwise a non-empty remark shows, else the line is hidden.
        if (friend.getIsContact()) {
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText(context.getString(R.string.new_friend_phone_contact) + " " + friend.getContactName());
        } else if (!AppHelper.isEmptyString(friend.getRemark())) {
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText(friend.getRemark());
        } else
            holder.remarkText.setVisibility(View.GONE);

        // A new listener is set on every bind so it captures this row's record and position; it
        // re-reads the status at tap time and mirrors the button cases above.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friend.getStatus().equals("friends_request_pending"))
                {
                    if (!friend.getFromUser().equals(UserSession.getInstance(context).getUserId()))
                    {
                        int action = ACTION_ACCEPT;
                        // Accepting passes the sender's id from getFromUser().
                        listener.onAction(position, action, friend.getFromUser());
                    }
                }
                else if (AppHelper.isEmptyString(friend.getStatus()))
                {
                    // Adding passes getToUser(), the target of the new request; statuses that show
                    // text send nothing.
                    int action = ACTION_ADD;
                    listener.onAction(position, action, friend.getToUser());
                }

            }
        });

        return view;
    }

    /**
     * Holds the row's child views in the view tag so recycled rows skip findViewById.
     */
    static final class ViewHolder {
        TextView nameText;
        TextView remarkText;
        TextView statusText;
        ImageView avatar;
        Button addButton;
    }
}
