/*
 * Lets the user pick a recipient from a merged, alphabetised list of cached friends and contacts,
 * then opens a group-buy recipient form for that pick. After the view is built, the stored login
 * is read off the main thread. If that succeeds, checkPermissionAndLoad asks for contacts access
 * when needed and starts RecipientLoadTask. That task fills recipients, shows them once, refreshes
 * the contacts and shows them again. sortRecipients assigns the index letters and section flags
 * that the side bar uses to jump to a letter.
 */
package app.address.edit;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnomex.slide.userapp.fragment.chat.ContactsSideBar;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.deliverymode.Result;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.remit.local.RecipientAdapter2;
import app.R;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;

public class RecipientSelectFragment extends PasswordVerifyFragment {
	private Toolbar toolbar;
	private ClearableEditText filterInput;
	private LinearLayout rootLayout;
	private View rootView;
	private LoadingCompound loadingView;
	/**
	 * Null until the first load task runs; checkPermissionAndLoad uses this to choose between
	 * loading and only rebuilding the list.
	 */
	private ArrayList<Recipient> recipients;
	private SmoothProgressBar progressBar;
	/**
	 * Replaced from the friends cache once per load task and reused for both merges in that task.
	 */
	private ArrayList<Recipient> friends = new ArrayList<>();
	private ListView listView;
	private RecipientAdapter2 adapter;
	private ContactsSideBar sideBar;
	private TextView dialogText;
	private AddressEditFragment resultListener2;
	private boolean groupBuy = false;
	private CountryList countryList;
	private Province province;
	private City city;
	private com.obnomex.slide.userapp.model.addresslisting.Result addressResult;
	private Result deliveryModeResult;
	private AddressBookFragment groupBuyInfo;
	private HomeTabFragment navigator;
	private NewUserLogin userLogin;
	private RecipientLoadTask loadTask;

