/*
 * Builds the address of every backend endpoint the app calls, one getter per operation, by joining
 * a base address with a fixed path. Most getters read the static serviceBaseUrl at call time and
 * append a path through the identity helper passThrough, so reassigning the base changes the next
 * URL built. The two Singpass getters use singpassBaseUrl instead. The two device-token getters
 * return strings fixed from icsBaseUrl when the single instance was constructed. Callers get the
 * shared object from getInstance, which creates it on the first call and runs UserSession.init
 * once with that call's Context, so icsBaseUrl must be assigned before that first call.
 */
package app.config;

import android.content.Context;

import com.obnomex.slide.userapp.helper.UserSession;

/**
 * Apart from the three ICS strings captured at construction, every getter derives its result from
 * static fields or literals, so the singleton carries no other per-object state.
 */
public class ServiceUrls {
    /**
     * Null until the first getInstance call; nothing in this class resets it, so the first object
     * created is returned for every later call.
     */
    private static ServiceUrls instance = null;
    /**
     * Public, static and not final, so any code can reassign it. getServiceBaseUrl reads it on
     * every call, so a new value affects the next URL built. Every path appended to it begins with
     * "/": base "B" gives "B/account_service/user/login", while a base ending in "/" would produce
     * a double slash.
     */
    public static String serviceBaseUrl;
    /**
     * Read only by the two Singpass getters, directly rather than through getServiceBaseUrl, so
     * changing serviceBaseUrl never moves those two endpoints.
     */
    public static String singpassBaseUrl;
    /**
     * Read only once, by the instance field initializers below while the singleton is being
     * constructed. Later assignments do not reach the device-token URLs, and if it is still null
     * at that moment, Java string concatenation makes those URLs begin with the text "null".
     */
    public static String icsBaseUrl;
    public static String fallbackBaseUrl;

    /**
     * Instance initializers run inside new ServiceUrls(), that is during the first getInstance
     * call and before initDependencies. Example: with icsBaseUrl "I" this becomes
     * "I/ics/index.php/reg_device_token" and stays that value for the life of the instance.
     */
    private final String registerDeviceTokenUrl = icsBaseUrl +"/ics/index.php/reg_device_token";
    /**
     * Captured at the same moment from the same base as the registration URL above, so registering
     * and unregistering a token always target the same ICS host.
     */
    private final String unregisterDeviceTokenUrl = icsBaseUrl +"/ics/index.php/un_reg_device_token";
    private final String notificationsByDeviceIdUrl = icsBaseUrl + "/ics/index.php/get_notifications_by_device_id";

    /**
     * Only the first call creates and initializes the object; later calls return it unchanged and
     * ignore their Context argument, though a Context must still be passed.
     */
    public static ServiceUrls getInstance(Context ctx) {
        // This null check is what limits construction, and with it the UserSession.init call, to
        // the first time through.
        if (instance == null) {
            // Construction comes before initialization, so the ICS fields have already captured
            // icsBaseUrl by the time UserSession.init runs.
            instance = new ServiceUrls();
            // Receives the Context of the first caller only; any Context passed later is never
            // forwarded.
            instance.initDependencies(ctx);
        }

        return instance;
    }

    /**
     * Private and reached only from getInstance's first-call branch, so UserSession.init runs once
     * for the created instance.
     */
    private void initDependencies(Context ctx) {
        UserSession.init(ctx);
    }


    /**
     * account_service api urls
     */

    public String getServiceBaseUrl() {
        // Every service getter below builds on this value, read fresh each time rather than
        // cached. A null serviceBaseUrl therefore surfaces as a "null" prefix in the returned
        // string.
        return passThrough(serviceBaseUrl);
    }

