/*
 * Adapter for a teller's outstanding customer requests. Each row shows the request time on two
 * lines, a service label with currency and amount, and the customer's name. The chat button
 * broadcasts a GO_TO_CHAT_TRIGGERED intent through the callback's activity, and the phone button
 * dials the customer. Tapping the row opens NearbyTellerConfirmFragment for a top-up or
 * ConfirmCashOutFragment for a cash-out. The callback is used for all navigation and broadcasts,
 * so it must be non-null and attached to an activity.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.address.HomeTabFragment;

import com.obnomex.slide.userapp.fragment.home.nearby_teller.ConfirmCashOutFragment;
import com.obnomex.slide.userapp.fragment.home.nearby_teller.NearbyTellerConfirmFragment;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.nearbyteller.OutstandingRequestList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class OutstandingRequestAdapter extends BaseAdapter {
    private List<OutstandingRequestList.Request> requests;
    private Context context;
    private HomeTabFragment callback;
    class RequestHolder {
        TextView time;
        TextView service;
        TextView month;
        ImageButton phoneButton;
        ImageButton chatButton;
        ImageButton codeButton;

        LinearLayout layout;

    }
    public OutstandingRequestAdapter(Context context , List<OutstandingRequestList.Request> requests , HomeTabFragment callback) {
        this.context = context;
        this.requests = requests;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null or empty list both give 0 rows.
        return requests == null || requests.size() == 0 ? 0 : requests.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public OutstandingRequestList.Request getItem(int i) {
        return requests.get(i);
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        RequestHolder holder;
        // The row views are looked up once and kept in the tag. Recycled rows reuse the holder.
        if (convertView == null) {
            convertView =  LayoutInflater.from(context).inflate(R.layout.item_mobile_teller_detail_outstanding_requests , null);
            holder = new RequestHolder();
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.service = (TextView) convertView.findViewById(R.id.tv_service);
            holder.month = (TextView) convertView.findViewById(R.id.tv_month);
            holder.phoneButton = (ImageButton) convertView.findViewById(R.id.btn_phone);
            holder.chatButton = (ImageButton) convertView.findViewById(R.id.btn_chat);
            holder.codeButton = (ImageButton) convertView.findViewById(R.id.btn_code);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        }else {
            holder = (RequestHolder) convertView.getTag();
        }
        // This is final so the click listeners below can capture it. The listeners are set again
        // on every bind, so a recycled row acts on its current request and not on an earlier one.
        final OutstandingRequestList.Request request = getItem(i);

        // request_at is parsed as "yyyy-MM-dd HH:mm:ss" in the default locale and time zone. It is
        // printed with hh, a 12-hour hour, plus an English AM/PM marker.
        SimpleDateFormat fdd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fd2 = new SimpleDateFormat("hh:mm aa ", Locale.ENGLISH);

        try {
            // An empty request_at clears the time text, so a recycled row never shows the
            // previous request's time. Only a parse failure is caught.
            if (!TextUtils.isEmpty(request.getRequest_at())) {
                String request_at = fd2.format(fdd.parse(request.getRequest_at()));
                // For example, a time of 14:05:00 formats as "02:05 PM ". Splitting on spaces puts
                // "02:05" and "PM" on two lines.
                String[] request_at_a = request_at.split(" ");

                holder.time.setText(request_at_a[0] + "\n" + request_at_a[1]);
            } else {
                holder.time.setText("");
            }

        } catch (ParseException e) {
            // When parsing fails, only the stack trace is printed. The time text keeps whatever it
            // held before.
            e.printStackTrace();
        }

        StringBuffer sb = new StringBuffer();
        final boolean isTopUp;
        // The check is a case-sensitive substring test for "cash". Any value that does not contain
        // it, such as "topup", is treated as a top-up.
        if (request.getRequest_service().contains("cash")) {
            sb.append(context.getResources().getString(R.string.Cash_out));
            isTopUp = false;
        }else {
            sb.append(context.getResources().getString(R.string.Top_up));
            isTopUp = true;
        }
        // This appends the currency and the amount. For example, a cash-out of 50 in USD shows the
        // Cash_out string followed by " USD 50".
        sb.append(" " + request.getRequest_currency()+" "+ request.getRequest_amout());

        holder.service.setText(sb.toString());
        holder.month.setText(request.getName());

        holder.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast carries empty dbChannelId and channelId values, channel "1", and
                // the customer's profile id and name.
                Intent intent = new Intent("GO_TO_CHAT_TRIGGERED");
                intent.putExtra("dbChannelId", "");
                intent.putExtra("channel", "1");
                intent.putExtra("channelId", "");
                intent.putExtra("friendId", request.getUser_profile_id());
                intent.putExtra("chatName", request.getName());
                callback.getActivity().sendBroadcast(intent);
            }
        });

        holder.phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the number held inside the request's mobile-number object.
                AppUtils.callPhone(context, request.getMobile_number().getMobileNumber());
            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isTopUp is decided once per bind from the service text above. The tap opens the
                // matching confirm screen, and both screens get the same callback.
                if (isTopUp) {
                    NearbyTellerConfirmFragment f = new NearbyTellerConfirmFragment();
                    f.setResultListener(callback);
                    f.setRequest(request);
                    callback.navigateToChild(f);
                }else {
                    ConfirmCashOutFragment f = new ConfirmCashOutFragment();
                    f.setCallback(callback);
                    f.setRequest(request);
                    callback.navigateToChild(f);

                }
            }
        });

        return convertView;
    }
}
