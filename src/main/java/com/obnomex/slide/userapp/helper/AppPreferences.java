/*
 * Persists the app's settings and cached server data in three private SharedPreferences files,
 * reached through one shared instance: a default file, a "noclear" file and a "noclear_definitely"
 * file. Primitive values are stored directly. Model objects are turned into strings by
 * ObjectSerializer and turned back on read; a failed read gives null, and a failed write is
 * dropped or only logged. Every write calls commit(), so it reaches disk before the setter
 * returns. Province and city lists are merged with what is already stored rather than replaced,
 * and a run of alias methods at the end forwards to the core getters and setters.
 */
package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnomex.slide.userapp.model.MultiRemcoPreferences;
import com.obnomex.slide.userapp.model.SaveLogin;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.loan.LoanProfile;
import com.obnomex.slide.userapp.model.loan.attributes.CommonAttributeAll;
import com.obnomex.slide.userapp.model.menuaccesscontrol.MenuAccessControl;
import com.obnomex.slide.userapp.model.moneyexchange.CurrencyList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.remittance_service.RemittanceService;
import com.obnomex.slide.userapp.model.remittance_service_v2.RemittanceServiceV2;
import com.obnomex.slide.userapp.model.remittanceattributes.Attributes;
import com.obnomex.slide.userapp.model.remittancecompany.RemittanceCompany;
import com.obnomex.slide.userapp.model.topupchannel.TopUpChannel;
import com.obnomex.slide.userapp.model.user_recipient_setting.UserRecipientSetting;

import pasca.common.lib.helper.ObjectSerializer;
import java.util.ArrayList;
import java.util.List;

public class AppPreferences {
    /**
     * Created on the first getInstance call and then shared by every caller for the life of the
     * process.
     */
    private static AppPreferences instance;

    /**
     * The context from the first getInstance call; every file below is opened through it.
     */
    private Context context;

    private AppPreferences(Context context)
    {
        this.context = context;
    }

    /**
     * Gives a fresh editor on the default file each time, so the caller must commit it, as
     * setTellerOrNot and setStayOffLine do.
     */
    private SharedPreferences.Editor getDefaultEditor(){
        return getDefaultPrefs().edit();
    }

    public static AppPreferences getInstance(Context context)
    {
        // Once the instance exists, later contexts are ignored and the first one keeps being used.
        if(instance == null)
            instance = new AppPreferences(context);

        return instance;
    }

    /**
     * Looked up by name on every call rather than cached; Android hands back the same
     * SharedPreferences object for the same name within a process.
     */
    private SharedPreferences getDefaultPrefs(){
        return context.getSharedPreferences("user_app_pref", Context.MODE_PRIVATE);
    }

    /**
     * Public so callers can read or edit the "noclear" file directly, outside these accessors.
     */
    public SharedPreferences getNoClearPrefs(){
        return context.getSharedPreferences("user_app_pref_noclear", Context.MODE_PRIVATE);
    }

    public void setInfoPopup1(boolean set)
    {
        // Read back by isInfoPopup1, which treats a missing value as true.
        getNoClearPrefs().edit().putBoolean("info_popup_1", set).commit();
    }

    public SharedPreferences getNoClearDefinitelyPrefs(){
        return context.getSharedPreferences("user_app_pref_noclear_definitely", Context.MODE_PRIVATE);
    }

    public void setTellerOrNot(boolean set){
        // Kept in the default file, unlike most other values here; isTellerOrNot reads it with
        // false as default.
        getDefaultEditor().putBoolean("is_teller_or_not", set).commit();
    }

