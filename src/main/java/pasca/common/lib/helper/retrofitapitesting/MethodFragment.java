/*
 * Holds the GET or POST choice as a switch backed by a MethodState that the host sets before the
 * view is created. The switch's listener writes each toggle into the state, creating one if none
 * was set, and isPost reads that state back for the host.
 */
package pasca.common.lib.helper.retrofitapitesting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.R;

/*
    GET / POST METHOD CHOOSER
*/
public class MethodFragment extends Fragment {

    private final int layoutId = R.layout.dynamicmethodfieldfragment_layout;

    private View rootView;
    SwitchCompat methodSwitch;
    private MethodState state;

    public static class MethodState {

        private boolean post = false;

        public void setPost(boolean post) {
            this.post = post;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    /**
     * Reads the private post field of the nested MethodState directly. State has to exist, either
     * from setState or from a toggle of the switch.
     */
    public boolean isPost() {
        return state.post;
    }

    public void bindSwitch() {
        methodSwitch = (SwitchCompat) rootView.findViewById(R.id.switchMethod);
        methodSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        methodSwitch.setChecked(isChecked);
                        if (state == null)
                            state = new MethodState();
                        state.setPost(isChecked);
                    }
                }
        );
    }

    public void setState(MethodState state) {
        this.state = state;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindSwitch();
        // bindSwitch attaches the listener first, so if setChecked changes the switch it fires the
        // listener, which writes the same value back into state.
        if (state != null) {
            methodSwitch.setChecked(state.post);
            if (state == null)
                state = new MethodState();

            state.setPost(state.post);
        }
    }

}
