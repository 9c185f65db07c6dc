/*
 * Shows and edits the descriptive information of one loan: sector, produce, area, short
 * description, borrower story and a rotating photo banner. The host sets the loan detail, country
 * flag URL and read-only flag before the view is created, because initViews reads them once.
 * sendRequest chains the network calls by type: 100 loads the information, its success triggers
 * 101 for the photos using the reference id that reply returns, and 102 posts the edited fields
 * and goes back on success. Opening the picker sets pendingPick so onResume refetches the photos,
 * and onDestroy cancels every request object still held.
 */
package app.loan.detail2;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.config.ServiceUrls;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.loan.MultipleImageSelectorLoanActivity;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.GlideImageLoader;
import com.obnomex.slide.userapp.model.loan.myapplication.loaninformationdetail.LoanInformationDetailModel;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.medialisting.LoanMedium;
import com.obnomex.slide.userapp.model.medialisting.MediaListing;
import com.youth.banner.Banner;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.CustomClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class LoanInformationFragment extends BaseFragment {
    private View rootView;
    private ImageView countryFlag;
    private TextView nameText, saveButton, addImageText;
    private EditText sectorEdit;
    private CustomClearableEditText produceEdit, areaEdit, shortDescEdit, borrowerStoryEdit;
    private LoadingCompound loadingView;
    private RelativeLayout addImageLayout;
    private final int layoutRes = R.layout.fragment_loan_informationfragment_layout;
    private Banner banner;
    /**
     * pendingPick is set when a picker is opened and consumed by onResume. hasPhotos becomes true
     * only after a successful media listing and gates saving in editable mode.
     */
    private boolean readOnly, hasPhotos, pendingPick = false;
    /**
     * Filled only by a successful media listing and read by showBanner; it stays null until then.
     */
    private ArrayList<LoanMedium> mediaList;
    /**
     * Set from the type 100 reply; type 101 takes its reference id from here, so photos can only
     * be fetched after that reply has parsed.
     */
    private LoanInformationDetailModel informationModel;
    private String countryFlagUrl;
    private LoanDetail loanDetail;
    /**
     * The latest request of each type, held so onDestroy can cancel it; each sendRequest of that
     * type replaces the previous object.
     */
    private LoanInformationRequest loanInfoRequest;
    private MediaListRequest mediaRequest;
    private SaveInformationRequest saveRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutRes, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each field is null until its request type has been sent at least once, hence the checks.
        if(loanInfoRequest != null)
        {
            loanInfoRequest.cancelRequest();
        }
        if(mediaRequest != null)
        {
            mediaRequest.cancelRequest();
        }
        if(saveRequest != null)
        {
            saveRequest.cancelRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingPick is false on the first resume after creation, so only a return from the photo
        // picker triggers a refetch; clearing it first keeps later resumes from fetching again.
        if(pendingPick)
        {
            pendingPick = false;
            sendRequest(101);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Starts the load chain; type 101 follows only after type 100 succeeds.
        sendRequest(100);
        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens, so onResume refreshes the photos afterwards.
                pendingPick = true;
                // Only JPEG and PNG are offered, up to 9 images, with numbered selection and no
                // camera; the loan id goes along as the reference id and the request code is 1000.
                // The photos are then refreshed from the server by onResume.
                com.zhihu.matisse.SelectionCreator selection = com.zhihu.matisse.Matisse.from(getActivity())
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG));
                selection.theme(R.style.SLideMatisse);
                selection.countable(true);
                selection.maxSelectable(9);
                selection.capture(false);
                selection.referenceId(loanDetail.getResult().getLoan().getId());
                selection.captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, getActivity().getApplicationContext().getPackageName()));
                selection.imageEngine(new com.zhihu.matisse.engine.impl.PicassoEngine());
                // The banner tap in initViews builds the same selection, with the capture and
                // countable flags swapped.
                selection.forResult(MultipleImageSelectorLoanActivity.class, 1000);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read-only mode hides the save button, so this guard acts in editable mode: until
                // a media listing has succeeded, saving is refused with a message.
                if(readOnly == false && hasPhotos == false)
                {
                    AppHelper.showMessage(getActivity(), R.string.laon_information_photos_required);
                    return;
                }
                // Each field gets its own validator. Type 102 is sent only when validation.validate()
                // returns true.
                com.throrinstudio.android.common.libs.validator.Form validation = new com.throrinstudio.android.common.libs.validator.Form();
                com.throrinstudio.android.common.libs.validator.Validate sector = new com.throrinstudio.android.common.libs.validator.Validate(sectorEdit);
                sector.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
                validation.addValidates(sector);
                com.throrinstudio.android.common.libs.validator.Validate area = new com.throrinstudio.android.common.libs.validator.Validate(areaEdit);
                area.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
                validation.addValidates(area);
                com.throrinstudio.android.common.libs.validator.Validate story = new com.throrinstudio.android.common.libs.validator.Validate(borrowerStoryEdit);
                story.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
                validation.addValidates(story);
                com.throrinstudio.android.common.libs.validator.Validate description = new com.throrinstudio.android.common.libs.validator.Validate(shortDescEdit);
                description.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
                validation.addValidates(description);
                com.throrinstudio.android.common.libs.validator.Validate sectors = new com.throrinstudio.android.common.libs.validator.Validate(sectorEdit);
                sectors.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
                validation.addValidates(sectors);
                // Produce is the one saved text field left out of the form, so it may be sent
                // empty.
                if(validation.validate())
                {
                    sendRequest(102);
                }
            }
        });
        // Draws photos only if mediaList already holds some; on a first creation it is still null
        // and the banner waits for the type 101 reply.
        showBanner();
    }

    /**
     * Needs rootView from onCreateView and reads countryFlagUrl, loanDetail and readOnly as they
     * are at this moment, so later setter calls do not change the screen. Read-only mode disables
     * and greys every field and hides the save button and add-image label; editable mode instead
     * makes the banner open the picker.
     */
    public void initViews()
    {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(backClickListener);
        addImageLayout = rootView.findViewById(R.id.RLAddImage);
        loadingView = rootView.findViewById(R.id.ld);
        saveButton = rootView.findViewById(R.id.tvSave);
        nameText = rootView.findViewById(R.id.tvName);
        addImageText = rootView.findViewById(R.id.tvAddImage);
        sectorEdit = rootView.findViewById(R.id.etSector);
        produceEdit = rootView.findViewById(R.id.etProduce);
        areaEdit = rootView.findViewById(R.id.etArea);
        shortDescEdit = rootView.findViewById(R.id.etShortDescription);
        borrowerStoryEdit = rootView.findViewById(R.id.etBorrowerStory);
        banner = rootView.findViewById(R.id.banner);
        countryFlag  = rootView.findViewById(R.id.ivCountryFlag);
        if(!TextUtils.isEmpty(countryFlagUrl))
        {
            try
            {
                // A failed flag load is ignored and the flag is left blank.
                ImageUtils.loadImage(getActivity(), countryFlagUrl, countryFlag);
            }catch (Exception e)
            {

            }
        }

        // Without loanDetail or its result the name stays empty; the rest of the screen still
        // binds.
        if(loanDetail != null && loanDetail.getResult() != null)
        {
            nameText.setText(loanDetail.getResult().getLoan().getLoan_alias());
        }
        if(readOnly == true)
        {
            saveButton.setVisibility(View.GONE);
            sectorEdit.setEnabled(false);
            sectorEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent_grey));
            produceEdit.setEnabled(false);
            produceEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent_grey));
            areaEdit.setEnabled(false);
            areaEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent_grey));
            shortDescEdit.setEnabled(false);
            shortDescEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent_grey));
            borrowerStoryEdit.setEnabled(false);
            borrowerStoryEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent_grey));
            // A disabled view does not deliver clicks, so the picker listener set in onViewCreated
            // does not run in read-only mode.
            addImageLayout.setEnabled(false);
            addImageText.setVisibility(View.GONE);
        }else
        {
            banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Tapping any banner image opens the picker with the camera allowed and
                    // unnumbered selection, again marking pendingPick so onResume reloads the
                    // photos.
                    pendingPick = true;
                    com.zhihu.matisse.SelectionCreator selection = com.zhihu.matisse.Matisse.from(getActivity())
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG));
                    selection.theme(R.style.SLideMatisse);
                    selection.countable(false);
                    selection.maxSelectable(9);
                    selection.capture(true);
                    selection.referenceId(loanDetail.getResult().getLoan().getId());
                    selection.captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, getActivity().getApplicationContext().getPackageName()));
                    selection.imageEngine(new com.zhihu.matisse.engine.impl.PicassoEngine());
                    selection.forResult(MultipleImageSelectorLoanActivity.class, 1000);
                }
            });
        }
    }

    /**
     * Type 100 fetches the loan information, 101 the photo list and 102 saves the form; any other
     * value does nothing. Each type stores its request in its own field for onDestroy, and errors
     * raised inside each try go to AppUtils.handleException without sending the request.
     */
    private void sendRequest(int type)
    {
        if(type == 100) // load the loan information
        {
            loanInfoRequest = new LoanInformationRequest();
            loanInfoRequest.setUrl(this.getApiConfig().getLoanInformationDetailUrl(), getHostActivity());
            loanInfoRequest.setContext(getActivity());
            loanInfoRequest.setMethod("get");
            loanInfoRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            try{
                // A null reference id ends here with no request and no message: no loading is
                // shown, the fields stay empty and the photo request is never chained.
                if(loanDetail.getResult().getLoan_information().getReference_id() == null)
                {
                    return;
                }
                loanInfoRequest.addQueryParam("reference_id", loanDetail.getResult().getLoan_information().getReference_id());
                loanInfoRequest.addQueryParam("loan_information_type", "loan");
            }catch (Exception e)
            {
                AppUtils.handleException(getActivity(), e);
                return;
            }
            loanInfoRequest.execute();
        }else if(type == 101) // load the photos
        {
            mediaRequest = new MediaListRequest();
            mediaRequest.setUrl(ServiceUrls.getInstance(getActivity()).getMediaListingUrl(), null);
            mediaRequest.setContext(getActivity());
            mediaRequest.setMethod("POST");
            mediaRequest.addBodyParam("media_type", "media_library");
            try{
                // The reference id comes from the server's information reply rather than from
                // loanDetail, so this depends on type 100 having succeeded; if informationModel is
                // null, the exception is reported and nothing is sent.
                mediaRequest.addBodyParam("reference_id", informationModel.getResult().getReferenceId());
                mediaRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
                mediaRequest.execute();
            }catch (Exception e)
            {
                AppUtils.handleException(getActivity(), e);
            }
        }else if(type == 102) // save the entered information
        {
            // Ids come from loanDetail and text from the current contents of four fields; a null
            // anywhere in the loanDetail chain stops the build before execute.
            try{
                saveRequest = new SaveInformationRequest();
                saveRequest.setUrl(ServiceUrls.getInstance(getActivity()).getLoanInformationSaveUrl(), null);
                saveRequest.setContext(getActivity());
                saveRequest.setMethod("POST");
                saveRequest.addBodyParam("loan_id", loanDetail.getResult().getLoan().getId());
                saveRequest.addBodyParam("loan_information_id", loanDetail.getResult().getLoan_information().getId());
                saveRequest.addBodyParam("loan_category_id", loanDetail.getResult().getLoan_information().getLoan_category_id());
                saveRequest.addBodyParam("loan_information_type", loanDetail.getResult().getLoan_information().getLoan_information_type());
                saveRequest.addBodyParam("reference_id", loanDetail.getResult().getLoan_information().getReference_id());
                saveRequest.addBodyParam("loan_sub_sector", produceEdit.getText().toString());
                saveRequest.addBodyParam("area", areaEdit.getText().toString());
                saveRequest.addBodyParam("borrower_story", borrowerStoryEdit.getText().toString());
                saveRequest.addBodyParam("short_description", shortDescEdit.getText().toString());
                saveRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
                saveRequest.execute();
            }catch (Exception e)
            {
                AppUtils.handleException(getActivity(), e);
            }
        }
    }

    /**
     * Fills the form from the type 100 reply and chains the photo request.
     */
    private class LoanInformationRequest extends ApiRequest
    {
        @Override
        protected void onResponse(ApiResponse response) {
            // Hidden first, so the loading indicator is gone on every path, including the early
            // return below.
            loadingView.hideLoading();
            String msg = null;
            try
            {
                // The error text is read before the status check so that the catch below can show
                // it; if checkResponse rejects the reply, the handler returns without touching the
                // fields.
                msg = AppUtils.getErrorMessage(LoanInformationFragment.this.getActivity(), response);
                if(!AppUtils.checkResponse(response, LoanInformationFragment.this.getActivity(), LoanInformationFragment.this))
                {
                    return;
                }
                Gson gson = new GsonBuilder().create();
                informationModel = gson.fromJson(response.body, LoanInformationDetailModel.class);
                // Only status code 16247 counts as success; any other code is thrown as msg and
                // shown by the catch, as is any parse failure.
                if(informationModel.getStatusCode() == 16247)
                {
                    // Each field is written only when the server value is non-empty, so an empty
                    // value leaves the field as it was.
                    if(!AppHelper.isEmpty(informationModel.getResult().getLoanSector()))
                    {
                        sectorEdit.setText(informationModel.getResult().getLoanSector());
                    }
                    if(!AppHelper.isEmpty(informationModel.getResult().getLoanSubSector()))
                    {
                        produceEdit.setText(informationModel.getResult().getLoanSubSector());
                    }
                    if(!AppHelper.isEmpty(informationModel.getResult().getArea()))
                    {
                        areaEdit.setText(informationModel.getResult().getArea().toString());
                    }
                    if(!AppHelper.isEmpty(informationModel.getResult().getShortDescription()))
                    {
                        shortDescEdit.setText(informationModel.getResult().getShortDescription());
                    }
                    if(!AppHelper.isEmpty(informationModel.getResult().getBorrowerStory()))
                    {
                        borrowerStoryEdit.setText(informationModel.getResult().getBorrowerStory());
                    }

                    // informationModel now holds the reference id that type 101 needs, so the
                    // photo fetch is chained from here.
                    sendRequest(101);

                    if(readOnly)
                    {
                        // sectorEdit is a plain EditText, so only the four clearable fields have
                        // clear buttons to hide.
                        produceEdit.hideClearButton();
                        areaEdit.hideClearButton();
                        shortDescEdit.hideClearButton();
                        borrowerStoryEdit.hideClearButton();
                    }
                }else
                {
                    throw new Exception(msg);
                }
            }catch (Exception e)
            {
                AppHelper.showError(LoanInformationFragment.this.getActivity(), msg);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

    }

    /**
     * Loads the photo list for the banner. Only status code 16065 counts as success; it stores the
     * media, redraws the banner and sets hasPhotos, even when the list is empty, in which case
     * showBanner leaves the add-image layout in place.
     */
    private class MediaListRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            try
            {
                Gson gson = new GsonBuilder().create();
                MediaListing listing = gson.fromJson(response.body, MediaListing.class);
                if(listing.getStatusCode() == 16065)
                {
                    // The cast needs getLoanMedia to return an ArrayList; a failing cast ends in
                    // the catch like any other error.
                    mediaList = (ArrayList<LoanMedium>) listing.getResult().getLoanMedia();
                    showBanner();
                    hasPhotos = true;
                }else
                {
                    throw new Exception(LoanInformationFragment.this.getString(R.string.show_error));
                }
            }catch (Exception e)
            {
                // Any failure clears hasPhotos, so saving in editable mode is refused until a
                // later listing succeeds.
                hasPhotos = false;
                AppHelper.showError(LoanInformationFragment.this.getActivity(), LoanInformationFragment.this.getString(R.string.show_error));
            }
            // Placed after the try/catch so it runs on every path.
            loadingView.hideLoading();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Only status code 16253 counts as success and leaves the screen through the host's back
     * press; any other code or failure shows the server's error text and keeps the form for
     * another attempt.
     */
    private class SaveInformationRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            String msg = null;
            try
            {
                msg = AppUtils.getErrorMessage(LoanInformationFragment.this.getActivity(), response);
                if(!AppUtils.checkResponse(response, LoanInformationFragment.this.getActivity(), LoanInformationFragment.this))
                {
                    return;
                }
                Gson gson = new GsonBuilder().create();
                LoanInformationDetailModel loanInformationDetailModel = gson.fromJson(response.body, LoanInformationDetailModel.class);
                if(loanInformationDetailModel.getStatusCode() == 16253)
                {
                    getHostActivity().onBackPressed();
                }else
                {
                    throw new Exception(msg);
                }
            }catch (Exception e)
            {
                AppHelper.showError(LoanInformationFragment.this.getActivity(), msg);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Does nothing while mediaList is null or empty, so the add-image layout stays. Otherwise each
     * medium contributes the URL from getMediaUrl().getUrl().getO(); for three media the banner
     * gets three URLs, the add-image layout is hidden, and the banner becomes visible and advances
     * every 3000 ms, loading each image with GlideImageLoader.
     */
    private void showBanner()
    {
        if(mediaList == null || mediaList.size() == 0)
        {
            return;
        }
        List<String> images = new ArrayList<>();
        for(LoanMedium medium : mediaList)
        {
            images.add(medium.getMediaUrl().getUrl().getO());
        }
        addImageLayout.setVisibility(View.GONE);
        banner.setVisibility(View.VISIBLE);
        banner.setImages(images);
        banner.setImageLoader(new GlideImageLoader());
        banner.setDelayTime(3000);
        banner.start();
    }

    public void setListener(HomeTabFragment homeTabFragment) {

    }

    /**
     * Read once by initViews, so it must be set before the view is created.
     */
    public void setCountryFlagUrl(String countryFlagUrl) {
        this.countryFlagUrl = countryFlagUrl;
    }

    /**
     * Needed before onViewCreated: the name, the type 100 reference id, the picker reference id
     * and every save id all come from it.
     */
    public void setLoanDetail(LoanDetail loanDetail) {
        this.loanDetail = loanDetail;
    }

    /**
     * Read by initViews to lock or unlock the form and by the save button to decide whether photos
     * are required.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