	// Sorts by alias, assigns each recipient its index letter and marks the first one of every letter as a section.
	private void sortRecipients() {
		// Null aliases sort before all others, so the order stays consistent and the sort
		// never aborts.
		Collections.sort(recipients, new Comparator<Recipient>() {
			@Override
			public int compare(Recipient recipient, Recipient t1) {
				String a = recipient.getAlias();
				String b = t1.getAlias();
				if (a == null || b == null) {
					return a == null ? (b == null ? 0 : -1) : 1;
				}
				// compareTo is case sensitive, so "Zed" sorts before "alice"; the later letter
				// sort keeps this order inside each letter because Collections.sort is stable.
				return a.compareTo(b);
			}
		});

		// Every flag is cleared first, so a recipient sorted on an earlier call does not keep an
		// old section mark.
		for (int i = 0; i < recipients.size(); i++) {
			recipients.get(i).setSection(false);
			try {
				String test = null;
				try {
					test = recipients.get(i).getAlias();
				} catch (Exception e) {
					try {
						test = recipients.get(i).getFull_name();
					} catch (Exception e1) {
						throw new Exception(getString(R.string.show_error));
					}
				}
				// A null or empty alias makes substring throw, and the outer catch files that
				// recipient under "#". For example, "bob" gets "B" and "42" gets "#".
				String pairs = test.substring(0, 1).toUpperCase();
				if (pairs.matches("[A-Z]")) {
					recipients.get(i).setSortLetters(pairs.toUpperCase());
				} else {
					recipients.get(i).setSortLetters("#");
				}
			} catch (Exception e) {
				recipients.get(i).setSortLetters("#");
			}
		}
		try {
			// '#' comes before 'A' in character order, so letters B, A, # end up ordered #, A, B,
			// with the alias order from the first sort kept inside each group.
			Collections.sort(recipients, new Comparator<Recipient>() {
				@Override
				public int compare(Recipient o1, Recipient o2) {
					return o1.getSortLetters().compareTo(o2.getSortLetters());
				}
			});
			ArrayList<String> strings = new ArrayList<>();

			for (Recipient recipient : recipients) {
				try {
					strings.add(recipient.getSortLetters());
				} catch (Exception e) {
				}
			}
			// Distinct letters; their order here does not matter, because each one is matched by
			// scanning recipients from the start.
			HashSet<String> set = new HashSet<>(strings);
			ArrayList<String> strings2 = new ArrayList<>(set);
			for (int i = 0; i < strings2.size(); i++) {
				try {
					String some = strings2.get(i);
					// The first recipient in list order with this letter becomes the start of its
					// section, and the break stops after one mark per letter.
					for (int i1 = 0; i1 < recipients.size(); i1++) {
						try {
							int compare = some.compareToIgnoreCase(String.valueOf((recipients.get(i1).getSortLetters().toUpperCase().charAt(0))));
							if (compare == 0) {
								recipients.get(i1).setSection(true);
								break;
							}
						} catch (Exception ex) {
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.selectrecipientfragment_layout, container, false);
		return this.rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppUtils.trackScreen(getActivity(), "Screen: GroupBuy Select Recipient");
		initViews();

		// loadFailed stays true only if reading the login throws, and in that case the error state
		// is shown instead of the list. A login given earlier through setUserLogin is overwritten
		// here.
		AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
			boolean loadFailed = true;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... voids) {
				try {
					userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
					loadFailed = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				if (!loadFailed) {
					checkPermissionAndLoad();
				} else {
					loadingView.showError(true);
				}
			}
		});

		filterInput.setOnTextListener(new ClearableEditText.OnTextListener() {
			@Override
			public void onTextChanged(String character) {
				try {
					// The adapter exists only after setupList, so text typed before the first load
					// finishes filters nothing.
					if (adapter != null) {
						adapter.getFilter().filter(character);
					}
				} catch (Exception e) {
				}
			}
		});
	}


	public void checkPermissionAndLoad() {
		try {
			// Below Android M the permission is granted at install time, so the check goes
			// straight to loading.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1990);
			} else {
				if (recipients == null) {
					loadTask = new RecipientLoadTask();
					AppUtils.executeTask(loadTask);
				} else {
					setupList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only a grant starts the load again; a denial or an empty result leaves the screen
		// without a list.
		if (requestCode == 1990 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			checkPermissionAndLoad();
		}
	}

	public void initViews() {
		this.toolbar = (Toolbar) this.rootView.findViewById(R.id.toolbar);
		AppUtils.setupToolbar(getActivity(), this.toolbar, backClickListener, this, false);
		this.rootLayout = (LinearLayout) this.rootView.findViewById(R.id.LLRoot);
		AppUtils.setupRootLayout(getActivity(), this.rootLayout);
		loadingView = (LoadingCompound) this.rootView.findViewById(R.id.ld);
		this.progressBar = (SmoothProgressBar) this.rootView.findViewById(R.id.spbContact);
		this.sideBar = (ContactsSideBar) this.rootView.findViewById(R.id.sbContacts);
		this.dialogText = (TextView) this.rootView.findViewById(R.id.tvDialog);
		this.listView = (ListView) this.rootView.findViewById(R.id.lvContacts);
		this.filterInput = (ClearableEditText) this.rootView.findViewById(R.id.actFilter);
	}


	public void setupList() {
		try {
			// A new adapter is built on each call, so calling this again after recipients has been
			// replaced shows the new list.
			this.adapter = new RecipientAdapter2(getActivity(), this.recipients);
			this.listView.setAdapter(this.adapter);
			this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

					filterInput.setText("");
					Recipient info = adapter.getItem(i);

					AppUtils.hideKeyboard(getActivity(), filterInput);
					ImageUtils.hideKeyboard(getActivity());
					// The values stored through this screen's setters are handed to the form
					// unchanged; navigator must already be set, because it opens the form.
					AddRecipientGroupBuyFragment fragment = new AddRecipientGroupBuyFragment();
					fragment.setNavigator(navigator);
					fragment.setRecipient(info);
					fragment.setParentScreen(resultListener2);
					fragment.setUseAlternate(groupBuy);
					fragment.setDeliveryMode(deliveryModeResult);
					fragment.setCountries(countryList);
					fragment.setProvince(province);
					fragment.setCity(city);
					fragment.setLoginInfo(userLogin);
					fragment.setAddress(addressResult);
					fragment.setNavigator(navigator);
					fragment.setDeliveryMode(deliveryModeResult);
					fragment.setCallback(groupBuyInfo);
					navigator.navigateToChild(fragment);
				}
			});

			this.sideBar.setTextView(this.dialogText);
			this.sideBar.setOnTouchingLetterChangedListener(new ContactsSideBar.OnLetterChangedListener() {
				@Override
				public void onLetterChanged(final String letter) {
					AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
						int position = -1;

						@Override
						protected Void doInBackground(Void... voids) {
							// Scans every row and keeps the index of the one that has the tapped
							// letter and starts its section; sortRecipients marks one such row per
							// letter. The position stays -1 when no recipient has that letter, and
							// then no scroll happens.
							try {
								for (int i = 0; i < adapter.getCount(); i++) {
									if (adapter.getItem(i).getSortLetters().compareToIgnoreCase(String.valueOf(letter.charAt(0))) == 0) {
										if (adapter.getItem(i).isSection()) {
											position = i;
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void aVoid) {
							super.onPostExecute(aVoid);

							if (position != -1) {
								listView.smoothScrollToPositionFromTop(position, 0);
							}
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Shows the cached friends and contacts first, then refreshes the contacts and rebuilds the list.
	private class RecipientLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				// A missing friends cache counts as empty, so the size checks below never see
				// null.
				friends = AppUtils.getCachedRecipients(getActivity(), "FragmentFriends_getfriend");
				if (friends == null) friends = new ArrayList<>();

				ArrayList<Recipient> contacts = null;
				try {
					contacts = AppUtils.getCachedRecipients(getActivity(), "RemitLocalFragment_getcontact");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Contacts are added before friends, but the sort sets the final order; when
				// neither source has entries, the list stays empty rather than null.
				recipients = new ArrayList<>();
				if (contacts != null) {
					if (friends.size() > 0) {
						recipients.addAll(contacts);
						recipients.addAll(friends);
						sortRecipients();
					} else {
						recipients.addAll(contacts);
						sortRecipients();
					}
				} else {
					if (friends.size() > 0) {
						recipients.addAll(friends);
						sortRecipients();
					}
				}

				// The latch holds this thread until the main thread has built the list from cached
				// data, so recipients is not replaced while setupList reads it. The finally block
				// releases the latch even if setupList throws.
				final CountDownLatch shown = new CountDownLatch(1);
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							setupList();
						} finally {
							shown.countDown();
						}
					}
				});
				shown.await();

				// Contacts are synced only when the host activity holds contact data; in both
				// cases the cache is read again to pick up the latest contacts.
				if (!AppHelper.isEmpty(getHostActivity().contactsData)) {
					AppUtils.syncContacts(getActivity(), getHostActivity().contactsData, true);
					try {
						contacts = AppUtils.getCachedRecipients(getActivity(), "RemitLocalFragment_getcontact");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						contacts = AppUtils.getCachedRecipients(getActivity(), "RemitLocalFragment_getcontact");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				recipients = new ArrayList<>();
				if (contacts != null) {
					if (friends.size() > 0) {
						recipients.addAll(contacts);
						recipients.addAll(friends);
						sortRecipients();
					} else {
						recipients.addAll(contacts);
						sortRecipients();
					}
				} else {
					if (friends.size() > 0) {
						recipients.addAll(friends);
						sortRecipients();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Runs only after both passes, so the progress bar stays visible while contacts are
			// being synced.
			progressBar.setVisibility(View.GONE);
			setupList();
		}
	}

	/**
	 * This setter and the ones below only store values for the form opened from a row tap, so they
	 * take effect only if called before a row is tapped.
	 */
	public void setGroupBuyInfo(AddressBookFragment groupBuyInfo) {
		this.groupBuyInfo = groupBuyInfo;
	}

	public void setResultListener(AddressEditFragment resultListener2) {
		this.resultListener2 = resultListener2;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public void setCountryList(CountryList countryList) {
		this.countryList = countryList;
	}

	public void setGroupBuy(boolean groupBuy) {
		this.groupBuy = groupBuy;
	}

	public void setNavigator(HomeTabFragment navigator) {
		this.navigator = navigator;
	}

	public void setProvince(Province province) {
		this.province = province;
	}

	public void setAddressResult(com.obnomex.slide.userapp.model.addresslisting.Result addressResult) {
		this.addressResult = addressResult;
	}

	public void setDeliveryModeResult(Result deliveryModeResult) {
		this.deliveryModeResult = deliveryModeResult;
	}

	public void setUserLogin(NewUserLogin userLogin) {
		this.userLogin = userLogin;
	}
}
