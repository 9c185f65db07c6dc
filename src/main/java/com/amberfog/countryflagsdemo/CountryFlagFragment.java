package com.amberfog.countryflagsdemo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.R;

/**
 * Base of the screens that take a phone number or a country: it fills the country spinner
 * (view id spinner2) with the countries the server supports, each shown with its flag, and
 * reports the country shown after loading and every country the user picks later.
 * The subclasses keep the picked codes in the fields below.
 */
public class CountryFlagFragment extends Fragment {

    /** Picker rows show the flag with the country name. */
    public static final int MODE_NAME = 1;
    /** Picker rows show the flag with the dialing code. */
    public static final int MODE_DIALING_CODE = 2;

    /** Flags are left out of the picker rows. */
    public static final int FLAG_STYLE_NONE = 0;

    /**
     * ISO code and dialing code of every country the picker knows, "iso:code" separated by
     * spaces.
     */
    private static final String DIALING_CODES =
            "af:93 al:355 dz:213 as:1684 ad:376 ao:244 ai:1264 ag:1268 ar:54 am:374 aw:297 au:61 at:43 "
                    + "az:994 bs:1242 bh:973 bd:880 bb:1246 by:375 be:32 bz:501 bj:229 bm:1441 bt:975 bo:591 "
                    + "ba:387 bw:267 br:55 bn:673 bg:359 bf:226 bi:257 kh:855 cm:237 ca:1 cv:238 ky:1345 cf:236 "
                    + "td:235 cl:56 cn:86 co:57 km:269 cg:242 cd:243 ck:682 cr:506 ci:225 hr:385 cu:53 cy:357 "
                    + "cz:420 dk:45 dj:253 dm:1767 do:1809 ec:593 eg:20 sv:503 gq:240 er:291 ee:372 et:251 "
                    + "fj:679 fi:358 fr:33 gf:594 pf:689 ga:241 gm:220 ge:995 de:49 gh:233 gi:350 gr:30 gl:299 "
                    + "gd:1473 gp:590 gu:1671 gt:502 gn:224 gw:245 gy:592 ht:509 hn:504 hk:852 hu:36 is:354 "
                    + "in:91 id:62 ir:98 iq:964 ie:353 il:972 it:39 jm:1876 jp:81 jo:962 kz:7 ke:254 ki:686 "
                    + "kp:850 kr:82 kw:965 kg:996 la:856 lv:371 lb:961 ls:266 lr:231 ly:218 li:423 lt:370 "
                    + "lu:352 mo:853 mk:389 mg:261 mw:265 my:60 mv:960 ml:223 mt:356 mh:692 mq:596 mr:222 "
                    + "mu:230 mx:52 fm:691 md:373 mc:377 mn:976 me:382 ms:1664 ma:212 mz:258 mm:95 na:264 "
                    + "nr:674 np:977 nl:31 nc:687 nz:64 ni:505 ne:227 ng:234 no:47 om:968 pk:92 pw:680 ps:970 "
                    + "pa:507 pg:675 py:595 pe:51 ph:63 pl:48 pt:351 pr:1787 qa:974 re:262 ro:40 ru:7 rw:250 "
                    + "kn:1869 lc:1758 vc:1784 ws:685 sm:378 st:239 sa:966 sn:221 rs:381 sc:248 sl:232 sg:65 "
                    + "sk:421 si:386 sb:677 so:252 za:27 ss:211 es:34 lk:94 sd:249 sr:597 sz:268 se:46 ch:41 "
                    + "sy:963 tw:886 tj:992 tz:255 th:66 tl:670 tg:228 to:676 tt:1868 tn:216 tr:90 tm:993 "
                    + "tc:1649 tv:688 ug:256 ua:380 ae:971 gb:44 us:1 uy:598 uz:998 vu:678 ve:58 vn:84 "
                    + "vg:1284 vi:1340 ye:967 zm:260 zw:263";

