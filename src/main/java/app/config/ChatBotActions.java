/*
 * Holds four app-wide action strings naming chatbot requests; the fields are static but not final,
 * so any code can reassign them.
 */
package app.config;

public class ChatBotActions {
    public static String exchangeRatesAction = "CHAT_BOT_EXCHANGE_RATES";
    public static String sendOverseasAction = "CHAT_BOR_SEND_OVERSEAS";
    public static String viewDetailAction = "CHAT_BOT_VIEW_DETAIL";
    public static String helpAction = "CHAT_BOT_HELP";
}
