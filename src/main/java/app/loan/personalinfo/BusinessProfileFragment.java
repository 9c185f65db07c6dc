/*
 * Shows a business profile form with a selfie photo, loads any saved profile from the server and
 * submits it, in some cases followed by a save of server-driven borrower fields. When the view is
 * created, the stored user login is read off the main thread, and then a profile listing request
 * fills in the selfie and the business name. When the fragment is not in borrower mode, that
 * response leads into a borrower-information request whose body becomes extra dynamic field
 * fragments. All field fragments are kept in the shared FormState and added into one container.
 * Saving needs a selfie and a valid form; the submit then either closes the screen in borrower
 * mode or leads into saving the dynamic fields.
 */
package app.loan.personalinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.config.ServiceUrls;
import app.dynamic.fragment.DynamicHeaderFragment;
import app.dynamic.fragment.DynamicTextFieldFragment;
import app.R;

import com.google.gson.Gson;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.SimpleResult;
import com.obnomex.slide.userapp.model.loan.business_profile.BusinessProfileListing;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.uploadnew.UploadNew;

import java.io.File;
import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.mime.TypedFile;

/**
 * Callers configure it through the setters (editable, borrower mode, borrower id, callback) before
 * the view is created, because onViewCreated and the request tasks read those fields.
 */
public class BusinessProfileFragment extends PasswordVerifyFragment {


    private LoadingCompound loadingView;
    /**
     * Internal selectors for performRequest only; they are compared with == and never passed to
     * Android as activity request codes.
     */
    private int requestLoad = 100, requestCreate = 101, requestSubmit = 102, requestReload = 103, requestUploadSelfie = 104;
    private int layoutId = R.layout.loan_fragment_business_profile;
    private View rootView;
    /**
     * Survives view recreation: onViewCreated only creates a new one when this is null, so the
     * rebuild branches in the load tasks see the old sections.
     */
    private BusinessProfileFragment.FormState formState;
    /**
     * Server-side name of the selfie that goes out with the submit; it is set either from a fresh
     * upload result or from the selfie already on the loaded listing.
     */
    private String selfieUrl;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    /**
     * When false, initViews disables both photo pickers and hides the save button, and every built
     * field is created disabled.
     */
    private boolean editable;
    private boolean showIncomplete;
    /**
     * Sent as loan_borrower_id to the borrower endpoints and as reference_id to the business
     * profile endpoints.
     */
    private String loanBorrowerId;
    private HomeTabFragment callback;
    /**
     * Non-null only after a selfie upload response has been parsed; initViews uses it to show the
     * local photo again when the view is rebuilt.
     */
    private UploadNew uploadResult;
    private ImageView photoView;
    private RelativeLayout addPhotoLayout;
    /**
     * Absolute path of the picked image; it is compressed in place and then uploaded from the same
     * path.
     */
    private String photoPath;
    /**
     * Selects the flow. Borrower mode sends profile type "borrower", builds only the header and
     * name fields, and closes after submit. Otherwise the type is "loan", dynamic fields are
     * loaded, and the submit is followed by a save.
     */
    private boolean borrower;
    private String profileType;
    /**
     * Last parsed listing response; the save button accepts its selfie name as an alternative to a
     * fresh upload, and buildSections seeds the name field from it.
     */
    private BusinessProfileListing profileListing;

