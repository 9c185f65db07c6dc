/*
 * Receives the zipped home result and hands it to AppUtils.handleCombinedResult for the home
 * fragment. It then starts a second DataLoader on the fragment's task executor, whose
 * SaveAndRefreshCallback saves the raw responses and reloads the lookup data.
 */
package app.address;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader;
import com.obnomex.slide.userapp.model.CombinedAPIResultForHome;

import rx.functions.Action1;

class HomeResultAction implements Action1<CombinedAPIResultForHome> {

    final HomeDataLoader loader;

    HomeResultAction(HomeDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void call(CombinedAPIResultForHome data) {

        AppUtils.handleCombinedResult(loader.homeFragment, data, loader.fragment.getActivity());

        loader.fragment.secondaryLoader = new DataLoader(loader.fragment.getActivity());
        loader.fragment.secondaryLoader.setCallback(new SaveAndRefreshCallback(this));
        AppUtils.executeTask(loader.fragment.secondaryLoader, loader.fragment.taskExecutor);
    }
}
