/*
 * Inflates a one-screen layout, fills its message from the stored ForceUpdate and makes the button
 * open that object's download URL through an ACTION_VIEW intent. The message and the click handler
 * both read the same forceUpdate field, so it must be set before onViewCreated runs. A failure in
 * either step is logged and does not crash the screen.
 */
package app.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import pasca.common.lib.helper.AppHelper;

import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;

/**
 * Shows the forced-update message and sends the user to the download link. Call setForceUpdate
 * before the view is created; the screen keeps it when the activity is recreated (a rotation).
 */
public class ForceUpdateFragment extends PasswordVerifyFragment {
    private View rootView;
    private ImageView logoView;
    private AppCompatButton updateButton;
    private TextView messageView;
    private ForceUpdate forceUpdate;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.forceupdatefragment_layout, viewGroup, false);

        return rootView;
    }

    /**
     * Every lookup goes through rootView, so this works only after onCreateView has stored the
     * inflated layout. onViewCreated calls it before touching any view for that reason.
     */
    public void bindViews() {
        logoView = (ImageView) rootView.findViewById(R.id.ivLogo);
        updateButton = ((AppCompatButton) rootView.findViewById(R.id.btnUpdate));
        messageView = ((TextView) rootView.findViewById(R.id.tv));
    }

    public void setForceUpdate(ForceUpdate update){
        forceUpdate = update;
        // forceUpdate is never written to savedInstanceState. Retaining the instance is what
        // carries it over, and without this call a recreated screen would hold a null field.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

        // A null forceUpdate makes getMessage throw. The catch logs it and leaves whatever text
        // the layout already had.
        try{
            messageView.setText(forceUpdate.getMessage());
        }catch (Exception e) {
            Log.e("ForceUpdateFragment", "Could not show force update message", e);
        }

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read at click time, so a later setForceUpdate is picked up. A missing
                // result or URL, or no activity able to handle the intent, goes to the catch,
                // which logs it and shows a short message.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(forceUpdate.getResult().getDownloadUrl())));
                } catch (Exception e) {
                    Log.e("ForceUpdateFragment", "Could not open download link", e);
                    AppHelper.showMessage(getActivity(), R.string.update_link_failed);
                }
            }
        });
    }
}
