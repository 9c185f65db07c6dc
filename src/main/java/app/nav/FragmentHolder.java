/*
 * Holds six static fragment lists that are shared across the whole process. Each field is null
 * until something assigns it a list.
 */
package app.nav;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/*
* Holds fragment lists in memory
* */

public class FragmentHolder {

    public static ArrayList<Fragment> homeFragments;
    public static ArrayList<Fragment> loanFragments;
    public static ArrayList<Fragment> searchFragments;
    public static ArrayList<Fragment> settingsFragments;
    public static ArrayList<Fragment> historyFragments;
    public static ArrayList<Fragment> accountFragments;
}
