/*
 * Turns server JSON into the chat entities DBFriend, DBNewFriend and DBMessage. Each parser reads
 * a field only when its key is present and not JSON null, so absent fields stay empty strings, and
 * getString also gives the text form of numbers. The parsers differ on failure: parseUser keeps
 * the fields read before the exception, parseContact and parseMessage return null, and
 * parseMessages returns the messages read before the failing one. Message times are read with a
 * GMT "yyyy-MM-dd HH:mm:ss" pattern and rewritten by AppUtils.formatDate.
 */
package com.obnomex.slide.userapp.helper;

import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBMessage;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBNewFriend;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

    /**
     * userId is the owner, passed through unchanged, and the JSON "id" becomes the second id. The
     * "verified_at" text, or null when it is absent, is stored with setSortLetter.
     */
    public static DBFriend parseUser(JSONObject jo, String userId){
        String gender = "", mobileNumber = "", dialingCode = "", email = "", region = "", province = "", city = "", zipCode = "", address = "", userId2 = "", avatar = "", nickname = "", realname = "",  birthday = "";
        String isVerified = null;
        try{
            if(!jo.isNull("id"))
                userId2 = jo.getString("id");
            if(!jo.isNull("name"))
                nickname = jo.getString("name");
            if(!jo.isNull("full_name"))
                realname = jo.getString("full_name");
            if(!jo.isNull("avatar"))
                avatar = jo.getString("avatar");
            if(!jo.isNull("dob"))
                birthday = jo.getString("dob");
            if(!jo.isNull("gender"))
                gender = jo.getString("gender");
            // "mobile_no" must be an object holding both "dialing_code" and "mobile_number". If
            // either is missing, only that field stays empty.
            if(!jo.isNull("mobile_no"))
                dialingCode = jo.getJSONObject("mobile_no").optString("dialing_code", "");
            if(!jo.isNull("mobile_no"))
                mobileNumber = jo.getJSONObject("mobile_no").optString("mobile_number", "");
            // The key is matched as "Email", with a capital E.
            if(!jo.isNull("Email"))
                email = jo.getString("Email");
            if(!jo.isNull("host_address"))
                address = jo.getString("host_address");
            if(!jo.isNull("postal_code"))
                zipCode = jo.getString("postal_code");
            if(!jo.isNull("city"))
                city = jo.getString("city");
            if(!jo.isNull("province"))
                province = jo.getString("province");
            if(!jo.isNull("country"))
                region = jo.getString("country");
            if (!jo.isNull("verified_at"))
                isVerified = jo.getString("verified_at");
         }catch (Exception e){}
        // Built even after an exception. For example, if "mobile_no" holds a string, that field
        // and every later field keep their defaults.
        DBFriend contact = new DBFriend(null, userId, userId2, nickname, realname, birthday, gender, avatar, dialingCode, mobileNumber, email, address, zipCode, city, province, region);
        contact.setSortLetter(isVerified);
        return contact;
    }

    /**
     * Returns null when any read throws, because the entity is only built at the end of the try.
     */
    public static DBNewFriend parseContact(JSONObject jo, String userId){
        String nickname = "", realname = "", avatar = "", mobileNumber = "", fromId = "", toId = "", remark = "", status = "";

        boolean isFriend = false;
        DBNewFriend contact = null;
        try{
            if(!jo.isNull("from"))
                fromId = jo.getString("from");
            if(!jo.isNull("to"))
                toId = jo.getString("to");
            if(!jo.isNull("avatar"))
                avatar = jo.getString("avatar");
            if(!jo.isNull("name"))
                nickname = jo.getString("name");
            if(!jo.isNull("contact_name"))
                realname = jo.getString("contact_name");
            if(!jo.isNull("remark"))
                remark = jo.getString("remark");
            // Only a value whose text is exactly "1" counts as a friend: 1 and "1" give true,
            // while "true" or 0 give false.
            if(!jo.isNull("is_contact"))
                isFriend = jo.getString("is_contact").equals("1");
            if(!jo.isNull("mobile_number"))
                mobileNumber = jo.getString("mobile_number");
            if(!jo.isNull("status"))
                status = jo.getString("status");
            contact = new DBNewFriend(null, userId, fromId, toId, avatar, nickname, realname, remark, isFriend, mobileNumber, status);
        }catch (Exception e){}
        return contact;
    }

    /**
     * response must be an object whose "res" is an array. Each element becomes one DBMessage owned
     * by ownId, with the same isMe flag for all, an empty ref number and a final 0.
     */
    public static List<DBMessage> parseMessages(String response, String ownId, boolean isMe){
        List<DBMessage> chatMessages = new ArrayList<>();

        try{
            // A response that is not a JSON object fails here and yields an empty list.
            JSONObject jo = new JSONObject(response);
            JSONArray array = jo.getJSONArray("res");
            for(int x=0; x<array.length(); x++){
                String answer = "", option = "", messageType = "", fromId = "", channelId = "", toId = "", sendTime = "", sendType = "", channel = "";
                String refNum = "";
                // jo is reused for the current element; the outer object is no longer needed once
                // the array is held.
                jo = array.getJSONObject(x);
                if(!jo.isNull("message_type"))
                    messageType = jo.getString("message_type");
                if(!jo.isNull("message"))
                    answer = jo.getString("message");
                if (!jo.isNull("from"))
                    fromId = jo.getString("from");
                if (!jo.isNull("to"))
                    toId = jo.getString("to");
                if(!jo.isNull("channel"))
                    channel = jo.getString("channel");
                if (!jo.isNull("channel_id"))
                    channelId = jo.getString("channel_id");
                if(!jo.isNull("created_at"))
                    sendTime = jo.getString("created_at");
                if(!jo.isNull("option"))
                    option = jo.getString("option");
                if (!jo.isNull("tag"))
                    sendType = jo.getString("tag");
                // A missing or malformed "created_at" does not parse; the message is still kept,
                // with an empty send time, and the ones after it are read.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                // Parsing with a ParsePosition returns null instead of throwing. It reads only the
                // leading pattern, so text after the seconds, such as a fraction or a zone suffix,
                // is ignored.
                Date timestamp = sdf.parse(sendTime, new ParsePosition(0));
                sendTime = AppUtils.formatDate(timestamp, "yyyy-MM-dd HH:mm:ss");
                chatMessages.add(new DBMessage(null, ownId, answer, sendTime, fromId, toId, channelId, channel, messageType, sendType, refNum, isMe, option, 0));
            }
        }catch (Exception e){}
        return chatMessages;
    }

    /**
     * Expects "res" to be a single object. Returns null on any failure; a missing or unparseable
     * "created_at" leaves the send time empty.
     */
    public static DBMessage parseMessage(String response, String ownId, boolean isMe){
        // refNum is never read from JSON, so the message gets an empty ref number, as in
        // parseMessages.
        String answer = "", option = "", messageType = "", fromId = "", toId = "", sendTime = "", sendType = "", channel = "", channelId = "";
        String refNum = "";
        try{
            JSONObject jo = new JSONObject(response);
            jo = jo.getJSONObject("res");
                if(!jo.isNull("message"))
                    answer = jo.getString("message");
                if (!jo.isNull("from"))
                    fromId = jo.getString("from");
                if (!jo.isNull("to"))
                    toId = jo.getString("to");
                if(!jo.isNull("channel"))
                    channel = jo.getString("channel");
                if (!jo.isNull("channel_id"))
                    channelId = jo.getString("channel_id");
                if(!jo.isNull("created_at"))
                    sendTime = jo.getString("created_at");
                if(!jo.isNull("option"))
                    option = jo.getString("option");
                if (!jo.isNull("tag"))
                    sendType = jo.getString("tag");
                if(!jo.isNull("message_type"))
                    messageType = jo.getString("message_type");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                // As in parseMessages, the time is read as GMT and any text after the seconds is
                // ignored.
                Date timestamp = sdf.parse(sendTime, new ParsePosition(0));
                sendTime = AppUtils.formatDate(timestamp, "yyyy-MM-dd HH:mm:ss");

                return new DBMessage(null, ownId, answer, sendTime, fromId, toId, channelId, channel, messageType, sendType, refNum, isMe, option, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
