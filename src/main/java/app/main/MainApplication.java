package app.main;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import app.component.Component;
import app.component.ComponentFactory;
import app.res.StringRes;
import app.watch.FragmentWatcher;

import com.birbit.android.jobqueue.j;
import com.google.android.gms.common.c_2;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.service.MyGcmJobService;
import com.obnomex.slide.userapp.service.MyJobService;
import com.yalantis.cameramodule.ManagerInitializer;

import org.piwik.sdk.e_2;

/**
 * Main Application Class
 */
public class MainApplication extends MultiDexApplication
{

	/**
	 * Set in the constructor, so it stays null until the framework has created the application.
	 */
	private static MainApplication instance;
	// Never assigned here, so getRefWatcher returns null.
	private FragmentWatcher refWatcher;
	private e_2 piwikTracker;
	private j jobManager;
  
	public MainApplication() {
		instance = this;
	}
	
	private void initJobManager() {
		com.birbit.android.jobqueue.s.a_2.b_2 builder = new com.birbit.android.jobqueue.s.a_2.b_2(this)
			.c(new com.birbit.android.jobqueue.v.a_2() {
				@Override
				public void b(String s, Object... objects) {
					Log.d("JOBS", String.format(s, objects));
				}
				
				@Override
				public void c(String s, Object... objects) {
				
				}
				
				@Override
				public void d(String s, Object... objects) {
					Log.e("JOBS", String.format(s, objects));
				}
				
				@Override
				public void e(Throwable t, String s, Object... objects) {
					Log.e("JOBS", String.format(s, objects), t);
				}
				
				@Override
				public boolean a() {
					return true;
				}
			})
			.f(1)
			.e(3)
			.d(3)
			.b(120);
		
		// From API 21 the scheduler uses MyJobService. Below that it is set only when
		// c_2.p().c(this) returns 0; otherwise the builder gets no scheduler.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.g(com.birbit.android.jobqueue.x.a_2.a(this, MyJobService.class), true);
		} else if (c_2.p().c(this) == 0) {
			builder.g(com.birbit.android.jobqueue.x.c_2.h(this, MyGcmJobService.class), true);
		}
		
		jobManager = new j(builder.a());
	}
	
	public static MainApplication getInstance() {
		return instance;
	}
	
	public static FragmentWatcher getRefWatcher(Context context) {
		// The context's application context must be this class, or the cast throws
		// ClassCastException.
		MainApplication application = (MainApplication) context.getApplicationContext();
		return application.refWatcher;
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Secondary dex files must be installed here, before onCreate, so that classes kept in
		// them can load.
		android.support.multidex.MultiDex.install(this);
	}
	
	/**
	 * Synchronized so that concurrent first callers build one manager. onCreate calls this to
	 * create it eagerly.
	 */
	public synchronized j getJobManager() {
		if(jobManager == null) {
			initJobManager();
		}
		return jobManager;
	}
	
	public synchronized e_2 getPiwikTracker() {
		if ( piwikTracker != null ) return piwikTracker;
		
		try {
			// A failure leaves the field null, so every later call tries again and may also return
			// null.
			piwikTracker = org.piwik.sdk.b_2.c(this).g("http://203.0.113.10/piwik/", 1);
			return piwikTracker;
		} catch ( Exception e ) {
			return null;
		}
	}
	
	public synchronized Component getComponent() {
		// Builds a new Component on every call; nothing is cached.
		return ComponentFactory.from(this)
				.create(AppUtils.getComponentSource(getApplicationContext()));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Runs before getJobManager, so the job manager is created last during startup.
		ManagerInitializer.i.init(getApplicationContext());
		com.fenrador.magicviews.b_2.a(this, getResources().getString(StringRes.fonts));

		getJobManager();
	}
	
}
