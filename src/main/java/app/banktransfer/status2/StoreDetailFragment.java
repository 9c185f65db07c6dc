/*
 * Fills a store detail screen with the collection counter's name, address, directions, hours and
 * phone for the build's variant, and wires its phone, email and select actions. initViews writes a
 * default store name, then one branch per recognised AppConfig.appVariant value overwrites the
 * text fields. For an unrecognised value the default name stays, and the other fields keep
 * whatever the layout supplies. The phone and email handlers branch on the same values again, each
 * ending in its own fallback contact. The select action hands the shown address and name to
 * listener and goes back.
 */
package app.banktransfer.status2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.config.AppConfig;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;

/**
 * Shows the collection counter for the store chosen by AppConfig.appVariant. Call setFromSuccess
 * before the view is created, because initViews reads it once.
 */
public class StoreDetailFragment extends BaseFragment {
    private View rootView;
    /**
     * Only the select button uses it, so setListener is required wherever that button stays
     * visible.
     */
    private MoneyExchangeFragment listener;
    private TextView addressText, storeNameText;
    private Toolbar toolbar;
    private AppCompatButton selectButton;
    private TextView locationDescText, timingText, phoneText;
    private int layoutId = R.layout.money_exchange_fragment_store_detail;
    private LinearLayout phoneLayout, emailLayout;
    /**
     * Read once in initViews; setting it after the view exists changes nothing until the view is
     * built again.
     */
    private boolean fromSuccess;

