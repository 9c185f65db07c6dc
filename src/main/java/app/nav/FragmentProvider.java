package app.nav;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.obnomex.slide.userapp.fragment.chat.ChatListFragment;
import com.obnomex.slide.userapp.fragment.chat.ContactsFragment;

import app.account.contact.MeFragment;
import app.home.widget.HomeFragment;

/**
 * Keeps the root screen of each main tab, so that a tab rebuilding its stack gets the same
 * instance back: 0 the home screen, 2 the Me menu, 4 the contacts and 5 the chat list.
 */
public class FragmentProvider {

    public static final int HOME = 0;
    public static final int ME = 2;
    public static final int CONTACTS = 4;
    public static final int CHAT_LIST = 5;

    private final SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * The root screen at the given index, created on first use; null for an index that has none.
     */
    public Fragment getFragment(int index) {
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            switch (index) {
                case HOME:
                    fragment = new HomeFragment();
                    break;
                case ME:
                    fragment = new MeFragment();
                    break;
                case CONTACTS:
                    fragment = new ContactsFragment();
                    break;
                case CHAT_LIST:
                    fragment = new ChatListFragment();
                    break;
                default:
                    return null;
            }
            fragments.put(index, fragment);
        }
        return fragment;
    }

}
