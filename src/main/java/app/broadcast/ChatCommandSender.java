/*
 * Turns each chat, group and friend action into a broadcast Intent with action "user_cmd_send" for
 * a receiver inside this same app to act on. Every method builds a payload string with an AppUtils
 * builder where one is needed, sets the "cmd" name and the package, and sends. Most methods also
 * log the payload through Helper first. Methods that need the sender's identity read it from
 * UserSession at call time. The class keeps no fields, so each call stands alone and calls may
 * come in any order.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.fenroren.util.log.helper.Helper;

/**
 * Class with static methods to encapsulate chat functions.
 * Each command is sent as a "user_cmd_send" broadcast with a "cmd" extra and, mostly, a "content" extra.
 */
public class ChatCommandSender
{
	
	/**
	 * Sends the "reg" command, whose payload combines the gcm argument with the app's versionName
	 * in one string built by AppUtils.
	 */
	public static void sendRegistration( Context context, String gcm ) {
		// Fallback version used when the package lookup throws; the exception is swallowed and
		// registration still goes out with "1.0".
		String name = "1.0";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			name = pInfo.versionName;
		} catch (Exception ex) {
		}

		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		String content = AppUtils.buildRegContent(gcm,name);
		atIntent.putExtra("cmd", "reg");
		atIntent.putExtra("content", content);
		// setPackage limits delivery to receivers in this app's own package, so the command and
		// its payload are not delivered to other apps.
		atIntent.setPackage(context.getPackageName());
		// sendBroadcast returns before any receiver runs, so the caller gets no result or failure
		// signal from this method.
		context.sendBroadcast(atIntent);
	}

	/**
	 * Carries an empty "content" extra; no payload is built and nothing is logged.
	 */
	public static void sendReconnect( Context context ) {
		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		atIntent.putExtra("cmd", "reconnect");
		atIntent.putExtra("content", "");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);
	}

	/**
	 * Unlike the other commands, no "content" extra is added, so a receiver calling
	 * getStringExtra("content") on this Intent gets null.
	 */
	public static void sendDisconnect( Context context ) {
		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		atIntent.putExtra("cmd", "disconnect");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);
	}

	public static void sendGetGroupInfo( Context context, String strGroupHashID, String strGroupUserMobile ) {
		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		String content = AppUtils.buildGetGroupInfoContent(strGroupHashID,strGroupUserMobile);
		atIntent.putExtra("content", content);
		// The log call is wrapped so that an exception from Helper only prints a stack trace and
		// the broadcast below is still sent; the same pattern repeats in the methods that follow.
		try {
			Helper.logMessage(context, "CHAT", "getGroupInfo : " + content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		atIntent.putExtra("cmd", "get_group_info");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);
	}

	public static void sendCreateGroup( Context context, String strGroupHashID, String strGroupName, String strGroupUserMobile, String strGroupIcon ) {
		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		// The creator id is not a parameter; it is whatever UserSession holds when this runs, so
		// it reflects the current session, not the caller.
		String idfrom=UserSession.getInstance(context).getUserId();
		String content = AppUtils.buildCreateGroupContent(idfrom,strGroupHashID,strGroupName,strGroupUserMobile,strGroupIcon);
		atIntent.putExtra("content", content);
		try {
			Helper.logMessage(context, "CHAT", "sendCreateGroupMessage : " + content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		atIntent.putExtra("cmd", "create_group");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);
	}

	/**
	 * Sends the strGroupUsers list together with the group hash id and the session's user id, read
	 * the same way as in sendCreateGroup.
	 */
	public static void sendInviteMember( Context context, String strGroupHashID, String strGroupUsers ) {
		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		String idfrom=UserSession.getInstance(context).getUserId();
		String content = AppUtils.buildInviteMemberContent(idfrom,strGroupHashID,strGroupUsers);
		atIntent.putExtra("content", content);
		try {
			Helper.logMessage(context, "CHAT", "sendInviteMemberMessage : " + content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		atIntent.putExtra("cmd", "create_group");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);
	}

	/**
	 * The payload holds only the group hash id and the admin argument; no session id is added, so
	 * the caller must supply the acting admin.
	 */
	public static void sendDeleteGroup( Context context, String strGroupHashID, String strGroupAdmin ) {
		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		String content = AppUtils.buildDeleteGroupContent(strGroupHashID,strGroupAdmin);
		atIntent.putExtra("content", content);
		try {
			Helper.logMessage(context, "CHAT", "sendDeleteGroup : " + content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		atIntent.putExtra("cmd", "delete_group");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);
	}

	/**
	 * The command name that receivers match on is "quit_group", not a name derived from this
	 * method.
	 */
	public static void sendLeaveGroup( Context context, String strGroupHashID, String strGroupUser ) {
		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		String content = AppUtils.buildLeaveGroupContent(strGroupHashID,strGroupUser);
		atIntent.putExtra("content", content);
		try {
			Helper.logMessage(context, "CHAT", "sendLeaveGroup : " + content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		atIntent.putExtra("cmd", "quit_group");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);
	}

	/**
	 * Payload order is group hash id, removed user, then admin, exactly as the caller passes them.
	 */
	public static void sendRemoveGroupUser( Context context, String strGroupHashID, String strGroupUser, String strGroupAdmin ) {
		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		String content = AppUtils.buildRemoveGroupUserContent(strGroupHashID,strGroupUser,strGroupAdmin);
		atIntent.putExtra("content", content);
		try {
			Helper.logMessage(context, "CHAT", "sendRemoveGroupUser : " + content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		atIntent.putExtra("cmd", "remove_group_user");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);
	}

	/**
	 * Goes out under the command name "edit_group"; all five group fields come from the caller
	 * unchanged.
	 */
	public static void sendUpdateGroup( Context context, String strGroupHashID, String strGroupAdmin, String strGroupUser, String strGroupParam, String strGroupDesc ) {
		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		String content = AppUtils.buildUpdateGroupContent(strGroupHashID,strGroupAdmin,strGroupUser,strGroupParam,strGroupDesc);
		atIntent.putExtra("content", content);
		try {
			Helper.logMessage(context, "CHAT", "sendUpdateGroup : " + content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		atIntent.putExtra("cmd", "edit_group");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);
	}

	/**
	 * Builds the message payload from nine values: the session's user id and device id, followed
	 * by the seven caller arguments in their declared order, all passed through as strings.
	 */
	public static void sendTextMessage( Context context, String strLocalID, String strGroupChatID, String strText,
	                                    String strTickCount, String strMessageType, String strRegion, String strNonGroup ) {
		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		// Both ids are read fresh from UserSession on each call, so a message always carries the
		// session values current at send time.
		String deviceid = UserSession.getInstance(context).getDeviceId();
		String idfrom=UserSession.getInstance(context).getUserId();
		String content = AppUtils.buildMessageContent(idfrom,deviceid,strLocalID,strGroupChatID,strText,strTickCount,strMessageType,strRegion,strNonGroup);
		atIntent.putExtra("content", content);
		try {
			Helper.logMessage(context, "CHAT", "sendTxtMessage : " + content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		atIntent.putExtra("cmd", "message");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);
	}

	/**
	 * The request carries only the current user id from UserSession; the caller passes nothing
	 * else.
	 */
	public static void sendOfflineMessageRequest( Context context ) {
		Intent atIntent = new Intent();
		atIntent.setAction( "user_cmd_send" );
		String content = AppUtils.buildOfflineMessageContent( UserSession.getInstance(context).getUserId() );
		atIntent.putExtra("content", content);
		try {
			Helper.logMessage(context, "CHAT", "sendGetOffLineMessage : " + content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		atIntent.putExtra("cmd", "offline_message");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);
	}
	
	/**
	 * Payload is built from the mobile number, name and ISO country arguments, with no session id
	 * added here.
	 */
	public static void sendFriendRequest( Context context, String strMobile, String strName, String strIsoCountry ) {
		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		String content = AppUtils.buildFriendRequestContent(strMobile,strName,strIsoCountry);
		atIntent.putExtra("content", content);
		try {
			Helper.logMessage(context, "CHAT", "sendFriendRequest : " + content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		atIntent.putExtra("cmd", "friend_send_request");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);
	}
	
	/**
	 * Sends the caller's response value with the other party's mobile, country ISO and user name
	 * under "friend_send_response".
	 */
	public static void sendFriendResponse( Context context, String strMobile, String strIsCountryIso, String strResponse, String strUserName ) {
		Intent atIntent = new Intent();
		atIntent.setAction("user_cmd_send");
		String content = AppUtils.buildFriendResponseContent(strMobile,strIsCountryIso,strResponse,strUserName);
		atIntent.putExtra("content", content);
		try {
			Helper.logMessage(context, "CHAT", "sendFriendResponse : " + content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		atIntent.putExtra("cmd", "friend_send_response");
		atIntent.setPackage(context.getPackageName());
		context.sendBroadcast(atIntent);

	}


	
}