    // Fragment life cycle methods:
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so initViews can look up the child views after onCreateView returns.
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before setListeners, because the listeners attach to views it looks
        // up.
        initViews();
        setListeners();
    }

    // Public methods:
    public void setListener(MoneyExchangeFragment listener) {
        this.listener = listener;
    }

    public void setFromSuccess(boolean fromSuccess) {
        this.fromSuccess = fromSuccess;
    }

    public void setNavigator(HomeTabFragment navigator) {
        // Not used by this screen
    }

    // Private methods:
    private void initViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        selectButton = rootView.findViewById(R.id.btnSelect);
        addressText = rootView.findViewById(R.id.tvAddress);
        locationDescText = rootView.findViewById(R.id.location_desc);
        timingText = rootView.findViewById(R.id.timing);
        phoneText = rootView.findViewById(R.id.phone_number);
        storeNameText = rootView.findViewById(R.id.tvStoreName);
        phoneLayout = rootView.findViewById(R.id.LLPhone);
        emailLayout = rootView.findViewById(R.id.LLEmail);
        ImageView photoImage = rootView.findViewById(R.id.ivPhoto);

        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        // The success screen never sets a listener, so the select button is removed; GONE also
        // frees its space, unlike INVISIBLE.
        if (fromSuccess) {
            selectButton.setVisibility(View.GONE);
        }
        // Default name, kept only when none of the variant branches below matches.
        storeNameText.setText("Example Currency Counter");

        // Each branch sets all five text fields for one variant. A new variant needs a branch here
        // and in both contact handlers, or it shows layout defaults and dials and mails the
        // fallback contact.
        if (AppConfig.appVariant == 8) {
            addressText.setText("1 Example Road, #01-01, Example Centre 000001.");
            locationDescText.setText("Alight at Marina South Pier MRT Station and take Exit A.");
            timingText.setText("Only open on selected days (dependant on the cruise schedule timings). Please call before coming.");
            phoneText.setText("+65 0000 0001");
            storeNameText.setText("Store Alpha Currency Co");
        } else if (AppConfig.appVariant == 9) {
            addressText.setText("2 Example Road, #01-02 Example Centre S(000002)");
            locationDescText.setText("Alight at HarbourFront MRT, take Exit B and walk to Harbourfront Centre.");
            timingText.setText("Mon-Fri – 7AM-9PM");
            phoneText.setText("+65 00000002");
            storeNameText.setText("Store Bravo Currency Co\n");
        } else if (AppConfig.appVariant == 13) {
            addressText.setText("3 Example Road, #01-03, S(000003)");
            locationDescText.setText("Alight at Admiralty MRT, take Exit B and walk up the overhead pedestrian bridge to the shop");
            timingText.setText("Mon-Fri – 10AM-9PM Sat & Sun - 10AM-8PM");
            phoneText.setText("+65 00000004");
            storeNameText.setText("Store Charlie Currency Co\n");
        } else if (AppConfig.appVariant == 14) {
            addressText.setText("4 Example Road, #01-04  S(000004)");
            locationDescText.setText("Alight at Tampines Station. Then take Exit D and walk to 4 Example Road");
            timingText.setText("Mon-Fri – 10AM-9PM Sat & Sun - 10AM-8PM");
            phoneText.setText("+65 00000005");
            storeNameText.setText("Store Delta\n");
        }   else if (AppConfig.appVariant == 15) {
            addressText.setText("5 Example Road, #01-05, S(000005)");
            locationDescText.setText("Alight at Harbourfront MRT, and walk to Vivo City.");
            timingText.setText("Mon-Fri – 10AM-9PM Sat & Sun - 10AM-8PM");
            phoneText.setText("+65 00000006");
            storeNameText.setText("Store Echo Currency Co\n");
        } else if (AppConfig.appVariant == 10) {
            addressText.setText("6 Example Road, #01-06, S(000006)");
            locationDescText.setText("Alight at HarbourFront MRT, take Exit B and walk to Harbourfront Centre.");
            timingText.setText("Mon - Sun – 7AM - 10PM");
            phoneText.setText("+65 00000007");
            storeNameText.setText("Store Foxtrot Currency Co");
        } else if (AppConfig.appVariant == 11) {
            addressText.setText("7 Example Road, #01-07, S(000007)");
            locationDescText.setText("opposite NTUC");
            timingText.setText("Mon-Fri – 9:30 AM - 9:30 PM, Sat- Sun - 11am - 6pm");
            phoneText.setText("+65 00000008");
            storeNameText.setText("Store Golf Currency Co ");
        } else if (AppConfig.appVariant == 12) {
            addressText.setText("8 Example Road, #01-08, S(000008)");
            locationDescText.setText("Alight at HarbourFront MRT, take Exit B and walk to Harbourfront Centre");
            timingText.setText("Mon-Fri – 10AM-9PM Sat & Sun -- 10AM-8PM");
            phoneText.setText("+65 00000009");
            storeNameText.setText("Store Hotel Currency Co");
        }
    }

    private void setListeners() {
        // Sends the text currently shown in the address and name views, so a name written with a
        // trailing newline above is passed on with that newline.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //when user selects the address
                listener.setCollectionAddress(addressText.getText().toString(), storeNameText.getText().toString());
                getHostActivity().onBackPressed();
            }
        });
        //Respond to click events on phone
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Phone click event listener
                if (AppConfig.appVariant == 8) {
                    // Each number here repeats the one shown in initViews for the same variant, so
                    // editing one means editing the other; the final else covers every other
                    // variant.
                    AppUtils.callPhone(getActivity(), "+65 0000 0001");
                } else if (AppConfig.appVariant == 9) {
                    AppUtils.callPhone(getActivity(), "+65 00000002");
                } else if (AppConfig.appVariant == 13) {
                    AppUtils.callPhone(getActivity(), "+65 00000004");
                } else if (AppConfig.appVariant == 14) {
                    AppUtils.callPhone(getActivity(), "+65 00000005");
                }  else if (AppConfig.appVariant == 15) {
                    AppUtils.callPhone(getActivity(), "+65 00000006");
                } else if (AppConfig.appVariant == 10) {
                    AppUtils.callPhone(getActivity(), "+65 00000007");
                } else if (AppConfig.appVariant == 11) {
                    AppUtils.callPhone(getActivity(), "+65 00000008");
                } else if (AppConfig.appVariant == 12) {
                    AppUtils.callPhone(getActivity(), "+65 00000009");
                } else {
                    AppUtils.callPhone(getActivity(), "+65 0000 0010");
                }

            }
        });
        //Respond to click events on Email
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anything thrown while building or starting the intent is caught here and the
                // screen stays as it is.
                try {
                    // Default recipient, used when the variant matches none of the branches below.
                    String emailAddress = "support@company.example";
                    if (AppConfig.appVariant == 8) {
                        emailAddress = "store-alpha@mail.example";
                    } else if (AppConfig.appVariant == 9) {
                        emailAddress = "store-bravo@mail.example";
                    } else if (AppConfig.appVariant == 13) {
                        emailAddress = "store-charlie@mail.example";
                    } else if (AppConfig.appVariant == 14) {
                        emailAddress = "store-delta@mail.example";
                    }  else if (AppConfig.appVariant == 15) {
                        emailAddress = "store-echo@mail.example";
                    } else if (AppConfig.appVariant == 10) {
                        emailAddress = "store-foxtrot@mail.example";
                    } else if (AppConfig.appVariant == 11) {
                        emailAddress = "store-golf@mail.example";
                    } else if (AppConfig.appVariant == 12) {
                        emailAddress = "store-hotel@mail.example";
                    }

                    // ACTION_SENDTO with a mailto URI limits the choices to apps that handle
                    // mailto addresses, and createChooser asks the user to pick one each time;
                    // subject and body start empty.
                    Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", emailAddress, null));
                    Email.putExtra(Intent.EXTRA_SUBJECT, "");
                    Email.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(Email, "Send email..."));
                } catch (Exception e) {

                }
            }
        });
    }
}
