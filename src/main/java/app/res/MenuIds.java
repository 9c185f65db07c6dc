/*
 * Twenty menu resource ids from 2131558400 (0x7F0D0000, type byte 0x0D) to 2131558419, one per
 * name, consecutive and in alphabetical order.
 */
package app.res;

public final class MenuIds {
    public static final int flags = 2131558400;
    public static final int menu_add_recipient = 2131558401;
    public static final int menu_chat_info = 2131558402;
    public static final int menu_chat_list = 2131558403;
    public static final int menu_contact_more = 2131558404;
    public static final int menu_contact_more_list = 2131558405;
    public static final int menu_create_group = 2131558406;
    public static final int menu_edit = 2131558407;
    public static final int menu_edit_me = 2131558408;
    public static final int menu_find_agents = 2131558409;
    /**
     * 2131558410 - 2131558400 = 10, so this is the eleventh entry, at index 0x0A.
     */
    public static final int menu_refresh = 2131558410;
    public static final int menu_select_camera = 2131558411;
    public static final int menu_select_gallery = 2131558412;
    public static final int menu_select_image = 2131558413;
    public static final int menu_share = 2131558414;
    public static final int menu_share_list = 2131558415;
    public static final int menu_share_sendmoney_list = 2131558416;
    public static final int menu_share_sms = 2131558417;
    public static final int photo_crop_options = 2131558418;
    /**
     * The last entry, at index 19.
     */
    public static final int photo_preview_options = 2131558419;
}
