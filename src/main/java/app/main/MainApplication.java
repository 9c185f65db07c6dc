/*
 * Sets up app-wide services. The constructor publishes the instance for static access,
 * attachBaseContext installs multidex, and onCreate initializes the camera module, sets the
 * MagicViews font folder, and then builds the job queue. The JobManager and the analytics Tracker
 * are created lazily under the object's lock and cached in fields; getComponent goes to
 * ComponentFactory on every call.
 */
package app.main;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import app.component.Component;
import app.component.ComponentFactory;
import app.config.AppConfig;
import app.R;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.service.MyGcmJobService;
import com.obnomex.slide.userapp.service.MyJobService;
import com.squareup.leakcanary.RefWatcher;
import com.yalantis.cameramodule.ManagerInitializer;

import org.piwik.sdk.Tracker;

/**
 * Main Application Class
 */
public class MainApplication extends MultiDexApplication
{

	/**
	 * Set in the constructor, so it is non-null once the framework has created the Application;
	 * static callers that run before that see null.
	 */
	private static MainApplication instance;
	// Never assigned here, so getRefWatcher returns null.
	private RefWatcher refWatcher;
	private Tracker piwikTracker;
	private JobManager jobManager;
  
	public MainApplication() {
		instance = this;
	}
	
	/**
	 * Called only from getJobManager, which holds the lock, so at most one JobManager is built.
	 */
	private void initJobManager() {
		// Allows one to three consumer threads; loadFactor 3 sets how many queued jobs per
		// consumer bring in another consumer, and idle consumers are kept alive for 120 seconds.
		Configuration.Builder builder = new Configuration.Builder(this)
			.customLogger(new CustomLogger() {
				@Override
				public void d(String s, Object... objects) {
					// String.format throws if s holds a format specifier that does not match the
					// objects, and that exception leaves the logger.
					Log.d("JOBS", String.format(s, objects));
				}
				
				// Verbose messages are dropped.
				@Override
				public void v(String s, Object... objects) {
				
				}
				
				@Override
				public void e(String s, Object... objects) {
					Log.e("JOBS", String.format(s, objects));
				}
				
				@Override
				public void e(Throwable t, String s, Object... objects) {
					Log.e("JOBS", String.format(s, objects), t);
				}
				
				@Override
				public boolean isDebugEnabled() {
					return true;
				}
			})
			.minConsumerCount(1)
			.maxConsumerCount(3)
			.loadFactor(3)
			.consumerKeepAlive(120);
		
		// From API 21 the scheduler uses MyJobService. Below that it is set only when
		// GoogleApiAvailability reports Play Services as available (ConnectionResult.SUCCESS); otherwise the builder gets no scheduler.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.scheduler(FrameworkJobSchedulerService.createSchedulerFor(this, MyJobService.class), true);
		} else if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
			builder.scheduler(GcmJobSchedulerService.createSchedulerFor(this, MyGcmJobService.class), true);
		}
		
		jobManager = new JobManager(builder.build());
	}
	
	public static MainApplication getInstance() {
		return instance;
	}
	
	public static RefWatcher getRefWatcher(Context context) {
		// Throws ClassCastException if the application context is not a MainApplication.
		MainApplication application = (MainApplication) context.getApplicationContext();
		return application.refWatcher;
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		android.support.multidex.MultiDex.install(this);
	}
	
	public synchronized JobManager getJobManager() {
		if(jobManager == null) {
			initJobManager();
		}
		return jobManager;
	}
	
	public synchronized Tracker getPiwikTracker() {
		// Returns the cached tracker. After a failed creation the field stays null, so the next
		// call tries again.
		if ( piwikTracker != null ) return piwikTracker;
		
		try {
			piwikTracker = org.piwik.sdk.Piwik.getInstance(this).newTracker(AppConfig.analyticsUrl, AppConfig.analyticsSiteId);
			return piwikTracker;
		} catch ( Exception e ) {
			// Failures are swallowed here, so callers must handle a null tracker.
			return null;
		}
	}
	
	public synchronized Component getComponent() {
		// Nothing is cached; each call asks ComponentFactory again with the source that AppUtils
		// reports at that moment.
		return ComponentFactory.from(this)
				.create(AppUtils.getComponentSource(getApplicationContext()));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		ManagerInitializer.i.init(getApplicationContext());
		com.fenrador.magicviews.MagicViews.setFontFolderPath(this, getResources().getString(R.string.fonts));

		// Builds the JobManager during startup rather than on first use, so scheduled jobs have a
		// manager as soon as the app runs.
		getJobManager();
	}
	
}