    /**
     * Pattern used throughout: passThrough returns its argument unchanged, so the result is
     * exactly the base followed by the path. With base "B" this gives
     * "B/account_service/user/login".
     */
    public String getLoginUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/login");
    }

    /**
     * Paired with getOtpSendUrl; both share the "/account_service/user/otp" prefix and differ only
     * in the last segment.
     */
    public String getOtpVerifyUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/otp/verify");
    }

    /**
     * Listed with the account_service URLs, but the path targets country_service, as does
     * getUserLanguageUrl, which reads the setting this call changes.
     */
    public String getLanguageChangeUrl() {
        return getServiceBaseUrl() + passThrough("/country_service/user/user/language/change");
    }

    /**
     * First of three guest-registration steps (init, OTP verify, OTP resend). All three sit under
     * "/account_service/guest/register" rather than under the "/user" segment the logged-in
     * endpoints use.
     */
    public String getGuestRegisterInitUrl() {
        return getServiceBaseUrl() +passThrough("/account_service/guest/register/init");
    }

    public String getGuestRegisterOtpVerifyUrl() {
        return getServiceBaseUrl() +passThrough("/account_service/guest/register/otp/verify");
    }

    public String getGuestRegisterOtpResendUrl() {
        return getServiceBaseUrl() +passThrough("/account_service/guest/register/otp/resend");
    }

    /**
     * Unlike the account getters this neither reads serviceBaseUrl nor appends a path. It returns
     * the string captured at construction, so a change to either base URL after the first
     * getInstance call is not reflected.
     */
    public String getRegisterDeviceTokenUrl() {
        return passThrough(registerDeviceTokenUrl);
    }

    /**
     * Transaction login and its OTP variant below share the "/account_service/user/transaction"
     * prefix; they differ only in the "otp/login" versus "login" ending.
     */
    public String getTransactionLoginUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/transaction/login");
    }

    public String getTransactionOtpLoginUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/transaction/otp/login");
    }

    public String getUserLanguageUrl() {
        return getServiceBaseUrl() + passThrough("/country_service/user/user/language/get");
    }

    public String getLogoutUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/logout");
    }

    /**
     * Returns the unregister string captured at construction, with the same fixed-at-construction
     * behaviour as getRegisterDeviceTokenUrl.
     */
    public String getUnregisterDeviceTokenUrl() {
        return passThrough(unregisterDeviceTokenUrl);
    }

    public String getUserUrl() {
        // The bare user resource path with no operation segment; most other account URLs extend
        // this same prefix.
        return getServiceBaseUrl() + passThrough("/account_service/user");
    }

    public String getNationalityUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/attribute/nationality/get");
    }

    public String getIdTypeUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/attribute/idtype/get");
    }

    public String getEmailVerifyOtpSendUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/email/verify/otp/send");
    }

    public String getEmailVerifyUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/email/verify");
    }

    public String getMobileVerifyOtpSendUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/mobile/verify/otp/send");
    }

    public String getMobileVerifyUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/mobile/verify");
    }

    /**
     * Returns a literal key rather than a URL. The passThrough result is discarded, so the value
     * never depends on any base address.
     */
    public String getMobileConvertedKey() {
        passThrough("mobileconverted");
        return "mobileconverted";
    }

    public String getOtpSendUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/otp/send");
    }

    public String getProfileUpdateUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/profile/update");
    }

    public String getProfileEditUrl() {
        // The path ends in a fixed "/1" segment, so the result is always base plus
        // "/account_service/user/profile/edit/1" whatever profile is meant.
        return getServiceBaseUrl() + passThrough("/account_service/user/profile/edit/1");
    }

    public String getProfileUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/profile/get");
    }

    public String getIdCardScanUrl() {
        // The OCR paths include an "/index.php/" segment that the account_service paths do not
        // have; the path is sent exactly as written here.
        return getServiceBaseUrl() + passThrough("/ocr_service/index.php/user/idcard/scan");
    }

    public String getSupportedIdCardUrl() {
        // The path is used verbatim; any change to its spelling or case changes the endpoint
        // requested.
        return getServiceBaseUrl() + passThrough("/ocr_service/index.php/user/suppotedIDCard");
    }

    public String getValidateIdNumberUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/validate/idnumber");
    }

    public String getIdFrontUploadUrl() {
        // Front and back ID uploads differ only in the "idfront" versus "idback" segment under
        // "/account_service/user/profile".
        return getServiceBaseUrl() + passThrough("/account_service/user/profile/idfront/upload");
    }

    public String getIdBackUploadUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/profile/idback/upload");
    }

    public String getAddressProofUploadUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/profile/addressproof/upload");
    }

    public String getProfilePhotoUploadUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/profile/photo/upload");
    }

    public String getCompanyPhotoUploadUrl() {
        // Grouped with the account URLs but routed to salary_service.
        return getServiceBaseUrl() + passThrough("/salary_service/user/company/photo/upload");
    }

    public String getPasswordForgetUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/password/forget");
    }

    public String getPasswordChangeUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/password/change");
    }

    public String getEmailChangeUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/email/change");
    }

    public String getMobileChangeUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/mobile/change");
    }

    public String getAllTransactionHistoryListUrl() {
        return getServiceBaseUrl() + passThrough("/report_service/user/alltransaction/history/list");
    }

    public String getAccountAttributeValueAllUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/attribute/value/get/all");
    }

    public String getProfilePictureUploadUrl() {
        // Distinct from getProfilePhotoUploadUrl: this path ends "profile/picture/upload" while
        // that one ends "profile/photo/upload", so the two are different endpoints.
        return getServiceBaseUrl() + passThrough("/account_service/user/profile/picture/upload");
    }

    public String getMyFriendsUrl() {
        // The three friends endpoints share the "/account_service/friends" prefix, which has no
        // "/user" segment.
        return getServiceBaseUrl() + passThrough("/account_service/friends/myfriends");
    }

    public String getSearchUserUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/friends/searchuser");
    }

    public String getNewFriendsUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/friends/getnewfriends");
    }

    public String getPromoRewardByCodeUrl() {
        // The two promocode reward lookups use "/account_service/promocode/..." without "/user",
        // while signup and mycode below include "/user".
        return getServiceBaseUrl() + passThrough("/account_service/promocode/promoreward/getbypromocode");
    }

    public String getPromocodeSignupUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/promocode/signup");
    }

    public String getUserPromoRewardUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/promocode/userpromoreward/getbyuserid");
    }

    public String getPromocodeMyCodeUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/user/promocode/mycode");
    }

    public String getReferenceAccountUrl() {
        // Skips passThrough, but because passThrough returns its argument the result has the same
        // form as the other getters.
        return getServiceBaseUrl() + "/account_service/user/reference/account";
    }

    public String getRoleMenuListUrl() {
        return getServiceBaseUrl() + passThrough("/account_service/role/menu/list");
    }

    public String getSingpassAuthUrl() {
        // Uses singpassBaseUrl directly; if it was never assigned, the result reads
        // "null/api/singpass/auth".
        return singpassBaseUrl + passThrough("/api/singpass/auth");
    }

    public String getSingpassPersonUrl() {
        return singpassBaseUrl + passThrough("/api/singpass/person");
    }

    public String getAdListUrl() {
        // Like getReferenceAccountUrl, this appends its path without passThrough and yields the
        // same base-plus-path string.
        return getServiceBaseUrl() + "/ad_service/user/ad/list";
    }

    /**
     * Identity function: passThrough("/x") returns "/x". Every call site would behave the same if
     * the literal were used directly.
     */
    private String passThrough(String originUrl) {
        return originUrl;
    }

    /**
     * End of account_service api urls
     */

    /**
     * merchant_service api urls
     */
    public String getQrCodeUrl() {
        // Grouped under merchant URLs but targeting qr_service, like getQrGenerateUrl and
        // getQrScanUrl below.
        return getServiceBaseUrl() + passThrough("/qr_service/qr-code");
    }

    public String getMerchantTransactionDetailRefIdUrl() {
        // The "/user/transaction/history/detail/refid" suffix recurs for salary, delivery, loan,
        // bill, holding-account, e-wallet and money-exchange; only the leading service segment
        // differs between those getters.
        return getServiceBaseUrl() + passThrough("/merchant_service/user/transaction/history/detail/refid");
    }

    public String getQrGenerateUrl() {
        return getServiceBaseUrl() + passThrough("/qr_service/generate");
    }

    public String getQrScanUrl() {
        return getServiceBaseUrl() + passThrough("/qr_service/scan");
    }

    public String getCampaignSearchUrl() {
        // Campaign search, detail, request and checkout all share
        // "/merchant_service/user/campaign" and differ only in the final segment.
        return getServiceBaseUrl() + passThrough("/merchant_service/user/campaign/search");
    }

    public String getCampaignDetailUrl() {
        return getServiceBaseUrl() + passThrough("/merchant_service/user/campaign/detail");
    }

    public String getCampaignRequestUrl() {
        return getServiceBaseUrl() + passThrough("/merchant_service/user/campaign/request");
    }

    public String getCampaignCheckoutUrl() {
        return getServiceBaseUrl() + passThrough("/merchant_service/user/campaign/checkout");
    }

    public String getMarketplaceUrl() {
        // The path lies under account_service even though it is grouped with merchant URLs, and it
        // is appended without passThrough.
        return getServiceBaseUrl() + "/account_service/user/marketplace/url";
    }

    public String getPaymentModeListUrl() {
        // No "/user" segment here, unlike most payment_service paths in this class.
        return getServiceBaseUrl() + passThrough("/payment_service/payment_mode/list");
    }

    /**
     * End of merchant_service api urls
     */

    /**
     * payslip urls
     */

    public String getPayComponentListUrl() {
        // The SHG variant below appends "/shg" to this same path.
        return getServiceBaseUrl() + passThrough("/salary_service/user/paycomponent/list");
    }

    public String getPayComponentShgListUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/paycomponent/list/shg");
    }

    public String getEmployeeDetailUrl() {
        // The employee detail, edit, add, delete, list and archive-list getters all extend
        // "/salary_service/user/employee".
        return getServiceBaseUrl() + passThrough("/salary_service/user/employee/detail");
    }

    public String getEmployeeEditUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/employee/edit");
    }

    public String getEmployeeAddUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/employee/add");
    }

    public String getEmployeeDeleteUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/employee/delete");
    }

    public String getEmployeeListUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/employee/list");
    }

    public String getEmployeeArchiveListUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/employee/archive/list");
    }

    public String getPayslipReminderSendUrl() {
        // Sits under the payslip path, while the two notification-request getters below use their
        // own "notificationrequest" segment.
        return getServiceBaseUrl() + passThrough("/salary_service/user/payslip/reminder/send");
    }

    public String getNotificationActionUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/notificationrequest/action");
    }

    public String getNotificationRequestListUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/notificationrequest/list");
    }

    public String getCompanyListUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/company/list");
    }

    public String getCompanySaveUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/company/save");
    }

    public String getEmployeeQuotaRequestUrl() {
        // Request and complete form a pair under "employeequotarequest"; the payslip
        // request/complete pair below follows the same naming.
        return getServiceBaseUrl() + passThrough("/salary_service/user/employeequotarequest/request");
    }

    public String getEmployeeQuotaCompleteUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/employeequotarequest/complete");
    }

    public String getPayslipEmployeeListUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/payslip/employee/list");
    }

    public String getPayslipCancelUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/payslip/cancel");
    }

    public String getPayslipSaveUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/payslip/save");
    }

    public String getPayslipDetailUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/payslip/detail");
    }

    public String getPayslipRequestUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/payslip/request");
    }

    public String getPayslipCompleteUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/payslip/complete");
    }

    public String getPaymentRequestListUrl() {
        // Grouped with payslip URLs but routed to payment_service under "/user/self/payment".
        return getServiceBaseUrl() + passThrough("/payment_service/user/self/payment/request/list");
    }

    public String getPayrollSearchUrl() {
        // The payroll search and the two view getters extend
        // "/salary_service/user/payslip/payroll"; outstanding view adds an "outstanding" segment
        // before "view".
        return getServiceBaseUrl() + passThrough("/salary_service/user/payslip/payroll/search");
    }

    public String getPayrollOutstandingViewUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/payslip/payroll/outstanding/view");
    }

    public String getPayrollViewUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/payslip/payroll/view");
    }

    public String getSalaryAttributeValueAllUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/attribute/value/get/all");
    }

    public String getSalaryTransactionDetailRefIdUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/transaction/history/detail/refid");
    }

    public String getSalaryCompanyDetailUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/company/detail");
    }

    public String getSalaryCorporateServiceFeeListUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/corporate/service/fee/list");
    }

    public String getBasePayslipUrl() {
        return getServiceBaseUrl() + passThrough("/salary_service/user/payslip/basepayslip");
    }
    /**
     * end payslip urls
     */

    /**
     * remittance urls
     */

    public String getCountryListUrl() {
        // country_service paths here carry no "/user" segment, unlike the language getters that
        // use "/country_service/user/user".
        return getServiceBaseUrl() + passThrough("/country_service/country/list");
    }

    public String getProvinceCityUrl() {
        return getServiceBaseUrl() + passThrough("/country_service/country/province/city/get");
    }

    public String getProvinceUrl() {
        return getServiceBaseUrl() + passThrough("/country_service/country/province/get");
    }

    public String getRemittancePathListUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/remittance/path/list");
    }

    public String getPaymentModeFeeUrl() {
        // Shares the "/remittance_service/user/remittance/config/paymentmode" prefix with
        // getPaymentModeUrl and adds "fee" before "get".
        return getServiceBaseUrl() + passThrough("/remittance_service/user/remittance/config/paymentmode/fee/get");
    }

    /** The cash-in and cash-out payment modes of a remittance config ("id"). */
    public String getPaymentModeUrl() {
        // Same prefix as the fee lookup above, ending in "get" alone.
        return getServiceBaseUrl() + passThrough("/remittance_service/user/remittance/config/paymentmode/get");
    }

    public String getRecipientSettingGetUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/setting/recipient/get");
    }

    public String getRemittanceAttributeValueAllCopyUrl() {
        // Returns exactly the same string as getRemittanceAttributeValueAllUrl, so both getters
        // reach the same endpoint.
        return getServiceBaseUrl() + passThrough("/remittance_service/user/attribute/value/get/all");
    }

    public String getRemittanceServiceListUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/service/list");
    }

    public String getRemittanceServiceListV2Url() {
        // The v2 variant appends "/v2" to the service-list path; both versions are available side
        // by side.
        return getServiceBaseUrl() + passThrough("/remittance_service/user/service/list/v2");
    }

    public String getRemittanceCompanyListUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/company/list");
    }

    public String getRemittanceRequestUrl() {
        // Request, complete and cancel share "/remittance_service/user/remittance" and differ only
        // in the final segment.
        return getServiceBaseUrl() + passThrough("/remittance_service/user/remittance/request");
    }

    public String getRemittanceCompleteUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/remittance/complete");
    }

    public String getRemittanceCancelUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/remittance/cancel");
    }

    public String getRemittanceListUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/remittance/list");
    }

    public String getRemittanceTransactionDetailRefIdV2Url() {
        // This path ends in uppercase "V2", while the recipient v2 paths use lowercase "v2"; each
        // is sent exactly as written.
        return getServiceBaseUrl() + passThrough("/remittance_service/user/transaction/history/detail/refid/V2");
    }

    public String getRemittanceTransactionHistoryDetailUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/transaction/history/detail");
    }

    public String getRemittanceAttributeValueUrl() {
        // getAdditionalInfoUrl returns this method's result, so a change to this path also changes
        // that getter.
        return getServiceBaseUrl() + passThrough("/remittance_service/user/attribute/value/get");
    }

    public String getRemittanceProfileListUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/profile/list");
    }

    public String getRemittanceRecipientAddUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/recipient/add");
    }

    public String getRemittanceRecipientLocalAddUrl() {
        // The local-recipient add and list getters insert a "local" segment after "recipient".
        return getServiceBaseUrl() + passThrough("/remittance_service/user/recipient/local/add");
    }

    public String getRemittanceLocalListUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/recipient/local/list");
    }

    public String getRecipientGetV2Url() {
        // The recipient get, add, edit and list v2 getters each append "/v2" to their unversioned
        // operation path.
        return getServiceBaseUrl() + passThrough("/remittance_service/user/recipient/get/v2");
    }

    public String getRemittanceRecipientAddV2Url() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/recipient/add/v2");
    }

    public String getRecipientEditV2Url() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/recipient/edit/v2");
    }

    public String getRemittanceRecipientListV2Url() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/recipient/list/v2");
    }

    public String getRecipientDeactivateUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/recipient/deactivate");
    }

    public String getRecipientPhotoUploadUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/recipient/photo/upload");
    }

    public String getRecipientCollectionInfoAddUrl() {
        // Collection-info add and edit both sit under
        // "/remittance_service/user/recipient/collectioninfo".
        return getServiceBaseUrl() + passThrough("/remittance_service/user/recipient/collectioninfo/add");
    }

    public String getCollectionInfoEditUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/recipient/collectioninfo/edit");
    }

    public String getRemittanceHistoryListByDateUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/transaction/history/listbydate");
    }

    public String getRemittanceAttributeValueAllUrl() {
        return getServiceBaseUrl() + passThrough("/remittance_service/user/attribute/value/get/all");
    }

    public String getRemittanceDeliveryRequestUrl() {
        // Routed to remittance_service, unlike getDeliveryRequestUrl, which uses delivery_service
        // for its delivery request.
        return getServiceBaseUrl() + passThrough("/remittance_service/user/delivery/request");
    }


    /**
     * delivery urls
     */

    public String getDeliveryRecipientAddressAddUrl() {
        // Address add, list, update and delete share "/delivery_service/user/recipient/address";
        // the delete getter's name lacks the "Delivery" prefix but its path is the same service.
        return getServiceBaseUrl() + passThrough("/delivery_service/user/recipient/address/add");
    }

    public String getDeliveryRecipientAddressListUrl() {
        return getServiceBaseUrl() + passThrough("/delivery_service/user/recipient/address/list");
    }

    public String getDeliveryRecipientAddressUpdateUrl() {
        return getServiceBaseUrl() + passThrough("/delivery_service/user/recipient/address/update");
    }

    public String getRecipientAddressDeleteUrl() {
        return getServiceBaseUrl() + passThrough("/delivery_service/user/recipient/address/delete");
    }

    public String getDeliveryModeAvailableListUrl() {
        return getServiceBaseUrl() + passThrough("/delivery_service/user/delivery/mode/available/list");
    }

    public String getDeliveryRequestUrl() {
        return getServiceBaseUrl() + passThrough("/delivery_service/user/delivery/request");
    }

    public String getDeliveryTransactionDetailRefIdUrl() {
        return getServiceBaseUrl() + passThrough("/delivery_service/user/transaction/history/detail/refid");
    }

    /**
     * end remittance urls
     */

    /**
     * loan urls
     */

    public String getLoanDetailUrl() {
        // Loan detail, group, borrower, information and term detail all extend
        // "/loan_service/user/loan" with their own segment before "detail".
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/detail");
    }

    public String getLoanGroupDetailUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/group/detail");
    }

    public String getLoanBorrowerDetailUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/borrower/detail");
    }

    public String getLoanInformationDetailUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/information/detail");
    }

    public String getLoanTermDetailUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/term/detail");
    }

    public String getLoanAttributeValueUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/attribute/value/get");
    }

    public String getLoanMessageUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/get/message");
    }

    public String getLoanInvestorListUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan_investor/list");
    }

    public String getLoanCorporateFeeListCopyUrl() {
        // Returns the same string as getLoanCorporateServiceFeeListUrl below.
        return getServiceBaseUrl() + passThrough("/loan_service/user/corporate/service/fee/list");
    }

    public String getLoanCorporateServiceFeeListUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/corporate/service/fee/list");
    }

    public String getTncAcceptUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/tnc/accept");
    }

    public String getLoanSaveUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/save");
    }

    public String getLoanDeleteUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/delete");
    }

    public String getMyLoanListingUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/myloan/listing");
    }

    public String getMyApplicationListingUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/myapplication/listing");
    }

    public String getLoanOverviewUrl() {
        // The final path segment is the camel-cased "loanOverview" and is sent exactly as written.
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/parameter/category/loanOverview");
    }

    public String getLoanInformationSaveUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/information/save");
    }

    public String getBorrowerSelfieUploadUrl() {
        // Selfie, ID-front and ID-back uploads share the "borrower_personal_information" path; the
        // business selfie upload below uses "borrower_business_profile" instead.
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/borrower_personal_information/selfie/upload");
    }

    public String getBorrowerIdFrontUploadUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/borrower_personal_information/idfront/upload");
    }

    public String getBorrowerIdBackUploadUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/borrower_personal_information/idback/upload");
    }

    public String getBorrowerBusinessSelfieUploadUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/borrower_business_profile/selfie/upload");
    }


    public String getExchangeRateListingUrl() {
        // The exchange-rate getters are served by loan_service rather than a separate service.
        return getServiceBaseUrl() + passThrough("/loan_service/user/exchangerate/listing");
    }

    public String getExchangeRateUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/exchangerate/get");

    }

    public String getLoanStatusUpdateUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/status/update");

    }

    public String getMyProfileUrl() {
        // Distinct from getProfileUrl: this profile lives under loan_service.
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/myprofile/get");
    }

    public String getCurrentLoanStatementUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan_statement/current");
    }

    public String getRepayRequestUrl() {
        // Repay request and repay complete form a pair; the group variants in the investor section
        // insert "group" before the final segment.
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/repay/request");
    }

    public String getRepayCompleteUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/repay/complete");
    }

    public String getRepaymentScheduleOverviewUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/repayment/schedule/overview");
    }

    public String getRepaymentScheduleDetailUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/repayment/schedule/detail");
    }

    public String getLoanTransactionDetailRefIdUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/transaction/history/detail/refid");
    }

    public String getLoanOrganizerDetailUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan_organizer/detail");
    }

    public String getCommonAttributeValueAllUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/common_attribute/value/get/all");
    }

    public String getBorrowerPersonalInformationDetailUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/borrower_personal_information/detail");
    }

    public String getBorrowerPersonalInformationSaveUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/borrower_personal_information/save");
    }

    public String getInfoCommonListUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/info_common/list");
    }

    public String getBorrowerInformationViewUrl() {
        // These "borrower_information" paths sit directly under "/loan_service/user", while the
        // personal-information paths above are under "/loan_service/user/loan".
        return getServiceBaseUrl() + passThrough("/loan_service/user/borrower_information/view");
    }

    public String getBorrowerInformationSaveUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/borrower_information/save");
    }

    public String getBorrowerInformationPhotoUploadUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/borrower_information/photo/upload");
    }

    public String getBorrowerBusinessProfileListingUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/borrower_business_profile/listing");
    }

    public String getBorrowerBusinessProfileSaveUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/borrower_business_profile/save");
    }

    public String getMediaListingUrl() {
        // Media listing, delete and save share "/loan_service/user/loan/media".
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/media/listing");
    }

    public String getMediaDeleteUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/media/delete");
    }

    public String getMediaSaveUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/media/save");
    }

    public String getBillTransactionDetailRefIdUrl() {
        // Grouped with loan URLs but targeting bill_service.
        return getServiceBaseUrl() + passThrough("/bill_service/user/transaction/history/detail/refid");
    }

    public String getSelfPaymentReceiptUploadUrl() {
        return getServiceBaseUrl() + passThrough("/payment_service/user/self/payment/receipt/reference/upload");
    }

    /**
     * end loan urls
     */

    /**
     * ewallet urls
     */

    public String getEwalletGetUrl() {
        // Ends "bank/ewallet/get", while getEwalletsGetUrl below ends "ewallets/get"; the two are
        // different endpoints.
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/bank/ewallet/get");
    }

    public String getEwalletsGetUrl() {
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/ewallets/get");
    }

    public String getHoldingAccountsGetUrl() {
        // Holding-account getters use holdingaccount_service, separate from the ewallet_service
        // paths around them.
        return getServiceBaseUrl() + passThrough("/holdingaccount_service/user/holdingaccounts/get");
    }

    public String getHoldingHistoryListUrl() {
        return getServiceBaseUrl() + passThrough("/holdingaccount_service/user/history/list");
    }

    public String getHoldingTransactionDetailRefIdUrl() {
        return getServiceBaseUrl() + passThrough("/holdingaccount_service/user/transaction/history/detail/refid");
    }

    public String getHistoryListByDateV2Url() {
        // Uses uppercase "V2", matching the remittance refid V2 path rather than the lowercase
        // recipient variants.
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/history/listbydate/V2");
    }

    public String getWithdrawalRequestListAllUrl() {
        // Differs from getEwalletWithdrawalRequestListUrl only by the trailing "/all" segment.
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/withdrawal/request/list/all");
    }

    public String getWithdrawalCancelUrl() {
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/withdrawal/cancel");
    }

    public String getEwalletTransactionDetailRefIdUrl() {
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/transaction/history/detail/refid");
    }

    public String getEwalletBankAddUrl() {
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/bank/ewallet/add");
    }

    public String getEwalletBankDeleteUrl() {
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/bank/ewallet/delete");
    }

    public String getEwalletDefaultSetUrl() {
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/ewallet/default/set");
    }

    public String getEwalletWithdrawalRequestUrl() {
        // The ewallet withdrawal request and channel getters sit under ewallet_service, while
        // getWithdrawalChannelUrl below targets holdingaccount_service.
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/withdrawal/request");
    }

    public String getEwalletWithdrawalChannelUrl() {
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/withdrawal/channel");
    }

    public String getTopupChannelUrl() {
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/topup/channel");
    }

    public String getWithdrawalChannelUrl() {
        return getServiceBaseUrl() + passThrough("/holdingaccount_service/user/withdrawal/channel");
    }

    public String getEwalletWithdrawalRequestListUrl() {
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/withdrawal/request/list");
    }

    public String getEwalletTopupCancelUrl() {
        // Top-up cancel and getSelfEwalletTopupRequestUrl share the
        // "/ewallet_service/user/self/ewallet/topup" prefix.
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/self/ewallet/topup/cancel");
    }

    public String getHoldingWithdrawalCompleteUrl() {
        // Holding withdrawal complete and request differ only in their final segment under
        // "holdingaccount/withdrawal".
        return getServiceBaseUrl() + passThrough("/holdingaccount_service/user/holdingaccount/withdrawal/complete");
    }

    public String getHoldingWithdrawalRequestUrl() {
        return getServiceBaseUrl() + passThrough("/holdingaccount_service/user/holdingaccount/withdrawal/request");
    }

    public String getSelfEwalletTopupRequestUrl() {
        return getServiceBaseUrl() + passThrough("/ewallet_service/user/self/ewallet/topup/request");
    }

    /**
     * end ewallet urls
     */

    /**
     * money exchange urls
     */

    public String getMoneyExchangeChannelListUrl() {
        // The money-exchange getters all sit under "/moneyexchange_service/user"; request, cancel
        // and status list extend "moneyexchange".
        return getServiceBaseUrl() + passThrough("/moneyexchange_service/user/moneyexchange/channel/list");
    }

    public String getMoneyExchangeTransactionDetailRefIdUrl() {
        return getServiceBaseUrl() + passThrough("/moneyexchange_service/user/transaction/history/detail/refid");
    }

    public String getMoneyExchangeRequestUrl() {
        return getServiceBaseUrl() + passThrough("/moneyexchange_service/user/moneyexchange/request");
    }

    public String getMoneyExchangeCorporateServiceFeeListUrl() {
        return getServiceBaseUrl() + passThrough("/moneyexchange_service/user/corporate/service/fee/list");
    }

    public String getMoneyExchangeCancelUrl() {
        return getServiceBaseUrl() + passThrough("/moneyexchange_service/user/moneyexchange/cancel");
    }

    public String getMoneyExchangeStatusListUrl() {
        return getServiceBaseUrl() + passThrough("/moneyexchange_service/user/moneyexchange/status/list");
    }

    /**
     * end money exchange urls
     */

    /**
     * payment urls
     */
    public String getBillCheckUrl() {
        // Bill check and bill confirm share "/bill_service/user/bill" and differ only in the final
        // segment.
        return getServiceBaseUrl() + passThrough("/bill_service/user/bill/check");
    }

    public String getBillConfirmUrl() {
        return getServiceBaseUrl() + passThrough("/bill_service/user/bill/confirm");
    }

    public String getBillHistoryUrl() {
        return getServiceBaseUrl() + passThrough("/bill_service/user/bill/history");
    }

    public String getBillerTypeConfigUrl() {
        // The biller-type getters omit the "/user" segment used by the bill check, confirm and
        // history paths.
        return getServiceBaseUrl() + passThrough("/bill_service/billertype/config");
    }

    public String getBillerBeneficiaryCountryListUrl() {
        return getServiceBaseUrl() + passThrough("/bill_service/billertype/beneficiary/country/list");
    }

    public String getPaymentModeAttributeUrl() {
        // The user-scoped attribute getter includes "/user", while
        // getGlobalPaymentModeAttributeUrl reaches "/payment_service/payment/mode/attribute/get"
        // without it.
        return getServiceBaseUrl() + passThrough("/payment_service/user/payment/mode/attribute/get");
    }

    public String getPaymentModeAttributeAllUrl() {
        return getServiceBaseUrl() + passThrough("/payment_service/user/payment/mode/attribute/all/get");
    }

    public String getGlobalPaymentModeAttributeUrl() {
        return getServiceBaseUrl() + passThrough("/payment_service/payment/mode/attribute/get");
    }

    public String getPaymentBranchNumberListUrl() {
        return getServiceBaseUrl() + passThrough("/payment_service/payment/mode/attribute/branchnumber/list");
    }

    public String getPaymentCountryCurrencyListUrl() {
        // payment_service offers a country-currency list, and getCountryCurrencyListUrl below
        // fetches a separate one from loan_service.
        return getServiceBaseUrl() + passThrough("/payment_service/country/currency/list");
    }

    public String getCountryCurrencyListUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/country_currency/list");
    }

    public String getCollectionOptionListUrl() {
        return getServiceBaseUrl() + passThrough("/payment_service/user/collection/option/list");
    }

    public String getFundraiseLoanOrganizerUrl() {
        // Placed with the payment URLs but routed to loan_service.
        return getServiceBaseUrl() + passThrough("/loan_service/user/fundraise_investment/loan_organizer");
    }

    public String getPaymentModeLocationSupportedUrl() {
        return getServiceBaseUrl() + passThrough("/payment_service/payment_mode/location/supported");
    }

    /**
     * The page a card payment redirects to when it ends; the payment web views watch for it and
     * read its "token" parameter.
     */
    public String getPaymentReturnUrl() {
        // With base "B" this returns "B/payment_service/payment/return". Because the base is read
        // at call time, a base change between two calls yields two different strings.
        return getServiceBaseUrl() + passThrough("/payment_service/payment/return");
    }

    /**
     * end payment urls
     */

    /**
     * investor urls
     */
    public String getInvestorLoanDetailUrl() {
        // Investor-side loan detail under "/user/investor/loan", distinct from the borrower-side
        // getLoanDetailUrl.
        return getServiceBaseUrl() + passThrough("/loan_service/user/investor/loan/detail");
    }

    public String getRepayGroupRequestUrl() {
        // Group repay request and complete add a "group" segment to the repay paths used by
        // getRepayRequestUrl and getRepayCompleteUrl.
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/repay/group/request");
    }

    public String getRepayGroupCompleteUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/loan/repay/group/complete");
    }

    public String getInvestorUserProfileIdUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/investor/get/user_profile_id");
    }

    public String getInvestorInvestmentListUrl() {
        // Returns the same string as getInvestorInvestmentListCopyUrl and
        // getInvestorInvestmentListSecondUrl.
        return getServiceBaseUrl() + passThrough("/loan_service/user/investor/investment/list");
    }

    public String getInvestmentReturnCalculateUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/investment/return/calculate");
    }

    public String getInvestmentPaymentRequestUrl() {
        // Investment payment request and complete differ only in their final segment under
        // "/loan_service/user/investment/payment".
        return getServiceBaseUrl() + passThrough("/loan_service/user/investment/payment/request");
    }

    public String getInvestorInvestmentListCopyUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/investor/investment/list");
    }

    public String getInvestmentPaymentCompleteUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/investment/payment/complete");
    }

    public String getInvestmentReturnSchedulesUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/investment/return_schedules");
    }

    public String getInvestorLoanListUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/investor/loan/list");
    }

    public String getInvestorInvestmentListSecondUrl() {
        return getServiceBaseUrl() + passThrough("/loan_service/user/investor/investment/list");
    }

    /**
     * end investor urls
     */

    /**
     * Teller urls TELLER_SERVICE
     */
    public String getTellerUpdateLocationUrl() {
        // Each teller getter extends "/teller_service/index.php/user"; teller-side actions
        // continue with "teller/...", while customer service requests continue with
        // "service/request...".
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/update/location");
    }

    public String getTellerInfoUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/info/get");
    }

    public String getTellerRegistrationInitUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/registration/init");
    }

    public String getTellerStatusUpdateUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/status/update");
    }

    public String getTellerRateUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/rate/teller");
    }

    public String getTellerAcceptRequestUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/accept/request");
    }

    public String getTellerSettingUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/setting/get");
    }

    public String getTellerOutstandingListUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/outstanding/list");
    }

    public String getTellerRoleCheckUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/role/check");
    }

    public String getServiceRequestGetUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/service/request/get");
    }

    public String getTellerFindByLocationUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/findbylocation");
    }

    public String getTellerServiceListUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/service/list");
    }

    public String getTellerServiceAddUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/service/add");
    }

    public String getTellerServiceRequestUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/service/request");
    }

    public String getServiceRequestFindUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/service/request/find");
    }

    public String getTellerRejectRequestUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/reject/request");
    }

    public String getTellerServiceRequestConfirmUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/service/request/confirm");
    }

    public String getTellerServiceRequestCancelUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/service/request/cancel");
    }

    public String getTellerCompleteRequestUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/complete/request");
    }

    public String getTellerServiceEditUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/service/edit");
    }

    public String getTellerServiceDeleteUrl() {
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/teller/service/delete");
    }

    /** The remittance additional-info attributes: the same call as getRemittanceAttributeValueUrl. */
    public String getAdditionalInfoUrl() {
        // Delegates to getRemittanceAttributeValueUrl, so it always follows that method's path and
        // its current base.
        return getRemittanceAttributeValueUrl();
    }

    /** Changing the display name goes through the profile update. */
    public String getDisplayNameUrl() {
        // Returns exactly what getProfileUpdateUrl returns, so both getters always target the same
        // endpoint.
        return getProfileUpdateUrl();
    }

    /** The user's identity details for verification go through the profile update. */
    public String getUserVerificationUrl() {
        // Same delegation as getDisplayNameUrl: the result always equals getProfileUpdateUrl at
        // the time of the call.
        return getProfileUpdateUrl();
    }

    /** A teller rates the customer it served. */
    public String getRateUrl() {
        // Differs from getTellerRateUrl only in the final segment, "customer" here versus "teller"
        // there.
        return getServiceBaseUrl() + passThrough("/teller_service/index.php/user/rate/customer");
    }

}
