package pasca.common.lib.helper.dialog;



/** (being written) */
public class BlurDialogFragment extends android.support.v4.app.DialogFragment {

}