    /**
     * Dispatches on one of the selector fields. Each branch except the selfie upload builds an
     * ApiRequest subclass whose onResponse drives the next step. The same headers, built from the
     * stored language code, go on every request.
     */
    private void performRequest(int type) {
        if (type == requestLoad) {
            ApiRequest request = new BorrowerLoadTask();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getBorrowerInformationViewUrl(), requireActivity());
            request.setMethod("POST");
            request.addParam("page_code", "business_profile");
            request.addParam("loan_borrower_id", loanBorrowerId);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences
                    .getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (type == requestCreate) {
            ApiRequest request = new SaveInfoTask();
            request.setContext(getActivity());
            request.setUrl(ServiceUrls.getInstance(getActivity()).getBorrowerInformationSaveUrl(), requireActivity());
            request.addParam("loan_borrower_id", loanBorrowerId);
            request.addParam("page_code", "business_profile");
            // Adds the values of the server-driven sections only; the business name goes through
            // the separate submit request instead.
            request = attachParams(request);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences
                    .getInstance(getActivity()).getLanguageCode()));
            request.execute();

        }
        else if (type == requestSubmit) {
            ApiRequest request = new SubmitTask();
            request.setContext(getActivity());
            request.setUrl(ServiceUrls.getInstance(getActivity()).getBorrowerBusinessProfileSaveUrl(), requireActivity());
            request.addParam("business_profile_type", profileType);
            request.addParam("reference_id", loanBorrowerId);
            request.addParam("is_user_profile", 1);
            // Index 1 is the name field, because buildSections adds the header at index 0 and the
            // name field at index 1.
            request.addParam("business_name", ((DynamicTextFieldFragment) formState.displaySections.get(1)).getValue().getText());
            request.addParam("selfie_image_url", selfieUrl);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences
                    .getInstance(getActivity()).getLanguageCode()));
            request.execute();

        }
        else if (type == requestUploadSelfie) {
            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    compressPhoto();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    ApiRequest request = new SelfieUploadTask();
                    request.setContext(getActivity());
                    request.setUrl(ServiceUrls.getInstance(getActivity()).getBorrowerBusinessSelfieUploadUrl(), null);
                    request.setMethod("POST");
                    request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences
                            .getInstance(getActivity()).getLanguageCode()));
                    request.setMultipart(true);
                    request.setFile(new TypedFile("multipart/form-data", new File(photoPath)));
                    request.execute();

                }

                @Override
                protected void onPreExecute() {
                    // The loading view is shown before compression begins, and SelfieUploadTask
                    // hides it once the response is handled.
                    loadingView.showLoading();
                    super.onPreExecute();
                }
            });

        }
        else if (type == requestReload) {
            ApiRequest request = new ProfileLoadTask();
            request.setContext(getActivity());
            request.setUrl(ServiceUrls.getInstance(getActivity()).
                    getBorrowerBusinessProfileListingUrl(), requireActivity());
            request.addParam("business_profile_type", profileType);
            request.addParam("reference_id", loanBorrowerId);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences
                    .getInstance(getActivity()).getLanguageCode()));
            request.execute();

        }

    }

    /**
     * Must run after onCreateView has set rootView. It wires the toolbar, the save button and both
     * photo pickers, and it restores the photo if a selfie was uploaded before the view was
     * rebuilt.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) rootView
                .findViewById(R.id.toolbar);

        AppUtils.setupToolbar(getActivity(), toolbar,
                backClickListener, this, false);
        TextView saveButton = (TextView) rootView.findViewById(R.id.tvSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A selfie counts as present when the upload result has a non-empty name, or when
                // the loaded listing has a selfie object with a non-empty name. Either one lets
                // validation and submit proceed.
                if ((uploadResult != null && uploadResult.getResult() != null &&
                        !TextUtils.isEmpty(uploadResult.getResult().getName()))||
                        (profileListing != null && profileListing.getResult()!=null &&
                                profileListing.getResult().getSelfie_image_url()!=null &&
                        !TextUtils.isEmpty(profileListing.getResult().getSelfie_image_url().getName()))){
                    if (validateForm())
                        performRequest(requestSubmit);
                }
                else {
                    AppHelper.showMessageDialog(getActivity(),getResources().getString(R.string.photos_required));
                }
            }
        });
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        photoView = (ImageView) rootView.findViewById(R.id.photo);
        addPhotoLayout = (RelativeLayout) rootView.findViewById(R.id.RLAddImage);
        addPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the placeholder layout and the photo open the same chooser, so the user can
                // tap the current photo to replace it; the picked file comes back through
                // onActivityResult.
                EasyImage.openChooserWithGallery(BusinessProfileFragment.this,
                        getString(R.string.browse_gallery_take_picture),
                        0);
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyImage.openChooserWithGallery(BusinessProfileFragment.this,
                        getString(R.string.browse_gallery_take_picture),
                        0);
            }
        });
        // On recreation the photo is reloaded from the local path, not from the server URL.
        if (uploadResult != null) {
            addPhotoLayout.setVisibility(View.GONE);
            ImageUtils.loadImage(getActivity(), photoPath, photoView);
        }
        if (!editable) {
            addPhotoLayout.setEnabled(false);
            photoView.setEnabled(false);
            saveButton.setVisibility(View.GONE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Keeps an existing FormState so the load tasks take their rebuild branch instead of
        // starting empty.
        if (formState == null)
            formState = new BusinessProfileFragment.FormState();
        // Reading the stored login runs in the background; the reload request is only sent from
        // onPostExecute, after the login has been put into formState.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                formState.userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // The reload request sends profileType, which is assigned at the end of this
                    // method, so it must not run before this method has finished.
                    performRequest(requestReload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        });
        if (borrower) {
            profileType = "borrower";
        } else {
            profileType = "loan";

        }

    }

    /**
     * The format is chosen by a substring check on the whole path. For example, "/pics/a.jpeg"
     * gives JPEG and "/pics/a.png" gives PNG. Any exception is dropped, so the upload goes ahead
     * with the file as it is on disk.
     */
    public void compressPhoto() {
        try {
            if (photoPath.contains(".jpg") || photoPath.contains(".jpeg"))
                ImageUtils.compressImage(photoPath, 720, 720,
                        1000000, 100, Bitmap.CompressFormat.JPEG);
            else
                ImageUtils.compressImage(photoPath, 720, 720,
                        1000000, 100, Bitmap.CompressFormat.PNG);

        } catch (Exception e) {

        }
    }

    /**
     * Precondition: formState.sections must already be non-null, because the fields are appended
     * to it. displaySections, on the other hand, is replaced with a new list on every call. Both
     * lists get the same two fragments in the same order.
     */
    public void buildSections() {
        formState.displaySections = new ArrayList<Fragment>();
        DynamicHeaderFragment dynamicHeaderFragment = new DynamicHeaderFragment();
        dynamicHeaderFragment.setHeaderText(getString(R.string.business_details));
        formState.displaySections.add(dynamicHeaderFragment);
        formState.sections.add(dynamicHeaderFragment);
        DynamicTextFieldFragment nameField = new DynamicTextFieldFragment();
        nameField.setLabel(getString(R.string.what_is_the_name_of_your_business));
        nameField.setHint("business_name");
        // The name is pre-filled only when a listing result has been loaded; otherwise the field
        // starts without a value.
        if (profileListing != null && profileListing.getResult()!=null) {
            DynamicTextFieldFragment.TextValue textValue = new DynamicTextFieldFragment.TextValue();
            textValue.setText(profileListing.getResult().getBusiness_name());
            nameField.setValue(textValue);
        }
        nameField.setRequired(true);
        nameField.setEnabled(editable);
        formState.displaySections.add(nameField);
        formState.sections.add(nameField);
    }

    public ApiRequest attachParams(ApiRequest request) {
        AppUtils.appendSectionParams(getActivity(), request, formState.attachedSections);

        return request;
    }

    /**
     * EasyImage takes the picker result. A picked file sets photoPath and starts the upload right
     * away, and picker errors are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        EasyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                try {
                    BusinessProfileFragment.this.photoPath = imageFile.getAbsolutePath();
                    performRequest(requestUploadSelfie);


                } catch (Exception e) {

                }


            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

            }
        });
    }

    /**
     * Whether the caller asks for unfilled fields to be marked. It is only kept.
     */
    public void setShowIncomplete(boolean showIncomplete) {
        this.showIncomplete = showIncomplete;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setBorrower(boolean borrower) {
        this.borrower = borrower;
    }

    public void setLoanBorrowerId(String loanBorrowerId) {
        this.loanBorrowerId = loanBorrowerId;
    }

    public void setCallback(HomeTabFragment callback) {
        this.callback = callback;
    }

    /**
     * Parses the upload reply into uploadResult before checking it, so a later tap on the save
     * button sees whatever result came back.
     */
    private class SelfieUploadTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new Gson();
                uploadResult = gson
                        .fromJson(
                                response.body,
                                UploadNew.class);
                AppUtils.processResponse(getActivity(), response.body);
                // Only status code 16798 updates the screen; with any other code the photo and
                // selfieUrl stay as they were, and loading is still hidden below.
                if (uploadResult.getStatusCode() == 16798) {
                    addPhotoLayout.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    selfieUrl = uploadResult.getResult().getName();
                    ImageUtils.loadImage(getActivity(), photoPath, photoView);

                }

            } catch (Exception e) {

            }
            loadingView.hideLoading();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Saves the borrower information page together with the dynamic section fields.
     */
    private class SaveInfoTask extends ApiRequest {

        /**
         * Runs last in the non-borrower flow. On status code 16303 it leaves the screen through
         * the activity's back press; otherwise it shows the server message. If parsing fails, it
         * falls back to the error message read before parsing.
         */
        @Override
        protected void onResponse(ApiResponse response) {
            String message = "";
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);
                Gson gson = new Gson();
                SimpleResult sr = gson.fromJson(
                        response.body,
                        SimpleResult.class);

                if (sr.getStatusCode() == 16303) {
                    requireActivity().onBackPressed();

                } else {
                    AppHelper.showMessageDialog(getActivity(), sr.getMessage());
                }
            } catch (Exception e) {
                AppHelper.showMessageDialog(getActivity(), message);
                AppUtils.logError(getActivity(), "E.PostSavePersonalInfoDynamicTask", AppUtils.getStackTraceString(e));
            }
            loadingView.hideLoading();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the listing reply. It fills in the selfie, then either starts the
     * borrower-information load or, in borrower mode, builds the two local fields itself.
     */
    private class ProfileLoadTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {


            try {
                if (!AppUtils.checkResponse(response, getActivity(), BusinessProfileFragment.this))
                    return;
                Gson gson = new Gson();
                profileListing = gson
                        .fromJson(
                                response.body,
                                BusinessProfileListing.class);


              try {
                  // The existing selfie is shown only when its original-size URL is non-empty; its
                  // name then becomes selfieUrl for the submit. Errors here are dropped, so a
                  // missing part of the selfie data does not stop the form from being built.
                  if(profileListing.getResult()!=null &&
                          profileListing.getResult().getSelfie_image_url()!=null &&
                          !TextUtils.isEmpty(profileListing.getResult().getSelfie_image_url().getUrl().getO())) {
                      selfieUrl = profileListing.getResult().getSelfie_image_url().getName();
                      ImageUtils.loadImage(getActivity(), profileListing.
                                      getResult().getSelfie_image_url().getUrl().getO(),
                              photoView);
                      addPhotoLayout.setVisibility(View.GONE);
                      photoView.setVisibility(View.VISIBLE);
                  }

              }
                catch (Exception e){

                }
                // In non-borrower mode, loading stays visible while the second request runs, and
                // BorrowerLoadTask builds every section, including the header and name field.
                if (!borrower)
                    BusinessProfileFragment.this.performRequest(requestLoad);
                else {

                    int passcount = 0;
                    // Gives the container a fixed id, so that every fragment transaction below
                    // adds into this layout.
                    contentLayout.setId(R.id.dynamicIdBusinessProfile);

                    // The first build creates both lists. Each fragment is added in its own
                    // transaction with the tags "BusinessProfile0", "BusinessProfile1" and so on.
                    if (formState.sections == null) {

                        formState.sections = new ArrayList<Fragment>();
                        formState.attachedSections = new ArrayList<>();
                        buildSections();
                        for (Fragment fragment : formState.sections
                                ) {
                            FragmentTransaction ft = requireActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction();
                            ft.add(contentLayout.getId(), fragment,
                                    "BusinessProfile"
                                            + passcount++);
                            ft.commit();
                        }

                    } else {
                        // The rebuild snapshots the old fragments' state, removes them in one
                        // transaction and builds new ones. The snapshot is then applied to the new
                        // fragments, so entered text survives a reload.
                        formState.savedState =
                                AppUtils.saveSectionStates(formState.sections);

                        if (formState.sections.size() > 0) {
                            FragmentTransaction ftBuild = requireActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction();
                            for (Fragment fragment : formState.sections
                                    ) {
                                ftBuild.remove(fragment);
                            }
                            formState.sections.clear();
                            ftBuild.commit();
                        }
                        formState.displaySections.clear();
                        buildSections();
                        formState.sections = formState.sections;
                        AppUtils.restoreSectionStates(formState.sections,
                                formState.savedState);
                        for (Fragment fragment : formState.sections
                                ) {
                            FragmentTransaction ft = requireActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction();
                            ft.add(contentLayout.getId(), fragment,
                                    "BusinessProfile"
                                            + passcount++);
                            ft.commit();
                        }

                    }


                }
                loadingView.hideLoading();
            } catch (Exception e) {

                loadingView.hideLoading();
            }


        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Returns false both when a section fails validation and when validation throws. In the second
     * case the error is only logged.
     */
    public boolean validateForm() {
        boolean valid = false;
        try {
            valid = AppUtils.validateSections(formState.sections,
                    loadingView);

        } catch (Exception e) {
            AppUtils.logError(getActivity(), "E.MePersonalInformationFragment.validateThis", AppUtils.getStackTraceString(e));

        }
        return valid;
    }

    /**
     * Handles the reply to the business profile submit; loading stays visible when the save
     * request follows.
     */
    private class SubmitTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            try {

                Gson gson = new Gson();
                final BusinessProfileListing result = gson
                        .fromJson(
                                response.body,
                                BusinessProfileListing.class);
                // Only status code 16204 moves on. Borrower mode leaves the screen; otherwise the
                // dynamic borrower fields are saved next, and SaveInfoTask hides the loading view.
                if (result.getStatus_code() == 16204) {
                    if (borrower)
                        requireActivity().onBackPressed();
                    else
                        BusinessProfileFragment.this.performRequest(requestCreate);
                } else {

                   loadingView.hideLoading();
                }
                // The body is processed after the status branch, whichever code came back.
                AppUtils.processResponse(getActivity(), response.body);
            } catch (Exception e) {
                loadingView.hideLoading();
            }


        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }


    /**
     * Builds the full non-borrower form. The header and name field come first, then the fragments
     * that AppUtils creates from the response body, all inside the one container.
     */
    private class BorrowerLoadTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            String message = null;


            try {
                message = AppUtils.getErrorMessage(getActivity(), response);
                if (!AppUtils.checkResponse(response, getActivity(), BusinessProfileFragment.this))
                    return;

                int passcount = 0;
                contentLayout.setId(R.id.dynamicIdBusinessProfile);
                ArrayList<Fragment> newSections;
                // On the first load, the dynamic fragments go into sections, after the two local
                // fields, and also into attachedSections. The second list is what attachParams
                // sends with the save.
                if (formState.sections == null) {
                    formState.sections = new ArrayList<Fragment>();
                    formState.attachedSections = new ArrayList<>();
                    buildSections();
                    newSections = AppUtils.createDynamicSections(getActivity(),
                            response.body, callback, BusinessProfileFragment.this, loadingView, editable);
                    for (Fragment sectionFragment : newSections
                            ) {
                        formState.sections.add(sectionFragment);
                    }
                    for (Fragment sectionFragment : newSections
                            ) {
                        formState.attachedSections.add(sectionFragment);
                    }
                    for (Fragment fragment : formState.sections
                            ) {
                        FragmentTransaction ft = requireActivity()
                                .getSupportFragmentManager()
                                .beginTransaction();
                        ft.add(contentLayout.getId(), fragment,
                                "BusinessProfile"
                                        + passcount++);
                        ft.commit();
                    }
                    // Only the first build switches from loading to the scroll content; the
                    // rebuild path only hides loading.
                    AppUtils.showContent(scrollView, loadingView);

                } else {
                    // The rebuild path snapshots every current section, removes the old fragments,
                    // and then creates a fresh header, name field and dynamic set before restoring
                    // the snapshot.
                    formState.savedState =
                            AppUtils.saveSectionStates(formState.sections);

                    if (formState.sections.size() > 0) {
                        FragmentTransaction ftBuild = requireActivity()
                                .getSupportFragmentManager()
                                .beginTransaction();
                        for (Fragment fragment : formState.sections
                                ) {
                            ftBuild.remove(fragment);
                        }
                        formState.sections.clear();
                        ftBuild.commit();
                    }
                    // attachedSections is emptied as well, so that it again holds only the newly
                    // created dynamic fragments after the rebuild.
                    if (formState.attachedSections.size() > 0) {
                        FragmentTransaction ftBuild = requireActivity()
                                .getSupportFragmentManager()
                                .beginTransaction();
                        for (Fragment fragment : formState.attachedSections
                                ) {
                            ftBuild.remove(fragment);
                        }
                        formState.attachedSections.clear();
                        ftBuild.commit();
                    }

                    buildSections();
                    newSections = AppUtils.createDynamicSections(getActivity(),
                            response.body, callback, BusinessProfileFragment.this, loadingView, editable);

                    for (Fragment sectionFragment : newSections
                            ) {
                        formState.sections.add(sectionFragment);
                    }

                    for (Fragment sectionFragment : newSections
                            ) {
                        formState.attachedSections.add(sectionFragment);
                    }
                    formState.sections = formState.sections;
                    AppUtils.restoreSectionStates(formState.sections,
                            formState.savedState);
                    for (Fragment fragment : formState.sections
                            ) {
                        FragmentTransaction ft = requireActivity()
                                .getSupportFragmentManager()
                                .beginTransaction();
                        ft.add(contentLayout.getId(), fragment,
                                "BusinessProfile"
                                        + passcount++);
                        ft.commit();
                    }
                    loadingView.hideLoading();


                }

                loadingView.hideLoading();

            } catch (Exception e) {
                // With no value from getActivity(), loading is only hidden and nothing is logged or shown.
                if (getActivity() == null) {
                    loadingView.hideLoading();
                    return;
                }
                AppUtils.logError(getActivity(), "E.PostViewBorrowerInformationTask", AppUtils.getStackTraceString(e));
                // With a server message available, the loading view shows it as an error, and
                // starting the load again from that view repeats the borrower-information request.
                if (!AppHelper.isEmptyString(message)) {
                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            BusinessProfileFragment.this.performRequest(requestLoad);
                        }
                    });
                    loadingView.showError("", message);
                } else
                    loadingView.hideLoading();
            }

        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();

        }
    }

    /**
     * State shared between the view and the request tasks. The lists hold the same fragment
     * instances, not copies.
     */
    public class FormState {
        /**
         * Only the header and the name field, in that order; the submit reads the name from index
         * 1.
         */
        public ArrayList<Fragment> displaySections;
        private NewUserLogin userLogin;
        /**
         * sections holds every fragment added to the container and is what validation and state
         * saving work on. attachedSections holds only the server-driven fragments whose values go
         * with the save.
         */
        private ArrayList<Fragment> sections, attachedSections;
        /**
         * Snapshot taken from the old sections just before a rebuild, and restored onto the
         * rebuilt list.
         */
        private ArrayList<Object> savedState;

    }
}