    public Province getProvinceList(){
        try{
            // Any exception thrown while reading, deserializing or casting is logged and turned
            // into null, so callers must handle null both when nothing is stored and when the
            // stored string cannot be read back.
            return (Province) ObjectSerializer.deserialize(getNoClearPrefs().getString("provincelist_saved", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setTutorial(boolean showtutorial){
        getNoClearDefinitelyPrefs().edit().putBoolean("tutorial", showtutorial).commit();
    }

    public String getRemitConfigId(){
        // Gives the empty string, not null, when no id was stored.
        return getNoClearPrefs().getString("remit_config_id", "");
    }

    public void setTutorialInvest(boolean showtutorial){
        getNoClearDefinitelyPrefs().edit().putBoolean("tutorial_invest", showtutorial).commit();
    }

    public Attributes getRemittanceAttributesList(){
        try {
            // Reads the remittance Attributes type; the other Attributes class, from the
            // model.attributes package, is stored separately under "attributeslist_saved".
            return (Attributes) ObjectSerializer.deserialize(getNoClearPrefs().getString("remittance_attributeslist_saved", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setRecentCurrency(CurrencyList.CurrencyListBean currencyList){
        try {
            // If serialization throws, nothing is written and the previously stored recent
            // currency stays in place.
            getNoClearPrefs().edit().putString("money_exchange_currency_recent", ObjectSerializer.serialize(currencyList)).commit();
        } catch (Exception e){

        }
    }

    public RemittanceCompany getRemittanceCompanyList(){
        try {
            return (RemittanceCompany) ObjectSerializer.deserialize(getNoClearPrefs().getString("remittance_company_list__saved", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setOtpExpiryTimestamp(long otpExpiryTimestamp){
        try {
            // Stored in milliseconds as given; getOtpExpiryTimestamp returns 0 when nothing was
            // stored.
            getNoClearPrefs().edit().putLong("otp_expiry_timestamp", otpExpiryTimestamp).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public RemittanceServiceV2 getRemittanceServiceV2(){
        try {
            return (RemittanceServiceV2) ObjectSerializer.deserialize(getNoClearPrefs().getString("remittance_service_v2", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setOtpResendPeriod(long otpResendPeriod){
        // A zero period is ignored, so the last non-zero value stays stored and getOtpResendPeriod
        // gives 0 only when nothing was ever written or the read throws.
        if(otpResendPeriod != 0) {
            try {
                getNoClearPrefs().edit().putLong("otp_resend_period_saved", otpResendPeriod).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getSavedEmployee(){
        // Null when nothing was saved; the value is the plain string given to setSavedEmployee.
        return getNoClearDefinitelyPrefs().getString("save_employee", null);
    }

    public void setPopupHomeCollectionInfo(boolean showInfo){
        getNoClearDefinitelyPrefs().edit().putBoolean("popup_homecollection_info", showInfo).commit();
    }

    public String getSavedEmployer(){
        return getNoClearDefinitelyPrefs().getString("save_employer", null);
    }

    public void setRemitConfigId(String remitConfigId){
        try {
            // The same key is written by setRemittanceServiceId, so the last call of either wins.
            getNoClearPrefs().edit().putString("remit_config_id", remitConfigId).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public SaveLogin getSaveLogin(){
        try {
            // The saved login is kept in the "noclear_definitely" file, apart from the
            // NewUserLogin object kept under "user_login" in the "noclear" file.
            return (SaveLogin) ObjectSerializer.deserialize(getNoClearDefinitelyPrefs().getString("save_login", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setRemittanceService(RemittanceService remittanceService){
        // A null service is skipped, so it cannot erase the one already stored.
        if(remittanceService != null){
            try {
                getNoClearPrefs().edit().putString("remittance_service", ObjectSerializer.serialize(remittanceService)).commit();
            } catch (Exception e){
            }
        }
    }

    public String getSelectedAddressBook(){
        return getNoClearPrefs().getString("selected_address_book", null);
    }

    public void setRemittanceServiceV2(RemittanceServiceV2 remittanceServiceV2){
        // As in setRemittanceService, a null argument leaves the stored value untouched.
        if(remittanceServiceV2 != null){
            try {
                getNoClearPrefs().edit().putString("remittance_service_v2", ObjectSerializer.serialize(remittanceServiceV2)).commit();
            } catch (Exception e){
            }
        }
    }

    public String getAppLanguageCode(){
        // Written only by setAppLanguageCode; gives "EN-UK" when unset.
        return getNoClearDefinitelyPrefs().getString("app_language_code", "EN-UK");
    }

    public void setSelectedAddressBook(String selectedAddressBook){
        // Read back by getSelectedAddressBook, which gives null when unset.
        getNoClearPrefs().edit().putString("selected_address_book", selectedAddressBook).commit();
    }

    public int getUserSelectLanguage(){
        // Gives 1 when never set.
        return getNoClearDefinitelyPrefs().getInt("is_user_select_language", 1);
    }

    public void setShownFingerprintPopup(boolean set){
        // Kept in the default file together with the fingerprint and offline flags.
        getDefaultPrefs().edit().putBoolean("shown_fingerprint_popup", set).commit();
    }

    public boolean isStayOffLine(){
        // Gives false when never set.
        return getDefaultPrefs().getBoolean("stay_off_line", false);
    }

    public void setAppLanguageCode(String appLanguageCode){
        getNoClearDefinitelyPrefs().edit().putString("app_language_code", appLanguageCode).commit();
    }

    public TopUpChannel getTopUpChannel(){
        try {
            // Null when the entry is missing or cannot be read back.
            return (TopUpChannel) ObjectSerializer.deserialize(getNoClearPrefs().getString("top_up_channel_saved", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setStayOffLine(boolean set){
        getDefaultEditor().putBoolean("stay_off_line", set).commit();
    }

    public String getTransactionToken(){
        // Gives the empty string, not null, when no token was stored.
        return getNoClearPrefs().getString("transaction_token", "");
    }

    public void setTopUpChannel(TopUpChannel topUpChannel){
        // A null channel leaves the stored one in place.
        if(topUpChannel != null){
            try {
                getNoClearPrefs().edit().putString("top_up_channel_saved", ObjectSerializer.serialize(topUpChannel)).commit();
            } catch (Exception e){
            }
        }
    }

    public boolean isTutorial(){
        // Gives true until setTutorial stores a value.
        return getNoClearDefinitelyPrefs().getBoolean("tutorial", true);
    }

    public void setTransactionToken(String transactionToken){
        getNoClearPrefs().edit().putString("transaction_token", transactionToken).commit();
    }

    public boolean isTutorialInvest() {
        // Gives false until setTutorialInvest stores a value.
        return getNoClearDefinitelyPrefs().getBoolean("tutorial_invest", false);
    }

    public void setUnicode(boolean isUnicode){
        getNoClearDefinitelyPrefs().edit().putBoolean("is_unicode", isUnicode).commit();
    }

    public NewUserLogin getUserLogin(){
        try {
            // Null on any read failure; saveUserLogin and getNewUserLogin go through the same key.
            return (NewUserLogin) ObjectSerializer.deserialize(getNoClearPrefs().getString("user_login", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setUserRecipientSetting(UserRecipientSetting userRecipientSetting){
        // A null setting is skipped; serialization failures are only logged.
        if(userRecipientSetting != null){
            try {
                getNoClearPrefs().edit().putString("user_recipient_setting", ObjectSerializer.serialize(userRecipientSetting)).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isWalkthroughSendOverseas(){
        return getNoClearDefinitelyPrefs().getBoolean("walkthrough_send_overseas", false);
    }

    public void setWalkthroughSendOverseas(boolean walkthroughSendOverseas){
        getNoClearDefinitelyPrefs().edit().putBoolean("walkthrough_send_overseas", walkthroughSendOverseas).commit();
    }

    public String getSavedListEmployee() {
        return getNoClearDefinitelyPrefs().getString("save_listemployee", null);
    }

    public void setPaymentCode(String pmtCode) {
        try {
            // Any exception is swallowed, leaving the previous code stored.
            getNoClearDefinitelyPrefs().edit().putString("payment_code", pmtCode).commit();
        } catch (Exception e){}
    }

    public String getSavedListEmployer() {
        return getNoClearDefinitelyPrefs().getString("save_listemployer", null);
    }

    public boolean isFlag(String flag) {
        // Any key can be passed, and an absent flag reads as true. Flags share the
        // "noclear_definitely" file with the named keys here, so a flag called "tutorial" reads
        // and writes the same value as isTutorial.
        return getNoClearDefinitelyPrefs().getBoolean(flag, true);
    }

    public boolean hasFingerprints(){
        return getDefaultPrefs().getBoolean("has_fingerprints", false);
    }

    public boolean isShownFingerprintPopup(){
        return getDefaultPrefs().getBoolean("shown_fingerprint_popup", false);
    }

    public boolean isUnicode(){
        return getNoClearDefinitelyPrefs().getBoolean("is_unicode", false);
    }

    public void setMultiRemcoPreferences(MultiRemcoPreferences multiRemcoPreferences){
        // A null argument leaves the stored preferences untouched.
        if(multiRemcoPreferences != null){
            try {
                getNoClearPrefs().edit().putString("multiremco_pref", ObjectSerializer.serialize(multiRemcoPreferences)).commit();
            } catch (Exception e) {
            }
        }
    }

    public void setAttributesList(com.obnomex.slide.userapp.model.attributes.Attributes attributesList){
        try {
            // Stores the model.attributes type, not the remittance Attributes handled by
            // setRemittanceAttributesList.
            getNoClearPrefs().edit().putString("attributeslist_saved", ObjectSerializer.serialize(attributesList)).commit();
        } catch (Exception e){
        }
    }

    public void setCountryList(CountryList countryList){
        try {
            // The country list goes to the "noclear_definitely" file, unlike the currency,
            // province and city lists in the "noclear" file.
            getNoClearDefinitelyPrefs().edit().putString("countrylist_saved", ObjectSerializer.serialize(countryList)).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getLanguage(){
        // Gives "en" when unset; isDefaultLanguage relies on this value.
        return getNoClearDefinitelyPrefs().getString("language", "en");
    }

    public void setCurrencyList(CountryCurrency currencyList){
        try {
            getNoClearPrefs().edit().putString("currencylist_saved", ObjectSerializer.serialize(currencyList)).commit();
        } catch (Exception e){
        }
    }

    public String getLanguageCode(){
        // Gives "EN-GB" when unset; setLanguageCode is the writer.
        return getNoClearDefinitelyPrefs().getString("language_code", "EN-GB");
    }

    public void setSavedEmployee(String employee) {
        try {
            getNoClearDefinitelyPrefs().edit().putString("save_employee", employee).commit();
        } catch (Exception e){}
    }

    public com.obnomex.slide.userapp.model.attributes.Attributes getAttributesList(){
        try {
            return (com.obnomex.slide.userapp.model.attributes.Attributes) ObjectSerializer.deserialize(getNoClearPrefs().getString("attributeslist_saved", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setSavedEmployer(String employer) {
        try {
            getNoClearDefinitelyPrefs().edit().putString("save_employer", employer).commit();
        } catch (Exception e){}
    }

    /**
     * Keeps the provinces of the countries just loaded beside those kept before, for the screens
     * that name a stored address's province (getProvinceList).
     */
    public void addProvinceList(Province loaded) {
        // A null result, meaning nothing was stored or the read failed, counts as an empty stored
        // list, so only the loaded groups are saved.
        Province saved = getProvinceList();
        Province all = new Province();
        // Groups are matched by country code, ignoring case. The loaded object and its result list
        // must be non-null, because keepBeside copies that list.
        all.setResult(keepBeside(loaded.getResult(), saved == null ? null : saved.getResult(),
                r -> r.getCountryCode()));
        keepObject("provincelist_saved", all);
    }

    /** As {@link #addProvinceList}, for the cities of the provinces just loaded (getCityList). */
    public void addCityList(City loaded) {
        City saved = getCityList();
        City all = new City();
        // Matched by province code, ignoring case; loaded and its result list must be non-null
        // here too.
        all.setResult(keepBeside(loaded.getResult(), saved == null ? null : saved.getResult(),
                r -> r.getProvinceCode()));
        keepObject("citylist_saved", all);
    }

    /** The groups loaded, then the groups kept before whose key none of the loaded ones has. */
    private static <T> List<T> keepBeside(List<T> loaded, List<T> kept, java.util.function.Function<T, String> key) {
        // Loaded groups come first, in their own order, followed by each kept group whose key
        // matches none of them, in kept order. Example: loaded keys [PH, ID] and kept keys [ph,
        // MY] give [PH, ID, MY], because "ph" equals "PH" ignoring case.
        List<T> all = new ArrayList<>(loaded);
        // A null kept list behaves as an empty one.
        for (T old : kept == null ? new ArrayList<T>() : kept) {
            boolean replaced = false;
            // Every loaded group is checked without stopping early. Two kept groups with the same
            // key are both kept when no loaded group replaces them.
            for (T group : loaded) replaced |= key.apply(group).equalsIgnoreCase(key.apply(old));
            if (!replaced) all.add(old);
        }
        return all;
    }

    private void keepObject(String key, java.io.Serializable value) {
        try {
            // A failed write is swallowed, leaving the previously stored list as it was.
            getNoClearPrefs().edit().putString(key, ObjectSerializer.serialize(value)).commit();
        } catch (Exception e) {
        }
    }

    public City getCityList(){
        try {
            // Null when nothing is stored or the read fails, which addCityList treats as an empty
            // list.
            return (City) ObjectSerializer.deserialize(getNoClearPrefs().getString("citylist_saved", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setEwalletBalance(EwalletBalance ewalletBalance){
        try {
            getNoClearPrefs().edit().putString("ewallet_balance_saved", ObjectSerializer.serialize(ewalletBalance)).commit();
        } catch (Exception e){
        }
    }

    public CountryList getCountryList(){
        try {
            // Read from the "noclear_definitely" file, matching setCountryList.
            return (CountryList) ObjectSerializer.deserialize(getNoClearDefinitelyPrefs().getString("countrylist_saved", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setGcmKey(String gcmKey) {
        try {
            // Any exception is swallowed and no key is written.
            getNoClearPrefs().edit().putString("gcm_key", gcmKey).commit();
        } catch (Exception e){
        }
    }

    public CountryCurrency getCurrencyList(){
        try {
            // The same object is also the source setCurrencySymbols uses to fill the per-code
            // symbol entries.
            return (CountryCurrency) ObjectSerializer.deserialize(getNoClearPrefs().getString("currencylist_saved", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setSavedListEmployee(String employee) {
        try {
            getNoClearDefinitelyPrefs().edit().putString("save_listemployee", employee).commit();
        } catch (Exception e){}
    }

    public String getCurrencySymbol(String code){
        try {
            // Symbols are stored under the bare currency code as key (see setCurrencySymbols), so
            // an unknown code gives "$ ".
            return getNoClearPrefs().getString(code, "$ ");
        } catch (Exception e){
            e.printStackTrace();
            return "$ ";
        }
    }

    public void setSavedListEmployer(String employer) {
        try {
            getNoClearDefinitelyPrefs().edit().putString("save_listemployer", employer).commit();
        } catch (Exception e){}
    }

    public EwalletBalance getEwalletBalance(){
        try {
            // Null on a missing or unreadable entry, so a balance must be checked before use.
            return (EwalletBalance) ObjectSerializer.deserialize(getNoClearPrefs().getString("ewallet_balance_saved", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setLoanCommonAttributeAll(CommonAttributeAll loanCommonAttributeAll){
        try {
            // A failure is logged and the previous attributes stay stored.
            getNoClearPrefs().edit().putString("loan_common_attribute_all", ObjectSerializer.serialize(loanCommonAttributeAll)).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isInfoPopup(){
        // Gives true until setInfoPopup stores a value.
        return getNoClearPrefs().getBoolean("info_popup", true);
    }

    public void setLoanProfile(LoanProfile loanProfile){
        try {
            // A failure is logged and the previous profile stays stored.
            getNoClearPrefs().edit().putString("loan_myprofile", ObjectSerializer.serialize(loanProfile)).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isInfoPopup1()
    {
        // Gives true until setInfoPopup1 stores a value.
        return getNoClearPrefs().getBoolean("info_popup_1", true);
    }

    public void setMenuAccessControl(MenuAccessControl menuAccessControl){
        try {
            // Failures are swallowed and nothing is written.
            getNoClearPrefs().edit().putString("menu_access_control", ObjectSerializer.serialize(menuAccessControl)).commit();
        } catch (Exception e){
        }
    }

    public String getInitialDataStamp(){
        // Gives the empty string when never set.
        return getNoClearPrefs().getString("initial_data_stamp", "");
    }

    public void setPaymentModeList(PaymentModeList paymentModeList) {

        try {
            // Failures are swallowed, leaving the previous list stored.
            getNoClearPrefs().edit().putString("paymentmodelist_saved", ObjectSerializer.serialize(paymentModeList)).commit();
        } catch (Exception e) {
        }
    }

    public String getInitialTransactionTokenStamp(){
        // Gives the empty string when never set.
        return getNoClearPrefs().getString("initial_transaction_token_stamp", "");
    }

    public void setRemittanceAttributesList(Attributes remittanceAttributesList){
        try {
            // If serialization throws, nothing is written.
            String remittanceAttributesListString = ObjectSerializer.serialize(remittanceAttributesList);
            getNoClearPrefs().edit().putString("remittance_attributeslist_saved", remittanceAttributesListString).commit();
        } catch (Exception e){
        }
    }

    public void setRemittanceCompanyList(RemittanceCompany remittanceCompanyList){
        try {
            // The key has a doubled underscore, and getRemittanceCompanyList reads that same
            // spelling.
            getNoClearPrefs().edit().putString("remittance_company_list__saved", ObjectSerializer.serialize(remittanceCompanyList)).commit();
        } catch (Exception e){
        }
    }

    public boolean isTellerOrNot(){
        // Gives false when never set.
        return getDefaultPrefs().getBoolean("is_teller_or_not", false);
    }

    public void setSaveLogin(SaveLogin saveLogin){
        try {
            // Stored in the "noclear_definitely" file, beside the saved employee and employer
            // strings.
            getNoClearDefinitelyPrefs().edit().putString("save_login", ObjectSerializer.serialize(saveLogin)).commit();
        } catch (Exception e){
        }
    }

    public CommonAttributeAll getLoanCommonAttributeAll(){
        try {
            return (CommonAttributeAll) ObjectSerializer.deserialize(getNoClearPrefs().getString("loan_common_attribute_all", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setUserLogin(NewUserLogin userLogin){
        try {
            // A failure is logged and the previous login stays stored.
            getNoClearPrefs().edit().putString("user_login", ObjectSerializer.serialize(userLogin)).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public LoanProfile getLoanProfile(){
        try {
            return (LoanProfile) ObjectSerializer.deserialize(getNoClearPrefs().getString("loan_myprofile", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setUserSelectLanguage(int is_user_select_language) {
        // Read back by getUserSelectLanguage and getLanguageState.
        getNoClearDefinitelyPrefs().edit().putInt("is_user_select_language", is_user_select_language).commit();
    }

    public MenuAccessControl getMenuAccessControl(){
        try {
            // Null when missing or unreadable.
            return (MenuAccessControl) ObjectSerializer.deserialize(getNoClearPrefs().getString("menu_access_control", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setLanguage(String lang){
        // isDefaultLanguage checks this value for an "en" prefix.
        getNoClearDefinitelyPrefs().edit().putString("language", lang).commit();
    }

    public CurrencyList.CurrencyListBean getRecentCurrency(){
        try {
            // Read from the same key setRecentCurrency writes.
            return (CurrencyList.CurrencyListBean) ObjectSerializer.deserialize(getNoClearPrefs().getString("money_exchange_currency_recent", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setLanguageCode(String langCode){
        getNoClearDefinitelyPrefs().edit().putString("language_code", langCode).commit();
        // The same code is also written under a second key, "app_language", with each write
        // committed separately.
        getNoClearDefinitelyPrefs().edit().putString("app_language", langCode).commit();
    }

    public MultiRemcoPreferences getMultiRemcoPreferences(){
        try {
            MultiRemcoPreferences multiRemcoPreferences = (MultiRemcoPreferences) ObjectSerializer.deserialize(getNoClearPrefs().getString("multiremco_pref", null));
            // When deserialize gives null, a fresh empty object is returned instead, so null comes
            // back only when reading or casting throws.
            return multiRemcoPreferences != null ? multiRemcoPreferences : new MultiRemcoPreferences();
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setCurrencySymbols(CountryCurrency currencyList){
        // Writes one commit per currency. The list and its result list must be non-null, and an
        // entry without currency info throws partway, leaving the earlier symbols written.
        for(Result result : currencyList.getResult()){
            // Each symbol is keyed by the bare currency code in the "noclear" file, so
            // getCurrencySymbol can look it up directly.
            getNoClearPrefs().edit().putString(result.getCode(), result.getCurrencyInfo().getSymbol()).commit();
        }
    }

    public long getOtpExpiryTimestamp(){
        try {
            // Gives 0 when never set or when the read throws.
            return getNoClearPrefs().getLong("otp_expiry_timestamp", 0);
        } catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public void setFlag(String flag, boolean set) {
        // Stored under whatever key is given, in the same file as the named "noclear_definitely"
        // keys.
        getNoClearDefinitelyPrefs().edit().putBoolean(flag, set).commit();
    }

    public long getOtpResendPeriod(){
        try {
            // Gives 0 when nothing was stored, because setOtpResendPeriod never writes zero.
            return getNoClearPrefs().getLong("otp_resend_period_saved", 0);
        } catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public void setHasFingerprints(boolean hasFingerprints){
        // Read back by hasFingerprints, with false as default.
        getDefaultPrefs().edit().putBoolean("has_fingerprints", hasFingerprints).commit();
    }

    public PaymentModeList getPaymentModeList() {
        try {
            // Null when missing or unreadable.
            return (PaymentModeList) ObjectSerializer.deserialize(getNoClearPrefs().getString("paymentmodelist_saved", null));
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setInitialDataStamp(String initialDataStamp){
        // Read back by getInitialDataStamp, which gives "" when unset.
        getNoClearPrefs().edit().putString("initial_data_stamp", initialDataStamp).commit();
    }

    public boolean isPopupHomeCollectionInfo() {
        // Gives false until setPopupHomeCollectionInfo stores a value.
        return getNoClearDefinitelyPrefs().getBoolean("popup_homecollection_info", false);
    }

    public void setInitialTransactionTokenStamp(String initialTransactionTokenStamp){
        // Read back by getInitialTransactionTokenStamp, which gives "" when unset.
        getNoClearPrefs().edit().putString("initial_transaction_token_stamp", initialTransactionTokenStamp).commit();
    }

    public void setInfoPopup(boolean set)
    {
        // Read back by isInfoPopup, which treats a missing value as true.
        getNoClearPrefs().edit().putBoolean("info_popup", set).commit();
    }
    /* Further names the screens use for the stored values above. */

    /** The session's token (kept by UserSession). */
    public String getToken() {
        // Forwards to UserSession instead of reading these files; getAccessToken, getAuthToken and
        // getSession all return this same value.
        return UserSession.getInstance(context).getToken();
    }

    public String getAccessToken() {
        return getToken();
    }

    public String getAuthToken() {
        return getToken();
    }

    /** The session's token, for the request headers. */
    public String getSession() {
        return getToken();
    }

    /** The logged-in user's name. */
    public String getDisplayName() {
        return UserSession.getInstance(context).getDisplayName();
    }

    public com.obnomex.slide.userapp.model.attributes.Attributes getAttributes() {
        // These aliases read the same stored entries as the getters they call, so their null and
        // default results are identical.
        return getAttributesList();
    }

    public City getCity() {
        return getCityList();
    }

    public Province getProvince() {
        return getProvinceList();
    }

    public CountryCurrency getCountryCurrency() {
        return getCurrencyList();
    }

    public NewUserLogin getNewUserLogin() {
        return getUserLogin();
    }

    public PaymentModeList getPaymentModes() {
        return getPaymentModeList();
    }

    public void saveCountryList(CountryList countryList) {
        // Goes through setCountryList, so the list lands in the "noclear_definitely" file.
        setCountryList(countryList);
    }

    public void saveUserLogin(NewUserLogin userLogin) {
        setUserLogin(userLogin);
    }

    public boolean getFlag(String flag) {
        // An absent flag reads as true, as in isFlag.
        return isFlag(flag);
    }

    /** Whether the invest tutorial was gone through or skipped (setTutorialInvest). */
    public boolean isTutorialShown() {
        // Gives false until setTutorialInvest stores a value.
        return isTutorialInvest();
    }

    /** 1 until the app applied the device's language once; then the state the app set. */
    public int getLanguageState() {
        return getUserSelectLanguage();
    }

    public void setLanguageState(int state) {
        setUserSelectLanguage(state);
    }

    /** The language code the requests carry ("EN-GB" by default). */
    public String getDefaultPrefsLanguage() {
        return getLanguageCode();
    }

    /** True while the app shows English, its default language. */
    public boolean isDefaultLanguage() {
        String language = getLanguage();
        // Any language starting with "en" in any case, such as "EN" or "en-US", counts as English,
        // and so does a null value.
        return language == null || language.toLowerCase().startsWith("en");
    }

    /** True when amounts are shown without the conversion to the user's currency. */
    public boolean isConversionDisabled() {
        // Gives false when the key is absent.
        return getNoClearPrefs().getBoolean("conversion_disabled", false);
    }

    /** Whether the salary screens run as "employer" or "employee". */
    public void saveUserMode(String mode) {
        getNoClearPrefs().edit().putString("user_mode", mode).commit();
    }

    public String getUserMode() {
        // Null when no mode was saved.
        return getNoClearPrefs().getString("user_mode", null);
    }

    public void setRemittanceServiceId(String id) {
        // Writes the same key as setRemitConfigId, so getRemitConfigId reads it back.
        setRemitConfigId(id);
    }

    /** When the current OTP expires (ms since 1970). */
    public void setOtpExpiry(long expiry) {
        // setOtpExpiry, setResendEndTime and setResendTime all write the single
        // "otp_expiry_timestamp" key, so the last call of any of them wins.
        setOtpExpiryTimestamp(expiry);
    }

    public void setResendEndTime(long endTime) {
        setOtpExpiryTimestamp(endTime);
    }

    public void setResendTime(long time) {
        setOtpExpiryTimestamp(time);
    }

    /** How long the user waits before an OTP can be sent again (ms). */
    public void setOtpResendInterval(long interval) {
        // Goes through setOtpResendPeriod, so a zero interval is ignored here as well.
        setOtpResendPeriod(interval);
    }

    public void setResendPeriod(long period) {
        setOtpResendPeriod(period);
    }

    public void setResendDuration(int duration) {
        // The int is widened to long, and zero is still ignored.
        setOtpResendPeriod(duration);
    }
}
