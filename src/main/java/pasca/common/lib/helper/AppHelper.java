/*
 * Static helpers for an Android app: modal dialogs, view visibility and empty-text checks, date
 * parsing and formatting, distance and number formatting, a connectivity check, installed-package
 * checks, and intents that launch apps, email and SMS. Most dialog methods end in
 * buildNeutralDialog, which shows one OK button, or in showConfirmDialogWithCancel, which shows
 * yes and no buttons. The later methods are mostly alternative names that forward to those two.
 * formatDate always writes in GMT+8, and convertDate parses in GMT+8 so the two agree on wall
 * time. The class holds no fields, and formatters are created on each call, so calls share no
 * state; the dialog methods need a Context that can show windows, on the UI thread.
 */
package pasca.common.lib.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import app.R;

public class AppHelper {
	
	/**
	 * Receives the trimmed text when the positive button of showInputDialog is pressed.
	 */
	public interface InputCallback {
		public void onInput(String value);
	}
	
	/**
	 * Called after a yes or confirm button has dismissed its dialog.
	 */
	public interface ConfirmCallback {
		public void onConfirm();
	}
	
	/**
	 * Called after the no button has dismissed a dialog, but only when one was passed to
	 * showConfirmDialogWithCancel.
	 */
	public interface CancelCallback {
		public void onCancel();
	}
	
	
	/************ DIALOGS ****************/
	