    /** The ISO code (lower case) of the country last reported. */
    protected String countryCode;
    /** The dialing code of the picked country; subclasses store it with or without the plus. */
    protected String dialingCode;
    /** The dialing code a typed mobile number is prefixed with. */
    protected String phoneCode;
    /** The ISO code of the country last picked, where the form keeps it apart from countryCode. */
    protected String selectedCountryCode;
    /** The dialing code of the country last picked, where the form keeps it apart from dialingCode. */
    protected String selectedDialingCode;
    /** The country whose currency a currency picker shows. */
    protected String currencyCode;
    /** The country spinner; a tap on the area around it is forwarded to it. */
    protected Spinner countryPicker;

    private CountryItemListener itemListener;
    private CountryDialogListener dialogListener;
    private int pickerMode = MODE_DIALING_CODE;

    /**
     * Takes the country spinner of the given view and the listeners to tell of the picked
     * country. mode is MODE_NAME or MODE_DIALING_CODE.
     */
    public void setupCountryView(View view, CountryItemListener itemListener, CountryDialogListener dialogListener, int mode) {
        this.itemListener = itemListener;
        this.dialogListener = dialogListener;
        this.pickerMode = mode;
        this.countryPicker = (Spinner) view.findViewById(R.id.spinner2);
    }

    /**
     * Fills the spinner with the given countries (ISO codes; null for every known country) in
     * the order given and shows defaultCode, else the first one. The country shown is reported
     * to the item listener; later picks go to the dialog listener.
     */
    public void loadCountries(Context context, List<String> codes, String defaultCode, int flagStyle) {
        if (countryPicker == null || context == null) {
            return;
        }
        final List<CountryItem> countries = new ArrayList<>();
        if (codes == null) {
            for (String entry : DIALING_CODES.split(" ")) {
                countries.add(createItem(entry, flagStyle));
            }
        } else {
            for (String code : codes) {
                CountryItem item = findCountry(code, flagStyle);
                if (item != null) {
                    countries.add(item);
                }
            }
        }
        if (countries.isEmpty()) {
            return;
        }

        ArrayAdapter<CountryItem> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, countries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        int position = 0;
        if (defaultCode != null) {
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).getCountryCode().equalsIgnoreCase(defaultCode)) {
                    position = i;
                    break;
                }
            }
        }

        countryPicker.setOnItemSelectedListener(null);
        countryPicker.setAdapter(adapter);
        countryPicker.setSelection(position);
        if (itemListener != null) {
            itemListener.onCountrySelected(countries.get(position));
        }
        countryPicker.setOnItemSelectedListener(new ChangeListener(countries, position));
    }

    private CountryItem findCountry(String code, int flagStyle) {
        if (code == null) {
            return null;
        }
        String prefix = code.toLowerCase(Locale.US) + ":";
        for (String entry : DIALING_CODES.split(" ")) {
            if (entry.startsWith(prefix)) {
                return createItem(entry, flagStyle);
            }
        }
        return null;
    }

    private CountryItem createItem(String entry, int flagStyle) {
        String[] parts = entry.split(":");
        CountryItem item = new CountryItem(parts[0], Integer.parseInt(parts[1]));
        String text = pickerMode == MODE_NAME ? item.getName() : item.getDialingCode();
        item.setLabel(flagStyle == FLAG_STYLE_NONE ? text : item.getFlag() + " " + text);
        return item;
    }

    /**
     * Reports each pick that differs from the country last reported; the spinner's own report of
     * the position set at loading is not a change.
     */
    private class ChangeListener implements AdapterView.OnItemSelectedListener {
        private final List<CountryItem> countries;
        private int current;

        ChangeListener(List<CountryItem> countries, int current) {
            this.countries = countries;
            this.current = current;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == current) {
                return;
            }
            current = position;
            if (dialogListener != null) {
                dialogListener.onCountryChanged(countries.get(position));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
