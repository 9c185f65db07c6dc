/*
 * Lets the user pick the "unicode" or "zawgyi" font for a language chosen earlier, then stores the
 * font and language and switches or recreates the host activity. The radio group records the pick
 * in pendingFont, and the apply button calls applyFont, which shakes the title if nothing has been
 * picked yet. setSelectedLanguage must be called before apply, because its value is passed on as
 * the language. setCallback keeps nothing.
 */
package app.setting;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.res.BaseFragment;
import app.res.AnimIds;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.helper.TextTranslator;

import pasca.common.lib.helper.LoadingCompound;

public class FontCheckerFragment extends BaseFragment {

    private View rootView;
    private LoadingCompound loading;
    private RadioButton unicodeRadio,zawgyiRadio;
    private Toolbar toolbar;
    private RadioGroup fontGroup;
    private AppCompatButton applyButton;
    private TextView titleView;
    /**
     * pendingFont stays null until a radio button is checked. After that it holds one of the two
     * string literals set in the radio listener.
     */
    private String selectedLanguage,pendingFont=null;

    private void applyFont(){
        if(pendingFont!=null) {
            UserSession.getInstance(getActivity()).setFont(pendingFont);
            // The == test compares references. It matches here because the listener only ever
            // assigns the same interned literal "unicode".
            if(pendingFont == "unicode"){
                AppPreferences.getInstance(getActivity()).setUnicode(true);

                // If the current language differs, switchLanguage applies both language and font.
                // Otherwise the activity is recreated so that the new font preference takes
                // effect. The two branches differ only in the unicode flag stored before this
                // step.
                if (!com.akexorcist.localizationactivity.LanguageSetting.getLanguage().equalsIgnoreCase(selectedLanguage)) {
                    getHostActivity().switchLanguage(selectedLanguage);
                } else {
                    getHostActivity().recreate();
                }
                // The language preference is written after the switch or recreate has been
                // requested.
                AppPreferences.getInstance(getActivity()).setLanguage(selectedLanguage);
            }else{
                AppPreferences.getInstance(getActivity()).setUnicode(false);

                if (!com.akexorcist.localizationactivity.LanguageSetting.getLanguage().equalsIgnoreCase(selectedLanguage)) {
                    getHostActivity().switchLanguage(selectedLanguage);
                } else {
                    getHostActivity().recreate();
                }
                AppPreferences.getInstance(getActivity()).setLanguage(selectedLanguage);
            }
        }else{
            // No font picked yet: the title shakes as a cue, and nothing is stored.
            Animation shake = AnimationUtils.loadAnimation(getActivity(), AnimIds.shake);
            titleView.startAnimation(shake);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_font_checker,container,false);
        return rootView;
    }

    public void initViews() {
        toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(),toolbar,backClickListener,this,false);
        loading = (LoadingCompound)rootView.findViewById(R.id.ld);
        applyButton = (AppCompatButton)rootView.findViewById(R.id.btnSelected);
        fontGroup = (RadioGroup)rootView.findViewById(R.id.rgContainer);
        unicodeRadio = (RadioButton)rootView.findViewById(R.id.rbUni);
        zawgyiRadio = (RadioButton)rootView.findViewById(R.id.rbZg);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        AppUtils.trackScreen(getActivity(),"Screen: Myanamr Font Checker");

        fontGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Other ids are ignored, so pendingFont keeps its previous value.
                if(checkedId ==R.id.rbUni) {
                    pendingFont = "unicode";
                }
                else if(checkedId ==R.id.rbZg){
                    pendingFont = "zawgyi";
                }
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFont();
            }
        });
        // Translates the apply button's text after the listeners are set.
        TextTranslator.getInstance(getActivity()).translate(applyButton);
    }

    public void setSelectedLanguage(String language) {
        this.selectedLanguage = language;
    }

    /**
     * The navigator is accepted but not kept, so this screen holds no reference for further
     * navigation.
     */
    public void setCallback(MeTabFragment callback) {

    }
}