	public static AlertDialog showDialogForResource(Context ctx, int resId) {
		// A failed lookup is logged and leaves the message null, so the dialog still appears with
		// an OK button and no text.
		String msg = null;
		try {
			msg = ctx.getString(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buildNeutralDialog(ctx, null, msg, null);
	}
	
	public static AlertDialog showMessageDialog(Context ctx, String msg) {
		return buildNeutralDialog(ctx, null, msg, null);
	}
	
	public static AlertDialog showTitledDialog(Context ctx, String title, String msg) {
		return buildNeutralDialog(ctx, title, msg, null);
	}
	
	public static AlertDialog buildNeutralDialog(Context ctx, String title, String msg, DialogInterface.OnClickListener lsn) {
		
		// A null listener is replaced with a no-op, so callers may pass null and the OK button
		// then only closes the dialog.
		if (lsn == null) {
			lsn = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			};
		}
		
		AlertDialog alert = null;
		
		try {
			// show() comes before the lookups below, because the message view and the button exist
			// only once the dialog is shown. The dialog is not cancelable, so only OK closes it.
			alert = new AlertDialog.Builder(ctx).setMessage(msg).setTitle(title).setCancelable(false).setNeutralButton(android.R.string.ok, lsn).show();
	
			TextView messageText = (TextView) alert.findViewById(android.R.id.message);
			Button btnNeutral = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
			// Centres the message and stretches the single button across the row. If the build or
			// the styling throws, the error is logged and the method returns the dialog, or null
			// when show() itself failed.
			messageText.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.gravity = Gravity.CENTER;
			btnNeutral.setLayoutParams(params);
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return alert;
	}
	
	public static void showCustomDialog(Activity act, String msg, final DialogInterface.OnClickListener yesListener) {
		// The layout must contain btnOK and btnCancel, or the listener calls below fail on null
		// buttons. The dialog is not cancelable, so only these two buttons close it.
		final Dialog dialog = new Dialog(act);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_dialog);
		
		Button btnYes = (Button) dialog.findViewById(R.id.btnOK);
		Button btnNo = (Button) dialog.findViewById(R.id.btnCancel);
		
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismisses first and then reports the yes choice, passing the dialog and the
				// fixed value 1 as "which". A null yesListener fails here, on the click.
				dialog.dismiss();
				yesListener.onClick(dialog, 1);
			}
		});
	
		dialog.show();
	}
	
	public static void showNetworkErrorDialog(Context ctx) {
		
		String title = ctx.getResources().getString(R.string.common__network_error);
		String message = ctx.getResources().getString(R.string.common__unknown_response);
		
		buildNeutralDialog(ctx, title, message, null);
	}
	
	/* ----- DIALOGS ------ */
	
	/**
	 * UI
	 **/
	
	public static void showView(View view) {
		
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	public static void hideView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	
	/* ---- UI --- */
	
	public static boolean isEmptyText(EditText text) {
		if (text == null) {
			return true;
		}
		
		// Delegates to isEmptyString, so a field holding only spaces or the text "null" (in any
		// case) counts as empty.
		String value = text.getText().toString();
		return isEmptyString(value);
	}
	
	public static boolean isEmptyString(String value) {
		// The "null" check runs on the untrimmed value, so " null " is not empty here, while
		// isEmpty below trims first and counts it.
		return (value == null || value.trim().length() == 0 || value.equalsIgnoreCase("null"));
	}
	
	
	public static void showInputDialog(Context context, String titleMsg, String positiveText, String negativeText, final int inputType, final InputCallback callback) {
		// A single-line field with the caller's input type is the dialog's only content. The
		// builder is left cancelable, so back or an outside tap closes it without any callback.
		final EditText input = new EditText(context);
		input.setInputType(inputType);
		input.setSingleLine();
		
		new AlertDialog.Builder(context).setTitle(titleMsg).setView(input).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Leading and trailing spaces are removed before the callback sees the text, so "
				// ab " arrives as "ab".
				String inputText = input.getText().toString().trim();
				if (callback != null) {
					callback.onInput(inputText);
				}
			}
		}).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
	public static AlertDialog.Builder createAlertBuilder(Context ctx, String title, String msg) {
		// Not cancelable, so dialogs built from this close only through their buttons.
		return new AlertDialog.Builder(ctx).setMessage(msg)
				.setTitle(title)
				.setCancelable(false);
	}
	
	public static void showConfirmDialogForResource(Context ctx, int resId, ConfirmCallback callback) {
		String msg = null;
		try {
			msg = ctx.getString(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		showConfirmDialogWithCancel(ctx, null, msg, callback, null);
	}
	
	public static void showConfirmDialog(Context ctx, String title, String msg, ConfirmCallback callback) {
		
		showConfirmDialogWithCancel(ctx, title, msg, callback, null);
	}
	
	public static void showConfirmDialogWithCancel(Context ctx, String title, String msg, final ConfirmCallback confirmCallback, final CancelCallback cancelCallback) {
		AlertDialog.Builder builder = createAlertBuilder(ctx, title, msg);
		
		// With a cancel callback, the no button dismisses and then calls it. Without one, the no
		// button gets a null listener and only closes the dialog.
		if (cancelCallback != null) {
			
			builder.setNegativeButton(ctx.getResources().getString(R.string.common__no), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					cancelCallback.onCancel();
				}
			});
		} else {
			
			builder.setNegativeButton(ctx.getResources().getString(R.string.common__no), null);
		}
		
		builder.setPositiveButton(ctx.getResources().getString(R.string.common__yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// confirmCallback must be non-null; it is called only after the dialog is
				// dismissed.
				dialog.dismiss();
				confirmCallback.onConfirm();
			}
		});
		
		builder.show();
	}
	
	public static void showMessageConfirm(Context ctx, String msg, ConfirmCallback confirm) {
		showConfirmDialogWithCancel(ctx, null, msg, confirm, null);
	}
	
	public static void showMessageConfirmWithCancel(Context ctx, String msg, ConfirmCallback confirm, CancelCallback cancelCallback) {
		showConfirmDialogWithCancel(ctx, null, msg, confirm, cancelCallback);
	}
	
	public static DateTime parseJodaDateTime(String stringVal, String format) {
		return DateTimeFormat.forPattern(format).parseDateTime(stringVal);
	}
	
	public static String parseJodaDate(String dateString, String dateFormat, String desiredFormat) {
		DateTime dateTime = DateTime.parse(dateString, DateTimeFormat.forPattern(dateFormat));
		return dateTime.toString(desiredFormat);
	}
	
	public static String formatJodaDate(DateTime dateTime, String desiredFormat) {
		return DateTimeFormat.forPattern(desiredFormat).print(dateTime);
	}
	
	/*** Time Diff ***/
	public static long millisUntil(String stringDate) throws ParseException {
		// The current time is formatted in GMT to whole seconds and parsed back, so "now" loses
		// its milliseconds. The target text is read in the same pattern and zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("gmt"));
		
		String gmtDateString = formatter.format(new Date());
		
		Calendar gmtNow = Calendar.getInstance();
		gmtNow.setTime(formatter.parse(gmtDateString));
		
		long currentTime = gmtNow.getTimeInMillis();
		
		gmtNow.setTime(formatter.parse(stringDate));
		long dateTime = gmtNow.getTimeInMillis();
		
		// Positive when the target lies ahead. For example, now 10:00:00.750 GMT against a target
		// of 10:01:00 on the same day gives 60000.
		return (dateTime - currentTime);
	}
	
	public static int daysUntil(String stringDate) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("gmt"));
		
		String today = formatter.format(new Date());
		
		Calendar currentTime = Calendar.getInstance();
		currentTime.setTime(formatter.parse(today));
		
		long currentTimeMillis = currentTime.getTimeInMillis();
		
		currentTime.setTime(formatter.parse(stringDate));
		long dateTimeMillis = currentTime.getTimeInMillis();
		
		long millisNeg = dateTimeMillis - currentTimeMillis;
		// Dividing by 86,400,000 truncates toward zero: 47 hours ahead gives 1 and 47 hours behind
		// gives -1.
		long days = millisNeg / (24 * 60 * 60 * 1000);
		
		// Converting through text raises NumberFormatException if the day count falls outside the
		// int range.
		return Integer.parseInt(String.valueOf(days));
	}
	
	public static void launchApp(final Context parentActivity, String packageUri) {
		
		try {
			// Missing packages get an "App not installed" dialog. Exceptions raised while
			// launching are caught and dropped, so the method reports no failure.
			if (isPackageInstalled(parentActivity, packageUri)) {
				/*** launch app ***/
				Intent LaunchIntent = parentActivity.getPackageManager().getLaunchIntentForPackage(packageUri);
				
				// The launch intent is null for a package with no launcher activity, and then
				// nothing happens. NEW_TASK lets a non-Activity context start it.
				if (LaunchIntent != null) {
					LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					parentActivity.startActivity(LaunchIntent);
				}
			} else {
				showMessageDialog(parentActivity, "App not installed");
			}
		} catch (Exception e) {
		}
	}
	
	public static Date parseDate(String dateString, String dateFormat) {
		// English month and day names are expected. The device's default zone is used, and a parse
		// failure is logged and returns null.
		SimpleDateFormat parser = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
		Date outputDate = null;
		try {
			outputDate = parser.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return outputDate;
	}
	
	public static String formatDate(Date dateTime, String desiredFormat) {
		SimpleDateFormat formatter = new SimpleDateFormat(desiredFormat, Locale.ENGLISH);
		Calendar cal = Calendar.getInstance();
		cal.getTimeZone().getDisplayName();
		// Output is always in GMT+8, whatever the device zone; convertDate parses in the same zone
		// for that reason.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		
		return formatter.format(dateTime);
	}
	
	
	public static String reformatUtcDate(String currentFormat, String requiredFormat, String dateString) {
		SimpleDateFormat parser = new SimpleDateFormat(currentFormat);
		// Reads the text as UTC and writes it in the device zone; for example, 12:00 in the text
		// becomes 14:00 on a UTC+2 device. If the text does not parse, it is returned unchanged.
		parser.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		SimpleDateFormat formatter = new SimpleDateFormat(requiredFormat);
		formatter.setTimeZone(TimeZone.getDefault());
		
		try {
			dateString = formatter.format(parser.parse(dateString));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return dateString;
	}
	
	
	public static String formatDistanceKm(double meters) {
		DecimalFormat distanceKmFormat = new DecimalFormat("#,### 'm'");
		// Rounds to whole metres first, and only values above 1000 switch to km. For example,
		// 999.6 rounds to 1000 and gives "1,000 m", while 1500.4 gives 1500 and then "1.5 km".
		double distance = Math.round(meters);
		
		if (distance > 1000) {
			distanceKmFormat = new DecimalFormat("#,###.# 'km'");
			distance = distance / 1000;
		}
		
		return distanceKmFormat.format(distance);
	}
	
	@Deprecated
	public static String getRelativeTime(Date date) {
		
		// A positive difference is in the past and gives "ago" texts; a negative one gives "left"
		// or "to go". For example, 90 minutes ago gives "1 hour ago", and more than 7 whole days
		// away gives the date in GMT+8.
		if (date == null) return null;
		
		Calendar c = Calendar.getInstance();
		Calendar cToday = Calendar.getInstance();
		
		String result = null;
		
		c.setTime(date);
		
		long timeStamp = c.getTimeInMillis();
		long now = cToday.getTimeInMillis();
		long diff = now - timeStamp;
		
		long minutes = diff / (60 * 1000);
		long hours = diff / (60 * 60 * 1000);
		long days = diff / (24 * 60 * 60 * 1000);
		
		if (diff >= 0) {
			if (minutes < 60) {
				result = String.valueOf(minutes);
				if (minutes == 1) {
					result += " min ago";
				} else {
					result += " mins ago";
				}
			} else if (hours < 24) {
				result = String.valueOf(hours);
				
				if (hours == 1) {
					result += " hour ago";
				} else {
					result += " hours ago";
				}
			} else if (days <= 7) {
				result = String.valueOf(days);
				if (days == 1) {
					result += " day ago";
				} else {
					result += " days ago";
				}
			} else {
				result = formatDate(date, "dd MMM yyy");
			}
		} else {
			// Division truncates toward zero, so negating gives whole units still to come; 30.5
			// minutes ahead shows "30 mins left".
			minutes *= -1;
			hours *= -1;
			days *= -1;
			if (minutes < 60) {
				result = String.valueOf(minutes);
				if (minutes == 1) {
					result += " min left";
				} else {
					result += " mins left";
				}
			} else if (hours < 24) {
				result = String.valueOf(hours);
				if (hours == 1) {
					result += " hour left";
				} else {
					result += " hours left";
				}
			} else if (days <= 7) {
				result = String.valueOf(days);
				if (days == 1) {
					result += " day to go";
				} else {
					result += " days to go";
				}
			} else {
				result = formatDate(date, "dd MMM yyy");
			}
		}
		
		return result;
	}
	
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		} catch (Exception excpt) {
			// the connection state could not be read, so it is assumed to be available
			return true;
		}
	}
	
	public static String formatDecimal(double value) {
		DecimalFormat valueFormat = new DecimalFormat("#,###.##");
		return valueFormat.format(value);
	}
	
	public static boolean isPackageInstalled(Context context, String packageUri) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that
			// exception is the only signal of "not installed".
			context.getPackageManager().getPackageInfo(packageUri, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	public static void sendEmail(Activity activity, String[] to, String subject, String text, Uri attachment) {
		final Intent email = new Intent(android.content.Intent.ACTION_SEND);
		if (to != null) {
			email.putExtra(android.content.Intent.EXTRA_EMAIL, to);
		}
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		// A null body becomes empty text, and the recipients and the attachment are added only
		// when given.
		if (text == null)
			text = "";
		
		if (attachment != null) {
			email.putExtra(android.content.Intent.EXTRA_STREAM, attachment);
		}
		
		email.putExtra(android.content.Intent.EXTRA_TEXT, text);
		
		// The message/rfc822 type limits the chooser to mail apps. The result comes back to the
		// activity under request code 7221.
		email.setType("message/rfc822");
		activity.startActivityForResult(Intent.createChooser(email, "Choose an Email client :"), 7221);
	}
	
	public static void sendSms(Activity activity, String message) {
		sendSmsTo(activity, message, null);
	}
	
	public static void sendSmsTo(Activity activity, String message, String phone) {
		try {
			Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
			
			// A null or blank number is left out, so the messaging app opens without a recipient.
			if (phone != null && phone.trim().length() > 0) {
				smsIntent.putExtra("address", phone);
			}
			
			if (message != null) {
				smsIntent.putExtra("sms_body", message);
			}
			
			smsIntent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(smsIntent);
			
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
			Toast.makeText(activity, "Unable to send SMS", Toast.LENGTH_SHORT).show();
		}
	}
	/************ MORE MESSAGES AND CHECKS ****************/

	/** True for null, "", only spaces, or the text "null". */
	public static boolean isEmpty(String value) {
		// Unlike isEmptyString, this trims before the "null" comparison, so " NULL " counts as
		// empty.
		return value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim());
	}

	/** True when the field is null or holds no text but spaces. */
	public static boolean isEmptyField(TextView field) {
		// The text "null" is not treated as empty here.
		return field == null || field.getText() == null || field.getText().toString().trim().isEmpty();
	}

	public static void showToast(Context ctx, String msg) {
		// A null context or message shows nothing, without an error.
		if (ctx == null || msg == null) return;
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	/** Shows the message in a dialog with an OK button. */
	public static AlertDialog showMessage(Context ctx, String msg) {
		return buildNeutralDialog(ctx, null, msg, null);
	}

	public static AlertDialog showMessage(Context ctx, int resId) {
		return showDialogForResource(ctx, resId);
	}

	/** Shows the message in a dialog whose OK button calls the listener (which may be null). */
	public static AlertDialog showMessage(Context ctx, String msg, DialogInterface.OnClickListener listener) {
		return buildNeutralDialog(ctx, null, msg, listener);
	}

	/** Shows a titled message in a dialog whose OK button calls the listener (which may be null). */
	public static AlertDialog showMessage(Context ctx, String title, String msg, DialogInterface.OnClickListener listener) {
		return buildNeutralDialog(ctx, title, msg, listener);
	}

	/** Shows the general error message ("Something went wrong"). */
	public static AlertDialog showDefaultError(Context ctx) {
		return showDialogForResource(ctx, R.string.show_error);
	}

	/** Asks the question with OK and Cancel; OK calls the callback. */
	public static void showConfirm(Context ctx, String msg, ConfirmCallback callback) {
		// The buttons carry the common__yes and common__no strings, and the no button only closes
		// the dialog.
		showConfirmDialog(ctx, null, msg, callback);
	}

	public static void showConfirm(Context ctx, int resId, ConfirmCallback callback) {
		showConfirmDialogForResource(ctx, resId, callback);
	}

	/************ MORE DATES ****************/

	/** The text read as a date-time in the pattern (Joda). */
	public static DateTime parseDateTime(String value, String pattern) {
		return parseJodaDateTime(value, pattern);
	}

	/** The date in the pattern. */
	public static String dateToString(Date date, String pattern) {
		return formatDate(date, pattern);
	}

	/**
	 * Re-writes a date text from one pattern to another (the arguments may also come as
	 * fromPattern, toPattern, date); the text as it was when it does not parse.
	 */
	public static String convertDate(String date, String fromPattern, String toPattern) {
		// For example, convertDate("yyyy-MM-dd", "dd MMM", text) qualifies, because the first
		// argument holds "yyyy" and the last holds neither "yyyy" nor "MM". The three values then
		// rotate, so the text is read with "yyyy-MM-dd" and written with "dd MMM".
		if (date != null && date.contains("yyyy") && toPattern != null && !toPattern.contains("yyyy")
				&& !toPattern.contains("MM")) {
			String d = toPattern;
			toPattern = fromPattern;
			fromPattern = date;
			date = d;
		}
		// Read in the same zone that formatDate writes in, so the wall time is kept.
		SimpleDateFormat parser = new SimpleDateFormat(fromPattern, Locale.ENGLISH);
		parser.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Date parsed = null;
		try {
			parsed = parser.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// After any swap, the date text is returned as it stands when it cannot be parsed.
		return parsed == null ? date : formatDate(parsed, toPattern);
	}

	/** Re-writes a "yyyy-MM-dd HH:mm:ss" date text in the pattern. */
	public static String reformatDate(String date, String toPattern) {
		// The rotation in convertDate happens here only if the date text itself contains "yyyy".
		return convertDate(date, "yyyy-MM-dd HH:mm:ss", toPattern);
	}
	/* Further names the screens use for the helpers above. */

	public static AlertDialog showAlert(Context ctx, String msg) {
		return showMessage(ctx, msg);
	}

	/** A dialog with a title and a message; with a null second text the first is the message. */
	public static AlertDialog showAlert(Context ctx, String first, String second) {
		return second == null ? buildNeutralDialog(ctx, null, first, null) : buildNeutralDialog(ctx, first, second, null);
	}

	/**
	 * Same result as showTitledDialog.
	 */
	public static AlertDialog showMessageDialog(Context ctx, String title, String msg) {
		return buildNeutralDialog(ctx, title, msg, null);
	}

	public static AlertDialog showAlertDialog(Context ctx, String title, String msg, DialogInterface.OnClickListener listener) {
		return buildNeutralDialog(ctx, title, msg, listener);
	}

	public static AlertDialog showAlertWithAction(Context ctx, String title, String msg, DialogInterface.OnClickListener listener) {
		return buildNeutralDialog(ctx, title, msg, listener);
	}

	public static AlertDialog showDialog(Context ctx, String title, String msg, DialogInterface.OnClickListener listener) {
		return buildNeutralDialog(ctx, title, msg, listener);
	}

	public static AlertDialog showError(Context ctx, String msg) {
		return showMessage(ctx, msg);
	}

	public static AlertDialog showGenericError(Context ctx) {
		return showDefaultError(ctx);
	}

	/**
	 * Shows the yes and no dialog for the text resource, and only yes calls the callback.
	 */
	public static void confirm(Context ctx, int resId, ConfirmCallback callback) {
		showConfirm(ctx, resId, callback);
	}

	public static String convertDateFormat(String date, String fromPattern, String toPattern) {
		return convertDate(date, fromPattern, toPattern);
	}

	public static boolean isEditTextEmpty(TextView field) {
		return isEmptyField(field);
	}

	public static boolean isFieldEmpty(TextView field) {
		return isEmptyField(field);
	}

	/** The number with thousands separators and two decimals. */
	public static String formatNumber(double value) {
		// Always shows two decimals, unlike formatDecimal: 1234.5 gives "1,234.50" here and
		// "1,234.5" there.
		return new DecimalFormat("#,##0.00").format(value);
	}
	public static String formatDateTime(DateTime dateTime, String desiredFormat) {
		return formatJodaDate(dateTime, desiredFormat);
	}
	/**
	 * Null title allowed, and a null cancel callback makes no close the dialog without a call.
	 */
	public static void showConfirmDialog(Context ctx, String title, String msg, ConfirmCallback confirm, CancelCallback cancel) {
		showConfirmDialogWithCancel(ctx, title, msg, confirm, cancel);
	}

	/**
	 * No title; the message and the yes callback go to the four-argument overload.
	 */
	public static void showConfirmDialog(Context ctx, String msg, ConfirmCallback callback) {
		showConfirmDialog(ctx, null, msg, callback);
	}

	/** Re-writes a date text from one pattern to another (as convertDate). */
	public static String formatDate(String date, String fromPattern, String toPattern) {
		return convertDate(date, fromPattern, toPattern);
	}

	public static void showConfirmDialog(Context ctx, int resId, ConfirmCallback callback) {
		showConfirmDialogForResource(ctx, resId, callback);
	}
}
